/*
 * Shows a bio entry in a dialog. newInstance stores the URL in the fragment arguments, and
 * onCreate reads it back after injection. onViewCreated then requests the BioEntry from the
 * injected SchoolService. When the callback arrives, the views are filled in, optional rows are
 * hidden, and a more button appears when the entry has a bio page; pressing it navigates to the
 * detail screen and closes the dialog. The injected fields are written directly by the generated
 * inject adapter, so they stay package-visible.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.BioEntry;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.adapter.RosterListAdapter;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentBioDialog extends DialogFragment {

    /**
     * Bundle key shared by newInstance and onCreate, so the URL survives when the system
     * re-creates the fragment from its arguments.
     */
    private static final String ARG_BIO_URL = "bio_url";

    @Inject
    SchoolService m_schoolService;

    @Inject
    NavigationManager m_navigationManager;

    private TextView m_title;
    private View m_titleBorder;
    private ImageView m_playerImage;
    private StickyListHeadersListView m_listView;
    private RosterListAdapter m_rosterListAdapter;
    private TextView m_bioHomeTown;
    private TextView m_bioHighSchool;
    private TextView m_bio_height_weight;
    private TextView m_classTextView;
    private TextView m_position;
    private TextView m_bio_more;

    private String m_bioUrl;

    /**
     * The system re-creates fragments through the empty constructor, so the URL travels in the
     * arguments bundle rather than a field. With a null URL no bundle or style is set, and
     * m_bioUrl stays null in onCreate.
     */
    public static FragmentBioDialog newInstance(String bioUrl) {

        FragmentBioDialog fragment = new FragmentBioDialog();

        if (bioUrl != null) {
            Bundle args = new Bundle();

            args.putString(ARG_BIO_URL, bioUrl);

            fragment.setArguments(args);

            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }

        return fragment;
    }

    public FragmentBioDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before onViewCreated, which calls m_schoolService and later hands
        // m_navigationManager to the click listener.
        GameDayLiveApplication.get(getActivity()).inject(this);

        // Get the URL out of the arguments
        if (getArguments() != null) {
            m_bioUrl = getArguments().getString(ARG_BIO_URL);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bio, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_title = (TextView) view.findViewById(R.id.txt_bio_title);
        m_titleBorder = view.findViewById(R.id.view_border);
        m_playerImage = (ImageView) view.findViewById(R.id.img_bio_player);
        m_position = (TextView) view.findViewById(R.id.txt_bio_position);
        m_classTextView = (TextView) view.findViewById(R.id.txt_bio_class);
        m_bioHomeTown = (TextView) view.findViewById(R.id.txt_bio_home_town);
        m_bioHighSchool = (TextView) view.findViewById(R.id.txt_bio_high_school);
        m_bio_height_weight = (TextView) view.findViewById(R.id.txt_bio_height_weight);
        m_bio_more = (TextView) view.findViewById(R.id.btn_bio_more);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.dialogProgressBar);

        // Get the school code
        GameDayLiveApplication.get(getActivity()).getSchoolCode();

        // The cast requires the host to be MainActivity. The border keeps its layout colour while
        // no school metadata is available.
        if(getActivity() != null && ((MainActivity)getActivity()).getSchoolMetadata() != null) {
            m_titleBorder.setBackgroundColor(((MainActivity)getActivity()).getSchoolMetadata().getGradientDarkColor());
        }

        // The request is asynchronous. progressBar is final so the callback can hide it once the
        // entry arrives.
        m_schoolService.getBioEntry(m_bioUrl, new SuccessCallback<BioEntry>() {
            @Override
            protected void success(final BioEntry bioEntry) {
                // The dialog may have been dismissed while the request was pending.
                if (!isAdded()) {
                    return;
                }

                m_title.setText(bioEntry.getDisplayTitle());

                // Picasso loads the photo in the background and sets it on the ImageView when it
                // is ready.
                Picasso.with(getActivity()).load(bioEntry.photo_url).into(m_playerImage);

                // position_event decides whether the row is shown, while the text comes from
                // getPositionOrEventValue().
                if (StringUtils.isNotEmpty(bioEntry.position_event)) {
                    m_position.setText(bioEntry.getPositionOrEventValue());
                } else {
                    m_position.setVisibility(View.GONE);
                }

                // Only player entries fill the class, home town, high school and size rows; for
                // other entries these views keep what the layout gives them.
                if (bioEntry.isPlayer()) {
                    m_classTextView.setText("Class: " + bioEntry.eligibility);
                    m_bioHomeTown.setText("Home Town: " + bioEntry.hometown);
                    // Hidden first and shown again only when a last school is known, so an empty
                    // value leaves no blank row.
                    m_bioHighSchool.setVisibility(View.GONE);
                    if (StringUtils.isNotEmpty(bioEntry.lastschool)) {
                        m_bioHighSchool.setText("High School: " + bioEntry.lastschool);
                        m_bioHighSchool.setVisibility(View.VISIBLE);
                    }

                    // Weight is shown only for entries not flagged female that have a non-empty
                    // weight. For example, height "6-2" and weight "190" give "Height / Weight:
                    // 6-2 / 190", while an empty height on the else branch prints "Height: -".
                    if (!bioEntry.isFemale() && !StringUtils.isEmpty(bioEntry.weight)) {
                        m_bio_height_weight.setText("Height / Weight: " + bioEntry.height + " / " + bioEntry.weight);
                    } else {
                        m_bio_height_weight.setText("Height: " + (StringUtils.isNotEmpty(bioEntry.height) ? bioEntry.height : "-"));
                    }
                }

                // Without a bio page the button keeps its layout visibility and gets no listener.
                if (bioEntry.hasBioPage()) {
                    m_bio_more.setVisibility(View.VISIBLE);
                    m_bio_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            m_navigationManager.navToBioDetials(bioEntry);
                            // The dialog closes after navigating so it does not stay on top of the
                            // detail screen.
                            FragmentBioDialog.this.dismiss();
                        }
                    });
                }

                // The progress bar is hidden only here, after the views have been filled.
                progressBar.setVisibility(View.GONE);


            }
        });

    }
}
