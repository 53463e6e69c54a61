/*
 * Builds roster entries for players and staff from a dom4j document and supplies comparators to
 * sort them. getList reads each child of the first roster element. The comparators order entries
 * by head coach then name, by number, by name, or by position.
 */
package com.renvivex.sportsapp.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class RosterItem implements Serializable
{
	public String bioId;
	public String detailsUrl;
	public String firstName;
	public String lastName;
	public String position;
	public String number;
	public boolean isPlayer;
	
	public RosterItem()
	{
		this.isPlayer = false;
	}
	
	public static ArrayList<RosterItem> getList(Document doc)
	{
		ArrayList<RosterItem> list = new ArrayList<RosterItem>();
		// With no roster element this throws to the caller, because the per-entry try below does
		// not cover it.
		List<Element> players = ((Element)doc.selectSingleNode("//roster")).elements();
		
		for(Element p : players)
		{
			try
			{
				RosterItem item = new RosterItem();
				
				// A child missing any of these elements is skipped entirely, since the exception
				// is caught before list.add.
				item.bioId = p.selectSingleNode("bio_id").getText();
				item.detailsUrl = p.selectSingleNode("details").getText();
				item.firstName = p.selectSingleNode("first_name").getText();
				item.lastName = p.selectSingleNode("last_name").getText();
				item.position = p.selectSingleNode("position").getText();
				item.number = p.selectSingleNode("number").getText();
				item.isPlayer = "player".equals(p.getName()); // the roster holds both <player> and <staff> elements
				
				list.add(item);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return list;
	}
	
	/**
	 * A head coach comes first, and other pairs sort by "Last, First" in case-sensitive String
	 * order.
	 */
	public static class RosterCompareStaff implements Comparator<RosterItem>
	{
		@Override
		public int compare(RosterItem s1, RosterItem s2)
		{
			int r = 0;
			
			if(s1.position.equalsIgnoreCase("head coach"))
			{
				r = -1;
			}
			else if(s2.position.equalsIgnoreCase("head coach"))
			{
				r = 1;
			}
			else
			{
				r = (s1.lastName + ", " + s1.firstName).compareTo(s2.lastName + ", " + s2.firstName);
			}
			
			return r;
		}
	}
	
	/**
	 * Numbers compare as integers when both parse, so "5" precedes "12". Otherwise they compare as
	 * strings, where "12" precedes "5".
	 */
	public static class RosterCompareNumberAsc implements Comparator<RosterItem>
	{
		@Override
		public int compare(RosterItem s1, RosterItem s2)
		{
			int r = 0;
			
			try
			{
				Integer sn1 = Integer.parseInt(s1.number);
				Integer sn2 = Integer.parseInt(s2.number);
				r = sn1.compareTo(sn2);
			}
			catch(Exception e)
			{
				r = s1.number.compareTo(s2.number);
			}
			
			return r;
		}
	}

	public static class RosterCompareNameAsc implements Comparator<RosterItem>
	{
		@Override
		public int compare(RosterItem s1, RosterItem s2)
		{
			return (s1.lastName + ", " + s1.firstName).compareTo(s2.lastName + ", " + s2.firstName);
		}
	}
	
	/**
	 * Orders by position in case-sensitive String order.
	 */
	public static class RosterComparePositionAsc implements Comparator<RosterItem>
	{
		@Override
		public int compare(RosterItem s1, RosterItem s2)
		{
			return s1.position.compareTo(s2.position);
		}
	}
}
