/*
 * Turns a JSON response into media items: each element of the top-level "rows" array becomes one
 * AudioVideoItem, and only items with a non-blank link are returned. A malformed row is skipped on
 * its own. A failure at the top level returns whatever was collected so far, which is an empty
 * list if "rows" itself could not be read.
 */
package com.renvivex.sportsapp.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioVideoItem implements Serializable{
	
	//#### MEMBERS ####
	public int id;
	public String thumbUrl;
	public String desc;
	public long date;
	public String link;
	public String title;
	public String schoolCode;
	public boolean isVideo;
	
	//#### CLASS PUBLICS ####
	public static ArrayList<AudioVideoItem> getList(String data) {
		ArrayList<AudioVideoItem> data_list = new ArrayList<AudioVideoItem>();
		try {
			JSONObject obj = new JSONObject(data);
			JSONArray rows = obj.getJSONArray("rows");
			if (rows != null) {
				for (int i=0; i<rows.length(); i++){
					JSONObject row = rows.getJSONObject(i);
					if (row != null) {
						try {
							AudioVideoItem av = new AudioVideoItem();
							av.id = Integer.parseInt(row.getString("media_id"));
							av.desc = row.getString("media_date") + " " + row.getString("media_time");
							av.thumbUrl = row.getString("thumbnail_url");
							av.date = Date.parse(row.getString("media_date"));
							av.title = row.getString("description");
							av.isVideo = row.getInt("is_video") == 1;
							// The title falls back from description to subtitle and then to "No
							// Title". The literal string "null" counts as missing, just like blank
							// text.
							if (av.title == null || av.title.trim().length() == 0 || av.title.equals("null")) {
								av.title = row.getString("subtitle");
								if (av.title == null || av.title.trim().length() == 0 || av.title.equals("null")) {
									av.title = "No Title";
								}
							}
							
							JSONArray links = row.getJSONArray("links");
							if (links != null) {
								// If several links have bitRate 110, the last one wins. A
								// non-numeric bitRate throws and drops the whole row.
								for (int j=0; j<links.length(); j++) {
									JSONObject link = links.getJSONObject(j);
									if (link != null && Integer.parseInt(link.getString("bitRate")) == 110) {
										av.link = link.getString("link");
									}
								}
							}
							
							// Rows without a matching link are left out of the result.
							if (av.link != null && av.link.trim().length() > 0) data_list.add(av);
						} catch (Exception e) { continue; }
					}
				}
			}
		} catch (Exception je) { je.printStackTrace(); }	
		return data_list;
	}
}
