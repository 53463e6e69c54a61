/*
 * Lists gallery items by title, with a thumbnail shown only when the item has one. The items are
 * read from this class's own list, not from the ArrayAdapter, so getItem and getCount are
 * overridden to match. setLimit caps the row count and returns the adapter for chaining.
 */
package com.renvivex.sportsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.GalleryItem;
import com.renvivex.sportsapp.android.views.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class GalleryListAdapter extends ArrayAdapter<GalleryItem> {
	private List<GalleryItem> data = new ArrayList<GalleryItem>();
	/**
	 * Zero or below means no cap.
	 */
	private int limit = 0;
	private Context context;

	public GalleryListAdapter(Context context,  List<GalleryItem> array) {
		super(context, R.layout.news_list_row);
		this.context = context;
		data = array;
	}

	public GalleryListAdapter setLimit(int limit) {
		this.limit = limit;
		return this;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is ignored.
		View row = View.inflate(context, R.layout.news_list_row, null);

		((TextView)row.findViewById(R.id.name)).setText("");
		((AsyncImageView)row.findViewById(R.id.image)).setVisibility(View.INVISIBLE);

		GalleryItem item = getItem(position);

		if(item != null) {
			((TextView)row.findViewById(R.id.name)).setText(item.title);

			// Only a non-empty thumbnail URL loads the image and makes it visible. Otherwise it
			// stays INVISIBLE, which keeps its space in the layout, so titles stay aligned and
			// there is no fallback image.
			if(item.thumbUrl != null && item.thumbUrl.length() > 0) {
				((AsyncImageView)row.findViewById(R.id.image)).getUrl(item.thumbUrl);
				((AsyncImageView)row.findViewById(R.id.image)).setVisibility(View.VISIBLE);
			}
		}

		return row;
	}

	public GalleryItem getItem(int pos) {
		// Returns null for positions outside the list.
		return pos < data.size() && pos >= 0 ? data.get(pos) : null;
	}

	@Override
	public int getCount() {
		// Example: 10 items with limit 4 gives 4 rows.
		return limit > 0 ? Math.min(data.size(), limit) : data.size();
	}
}
