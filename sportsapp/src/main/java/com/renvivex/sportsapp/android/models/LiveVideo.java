/*
 * Parses a media JSON string into a list of video stream entries. For a video media object it may
 * first add an archive entry or a live entry, depending on state_flag. Each comes from a
 * Base64-encoded URL field and has bitrate 0. Every object in the links array then adds an entry
 * with its own link, bitrate, type and status, in array order.
 */
package com.renvivex.sportsapp.android.models;

import android.util.Log;

import com.renvivex.sportsapp.android.billing.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveVideo implements Serializable
{
	public static final int STATUS_UNKNOWN = 0;
	public static final int STATUS_FUTURE = 1;
	public static final int STATUS_LIVE = 2;
	public static final int STATUS_ARCHIVE = 3;
	
	public String type;
	public String link;
	public int bitrate;
	public int status;
	
	public LiveVideo()
	{
		this.status = STATUS_UNKNOWN;
	}
	
	/**
	 * Errors are caught and printed, and entries built before the failure are kept, so bad or
	 * empty JSON gives an empty list.
	 */
	public static List<LiveVideo> getList(String liveVideoJson)
	{
		ArrayList<LiveVideo> list = new ArrayList<LiveVideo>();
		
		try
		{
			JSONObject root = new JSONObject(liveVideoJson);
			JSONObject mediaObject = root.getJSONObject("media");
			// state_flag holds a single value, so at most one of this archive entry and the live
			// entry below is added.
			if(mediaObject.has("state_flag") && mediaObject.getString("state_flag").equalsIgnoreCase("archived") && mediaObject.has("is_video") && mediaObject.getInt("is_video") == 1)
			{
				Log.i("SportsApp", "has archive");
				LiveVideo video = new LiveVideo();
				String decoded = new String(Base64.decode(mediaObject.getString("content_flash_url_archive")));
				video.link = decoded;
				video.bitrate = 0;
				video.status = LiveVideo.STATUS_ARCHIVE;
				list.add(video);
			}
			
			if(mediaObject.has("state_flag") && mediaObject.getString("state_flag").equalsIgnoreCase("live") && mediaObject.has("is_video") && mediaObject.getInt("is_video") == 1)
			{
				Log.i("SportsApp", "has live video");
				LiveVideo video = new LiveVideo();
				// Live entries read content_url_live instead of the archive field, and decoding
				// uses the platform default charset.
				String decoded = new String(Base64.decode(mediaObject.getString("content_url_live")));
				video.link = decoded;
				video.bitrate = 0;
				video.status = LiveVideo.STATUS_LIVE;
				list.add(video);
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
							LiveVideo video = new LiveVideo();
							video.link = linkObject.getString("link");
							// A non-numeric bitRate ends parsing of this link and all later links.
							video.bitrate = Integer.parseInt(linkObject.getString("bitRate"));
							video.type = linkObject.getString("type");
							// future takes precedence over live, and with neither flag at "1" the
							// status stays STATUS_UNKNOWN.
							if(linkObject.has("future") && linkObject.getString("future").equals("1"))
							{
								video.status = LiveVideo.STATUS_FUTURE;
							}
							else if(linkObject.has("live") && linkObject.getString("live").equals("1"))
							{
								video.status = LiveVideo.STATUS_LIVE;
							}
							list.add(video);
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
