/*
 * A named group of statistics: statNames lists the stat names, and each StatEntry holds a name, a
 * team code and a list of values.
 */
package com.renvivex.sportsapp.android.models;

import java.util.ArrayList;

public class StatGroup
{
	public static class StatEntry
	{
		public String name;
		public String teamCode;
		public ArrayList<String> values;
		
		public StatEntry()
		{
			this.values = new ArrayList<String>();
		}
	}
	
	public String name;
	public ArrayList<String> statNames;
	public ArrayList<StatEntry> entries;

	public StatGroup()
	{
		this.statNames = new ArrayList<String>();
		this.entries = new ArrayList<StatEntry>();
	}
	
	public StatGroup(String name, String[] statNames)
	{
		this.statNames = new ArrayList<String>();
		this.entries = new ArrayList<StatEntry>();
		
		this.name = name;
		
		// A null or empty array leaves statNames empty. The names are copied into the list, so
		// later changes to the array do not affect it.
		if(statNames != null && statNames.length > 0)
		{
			for(String s : statNames)
			{
				this.statNames.add(s);
			}
		}
	}
}
