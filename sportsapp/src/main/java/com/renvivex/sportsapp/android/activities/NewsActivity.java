/*
 * Shows a news screen: a list with a sport-news section and a general-news section, headed by a
 * swipeable gallery of up to five lead stories with a page indicator. loadNews fetches the news
 * feed and fills three lists that the adapters read directly. The first five sport items go to
 * galleryNews, later sport items go to sportsNews, and general items go to generalNews. Tapping a
 * gallery page or a list row opens NewsDetailActivity with the chosen NewsItem. The gallery header
 * is removed from the list when there are no gallery items and added back when there are.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.NewsListAdapter;
import com.renvivex.sportsapp.android.adapters.SeparatedListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.NewsItem;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;
import com.renvivex.sportsapp.android.views.AsyncImageView;
import com.renvivex.sportsapp.android.views.PageCounterView;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class NewsActivity extends SportsMenuActivity {
	private Gallery gallery;
	private ListView list;
	private LinearLayout listHeader;
	private SeparatedListAdapter adapter;
	private GalleryAdapter galleryAdapter;
	private PageCounterView pageCounter;

	/**
	 * These lists are held here and shared by reference with the adapters, so loadNews clears and
	 * refills them in place instead of replacing them.
	 */
	private ArrayList<NewsItem> galleryNews = new ArrayList<NewsItem>();
	private ArrayList<NewsItem> sportsNews = new ArrayList<NewsItem>();
	private ArrayList<NewsItem> generalNews = new ArrayList<NewsItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news);
		tabType = TAB_NEWS;
		super.onCreate(savedInstanceState);

		listHeader = (LinearLayout)View.inflate(this, R.layout.news_list_header, null);
		pageCounter = (PageCounterView)listHeader.findViewById(R.id.page_counter);

		gallery = (Gallery)listHeader.findViewById(R.id.gallery);
		galleryAdapter = new GalleryAdapter();
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Keeps the page counter's highlighted section in step with the gallery position.
				pageCounter.setSelectedSection(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});


		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				NewsItem item = galleryAdapter.getItem(i);
                if(item != null) {
                    Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                    intent.putExtra("newsItem", item);
                    startActivity(intent);
                }
			}
		});



		list = (ListView)findViewById(R.id.list);
		// The header is added before setAdapter, and it occupies position 0 of the list.
		list.addHeaderView(listHeader);

		adapter = new SeparatedListAdapter(this);
		adapter.addSection(Conf.SPORT_NAME + " News", new NewsListAdapter(this, sportsNews));
		adapter.addSection("General News", new NewsListAdapter(this, generalNews));

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Start NewsDetailActivity
				int index = i;
				// The click position counts the header row. With the gallery header present,
				// position 1 maps to adapter index 0, and a null item is ignored.
				if (list.getHeaderViewsCount() > 0) {
					index--;
				}
				NewsItem item = (NewsItem)adapter.getItem(index);
                if(item != null) {
                    Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                    intent.putExtra("newsItem", item);
                    startActivity(intent);
                }
			}
		});

		loadNews();
	}

	private void loadNews() {
		showLoading();
		ServiceCreator.loadFeed(ServiceCreator.NEWS_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
			@Override
			public void gotXML(Document document) {
				hideLoading();
				// Clearing first means a repeated load replaces the earlier items instead of
				// appending to them.
				galleryNews.clear();
				sportsNews.clear();
				generalNews.clear();

				// content, title and the image element are read without null checks, so each item
				// is expected to carry them. link is optional and stays null when absent.
				for (Element item : (List<Element>)document.selectNodes("//sport_news_items/item")) {
					String content = item.selectSingleNode("content").getText();
					// Html.fromHtml turns entities and tags in the title into plain text; for
					// example, &amp; becomes &.
					String title = Html.fromHtml(item.selectSingleNode("title").getText()).toString();
					String link = null;
					Node linkNode = item.selectSingleNode("link");
					if (linkNode != null) {
						link = linkNode.getText().toString();
					}
					String imageUrl = ((Element)item.selectSingleNode("image")).attributeValue("url");
					NewsItem newsItem = new NewsItem(title, content, imageUrl, link);

					// The first 5 items go into the gallery
					if (galleryNews.size() < 5) {
						// With 8 sport items, items 1 to 5 fill the gallery and items 6 to 8 go to
						// the sport section.
						galleryNews.add(newsItem);
					} else {
						sportsNews.add(newsItem);
					}
				}

				for (Element item : (List<Element>)document.selectNodes("//general_news_items/item")) {
					String content = item.selectSingleNode("content").getText();
					String title = Html.fromHtml(item.selectSingleNode("title").getText()).toString();
					String link = null;
					Node linkNode = item.selectSingleNode("link");
					if (linkNode != null) {
						link = linkNode.getText().toString();
					}
					String imageUrl = ((Element)item.selectSingleNode("image")).attributeValue("url");
					NewsItem newsItem = new NewsItem(title, content, imageUrl, link);
					generalNews.add(newsItem);
				}

				adapter.notifyDataSetChanged();
				galleryAdapter.notifyDataSetChanged();
				// The header is toggled on galleryNews size. The header-count checks stop a
				// duplicate add, or the removal of a header that is not there.
				if (galleryNews.size() == 0) {
					if (list.getHeaderViewsCount() > 0) {
						list.removeHeaderView(listHeader);
					}
				} else {
					if (list.getHeaderViewsCount() == 0) {
						list.addHeaderView(listHeader);
					}
				}
			}

			@Override
			public void requestFailed() {
				// On failure the lists keep what they held before, and only the loading indicator
				// is hidden.
				l("requestFailed");
				hideLoading();
			}
		});
	}

	public class GalleryAdapter extends BaseAdapter {
        public NewsItem getItem(int position) {
            // Positions past the end return null instead of throwing, and the click handler checks
            // for that null.
            if(position >= galleryNews.size()) {
                return null;
            } else {
                return galleryNews.get(position);
            }
        }

		public int getCount() {
			// Caps the count at five and, as a side effect, resizes the page counter each time the
			// gallery asks for its count, for example after notifyDataSetChanged.
			int count = Math.min(galleryNews.size(), 5);
			pageCounter.setNumSections(count);
			return count;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				// Rows are inflated once and then reused through convertView, which is why the
				// title and image are reset below before binding.
				row = View.inflate(getBaseContext(), R.layout.news_gallery_row, null);
			}

			TextView newsHeader = (TextView)row.findViewById(R.id.news_header);
			newsHeader.setText("University of Alabama News");
			TextView titleView = (TextView)row.findViewById(R.id.title);
			AsyncImageView imageView = (AsyncImageView)row.findViewById(R.id.image);
			titleView.setText("");
			imageView.setVisibility(View.VISIBLE);
            imageView.setFailureImage(R.drawable.missing_news);

			NewsItem newsItem = getItem(position);
			newsItem.content
				.replace("/<br.+?>/i", "\\n")
				.replace("/<p .+?>/i", "\\n")
				.replace("/<.+?>/i", "")
				.replace("\\n{2,}", "\\n");

            if(newsItem != null) {
                titleView.setText(newsItem.title);

                // A null or empty URL shows the missing-news drawable directly. Otherwise
                // AsyncImageView fetches the URL, with the same drawable set as its failure image.
                if(newsItem.imageUrl != null && newsItem.imageUrl.length() > 0) {
                    imageView.getUrl(newsItem.imageUrl);
                } else {
                    imageView.gotImage(BitmapFactory.decodeResource(getResources(), R.drawable.missing_news));
                }
            }
			return row;
		}
	}
}
