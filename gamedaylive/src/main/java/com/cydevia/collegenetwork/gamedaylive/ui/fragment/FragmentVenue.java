/*
 * Shows details for one sports venue. newInstance stores the given FacilityInfo as JSON in the
 * fragment arguments, and onCreate injects the services and decodes that JSON back into a
 * FacilityInfo. onViewCreated binds the views, shows the facility name, colours the buttons and
 * shows the close button only on tablets. onStart fetches the full Venue through SchoolService,
 * and its callback fills the address with a map link, the HTML description, the photo and up to
 * three link buttons, hiding each part whose value is null.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportFacilities;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Venue;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

public class FragmentVenue extends BaseDialogFragment
{
    @Inject SchoolService m_schoolService;
    @Inject NavigationManager m_navigationManager;

    /**
     * The same constant is used to write the arguments in newInstance and to read them in
     * onCreate.
     */
    private static final String ARG_FACILITY_INFO   = "FACLILITY_INFO";
    /**
     * Decoded in onCreate; stays null when the arguments lack the key.
     */
    private SportFacilities.FacilityInfo m_facilityInfo;
    private TextView m_venueName;
    private TextView m_venueAddress;
    private TextView m_venueDirections;
    private ImageView m_venueDirectionsIcon;
    private TextView m_venueDescription;
    private ImageView m_closeButton;
    private ImageView m_venueImage;
    private Button m_seating;
    private Button m_parking;
    private Button m_moreInfo;

    /**
     * A Bundle cannot hold an arbitrary object, so the facility is stored as a Gson JSON string;
     * onCreate gets a new decoded object, not the caller's instance.
     */
    public static FragmentVenue newInstance(SportFacilities.FacilityInfo facilityInfo)
    {
        FragmentVenue fragment = new FragmentVenue();

        Bundle args = new Bundle();
        args.putString(ARG_FACILITY_INFO, new Gson().toJson(facilityInfo));

        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_TITLE, 0);

        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		// Repeats the style from newInstance because a fragment recreated by the framework uses
		// the no-argument constructor and skips newInstance.
		setStyle(STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
		GameDayLiveApplication.get(getActivity()).inject(this);

        // Without arguments, for example when the fragment is created directly, m_facilityInfo is
        // left null.
        if (getArguments() != null && getArguments().containsKey(ARG_FACILITY_INFO))
        {
            m_facilityInfo = new Gson().fromJson(getArguments().getString(ARG_FACILITY_INFO), SportFacilities.FacilityInfo.class);
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_venue, container, false);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
    {
		super.onViewCreated(view, savedInstanceState);

        m_venueName = (TextView)view.findViewById(R.id.txt_venue_name);
        m_venueAddress = (TextView)view.findViewById(R.id.txt_venue_address);
        m_venueDirections = (TextView)view.findViewById(R.id.txt_directions);
        m_venueDirectionsIcon = (ImageView)view.findViewById(R.id.img_directions);
        m_venueDescription = (TextView)view.findViewById(R.id.txt_venue_description);
        m_closeButton = (ImageView)view.findViewById(R.id.img_close);
        m_venueImage = (ImageView)view.findViewById(R.id.img_venue);
        m_seating = (Button)view.findViewById(R.id.btn_seating);
        m_parking = (Button)view.findViewById(R.id.btn_parking);
        m_moreInfo = (Button)view.findViewById(R.id.btn_more);

        // The name comes from the arguments, so it shows before the network request in onStart
        // returns.
        m_venueName.setText(m_facilityInfo.Name);

        SchoolMetadata schoolMetadata = getSchoolMetadata();
        if (schoolMetadata != null)
        {
            // All three buttons use the school's dark gradient colour; without metadata they keep
            // their layout backgrounds.
            m_seating.setBackgroundColor(schoolMetadata.getGradientDarkColor());
            m_parking.setBackgroundColor(schoolMetadata.getGradientDarkColor());
            m_moreInfo.setBackgroundColor(schoolMetadata.getGradientDarkColor());
        }

        // On phones the close button is hidden; on tablets it closes the fragment through the main
        // activity's back handling.
        if (!isTablet())
        {
            m_closeButton.setVisibility(View.GONE);
        }
        else
        {
            m_closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getMainActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (!isTablet())
        {
            // Phones get a fixed title; on tablets the title is not changed.
            setTitle("FACILITIES");
        }
    }

    @Override
    public void onStart()
    {
        // The tracked state includes the facility name, for example "/venue/Main Stadium".
        TrackingHelper.trackCustomAppState("/venue/" + m_facilityInfo.Name);
        super.onStart();
        if (m_facilityInfo != null)
        {
            // The request is keyed by the application's school code and the facility's venueId.
            // The callback fills views that were bound in onViewCreated, which runs before
            // onStart.
            m_schoolService.getVenue(GameDayLiveApplication.get(getActivity()).getSchoolCode(), m_facilityInfo.venueId, new SuccessCallback<Venue>()
            {
                @Override
                protected void success(final Venue venue)
                {
                    // A null venue leaves every detail view at its layout default, with only the
                    // name set.
                    if (venue != null)
                    {
                        // Address
                        if (venue.address != null)
                        {
                            m_venueAddress.setText(venue.address);

                            // One listener is shared by the directions text and its icon, so both
                            // start the same map intent.
                            View.OnClickListener directionsOnClick = new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v) {

                                    String geoUri = null;

                                    try
                                    {
                                        // The 0,0 coordinates with a q query ask a map app to
                                        // search the encoded address, for example "1 Main St"
                                        // becomes "geo:0,0?q=1+Main+St".
                                        geoUri = "geo:0,0?q=" + URLEncoder.encode(venue.address, "UTF-8");
                                    }
                                    catch (UnsupportedEncodingException e)
                                    {
                                        // UTF-8 is a charset every Java platform must support; if
                                        // encoding still failed, geoUri would stay null and the
                                        // click would do nothing.
                                        Log.e("FragmentVenue", "Error in onClick ([v])", e);
                                    }
                                    if (geoUri != null)
                                    {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                                        // Starting the intent only when an activity can handle it
                                        // avoids ActivityNotFoundException on devices with no map
                                        // app.
                                        if (intent.resolveActivity(getMainActivity().getPackageManager()) != null)
                                        {
                                            startActivity(intent);
                                        }

                                    }
                                }
                            };

                            m_venueDirections.setOnClickListener(directionsOnClick);
                            m_venueDirectionsIcon.setOnClickListener(directionsOnClick);
                        }
                        else
                        {
                            // Without an address, the address text and both directions controls
                            // are hidden together.
                            m_venueAddress.setVisibility(View.GONE);
                            m_venueDirections.setVisibility(View.GONE);
                            m_venueDirectionsIcon.setVisibility(View.GONE);
                        }

                        // Description
                        if (venue.description != null)
                        {
                            // Html.fromHtml turns the description markup into styled text; a null
                            // description leaves the layout's text.
                            m_venueDescription.setText(Html.fromHtml(venue.description));
                        }

                        // Image
                        if (venue.photo_url != null)
                        {
                            // Picasso downloads and sets the image asynchronously; without a URL
                            // the image view is hidden so it takes no space.
                            Picasso.with(getActivity()).load(venue.photo_url).into(m_venueImage);
                        } else
                        {
                            m_venueImage.setVisibility(View.GONE);
                        }

                        // Buttons
                        if (venue.seating != null)
                        {
                            // The button label comes from seating_field_name, and the click opens
                            // the seating URL in the popup web view.
                            m_seating.setText(venue.seating_field_name);
                            m_seating.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    m_navigationManager.showPopupWebUrl(venue.seating);
                                }
                            });
                        } else
                        {
                            m_seating.setVisibility(View.GONE);
                        }

                        // Parking follows the same pattern: label from parking_field_name, URL
                        // from parking, hidden when that URL is null.
                        if (venue.parking != null)
                        {
                            m_parking.setText(venue.parking_field_name);
                            m_parking.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    m_navigationManager.showPopupWebUrl(venue.parking);
                                }
                            });
                        } else
                        {
                            m_parking.setVisibility(View.GONE);
                        }

                        // The more-info button is shown only when more_info_link is present and
                        // uses more_info_field_name as its label.
                        if (venue.more_info_link != null)
                        {
                            m_moreInfo.setText(venue.more_info_field_name);
                            m_moreInfo.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    m_navigationManager.showPopupWebUrl(venue.more_info_link);
                                }
                            });
                        } else
                        {
                            m_moreInfo.setVisibility(View.GONE);
                        }
                    }
                }
            });

        }
    }
}
