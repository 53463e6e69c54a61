/*
 * Shows a spinner, then the image downloaded from a URL, in its place. init adds the spinner,
 * getUrl records the current URL and asks AsyncImage for the bitmap, and the answer reaches
 * gotImage, which builds a new ImageView and swaps it in for whatever is shown. On failure a
 * resource image can stand in. reset brings the spinner back.
 */
package com.renvivex.sportsapp.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.teltedex.utils.AsyncImage;

public class AsyncImageView extends LinearLayout {
	private Context context;
	private ImageView.ScaleType scaleType = null;
	/**
	 * Drawable resource id for failures; only values above 0 are used, so 0 means none.
	 */
	private int failureImage = 0;
	public String url;
	public ImageView imageView;
	public String extra;
	
	private ProgressBar loading;
	
	public AsyncImageView(Context context,AttributeSet attr) {
		super(context,attr);
		init(context);
	}

	public AsyncImageView(Context context,String url) {
		super(context);
	
		init(context);
		
		getUrl(url);
	}

	public AsyncImageView(Context context,AttributeSet attr, int defStyle) {
		super(context,attr);
		init(context);
	}

	public AsyncImageView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Stored for images that arrive later and applied at once to the image already shown.
	 */
	public void setScaleType(ImageView.ScaleType st) {
		this.scaleType = st;
		if (imageView != null) {
			imageView.setScaleType(st);
		}
	}

	public void setFailureImage(int imageResId) {
		this.failureImage = imageResId;
	}

	public void init(Context context) {
		setGravity(Gravity.CENTER);
		
		this.context = context;
		
		loading = new ProgressBar(context);
		
		loading.setIndeterminate(true);		
		loading.setVisibility(View.VISIBLE);
		
		loading.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		addView(loading);
	}
		
	public void getUrl(String url) {
		this.url = url;
				
		AsyncImage.getImage(url, new AsyncImage.AsyncImageCB() {
			// An answer for a url this view no longer shows is dropped.
			@Override
			public void gotImage(Bitmap bmp) {
				if (TextUtils.equals(url, AsyncImageView.this.url))
					AsyncImageView.this.gotImage(bmp);
			}

			public void requestFailed(Exception e) {
				// A resource that cannot be decoded gives a null bitmap, and the spinner then
				// stays.
				if (failureImage > 0 && TextUtils.equals(url, AsyncImageView.this.url)) {
					Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),failureImage);
					if (bmp != null) {
						AsyncImageView.this.gotImage(bmp);
					}
				}
			}
		});
	}
	
	public void gotImage(Bitmap image) {
		if (image != null) {
			// change density
			image.setDensity(DisplayMetrics.DENSITY_DEFAULT);
			
			// show the image in place of the spinner
			imageView = new ImageView(context);
			imageView.setImageBitmap(image);
			
			if (scaleType != null) {
				imageView.setScaleType(scaleType);
			} else {
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			
				
			// give the image our own layout params
			ViewGroup.LayoutParams params = this.getLayoutParams();
			if (params != null)
				imageView.setLayoutParams(this.getLayoutParams());
				
			imageView.setAdjustViewBounds(true);
			
			// Clears the spinner or an earlier image so only the new image remains.
			removeAllViews();
			
			addView(imageView);
		}
	}
	
	/**
	 * Puts back the same spinner created in init. The url field is kept, so a late answer for it
	 * still replaces the spinner.
	 */
	public void reset() {
		removeAllViews();
		addView(loading);
	}
	
}
