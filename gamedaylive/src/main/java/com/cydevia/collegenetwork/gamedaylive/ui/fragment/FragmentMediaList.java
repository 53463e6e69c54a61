/*
 * Fragment that shows a school's media in a paged list, as a two-column grid on tablets and a
 * single column elsewhere. Its injected fields are filled in onCreate, the school code is read in
 * onCreateView, and the list is wired up in onViewCreated. The adapter asks for more pages through
 * a load-more handler; that handler requests the page from MediaService and appends only the items
 * that have a media URL. Tapping an item opens it through MediaUtil.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.MediaListAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.util.MediaUtil;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentMediaList extends BaseFragment
{
	private static final String ARG_SCHOOL = "school";
	private static final String ARG_SPORT = "sport";
	
	private RecyclerView m_mediaRecyclerView;
	private MediaListAdapter m_mediaListAdapter;
	
	@Inject SportsLookup m_sportsLookup;
	@Inject MediaService m_mediaService;
	
	private String m_school;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // m_sportsLookup and m_mediaService are null until this runs, and onViewCreated needs
        // both, so injection has to happen before the view is built.
        GameDayLiveApplication.get(getActivity()).inject(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		// The load-more handler reads m_school, so it must be set before onViewCreated installs
		// that handler.
		m_school = GameDayLiveApplication.get(getActivity()).getSchoolCode();
		
		// Inflate the layout for this fragment
	    View rootView = inflater.inflate(R.layout.fragment_media_list, container, false);
	    	    
	    return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		m_mediaRecyclerView = (RecyclerView) view.findViewById(R.id.list_media);
		m_mediaRecyclerView.setLayoutManager(isTablet() ? new GridLayoutManager(getActivity(), 2)
				: new LinearLayoutManager(getActivity()));
		// The list starts empty, and items arrive only through the load-more handler below.
		m_mediaListAdapter = new MediaListAdapter(getActivity(), new ArrayList<AVMedia>(), m_sportsLookup);		
	    m_mediaListAdapter.setPageSize(20);
	    m_mediaRecyclerView.setAdapter(m_mediaListAdapter);
	    
		m_mediaListAdapter.setOnItemClickListener(new MediaListAdapter.OnItemClickListener() 
	    {
			@Override
			public void onItemClick(int position)
			{
				AVMedia m = m_mediaListAdapter.getItem(position);
				
				// The activity is cast to MainActivity, so the fragment must be hosted there. The
				// school code is read again here instead of using m_school.
				MediaUtil mediaUtil = new MediaUtil((MainActivity)getActivity(), 
						GameDayLiveApplication.get(getActivity()).getSchoolCode());
				mediaUtil.openMedia(m.media_id);
			}
	    });
		
		m_mediaListAdapter.setOnLoadMoreHandler(new MediaListAdapter.OnLoadMoreHandler() {
	    	@Override
	    	public void onLoadMoreItems(int pageIndex, int pageSize)
	    	{
				// The result comes back in the callback, and the adapter changes only when it
				// succeeds.
				m_mediaService.getSchoolMedia(m_school, pageIndex, pageSize, new Callback<MediaService.MediaResponse>() 
				{
		    		@Override
					public void success(MediaService.MediaResponse mediaResponse, Response response)
		    		{	    			
		    			// The server's paging state is stored in the adapter before the new items
		    			// are added.
		    			m_mediaListAdapter.setCurrentPage(mediaResponse.page_num);
		    			m_mediaListAdapter.setTotalPages(mediaResponse.total_pages);
		    			
		    			List<AVMedia> avMediaList = new ArrayList<>();
		    			
		    			List<AVMedia> responseAVMedia = mediaResponse.getAVMediaList();

		    			// Items without a media URL are dropped, so a page can add fewer items
		    			// than were requested. For example, 20 returned items with 3 lacking a URL
		    			// add 17.
		    			for (AVMedia media : responseAVMedia)
		    			{
		    				if (media.hasMediaUrl())
		    				{
		    					avMediaList.add(media);
		    				}
		    			}
		    			
		    			m_mediaListAdapter.addMediaItems(avMediaList);
					}
					
		    		@Override
		    		public void failure(RetrofitError error)
		    		{
					}		
				});
		    }
	    });
	}
}
