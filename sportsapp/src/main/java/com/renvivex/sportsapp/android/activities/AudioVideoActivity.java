/*
 * Lists the chosen sport's audio and video clips in one list with a Video and an Audio section,
 * loaded from the A_V_SERVICE JSON feed, and opens MediaPlayerActivity with the clip's link on a
 * tap. The two section adapters hold the same lists this activity clears and refills when the feed
 * answers. The empty notice shows only while both lists are empty, including after a failed
 * request.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.AVAdapter;
import com.renvivex.sportsapp.android.adapters.SeparatedListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.AudioVideoItem;
import com.renvivex.sportsapp.android.services.JSONDataLoader;
import com.renvivex.sportsapp.android.services.ServiceCreator;

import java.util.ArrayList;

/**
 * The audio and video tab: the sport's clips, video and audio apart; a tap plays the clip in
 * MediaPlayerActivity.
 */
public class AudioVideoActivity extends SportsMenuActivity {
	/**
	 * Shared by reference with its section adapter, so it is cleared and refilled in place, never
	 * replaced.
	 */
	private ArrayList<AudioVideoItem> videos = new ArrayList<AudioVideoItem>();
	private ArrayList<AudioVideoItem> audios = new ArrayList<AudioVideoItem>();
	private SeparatedListAdapter adapter;
	private TextView emptyList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and tabType are set before super.onCreate, so the superclass's onCreate runs
		// with both in place.
		setContentView(R.layout.list);
		tabType = TAB_AUDIOVIDEO;
		super.onCreate(savedInstanceState);

		emptyList = (TextView)findViewById(R.id.empty);
		emptyList.setText(Conf.SPORT_NAME + " audio and video coming soon");
		ListView list = (ListView)findViewById(R.id.list);

		adapter = new SeparatedListAdapter(this);
		adapter.addSection("Video", new AVAdapter(this, videos));
		adapter.addSection("Audio", new AVAdapter(this, audios));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adap, View view, int position, long rowid) {
				// Positions count the section headers too, so the item is taken from the separated
				// adapter and any row that is not an AudioVideoItem is ignored.
				Object item = adapter.getItem(position);
				if (item instanceof AudioVideoItem) {
					Intent intent = new Intent(getApplicationContext(), MediaPlayerActivity.class);
					intent.putExtra("link", ((AudioVideoItem)item).link);
					intent.putExtra("tabType", tabType);
					startActivity(intent);
				}
			}
		});

		loadMedia();
	}

	private void loadMedia() {
		showLoading();
		ServiceCreator.loadFeed(ServiceCreator.A_V_SERVICE, new JSONDataLoader.JSONDataLoaderCB() {
			@Override
			public void gotJSON(String json) {
				hideLoading();
				videos.clear();
				audios.clear();
				// Each clip goes to one list by its isVideo flag; for example, a feed of two
				// videos and one audio clip puts two in videos and one in audios.
				for (AudioVideoItem av : AudioVideoItem.getList(json)) {
					(av.isVideo ? videos : audios).add(av);
				}
				adapter.notifyDataSetChanged();
				showEmptyList();
			}

			@Override
			public void requestFailed() {
				l("requestFailed");
				hideLoading();
				// The lists are left as they were, so after a failed first load both are empty and
				// the coming-soon text shows.
				showEmptyList();
			}
		});
	}

	private void showEmptyList() {
		emptyList.setVisibility(videos.isEmpty() && audios.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
