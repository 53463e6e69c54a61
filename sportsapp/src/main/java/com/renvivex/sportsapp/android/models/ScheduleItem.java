/*
 * Turns a schedule XML document into game entries and fetches a game tracker id for one event.
 * getList walks each event_date element, parses its yyyyMMdd date, and builds an item from every
 * event under it. It derives dateTime from that date plus the eastern time, in the New York zone.
 * Events whose team names or codes are missing or "nlst" are dropped, and an event with only one
 * side set becomes a single-team event. getEventDetails stores the item's year and id in Conf,
 * requests the event feed, and reports the result through an EventDetailsCB.
 */
package com.renvivex.sportsapp.android.models;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.dom4j.Document;
import org.dom4j.Element;

public class ScheduleItem implements Serializable
{
	public String homeTeam;
	public String visitTeam;
	
	public String homeCode;
	public String visitCode;
	
	public String homeLogoUrl;
	public String visitLogoUrl;
	
	public int homeScore;
	public int visitScore;
	
	public Date dateTime;
	public String estTime;
	public String localTime;
	
	public int eventId;
	public int academicYear;
	
	public boolean singleTeamEvent;
	
	public ScheduleItem()
	{
		this.singleTeamEvent = false;
	}
	
	public static ArrayList<ScheduleItem> getList(Document doc)
	{
		ArrayList<ScheduleItem> list = new ArrayList<ScheduleItem>();
		List<Element> dates = doc.selectNodes("//current_events/event_date");
		
		for(Element dateNode : dates)	
		{
			// The try covers a whole date, so one bad event (a missing id or hs attribute, or a
			// non-numeric value) also drops every later event under that date.
			try
			{
				String date = dateNode.attributeValue("date");
				
				// Create a date formatter
				DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
				
				// Parse the date
				Date d = formatter.parse(date);
				
				// If the parsed date is valid
				if(d != null)
				{
					// Get "event" nodes for this date
					List<Element> events = dateNode.selectNodes("event");

					// Loop through event nodes for this date
					for(Element eventElem : events)
					{
						ScheduleItem item = new ScheduleItem();
					
						item.eventId = Integer.parseInt(eventElem.attributeValue("id"));
						// An empty score attribute leaves the score at 0.
						if(eventElem.attributeValue("hs").length() > 0) {item.homeScore = Integer.parseInt(eventElem.attributeValue("hs"));}
						if(eventElem.attributeValue("vs").length() > 0) {item.visitScore = Integer.parseInt(eventElem.attributeValue("vs"));}
						item.estTime = eventElem.attributeValue("eastern_time");
						item.localTime = eventElem.attributeValue("local_time");
						item.homeCode = eventElem.attributeValue("hc");
						item.visitCode = eventElem.attributeValue("vc");
						item.homeTeam = eventElem.attributeValue("hn");
						item.visitTeam = eventElem.attributeValue("vn");
						item.homeLogoUrl = eventElem.attributeValue("h_image_url");
						item.visitLogoUrl = eventElem.attributeValue("v_image_url");
						// The year is read from the event_date's parent element, not from the
						// event.
						item.academicYear = Integer.parseInt(dateNode.getParent().attributeValue("academicYear"));
						
						try
						{
							// Parse the eastern time and store the dateTime the game was played
							DateFormat localScheduleDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
							
							// Eastern time on the game's own date, EDT or EST as that date has it
							localScheduleDateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
							// For example, eastern_time "19:00" gives 7 PM New York time on that
							// date, with daylight saving applied as that date requires.
							item.dateTime = localScheduleDateFormat.parse(date + " " + item.estTime);
						}
						catch(ParseException pe) // There was a parsing exception; set the dateTime to the date from the parent "event_date" node   
						{
							// Falls back to midnight at the start of the date, as parsed in the
							// device's default time zone.
							item.dateTime = d; // Use the date parsed from the "event_date" node as the fallback
						}
							
						// Both names and both codes must be non-null and not "nlst", and failing
						// any check discards the event.
						if((item.homeTeam != null && item.visitTeam != null && !item.homeTeam.equalsIgnoreCase("nlst") && !item.visitTeam.equalsIgnoreCase("nlst")) &&
							(item.homeCode != null && item.visitCode != null && !item.homeCode.equalsIgnoreCase("nlst") && !item.visitCode.equalsIgnoreCase("nlst")))
						{
							// If the home side is blank but the visiting side is set, for example
							// visitTeam "V", the item becomes home "V (away)". The visiting code
							// moves to home and the visiting fields are cleared.
							if(item.homeTeam.trim().length() == 0 || item.homeCode.trim().length() == 0)
							{
								// home team is in "TBD" mode
								if(item.visitTeam.trim().length() > 0 && item.visitCode.trim().length() > 0)
								{
									// their team is set
									item.homeTeam = item.visitTeam + " (away)";							
									item.homeCode = item.visitCode;
									item.visitCode = "";
									item.visitTeam = "";
									item.singleTeamEvent = true;
								}
							}
							else if(item.visitTeam.trim().length() == 0 || item.visitCode.trim().length() == 0)
							{
								// Here only the home side is set, so it keeps its place and its
								// name gains " (home)". When both sides are blank, the item is
								// kept unchanged and not marked single-team.
								if(item.homeTeam.trim().length() > 0 && item.homeCode.trim().length() > 0)
								{
									// their team is TBD
									item.homeTeam = item.homeTeam + " (home)";							
									item.singleTeamEvent = true;
								}
							}
							
							list.add(item);
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return list;
	}
	
	/**
	 * Items from getList always have dateTime set. A ScheduleItem built some other way with a null
	 * dateTime throws here.
	 */
	public static class ScheduleCompareDateAsc implements Comparator<ScheduleItem>
	{
		@Override
		public int compare(ScheduleItem s1, ScheduleItem s2)
		{		
			return s1.dateTime.compareTo(s2.dateTime);
		}
	}
	
	public static class ScheduleCompareDateDesc implements Comparator<ScheduleItem>
	{
		@Override
		public int compare(ScheduleItem s1, ScheduleItem s2)
		{
			return s2.dateTime.compareTo(s1.dateTime);
		}
	}
	
	public void getEventDetails(final EventDetailsCB cb)
	{
		// These static fields are shared, so each call overwrites the values left by the previous
		// one.
		Conf.schoolYear = this.academicYear;
		Conf.eventId = this.eventId;
		
		ServiceCreator.loadFeed(ServiceCreator.EVENT_SERVICE, new XMLDataLoader.XMLDataLoaderCB()
		{
			@Override
			public void gotXML(Document doc)
			{
				try
				{
					// When cb is set, the first media element typed fanslive supplies the id and
					// the method returns, so later ones are never read.
					List<Element> medias = doc.selectNodes("//media");
					
					for(Element media : medias)
					{
						if(media.attributeValue("type").equalsIgnoreCase("fanslive"))
						{
							int gameTrackerId = Integer.parseInt(media.attributeValue("gameTrackerId"));
							if(cb != null)
							{
								cb.gotEventDetails(gameTrackerId);
								return;
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				// Reached when there is no fanslive media, its id fails to parse, or reading the
				// document throws. Each gotXML therefore ends in exactly one callback when cb is
				// set.
				if(cb != null) cb.requestFailed();
			}

			@Override
			public void requestFailed()
			{
				if(cb != null) cb.requestFailed();
			}
		});
	}
	
	/**
	 * Receives the outcome of getEventDetails: either the parsed gameTrackerId or a failure.
	 */
	public static abstract class EventDetailsCB
	{
		public abstract void gotEventDetails(int gameTrackerId);
		public abstract void requestFailed();
	}
}
