/*
 * Builds the app's side navigation drawer: a header with the school logo and title, an ad slot,
 * and an expandable menu with one group per NavigationGroup value. onCreateView inflates the
 * views, starts the ad and logo loads, and fills the menu through rebuildMenu. Click listeners
 * turn group and child taps into NavigationManager calls and close the drawer. The host activity
 * must call setUp with its DrawerLayout before taps, the toggle or isDrawerOpen can work.
 * setSportAndFacilities and MySportChangedEvent on the bus (received only between onResume and
 * onPause) rebuild the menu in place.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportFacilities;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.MainMenuAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.event.MySportChangedEvent;
import com.cydevia.collegenetwork.gamedaylive.ui.event.SportSelectedEvent;
import com.cydevia.collegenetwork.gamedaylive.ui.util.AdUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SocialNetwork;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.view.CustomActionBarContent;
import com.zenritor.android.activities.ExperienceWebViewActivity;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.common.collect.Lists;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class FragmentNavigationDrawer extends BaseFragment {

	@Inject
	NavigationManager m_navigationManager;

	@Inject
	SchoolService m_schoolService;

	@Inject
	Bus m_bus;
	
	@Inject
	SportsLookup m_sportsLookup;
	
	@Inject
	ApplicationSettings m_applicationSettings;
	
	/**
	 * Ordinal order matters: rebuildMenu and the label and icon lists are indexed by ordinal(), so
	 * a new value must be added at the same position in m_navigationLabels and m_nav_icons.
	 */
	public enum NavigationGroup {
		Home,
		AllSports, 
		Multimedia,		
		SocialNetworks,
		TailgateTracker,
		Facilities,
		Tickets,
		Store,
		TicketUpgrade,
		Settings
		
	}

	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Shared preference that tracks whether the user has opened the drawer manually.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * Helper component that ties the action bar to the navigation drawer.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;
	private ExpandableListView mDrawerListView;
	private View mFragmentContainerView;

	private int mCurrentSelectedPosition = 0;
	private boolean mFromSavedInstanceState;
	private boolean mUserLearnedDrawer;

	
	private ViewGroup m_navDrawerContainer;
	private ViewGroup m_navHeader;
	private TextView m_navTitle;
	private ImageView m_schoolLogo;
	
	private ViewGroup m_adPlaceHolder;
	private PublisherAdView m_adView;
	
	private MainMenuAdapter m_adapter;
	private List<Sport> m_allSports;
	private List<SportFacilities> m_facilities;
	
	/**
	 * The same list instance is handed to MainMenuAdapter in onCreateView and then cleared and
	 * refilled in place by rebuildMenu.
	 */
	private List<MainMenuAdapter.MainMenuSection> m_menuSections = new ArrayList<MainMenuAdapter.MainMenuSection>();

    /**
     * Indexed by NavigationGroup.ordinal(), for example TicketUpgrade (ordinal 8) maps to "Gameday
     * Experiences"; size and order must match the enum.
     */
    public final List<String> m_navigationLabels = Lists.newArrayList(
    		"Home",
            "All Sports",
            "Multimedia",
            "Social Media",
            "Tailgate Tracker",
            "Facilities",
            "Tickets",
            "Store",
            "Gameday Experiences",
            "Settings");

    /**
     * Parallel to m_navigationLabels, for example TicketUpgrade (ordinal 8) maps to the pennant
     * icon.
     */
    public final List<Integer> m_nav_icons = Lists.newArrayList(
    		R.drawable.home_android_icon,
            R.drawable.all_sports_android_icon,
            R.drawable.ic_multimedia,
            R.drawable.ic_social,
            R.drawable.ic_location,
    		R.drawable.facilities_android_icon,
            R.drawable.tickets__android_icon,
            R.drawable.shop_android_icon,
    		R.drawable.pennant,
            R.drawable.settings_android_icon
    		);


	public FragmentNavigationDrawer() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @Inject fields through the application's object graph; they are used from here
		// on, so this must stay before any navigation or bus use.
		GameDayLiveApplication.get(getActivity()).inject(this);


		// Read in the flag indicating whether or not the user has demonstrated awareness of the
		// drawer. See PREF_USER_LEARNED_DRAWER for details.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

		// On re-creation, restores the position written by onSaveInstanceState.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		// Indicate that this fragment would like to influence the set of actions in the action bar.
		setHasOptionsMenu(true);
		
		// Sizes the drawer from the screen width; this depends on m_navDrawerContainer, which
		// onCreateView has already set because it runs before onActivityCreated.
		Display display = getActivity().getWindowManager().getDefaultDisplay(); 
		Point size = new Point();
		display.getSize(size);		
		
		// Tablets get 30% of the width, other devices 85%; on a 1080 px wide phone the drawer is
		// (int)(1080 * 0.85) = 918 px.
		if(isTablet()){
			m_navDrawerContainer.getLayoutParams().width = (int)(size.x * 0.3);
		}
		else{
			m_navDrawerContainer.getLayoutParams().width = (int)(size.x * 0.85);
		}		
    }	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		mDrawerListView = (ExpandableListView) view.findViewById(R.id.list_menu);		
		m_adPlaceHolder = (ViewGroup) view.findViewById(R.id.placeholder_ad);		
		m_navDrawerContainer = (ViewGroup) view.findViewById(R.id.layout_nav_drawer);		
		m_navHeader = (ViewGroup) view.findViewById(R.id.layout_nav_header);		
		m_navTitle = (TextView) view.findViewById(R.id.txt_nav_title);		
		m_schoolLogo = (ImageView) view.findViewById(R.id.img_school_logo);
		
		// The school code selects both the ad unit and the logo image.
		String schoolCode = GameDayLiveApplication.get(getActivity()).getSchoolCode();
		
		m_adView = AdUtils.getNavbarAdView(getActivity(), schoolCode);		
		loadSchoolLogo(schoolCode);		
		
        // The ad view is attached to its placeholder before the request is made, using the
        // navigation ad position.
        m_adPlaceHolder.addView(m_adView);
		m_adView.loadAd(AdUtils.getAdRequest(AdUtils.AD_POSITION_NAV, getActivity()));				
		
		// Must be created before rebuildMenu, which ends by calling m_adapter.setMenuSections.
		m_adapter = new MainMenuAdapter(getActivity(), m_menuSections );		
		rebuildMenu();
		
		mDrawerListView.setAdapter(m_adapter);
		
		// Set the listeners
		mDrawerListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView listView, View view, int index, long id) {
				SchoolMetadata schoolMetadata = getSchoolMetadata();

				// Relies on the adapter tagging each group view with its NavigationGroup.
				NavigationGroup navigationGroup = (NavigationGroup)view.getTag();
				
				// AllSports, SocialNetworks and Facilities fall to the default case and leave the
				// drawer open, because their taps only expand or collapse a child list.
				switch(navigationGroup){
				case Tickets:
					// Without school metadata, Tickets and Store open nothing but still close the
					// drawer.
					if(schoolMetadata != null){
						m_navigationManager.showPopupWebUrl(schoolMetadata.tickets);						
					}					
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					break;
				case Store:
					if(schoolMetadata != null){
						m_navigationManager.showPopupWebUrl(schoolMetadata.store);						
					}					
					mDrawerLayout.closeDrawer(Gravity.LEFT);					
					break;
				case Settings:
					m_navigationManager.navToSettings();
					mDrawerLayout.closeDrawer(Gravity.LEFT);					
					break;
				case Home:
					m_navigationManager.navToHome();
					mDrawerLayout.closeDrawer(Gravity.LEFT);					
					break;
				case Multimedia:
					m_navigationManager.navToMediaList();
					mDrawerLayout.closeDrawer(Gravity.LEFT);					
					break;
				case TicketUpgrade:
					Intent ticketUpgradeIntent = new Intent(FragmentNavigationDrawer.this.getActivity(), ExperienceWebViewActivity.class);
					startActivity(ticketUpgradeIntent);
					mDrawerLayout.closeDrawer(Gravity.LEFT);	
					break;
				case TailgateTracker:
					m_navigationManager.navToTailgateTracker();
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					break;					
				default:
					break;
				}


				// Returning false lets ExpandableListView run its default expand/collapse handling
				// for the tapped group.
				return false;
			}
		});
		mDrawerListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView list, View child, int groupPosition, int childPosition, long id) {
				
				// Dispatches on the type of the child's tag; a tag of any other type, such as a
				// SportFacilities header in the Facilities list, matches no branch and the drawer
				// stays open.
				if(child!=null && child.getTag()!=null){
					if(child.getTag() instanceof Sport){
						m_navigationManager.navToSportHome(((Sport)child.getTag()).code);					
						mDrawerLayout.closeDrawer(Gravity.LEFT);						
					}
					else if(child.getTag() instanceof SportFacilities.FacilityInfo){
						m_navigationManager.navToVenue((SportFacilities.FacilityInfo) child.getTag());
						mDrawerLayout.closeDrawer(Gravity.LEFT);										
					}
					else if(child.getTag() instanceof SocialNetwork){

						SocialNetwork socialNetwork = (SocialNetwork)child.getTag();
						
						switch(socialNetwork){
						case Twitter:
							m_navigationManager.navToTwitter();
							mDrawerLayout.closeDrawer(Gravity.LEFT);											
							break;
						case Facebook:
							m_navigationManager.navToFacebook();
							mDrawerLayout.closeDrawer(Gravity.LEFT);																	
							break;
						case Instagram:
							m_navigationManager.navToInstagram();
							mDrawerLayout.closeDrawer(Gravity.LEFT);																	
							break;
							
						}
					}
				}
				

				// Returning true marks the child tap as handled whether or not a branch matched.
				return true;
			}
		});
		
		mDrawerListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				Log.d("FragmentNavigationDrawer", String.format("onLayoutChange : right = %s",right));				

		        // Keeps the expand indicator in a 100 px band at the list's right edge, for
		        // example right = 900 gives bounds 800 to 900; the relative variant exists only
		        // from API 18 on.
		        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
		        	mDrawerListView.setIndicatorBounds(right - 100, right);
		        } else {
		        	mDrawerListView.setIndicatorBoundsRelative(right-100, right);
		        }
			}			
		});
		
		
		return view;
	}
	
	/**
	 * Builds the logo image address from the school code, with one code using the dark-logo
	 * variant, and lets Picasso load it into m_schoolLogo; m_schoolLogo must already be bound, as
	 * it is in onCreateView.
	 */
	public void loadSchoolLogo(String schoolCode){
		
		String logoUrl = String.format("http://images.example/graphics/school-logos/%s-lg.png", schoolCode);

        // osu uses the dark logo variant
        if("osu".equals(schoolCode)){
            logoUrl = String.format("http://images.example/graphics/school-logos/%s-lg-dk.png", schoolCode);
        }
        	
		Picasso.with(getActivity())
		.load(Uri.parse(logoUrl))
		.into(m_schoolLogo);		
	}
	
	@Override
	public void onDestroy() {
		// Frees the ad view created in onCreateView.
		m_adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Either list may be null; a null m_facilities drops the Facilities group. Calls rebuildMenu,
	 * which needs m_adapter, so this must come after onCreateView.
	 */
	public void setSportAndFacilities(List<Sport> allSports, List<SportFacilities> facilities) {
		m_allSports = allSports;
		m_facilities = facilities;
		
		rebuildMenu();
	}
	
	public void setupSchool(SchoolMetadata schoolMetadata ){
		// Expects non-null metadata, since title_live is read directly.
		m_navTitle.setText(schoolMetadata.title_live);
	}

	private void rebuildMenu(){
		
		m_menuSections.clear();
		
		// Walks the groups in enum order, so the menu follows the declaration order with some
		// groups skipped.
		for (NavigationGroup group : NavigationGroup.values()) {
			switch(group){			
			case TicketUpgrade:
				// The Gameday Experiences entry appears only while the fragment is attached, since
				// getResources needs it, and only if experience_url is non-empty.
				if(isAdded() && StringUtils.isNotEmpty(getResources().getString(R.string.experience_url))){
			    	m_menuSections.add(new MainMenuAdapter.MainMenuSection(m_navigationLabels.get(group.ordinal()), group, m_nav_icons.get(group.ordinal()), new ArrayList()));								
				}
				
				break;
			case AllSports:
				m_menuSections.add(new MainMenuAdapter.MainMenuSection(m_navigationLabels.get(group.ordinal()), group, R.drawable.all_sports_android_icon, m_allSports));								
				break;				
			case SocialNetworks:
		    	m_menuSections.add(new MainMenuAdapter.MainMenuSection("Social Media", group, R.drawable.ic_social, Arrays.asList(SocialNetwork.Twitter, SocialNetwork.Facebook, SocialNetwork.Instagram)));								
				break;
			case Multimedia:
				SchoolMetadata schoolMetadata = getSchoolMetadata();

				// The Multimedia title falls back to "Media" when no school metadata is available,
				// otherwise it uses the school's brand.
				m_menuSections.add(new MainMenuAdapter.MainMenuSection(schoolMetadata == null ? "Media" : schoolMetadata.brand, group, m_nav_icons.get(group.ordinal()), new ArrayList()));								
				break;				
			case Facilities:
				if(m_facilities != null){
					
					// Flattens facilities into one child list: each SportFacilities is followed by
					// its FacilityInfo entries, so two sports with 2 and 1 venues give 5 children.
					List<Object> objectList = new ArrayList<Object>();
					
					for(SportFacilities f : m_facilities){
						objectList.add(f);
						for(SportFacilities.FacilityInfo fi : f.m_facilities){
							objectList.add(fi);
						}
					}				
					
			    	m_menuSections.add(new MainMenuAdapter.MainMenuSection("Facilities", group, R.drawable.facilities_android_icon, objectList));					
				}
				break;
			default:
		    	m_menuSections.add(new MainMenuAdapter.MainMenuSection(m_navigationLabels.get(group.ordinal()), group, m_nav_icons.get(group.ordinal()), new ArrayList()));					
				break;
			}
		}



		m_adapter.setMenuSections(m_menuSections);
	}	

	@Override
	public void onPause() {
		// Bus registration is paired with onResume, so MySportChangedEvent rebuilds the menu only
		// while this fragment is resumed.
		m_bus.unregister(this);
		m_adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		m_bus.register(this);
		m_adView.resume();
	}

	public boolean isDrawerOpen() {
		// False until setUp has supplied the DrawerLayout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 *
	 * @param fragmentId   The android:id of this fragment in its activity's layout.
	 * @param drawerLayout The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// The click listeners, isDrawerOpen, onConfigurationChanged and onOptionsItemSelected all
		// depend on the fields assigned in this method.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.
		mDrawerToggle = new ActionBarDrawerToggle(
				getActivity(),                    /* host Activity */
				mDrawerLayout,                    /* DrawerLayout object */
				(Toolbar)getActivity().findViewById(R.id.toolbar_main),
				R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
				R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
		) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// Drawer callbacks can arrive after the fragment is detached, when getActivity()
				// would return null.
				if (!isAdded()) {
					return;
				}

				getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}

				// The learned flag is written to preferences only once, the first time the drawer
				// is opened.
				if (!mUserLearnedDrawer) {
					// The user manually opened the drawer; store this flag.
					mUserLearnedDrawer = true;
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
					sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
				}

				
				SchoolMetadata schoolMetadata = getSchoolMetadata();
				if(schoolMetadata != null){
					// Assumes the support action bar's custom view is a CustomActionBarContent.
					CustomActionBarContent customBarContent = (CustomActionBarContent) getToolBar().getCustomView();
					customBarContent.setTitle(schoolMetadata.title_live);
				}
				
				getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}
		};

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				// Posted so the toggle's indicator is synced after the DrawerLayout has restored
				// its open or closed state.
				mDrawerToggle.syncState();
			}
		});

		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Subscribe
	public void onSportSelected(SportSelectedEvent event){
		if(m_adapter != null){
		}
	}

	@Subscribe
	public void onMySportChanged(MySportChangedEvent event){
		// Rebuilds the sections from the stored sports and facilities lists.
		rebuildMenu();
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the fragment is re-created.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// If the drawer is open, update the action bar. See showGlobalContextActionBar.
		if (mDrawerLayout != null && isDrawerOpen()) {
			showGlobalContextActionBar();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Lets the toggle handle the home/drawer button first; any other item goes to the
		// superclass.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hook for adjusting the action bar while the drawer is open; currently does nothing.
	 */
	private void showGlobalContextActionBar() {
	}

	private ActionBar getToolBar() {
		// Requires the host to be an AppCompatActivity.
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}


}
