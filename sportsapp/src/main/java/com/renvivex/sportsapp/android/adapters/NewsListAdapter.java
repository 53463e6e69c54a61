/*
 * Shows news items as rows with a title and an image, reading from a list held in this class
 * rather than in the ArrayAdapter. getItem and getCount are overridden together to use that list.
 * setLimit caps the number of rows reported and returns the adapter for chaining.
 */
package com.renvivex.sportsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.NewsItem;
import com.renvivex.sportsapp.android.views.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends ArrayAdapter<NewsItem> {
	private List<NewsItem> data = new ArrayList<NewsItem>();
	/**
	 * Zero or below means no cap.
	 */
	private int limit = 0;
	private Context context;
	
	public NewsListAdapter(Context context,  List<NewsItem> array) {
		super(context, R.layout.news_list_row);
		this.context = context;
		data = array;
	}
	
	public NewsListAdapter setLimit(int limit) {
		this.limit = limit;
		return this;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row, and convertView is not reused.
		View row = View.inflate(context, R.layout.news_list_row, null);
		AsyncImageView image = (AsyncImageView)row.findViewById(R.id.image); 
		
		((TextView)row.findViewById(R.id.name)).setText("");
		image.setScaleType(ImageView.ScaleType.FIT_END);
		image.setFailureImage(R.drawable.header_logo);
		
		NewsItem item = getItem(position);
		
		if(item != null) {
			((TextView)row.findViewById(R.id.name)).setText(item.title);
			
			// A null or empty image URL falls back to the school logo.
			if(item.imageUrl != null && item.imageUrl.length() > 0) {
				image.getUrl(item.imageUrl);
			}
			else {
				image.getUrl(Conf.getSchoolLogo("alab"));
			}
		}
		
		return row;
	}
	
	public NewsItem getItem(int pos) {
		// Positions outside the list return null, and getView then leaves the title blank.
		return pos < data.size() && pos >= 0 ? data.get(pos) : null;
	}
	
	@Override
	public int getCount() {
		// Example: 20 items with limit 5 gives 5 rows, and limit 0 gives all 20.
		return limit > 0 ? Math.min(data.size(), limit) : data.size(); 
	}
}
