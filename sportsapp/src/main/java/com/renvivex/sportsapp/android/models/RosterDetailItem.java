/*
 * Reads one player's details from the first player element of a dom4j document into public string
 * fields.
 */
package com.renvivex.sportsapp.android.models;

import org.dom4j.Document;
import org.dom4j.Element;

public class RosterDetailItem
{
	public String bio = "";
	public String firstName;
	public String lastName;
	public String position;
	public String number;
	public String classYear;
	public String height;
	public String weight;
	public String hometown;
	public String type;
	public String imageUrl;
	
	public static RosterDetailItem get(Document doc)
	{
		RosterDetailItem item = new RosterDetailItem();
		// With no player element this is null. The resulting exception is caught below, and the
		// item comes back with every field null except bio.
		Element playerElem = (Element)doc.selectSingleNode("//player");
		
		try
		{
			// Fields are read in order, so a missing child element stops reading there and leaves
			// every later field null and bio empty.
			item.firstName = playerElem.selectSingleNode("first_name").getText();
			item.lastName = playerElem.selectSingleNode("last_name").getText();
			// Strips both labels, so "Position=>Guard" becomes "Guard".
			item.position = playerElem.selectSingleNode("position_event").getText().replace("Position=>", "").replace("Event=>", "");
			item.number = playerElem.selectSingleNode("player_number").getText();
			item.classYear = playerElem.selectSingleNode("eligibility").getText();
			item.height = playerElem.selectSingleNode("height").getText();
			item.weight = playerElem.selectSingleNode("weight").getText();
			item.hometown = playerElem.selectSingleNode("hometown").getText();
			item.type = playerElem.selectSingleNode("type").getText();
			item.imageUrl = playerElem.selectSingleNode("photo_url").getText();
			
			if(playerElem.selectSingleNode("synopsis") != null)
			{
				item.bio = playerElem.selectSingleNode("synopsis").getText();
				// Removes anchor elements along with their text, and all img tags. Because "."
				// does not match line breaks, a tag split across lines is left in place.
				item.bio = item.bio.replaceAll("<a .+?>.*?</a>", "");
				item.bio = item.bio.replaceAll("<img.+?>", "");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		return item;
	}
}
