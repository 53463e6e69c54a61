/*
 * Builds the action bar's content: it inflates a title and subtitle layout into itself, lets a tap
 * on the title toggle the navigation drawer, and adds a banner ad pinned to its bottom edge. Every
 * constructor goes through init, so the child views and the ad view exist before any setter runs.
 * setTitle, setTitleColor and setSubTitle only update the inflated text views, and
 * updateAdForSport reloads the ad view that init placed.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.AdUtils;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Custom ActionBar content view
 */
public class CustomActionBarContent extends RelativeLayout {

    private TextView m_title;
    private TextView m_subTitle;
    private PublisherAdView m_titleAdView;

    public CustomActionBarContent(Context context) {
        super(context);
        init();
    }

    public CustomActionBarContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomActionBarContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        // Fills the parent in both directions so the title row and the bottom-aligned ad share the
        // whole action bar area.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_action_bar, this, true);

        m_title = (TextView)findViewById(R.id.txt_title);
        m_subTitle = (TextView)findViewById(R.id.txt_sub_title);
        m_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast is guarded because the view can be inflated under any Context; outside
				// MainActivity a title tap does nothing.
				if(getContext() instanceof MainActivity) {
					((MainActivity)getContext()).toggleDrawer();
				}
			}
		});

        // ad view
        m_titleAdView = AdUtils.getTitleAdView(getContext(), GameDayLiveApplication.get(getContext()).getSchoolCode());
        LayoutParams adParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        // Bottom padding of margin_action_bar_ad applies to the whole layout, so the ad aligned to
        // the parent bottom sits that far above the edge.
        setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.margin_action_bar_ad));
        addView(m_titleAdView, adParams);
        m_titleAdView.loadAd(AdUtils.getAdRequest(AdUtils.AD_POSITION_TITLE, getContext()));
    }

    public void setTitle(String title) {
        m_title.setText(title);
    }
    
    public void setTitleColor(int color) {
        m_title.setTextColor(color);
    }
    
    public void setSubTitle(String subTitle) {
    	m_subTitle.setText(subTitle);
    	// An empty subtitle is set to GONE rather than left blank, so it takes no space in the
    	// layout.
    	if (StringUtils.isEmpty(subTitle)) {
    		m_subTitle.setVisibility(View.GONE);
    	} else {
    		m_subTitle.setVisibility(View.VISIBLE);
    	}
    }
    
    public void updateAdForSport(String sport){
    	// Builds a new title-position request from the current Context and loads it into the same
    	// ad view created in init.
    	m_titleAdView.loadAd(AdUtils.getAdRequest(AdUtils.AD_POSITION_TITLE, getContext()));
    }
}
