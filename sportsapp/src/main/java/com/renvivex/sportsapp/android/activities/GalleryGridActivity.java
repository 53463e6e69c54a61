/*
 * Shows the thumbnails of one gallery in a grid and opens a full-size viewer for a tapped
 * thumbnail. onCreate reads the gallery title and feed URL from the launching intent, attaches
 * ImageGridAdapter to the grid and then calls loadGalleryList. The feed callback refills the
 * shared thumbs list, which the adapter reads directly, and then notifies the adapter so the grid
 * redraws. A tap passes the whole thumbs list and the tapped position on, so the viewer can page
 * through the same photos.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.GalleryThumb;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;
import com.renvivex.sportsapp.android.views.AsyncImageView;

import java.util.ArrayList;

import org.dom4j.Document;

public class GalleryGridActivity extends SportsMenuActivity {
	private String title;
	private String xmlUrl;
	
	private GridView list;
	
	private ImageGridAdapter adapter;
	
	/**
	 * One list is shared by the adapter, the click handler and the feed callback; it is cleared
	 * and refilled in place, so the adapter keeps the same reference.
	 */
	private ArrayList<GalleryThumb> thumbs = new ArrayList<GalleryThumb>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gallery_grid);
		
		tabType = TAB_TEAMINFO;
		
		super.onCreate(savedInstanceState);
		
		//get the inputs
		Bundle extras = getIntent().getExtras();
	    
		if(extras != null) {
			title = extras.getString("title");
			xmlUrl = extras.getString("xmlUrl");
			// A missing or empty feed URL makes the activity finish, but the rest of onCreate
			// still runs after this call.
			if(xmlUrl == null || xmlUrl.length() == 0)
				finish();
		}
		
		//get views
		list = (GridView)findViewById(R.id.grid);
		
		//create the adapter and assign it to the grid view
		adapter = new ImageGridAdapter(this);
		list.setAdapter(adapter);
		
		((TextView)findViewById(R.id.list_header)).setText("Gallery: "+title);
		
		//set click listener for grid items
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adap, View view, int position, long rowid) {
				// The position maps straight to an index in thumbs, because getItem returns
				// thumbs.get(position).
				GalleryThumb item = (GalleryThumb)adapter.getItem(position);
				if(item != null) {
					Intent intent = new Intent(getApplicationContext(), GalleryViewerActivity.class);
					intent.putExtra("photographer", item.photographer);
					intent.putExtra("photoUrl", item.photoUrl);
					// The full list and the tapped index go along so the viewer can swipe through
					// this gallery, starting at the tapped photo.
					intent.putExtra("photos", thumbs);
					intent.putExtra("photoPosition", position);
					startActivity(intent);
				}
			}
		});
		
		loadGalleryList();
	}
	
	private void loadGalleryList() {
		showLoading();
		
		ServiceCreator.loadFeed(xmlUrl, 3600, new XMLDataLoader.XMLDataLoaderCB() {

			@Override
			public void gotXML(Document xml) {
				// Clearing before adding makes a reload replace the grid contents instead of
				// appending to them.
				thumbs.clear();
				ArrayList<GalleryThumb> parsedItems = GalleryThumb.getList(xml);
				thumbs.addAll(parsedItems);
				adapter.notifyDataSetChanged();
				hideLoading();
			}

			@Override
			public void requestFailed() {
				// On failure the grid keeps whatever thumbs it already held, and only the loading
				// indicator is removed.
				l("requestFailed");
				hideLoading();
			}
			
		});
	}
	
	public class ImageGridAdapter extends BaseAdapter {
		private Context context;
		
		public ImageGridAdapter(Context c) {
			context = c;
		}
		
		@Override
		public int getCount() {
			// Count and items come straight from the outer thumbs list, so the grid reflects
			// changes only after notifyDataSetChanged runs in the feed callback.
			return thumbs.size();
		}

		@Override
		public Object getItem(int position) {
			return thumbs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated for every position and convertView is not reused; the image
			// is cropped to fill the cell and loaded from the thumbnail URL.
			View row = View.inflate(context, R.layout.gallery_grid_item, null);
			AsyncImageView imageView = (AsyncImageView)row.findViewById(R.id.image);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			GalleryThumb t = (GalleryThumb)getItem(position);
			imageView.getUrl(t.thumbUrl);
			return row;
		}

	}

}
