/*
 * Parses a media JSON string into a list of audio stream entries, each with a link, a bitrate, an
 * optional type and a status constant. An archived non-video media object adds one archive entry
 * first. Each object in the links array then adds one more entry, in array order.
 */
package com.renvivex.sportsapp.android.models;

import android.util.Log;

import com.renvivex.sportsapp.android.billing.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveAudio implements Serializable
{
	public static final int STATUS_UNKNOWN = 0;
	public static final int STATUS_FUTURE = 1;
	public static final int STATUS_LIVE = 2;
	public static final int STATUS_ARCHIVE = 3;
	
	public String type;
	public String link;
	public int bitrate;
	public int status;
	/**
	 * getList leaves both of these null.
	 */
	public ScheduleItem scheduleItem;
	public Event event;
	
	public LiveAudio()
	{
		this.status = STATUS_UNKNOWN;
	}
	
	/**
	 * Any parsing error is caught and printed, and the list returned holds only the entries built
	 * before the failure. Invalid JSON or a missing "media" object yields an empty list.
	 */
	public static List<LiveAudio> getList(String liveAudioJson)
	{
		ArrayList<LiveAudio> list = new ArrayList<LiveAudio>();
		
		try
		{
			JSONObject root = new JSONObject(liveAudioJson);
			JSONObject mediaObject = root.getJSONObject("media");
			if(mediaObject.has("state_flag") && mediaObject.getString("state_flag").equalsIgnoreCase("archived") && mediaObject.has("is_video") && mediaObject.getInt("is_video") == 0)
			{
				Log.i("SportsApp", "has archive");
				LiveAudio audio = new LiveAudio();
				// The archive URL is stored Base64-encoded, and the decoded bytes become a String
				// using the platform default charset.
				String decoded = new String(Base64.decode(mediaObject.getString("content_flash_url_archive")));
				audio.link = decoded;
				audio.bitrate = 0;
				audio.status = LiveAudio.STATUS_ARCHIVE;
				list.add(audio);
			}
			
			if(mediaObject.has("links"))
			{
				JSONArray links = mediaObject.getJSONArray("links");
				
				if(links != null)
				{
					for(int i = 0; i < links.length(); i++)
					{
						JSONObject linkObject = links.getJSONObject(i);
						if(linkObject != null)
						{
							LiveAudio audio = new LiveAudio();
							audio.link = linkObject.getString("link");
							// A non-numeric bitRate throws here and ends parsing of every later
							// link.
							audio.bitrate = Integer.parseInt(linkObject.getString("bitRate"));
							audio.type = linkObject.getString("type");
							// future wins over live, and a link with neither flag set to "1" keeps
							// STATUS_UNKNOWN.
							if(linkObject.has("future") && linkObject.getString("future").equals("1"))
							{
								audio.status = LiveAudio.STATUS_FUTURE;
							}
							else if(linkObject.has("live") && linkObject.getString("live").equals("1"))
							{
								audio.status = LiveAudio.STATUS_LIVE;
							}
							list.add(audio);
						}
					}
				}
			}
		}
		catch(Exception jsonEx)
		{
			jsonEx.printStackTrace();
		}
		
		return list;
	}
}
