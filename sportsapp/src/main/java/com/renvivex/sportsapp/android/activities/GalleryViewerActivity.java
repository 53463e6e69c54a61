/*
 * Shows one full-size photo with its photographer credit and a page counter, and lets horizontal
 * swipes step through the gallery passed in by the grid screen. onCreate reads the starting photo,
 * the photo list and the start index from the intent extras, then populateViews draws the current
 * state. Touch events go to a GestureDetector whose fling handler calls changePic, which moves
 * thumbPosition with wrap-around, copies that photo's credit and URL into the fields and redraws
 * through populateViews.
 */
package com.renvivex.sportsapp.android.activities;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.GalleryThumb;
import com.renvivex.sportsapp.android.views.AsyncImageView;
import com.renvivex.sportsapp.android.views.PageCounterView;

import java.util.ArrayList;

public class GalleryViewerActivity extends SportsMenuActivity {
	private String photographer, photoUrl;
	
	private TextView listHeader;
	private AsyncImageView imageView;
	private PageCounterView pageCounter;
	
	private ArrayList<GalleryThumb> thumbs = new ArrayList<GalleryThumb>();
	private int thumbPosition = 0;
	
	private GestureDetector gestureScanner;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gallery_viewer);
		
		tabType = TAB_TEAMINFO;
		
		super.onCreate(savedInstanceState);
		
		//get the inputs
		Bundle extras = getIntent().getExtras();
	    
		if(extras != null) {
			photographer = extras.getString("photographer");
			photoUrl = extras.getString("photoUrl");
			if(photoUrl == null || photoUrl.length() == 0)
				finish();
			
			try {
				// A missing photos extra leaves thumbs null, which the later null checks handle; a
				// missing position reads as 0.
				thumbs = (ArrayList<GalleryThumb>)extras.getSerializable("photos");
				thumbPosition = extras.getInt("photoPosition");
			} catch (Exception e) { } //don't worry if this fails
		}
		
		listHeader = (TextView)findViewById(R.id.list_header);
		imageView = (AsyncImageView)findViewById(R.id.image);
		pageCounter = (PageCounterView)findViewById(R.id.page_counter);
		
		// The counter gets one section per photo, e.g. five sections for a five-photo gallery.
		if(thumbs != null)
			pageCounter.setNumSections(thumbs.size());
		
		populateViews();
		
		gestureScanner = new GestureDetector(this, simpleGestureScanner);

	}
	
	public void populateViews() {
		imageView.getUrl(photoUrl);
		
		// Without a photographer the header falls back to a fixed caption.
		if(photographer != null  && photographer.length() > 0) 
			listHeader.setText("Photo by: "+photographer);
		else
			listHeader.setText("Riverbend College Photos");
		
		if(thumbs != null)
			pageCounter.setSelectedSection(thumbPosition);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// The event is only fed to the detector; returning false leaves it unconsumed.
		gestureScanner.onTouchEvent(me);
		return false;
	}
	GestureDetector.SimpleOnGestureListener simpleGestureScanner = new GestureDetector.SimpleOnGestureListener() {
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// A fling that drifts more than SWIPE_MAX_OFF_PATH vertically is ignored.
				// Otherwise a leftward move longer than SWIPE_MIN_DISTANCE shows the next photo
				// and a rightward one shows the previous, both only above SWIPE_THRESHOLD_VELOCITY
				// horizontal speed. Example: start x 400, end x 200 and velocity -900 give
				// changePic(1).
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
					changePic(1);
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
					changePic(-1);
				
			} catch (Exception e) {}
			
			return false;
		}
	};
	private void changePic(int direction) {
		if(thumbs == null)
			return;

		try {
			thumbPosition += direction;
			// The index wraps at both ends: with five photos, going back from 0 gives 4 and going
			// forward from 4 gives 0. On an empty list the index ends at -1, get throws and the
			// catch prints it.
			if(thumbPosition < 0)
				thumbPosition = thumbs.size()-1;
			if(thumbPosition >= thumbs.size())
				thumbPosition = 0;
			
			GalleryThumb tmpThumb = thumbs.get(thumbPosition);
			photographer = tmpThumb.photographer;
			photoUrl = tmpThumb.photoUrl;
			
			// The previous image is reset before populateViews starts loading the new URL.
			imageView.reset();
			populateViews();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
