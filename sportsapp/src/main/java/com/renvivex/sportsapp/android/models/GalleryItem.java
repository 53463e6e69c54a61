/*
 * Builds gallery entries from every gallery element in an XML document, reading id, sort date,
 * display date, title, gallery XML and thumbnail URL from child elements. The two comparators
 * order these entries by the numeric sortDate, so a list can be sorted newest first or oldest
 * first.
 */
package com.renvivex.sportsapp.android.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class GalleryItem implements Serializable{
	
	//#### MEMBERS ####
	public int id;
	public long sortDate;
	public String date;
	public String title;
	public String xml;
	public String thumbUrl;
	
	//#### CLASS PUBLICS ####
	public static ArrayList<GalleryItem> getList(Document data) {
		ArrayList<GalleryItem> data_list = new ArrayList<GalleryItem>();
		List<Element> list = data.selectNodes("//gallery");
		for (Element g : list) {
			// A missing child, or a non-numeric id or sort date, logs the error and drops only
			// this gallery.
			try {
				GalleryItem gally = new GalleryItem();
				gally.id = Integer.parseInt(g.selectSingleNode("id").getText());
				gally.sortDate = Long.parseLong(g.selectSingleNode("create_sort_date").getText());
				gally.date = g.selectSingleNode("create_date").getText();
				gally.title = g.selectSingleNode("title").getText();
				gally.xml = g.selectSingleNode("gallery_xml").getText();
				gally.thumbUrl = g.selectSingleNode("thumb_url").getText();
				data_list.add(gally);
			} catch (Exception ee) { ee.printStackTrace(); }
		}
		
		return data_list;
	}
	
	public static class GalleryCompareDateDesc implements Comparator<GalleryItem> {
		public int compare(GalleryItem s1, GalleryItem s2) {
			// Compares s2 to s1, so the larger sortDate comes first: 200 sorts before 100.
			return (Long.valueOf(s2.sortDate)).compareTo(Long.valueOf(s1.sortDate));
		}
	}
	
	public static class GalleryCompareDateAsc implements Comparator<GalleryItem> {
		public int compare(GalleryItem s1, GalleryItem s2) {
			// Natural order of sortDate, so 100 sorts before 200.
			return (Long.valueOf(s1.sortDate)).compareTo(Long.valueOf(s2.sortDate));
		}
	}
}
