package com.renvivex.sportsapp.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view that hands every touch event to an optional Hijacker.
 */
public class HijackedView extends View {
	public void setHijacker(Hijacker h) {
		hijacker = h;
	}
	private Hijacker hijacker;
	
	public interface Hijacker {
		public void hijackedTouchEvent(MotionEvent event);
	}
	
	public HijackedView(Context context) {
		super(context);
	}

	public HijackedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HijackedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (hijacker != null) {
			hijacker.hijackedTouchEvent(event);
		}
		
		// A hijacked view takes the whole gesture, so the hijacker sees the moves and the up too.
		return hijacker != null;
	}
}
