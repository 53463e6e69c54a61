/*
 * Renders a school promotion as a headline, optionally over a photo. init inflates the layout and
 * keeps its root child. setPromotion then picks one of two styles: with a photo URL the image
 * loads through Picasso under a white headline on a translucent black strip, and without one the
 * headline is black on a shadowed card inset by half the content margin.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolPromotion;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.squareup.picasso.Picasso;

public class PromotionView extends FrameLayout {
	
	private ImageView m_imageView;
	SportsEvent m_sportsEvent;
	private SchoolPromotion m_promotion;
	private TextView headline;
	private View m_innerView;
	
	public PromotionView(Context context) {
        super(context);
        init();
    }

    public PromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Inflate and init views. */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_promotion, this, true);
        // Index 0 is the root of view_promotion, since inflating with attachToRoot adds it as this
        // frame's first child; setPromotion restyles and resizes it.
        m_innerView = getChildAt(0);
        headline = (TextView) findViewById(R.id.txt_headline);
        m_imageView = (ImageView)findViewById(R.id.img_promotion);
    }
    
    public void setPromotion(SchoolPromotion promotion) {
    	m_promotion = promotion;
    	if (m_promotion != null) {
    		// New params are made on each call, at full width and wrapped height; only the branch
    		// without a photo adds margins, so switching to a photo clears earlier insets.
    		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    		headline.setText(promotion.headline);
    		// Hidden until a photo URL is present, so a reused view doesn't keep a stale image
    		// visible.
    		m_imageView.setVisibility(View.GONE);
    		if(StringUtils.isNotEmpty(promotion.photo_url)) {
    			Picasso.with(getContext()).load(promotion.photo_url).into(m_imageView);
    			m_imageView.setVisibility(View.VISIBLE);
    			m_innerView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    			headline.setTextColor(getResources().getColor(R.color.white));
    			headline.setBackgroundColor(getResources().getColor(R.color.transparent_black_percent_80));
    		} else {
    			int content_margin_half = getResources().getDimensionPixelSize(R.dimen.margin_content_half);
    			params.setMargins(content_margin_half, content_margin_half, content_margin_half, content_margin_half);
    			headline.setTextColor(getResources().getColor(R.color.black));
    			headline.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    			m_innerView.setBackgroundResource(R.drawable.background_shadow);
    		}
    		m_innerView.setLayoutParams(params);
    	}
    }
}
