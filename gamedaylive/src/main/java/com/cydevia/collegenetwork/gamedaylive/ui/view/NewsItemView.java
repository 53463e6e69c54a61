/*
 * Inflates the headline-row layout into itself once at construction and keeps references to its
 * title, category and image views. setEntry then fills them from a NewsItem, so one row can be
 * rebound to different items.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * A headline row: the news item's category and title, with its enclosure image when it has one.
 */
public class NewsItemView extends FrameLayout {

    private TextView m_title;
    private TextView m_category;
    private ImageView m_image;

    public NewsItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_news_item, this, true);

        m_title = (TextView) findViewById(R.id.txt_news_title);
        m_category = (TextView) findViewById(R.id.txt_news_category);
        m_image = (ImageView) findViewById(R.id.img_news);
    }

    public void setEntry(NewsItem newsItem) {
        m_title.setText(newsItem.Title);
        m_category.setText(newsItem.Category);
        // The image is hidden first so a rebound row never shows the previous item's picture. It
        // is made visible again only when this item has an enclosure with a non-empty URL.
        m_image.setVisibility(View.GONE);
        if (newsItem.EnclosureItem != null && StringUtils.isNotEmpty(newsItem.EnclosureItem.Url)) {
            Picasso.with(getContext()).load(newsItem.EnclosureItem.Url).into(m_image);
            m_image.setVisibility(View.VISIBLE);
        }
    }
}
