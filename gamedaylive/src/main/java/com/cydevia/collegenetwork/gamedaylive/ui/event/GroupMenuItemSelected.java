package com.cydevia.collegenetwork.gamedaylive.ui.event;

/**
 * Emitted on the event bus when the user selects a group menu item
 * 
 */
public class GroupMenuItemSelected
{
	/**
	 * Typed as Object so any kind of menu item can be carried; receivers must cast it themselves.
	 */
	public Object m_menuItem;
	
	public GroupMenuItemSelected(Object menuItem)
	{
		m_menuItem = menuItem;
	}
}
