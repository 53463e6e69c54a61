/*
 * Builds photo entries from every photos element in an XML document, reading the id, timestamp,
 * thumbnail and full photo URLs, and the photographer name.
 */
package com.renvivex.sportsapp.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class GalleryThumb implements Serializable{
	
	//#### MEMBERS ####
	public int id;
	public String thumbUrl;
	public String photoUrl;
	public String desc;
	public String date;
	public String photographer;
	
	//#### CLASS PUBLICS ####
	public static ArrayList<GalleryThumb> getList(Document data) {
		ArrayList<GalleryThumb> data_list = new ArrayList<GalleryThumb>();
		List<Element> list = data.selectNodes("//photos");
		for (Element p : list) {
			// A missing or non-numeric main_id, or any other missing required child, logs the
			// error and skips this photo.
			try {
				GalleryThumb thumb = new GalleryThumb();
				thumb.id = Integer.parseInt(p.selectSingleNode("main_id").getText());
				thumb.date = p.selectSingleNode("created_stamp").getText();
				thumb.thumbUrl = p.selectSingleNode("thumb_url").getText();
				thumb.photoUrl = p.selectSingleNode("photo_url").getText();
				// The photographer is optional. When the child is absent the field stays null and
				// the photo is still kept.
				try {thumb.photographer = p.selectSingleNode("photog_name").getText();} catch (Exception ee) {}
				data_list.add(thumb);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		
		return data_list;
	}
}
