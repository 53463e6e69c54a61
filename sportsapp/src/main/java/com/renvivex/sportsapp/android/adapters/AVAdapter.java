/*
 * Feeds a list view from a caller-supplied list of audio/video items, building one row per
 * position with the item's title, description and thumbnail. The ArrayAdapter superclass is given
 * no items, so getItem and getCount are overridden together to read the list held here. setLimit
 * caps how many rows are reported and returns the adapter so it can be chained after the
 * constructor.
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
import com.renvivex.sportsapp.android.models.AudioVideoItem;
import com.renvivex.sportsapp.android.views.AsyncImageView;

import java.util.ArrayList;

public class AVAdapter extends ArrayAdapter<AudioVideoItem> {
	private ArrayList<AudioVideoItem> array = new ArrayList<AudioVideoItem>();
	/**
	 * Zero or below means no cap.
	 */
	private int limit = 0;
	private Context context;
	
	public AVAdapter(Context context,  ArrayList<AudioVideoItem> array) {
		super(context, R.layout.schedule_list_row);
		this.context = context;
		this.array = array;
	}
	
	public AVAdapter setLimit(int limit) {
		this.limit = limit;
		return this;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates a fresh row.
		View row = View.inflate(context, R.layout.av_list_row, null);
		TextView name = (TextView)row.findViewById(R.id.name);
		TextView desc = (TextView)row.findViewById(R.id.desc);
		AsyncImageView image = (AsyncImageView)row.findViewById(R.id.image);
		
		name.setText("");
		image.setScaleType(ImageView.ScaleType.FIT_END);
		image.setFailureImage(R.drawable.header_logo);
		
		AudioVideoItem av = getItem(position);
		
		if(av != null) {
			name.setText(av.title);
			desc.setText(av.desc);
			
			if(av.thumbUrl != null && av.thumbUrl.length() > 0) {
				image.getUrl(av.thumbUrl);
			}
			else {
				// Items with a null or empty thumbnail URL fall back to the school logo.
				image.getUrl(Conf.getSchoolLogo("alab"));
			}
		}
		
		return row;
	}
	
	public AudioVideoItem getItem(int pos) {
		// An out-of-range position yields null instead of throwing, and getView then leaves the
		// row blank.
		return pos < array.size() && pos >= 0 ? array.get(pos) : null;
	}
	
	@Override
	public int getCount() {
		// Example: 12 items with limit 5 gives 5 rows, and limit 0 gives all 12.
		return limit > 0 ? Math.min(array.size(), limit) : array.size(); 
	}
}
