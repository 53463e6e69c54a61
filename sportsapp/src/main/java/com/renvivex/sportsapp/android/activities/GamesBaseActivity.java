/*
 * Shared base for game-detail screens: it builds a list header with both teams' logos, scores and
 * records, fetches news and school links on every resume, and offers a fan-corner row whose
 * buttons open the live audio player, the alerts screen, and merchandise and ticket links. Live
 * audio and video play by filling a raw HTML template and loading it into one WebView, which is
 * cleared and hidden on pause. Subclasses set a layout holding the webview and list ids before
 * calling onCreate, report feed progress through partLoaded against numToLoad, and pass media ids
 * to loadAudioStatus and loadVideoStatus. The LiveAudio found there drives the audio button's
 * label and click behaviour.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.MultiListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.LiveAudio;
import com.renvivex.sportsapp.android.models.LiveVideo;
import com.renvivex.sportsapp.android.models.NewsItem;
import com.renvivex.sportsapp.android.models.SchoolLink;
import com.renvivex.sportsapp.android.services.JSONDataLoader;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;
import com.renvivex.sportsapp.android.views.AsyncImageView;
import com.teltedex.utils.FileReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public abstract class GamesBaseActivity extends SportsMenuActivity{
	/**
	 * True while the WebView holds the audio player; it makes the audio button close the player
	 * and shows Close Player as its label.
	 */
	private boolean showingAudio = false;
	private boolean showingVideo = false;
	
	/**
	 * Inflated once in onCreate and added as the ListView header; every header view field below is
	 * looked up inside it.
	 */
	protected View listHeader;
	
    protected MultiListAdapter adapter;
	protected ListView list;
	
	protected TextView sectionHeader;
	protected AsyncImageView homeLogo;
	protected TextView homeScore;
	protected ImageView homeWinner;
	protected TextView homeRecord;
	protected AsyncImageView visitLogo;
	protected TextView visitScore;
	protected ImageView visitWinner;
	protected TextView visitRecord;
	protected TextView timeView;
	protected TextView contextView;
	
	/**
	 * Set by loadAudioStatus to the first entry with future, live or archive status; it stays null
	 * when there is no media id or no such entry, and the label and click handler then treat the
	 * event as having no audio.
	 */
	private LiveAudio liveAudio;
	private LiveVideo liveVideo;

	/**
	 * Null until FanCornerAdapter.getView inflates the row, which is why both update methods check
	 * for null first.
	 */
	protected Button liveAudioButton;
	protected Button liveVideoButton;
	
	private WebView webView;
	
	/**
	 * Counts partLoaded calls since the last showLoading.
	 */
	private int numLoaded = 0;
	
	protected ArrayList<NewsItem> news = new ArrayList<NewsItem>();
	/**
	 * Replaced as a whole by loadLinks; the fan corner reads its "merch" and "ticket" keys.
	 */
	protected HashMap<String, String> links = new HashMap<String, String>();
	
	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		
		
		listHeader = View.inflate(this, R.layout.game_header, null);
		
		// Requires the subclass to have called setContentView before super.onCreate, otherwise
		// webView is null and the settings calls below throw.
		webView = (WebView)findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setSupportZoom(true);
		
		webView.getSettings().setAppCacheEnabled(true);	
		
		// Swallow move events so the player doesn't scroll
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
									
		adapter = new MultiListAdapter();
		
    	list = (ListView)findViewById(R.id.list);
		// The header is added here, before subclasses call setAdapter, which older ListView
		// versions require.
		list.addHeaderView(listHeader);
		
        sectionHeader = (TextView)listHeader.findViewById(R.id.section_header);

        homeLogo = (AsyncImageView)listHeader.findViewById(R.id.home_logo);
        homeScore = (TextView)listHeader.findViewById(R.id.home_score);
        homeWinner = (ImageView)listHeader.findViewById(R.id.home_win);
        homeRecord = (TextView)listHeader.findViewById(R.id.home_record);

        visitLogo = (AsyncImageView)listHeader.findViewById(R.id.visit_logo);
        visitScore = (TextView)listHeader.findViewById(R.id.visit_score);
        visitWinner = (ImageView)listHeader.findViewById(R.id.visit_win);
        visitRecord = (TextView)listHeader.findViewById(R.id.visit_record);
        
        
        timeView = (TextView)listHeader.findViewById(R.id.time);
        contextView = (TextView)listHeader.findViewById(R.id.context);
        
        // The fan-corner row does not exist yet, so both buttons are null and these calls change
        // nothing visible; the row sets its own labels when inflated.
        updateLiveAudioButton();
        updateLiveVideoButton();
	}
    
	@Override
	public void onResume() {
		super.onResume();
		// Both feeds are fetched again on every resume, not only on the first start.
		loadNews();
		loadLinks();
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Clearing the WebView on pause stops any stream that is playing, not just the view.
		hideLiveAudio();
		hideLiveVideo();
	}
	
	@Override
	public void purchaseSuccessful() {
		updateLiveAudioButton();
		updateLiveVideoButton();
	}
	
	/**
	 * Single-row adapter for the fan-corner section; the row is not backed by data, so getItem and
	 * getItemId return placeholders.
	 */
	protected class FanCornerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row; 
			
				// A new row is inflated on every call and convertView is ignored, so the button
				// fields are pointed at the newest row each time getView runs.
				row = View.inflate(GamesBaseActivity.this, R.layout.fan_corner_row, null);
				
				liveVideoButton = (Button)row.findViewById(R.id.live_video);
				updateLiveVideoButton();
				liveVideoButton.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						showLiveVideo();
					}
				});
				
				liveAudioButton = (Button)row.findViewById(R.id.live_audio);
				updateLiveAudioButton();
				liveAudioButton.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Order of checks: close if open; otherwise billing must be supported,
						// then live content must be unlocked (if not, a live_audio purchase is
						// requested), then liveAudio must exist. Status 1 shows a not-started
						// toast, statuses 2 and 3 open the player, and any other status does
						// nothing.
						if(showingAudio) {
							hideLiveAudio();
						} else {
							if(purchaseObserver.billingSupported) {
								if(Conf.liveContentUnlocked()) {
									if(liveAudio != null) {
										if(liveAudio.status == 1) {
											Toast.makeText(GamesBaseActivity.this, "Live Audio is available for this event but has not started streaming yet.  Please check back in a bit.", Toast.LENGTH_SHORT).show();
										} else if(liveAudio.status == 2 || liveAudio.status == 3) {
									    	showLiveAudio();							
										}
									} else {
										Toast.makeText(GamesBaseActivity.this, "No Live Audio is available for this event.", Toast.LENGTH_SHORT).show();
									}
								} else {
									billingService.requestPurchase("live_audio", null);
								}
						    } else {
						    	Toast.makeText(GamesBaseActivity.this, "In-App billing not supported!", Toast.LENGTH_SHORT).show();
						    }
						}
					}
				});
				
				Button alerts = (Button)row.findViewById(R.id.alerts);
				alerts.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GamesBaseActivity.this, NotificationsActivity.class);
						intent.putExtra("tabType", tabType);
						startActivity(intent);
					}
				});

				
				Button merch = (Button)row.findViewById(R.id.merchandise);
				// Visibility is decided when the row is built, so these buttons only reflect the
				// links loaded before the latest getView call.
				merch.setVisibility(links.containsKey("merch") ? View.VISIBLE : View.GONE);
				merch.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Looked up again at click time, because links may have been replaced
						// since the row was built.
						String link = links.get("merch");
						if(link != null) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(link));
							startActivity(i);
						}
					}
				});
				
				Button tickets = (Button)row.findViewById(R.id.tickets);
				tickets.setVisibility(links.containsKey("ticket") ? View.VISIBLE : View.GONE);
				tickets.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						String link = links.get("ticket");
						if(link != null) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(link));
							startActivity(i);
						}
					}
				});
			
			return row;
		}
		
	}
	
	protected void showLiveAudio() {
        if(liveAudio != null) {
			showingAudio = true;
			webView.setVisibility(View.VISIBLE);
			// The template is read again on every open and its placeholders filled; audio gets a
			// 320 by 60 player with empty image and school code.
			String htmlData = FileReader.readFile(getResources(), R.raw.flash_html);
			htmlData = htmlData.replaceAll("%%VIDEO_URL%%", htmlValue(liveAudio.link));
			htmlData = htmlData.replaceAll("%%IMAGE_URL%%", "");
			htmlData = htmlData.replaceAll("%%SCHOOL_CODE%%", "");
			htmlData = htmlData.replaceAll("%%VIDEO_WIDTH%%", "320");
			htmlData = htmlData.replaceAll("%%VIDEO_HEIGHT%%", "60");
			
			webView.loadDataWithBaseURL("http://127.0.0.1", htmlData, "text/html", "UTF-8", null);
        }
        // When liveAudio is null nothing above runs and showingAudio stays false, so the label
        // stays the same.
        updateLiveAudioButton();
	}

	protected void hideLiveAudio() {
		showingAudio = false;
		// Loading an empty page replaces the player page so its stream ends rather than only being
		// hidden.
		webView.loadDataWithBaseURL("http://127.0.0.1", "<html><body></body></html>", "text/html", "UTF-8", null);
		webView.setVisibility(View.GONE);
		updateLiveAudioButton();
	}
	
	/**
	 * Video counterpart of showLiveAudio, using the same WebView and template with a 320 by 240
	 * player, and a toast when no video was found.
	 */
	protected void showLiveVideo() {
        if(liveVideo != null) {
			showingVideo = true;
			webView.setVisibility(View.VISIBLE);
			String htmlData = FileReader.readFile(getResources(), R.raw.flash_html);
			htmlData = htmlData.replaceAll("%%VIDEO_URL%%", htmlValue(liveVideo.link));
			htmlData = htmlData.replaceAll("%%IMAGE_URL%%", "");
			htmlData = htmlData.replaceAll("%%SCHOOL_CODE%%", "");
			htmlData = htmlData.replaceAll("%%VIDEO_WIDTH%%", "320");
			htmlData = htmlData.replaceAll("%%VIDEO_HEIGHT%%", "240");
			
			webView.loadDataWithBaseURL("http://127.0.0.1", htmlData, "text/html", "UTF-8", null);
        } else {
			Toast.makeText(GamesBaseActivity.this, "Video Currently Not Available", Toast.LENGTH_SHORT).show();
        }
        updateLiveVideoButton();
	}

	/**
	 * HTML-encodes the value, then escapes it for use as a regex replacement. For example, a&b$1
	 * becomes a&amp;b\$1, which replaceAll inserts as a&amp;b$1. Null becomes empty.
	 */
	private static String htmlValue(String value) {
		return Matcher.quoteReplacement(value == null ? "" : TextUtils.htmlEncode(value));
	}

	protected void hideLiveVideo() {
		showingVideo = false;
		webView.loadDataWithBaseURL("http://127.0.0.1", "<html><body></body></html>", "text/html", "UTF-8", null);
		webView.setVisibility(View.GONE);
		updateLiveVideoButton();
	}	
	
	/**
	 * Label priority: Close Player while playing; otherwise, only when audio exists and billing is
	 * supported, a label from its status; every other case, including an unknown status, keeps the
	 * no-audio text.
	 */
	protected void updateLiveAudioButton() {
		String status = "No Live Game Day Audio Available";
		if(showingAudio) {
			status = "Close Player";
		} else if(liveAudio != null) {
			if(AndroidSportsActivity.purchaseObserver.billingSupported) {
				if(liveAudio.status == LiveAudio.STATUS_FUTURE) {
					status = "Live Audio Coming Soon";			
				} else if(liveAudio.status == LiveAudio.STATUS_LIVE) {
					status = "Listen Live";
				} else if(liveAudio.status == LiveAudio.STATUS_ARCHIVE) {
					status = "Listen to Archive";
				}
	        }
		}
		if(liveAudioButton != null) {
			liveAudioButton.setText(status);
		}
	}
	/**
	 * The video button is hidden whenever it exists, whatever liveVideo or showingVideo hold.
	 */
	protected void updateLiveVideoButton() {
		if(liveVideoButton != null) {
			liveVideoButton.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void showLoading() {
		// Resets the counter so each loading pass counts its parts from zero.
		numLoaded = 0;
		super.showLoading();
	}
	
	/**
	 * Number of partLoaded calls in one pass that close the loading indicator.
	 */
	protected abstract int numToLoad();
	
	protected void partLoaded() {
		numLoaded++;
		// Fires only on exactly call numToLoad(). With numToLoad() = 2 that is the second call;
		// later calls do not hide it again.
		if(numLoaded == numToLoad()) {
			hideLoading();
		}
	}
	
	private void loadLinks() {
		
        // A failure hides the loading indicator directly, outside the partLoaded count.
        ServiceCreator.loadFeed(ServiceCreator.SCHOOL_LINKS_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
			@Override
			public void gotXML(Document document) {
				links = SchoolLink.getList(document);
				adapter.notifyDataSetChanged();
			}
			@Override
			public void requestFailed() {
				hideLoading();
			}
		});
	}
	
	private void loadNews() {
		
        ServiceCreator.loadFeed(ServiceCreator.NEWS_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
			@Override
			public void gotXML(Document document) {
				// Cleared before parsing, so a feed with no items leaves news empty.
				news.clear();
				List<?> items = document.selectNodes("//sport_news_items/item");
				Iterator<?> i = items.iterator();
				// Only the first news item is taken
				if(i.hasNext()) {
					Element item = (Element)i.next();
					// Content, title and image are read without null checks; only link may be
					// absent, and then stays null.
					String content = item.selectSingleNode("content").getText();
					// Html.fromHtml turns markup in the title into plain text, so "A &amp; M"
					// becomes "A & M".
					String title = Html.fromHtml(item.selectSingleNode("title").getText()).toString();
					Node linkNode = item.selectSingleNode("link");
					String link = null;
					if(linkNode != null)
						link = linkNode.getText().toString();
					String img = ((Element)item.selectSingleNode("image")).attributeValue("url");
					NewsItem ni = new NewsItem(title, content, img, link);
					news.add(ni);
				}				
				adapter.notifyDataSetChanged();
			}

			@Override
			public void requestFailed() {
				l("requestFailed");
			}
		});
	}   
	/**
	 * An id of 0 means the event has no audio: it still counts one part so the loading count
	 * advances, and liveAudio keeps its earlier value.
	 */
	protected void loadAudioStatus(int id) {
		if(id == 0) {
			partLoaded();
			return;
		}
		// The id is stored in the shared Conf.mediaId right before the request.
		Conf.mediaId = id;
        ServiceCreator.loadFeed(ServiceCreator.LIVE_AUDIO_SERVICE, new JSONDataLoader.JSONDataLoaderCB() {
			@Override
			public void gotJSON(String s) {
				// The part is counted before parsing, so it counts even when no entry matches.
				partLoaded();
				List<LiveAudio> las = LiveAudio.getList(s);
				// The first entry with a usable status wins; with no match liveAudio keeps its
				// earlier value.
				for(LiveAudio la : las) {
					if(la.status == LiveAudio.STATUS_FUTURE || la.status == LiveAudio.STATUS_LIVE || la.status == LiveAudio.STATUS_ARCHIVE) {
						liveAudio = la;
						break;
					}
				}
				updateLiveAudioButton();
			}
			@Override
			public void requestFailed() {
				partLoaded();
			}
		});
	}
	
	/**
	 * Same rules as loadAudioStatus, but the result only lands in liveVideo, since the video
	 * button stays hidden.
	 */
	protected void loadVideoStatus(int id) {
		l("loadVideoStatus: " + id);
		if(id == 0) {
			partLoaded();
			return;
		}
		Conf.mediaId = id;
        ServiceCreator.loadFeed(ServiceCreator.LIVE_AUDIO_SERVICE, new JSONDataLoader.JSONDataLoaderCB() {
			@Override
			public void gotJSON(String s) {
				l("videa status succeeded");
				partLoaded();
				List<LiveVideo> lvs = LiveVideo.getList(s);
				for(LiveVideo lv : lvs) {
					l("lv status: " + lv.status);
					if(lv.status == LiveVideo.STATUS_FUTURE || lv.status == LiveVideo.STATUS_LIVE || lv.status == LiveVideo.STATUS_ARCHIVE) {
						liveVideo = lv;
						break;
					}
				}
				updateLiveVideoButton();
			}
			@Override
			public void requestFailed() {
				l("video status requestFailed");
				partLoaded();
			}
		});
	}
}
