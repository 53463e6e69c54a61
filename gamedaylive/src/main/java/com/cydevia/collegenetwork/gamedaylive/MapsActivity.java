/*
 * Lets the user drop one marker on a hybrid map, save it with a label and notes, and later get
 * directions to it, share it or clear it. onCreate reads optional school colours from a JSON extra
 * and asks the MapView for its map. onMapReady builds a location client, and onConnected centres
 * the camera and installs the map listeners. Tapping a marker's info window opens a detail panel
 * and shrinks the map; Save, Cancel and Back close it again through hideMarkerDetails. The saved
 * point lives in default SharedPreferences, so it survives restarts, and m_marker mirrors it on
 * screen. inEditMode, flipped by animateMapView, gates map taps, the locate item and the options
 * menu.
 */
package com.cydevia.collegenetwork.gamedaylive;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ResizeAnimation;
import com.cydevia.collegenetwork.gamedaylive.ui.view.CustomActionBarContent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class MapsActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    // Constants
    public final static int ANIMATION_DURATION_MS = 350;
    /**
     * Preference keys for the saved marker. Latitude and longitude are stored as strings via
     * Double.toString and parsed back in getSavedLocation.
     */
    public final static String MARKER_LAT = "MARKER_LAT";
    public final static String MARKER_LONG = "MARKER_LONG";
    public final static String MARKER_LOCATION_LABEL = "MARKER_LOCATION_LABEL";
    public final static String MARKER_NOTES = "MARKER_NOTES";

    /**
     * Format arguments are latitude, longitude (each %f, six decimals) and the URL-encoded marker
     * title. Formatted with Locale.US so the decimals use a dot, e.g. 40.500000.
     */
    public final static String SHARE_URL = "http://maps.google.com/maps?q=loc:%f,+%f+(%s)&t=h&z=18";
    // Local vars
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    /**
     * At most one marker exists at a time: either the saved location or a new, unsaved tap.
     */
    private Marker m_marker;
    /**
     * True while the detail panel is open. animateMapView toggles it, and hideMarkerDetails forces
     * it back to false.
     */
    private boolean inEditMode = false;
    private boolean isMarkerSaved = false;

    /**
     * Null until onConnected gets a last known location. resetCamera depends on it being set.
     */
    private Location mLastLocation;
    // Views
    private CustomActionBarContent m_customActionBarContent;
    private SharedPreferences m_sharedPreferences;
    private View m_rootView;
    private MapView m_mapView;
    private ViewGroup m_locationSelectedView;
    private EditText m_locationText;
    private EditText m_notesText;
    private Button m_saveButton;
    private Button m_directionButton;
    private Button m_shareButton;
    private Button m_cancelButton;
    private SchoolMetadata m_schoolMetadata;
    private Toolbar m_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        m_sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        m_rootView = findViewById(R.id.layout_map);
        m_locationSelectedView = (ViewGroup) findViewById(R.id.layout_location_selected);
        m_toolbar = (Toolbar) findViewById(R.id.toolbar_map);
        m_saveButton = (Button) findViewById(R.id.btn_save);
        m_cancelButton = (Button) findViewById(R.id.btn_cancel);
        m_directionButton = (Button) findViewById(R.id.btn_directions);
        m_shareButton = (Button) findViewById(R.id.btn_share);
        m_locationText = (EditText) findViewById(R.id.txt_location);
        m_notesText = (EditText) findViewById(R.id.txt_notes);
        m_mapView = (MapView) findViewById(R.id.map);
        // MapView needs its lifecycle forwarded. This class also passes on onResume, onPause,
        // onDestroy, onSaveInstanceState and onLowMemory.
        m_mapView.onCreate(savedInstanceState);
        setSupportActionBar(m_toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        m_customActionBarContent = new CustomActionBarContent(this);
        actionBar.setCustomView(m_customActionBarContent);
        actionBar.setDisplayShowCustomEnabled(true);
        // Get the school metadata and update the theme
        String schoolJson = getIntent().getStringExtra(SchoolMetadata.EXTRA_SCHOOL_METADATA);
        // If the extra is missing or empty, m_schoolMetadata stays null, the layout's default
        // colours are kept and markers are red.
        if (StringUtils.isNotEmpty(schoolJson)) {
            // The getters on SchoolMetadata supply colour ints, which are reused below for the
            // buttons, the text fields and the marker hue.
            m_schoolMetadata = new Gson().fromJson(schoolJson, SchoolMetadata.class);
            // Setting the action bar title and color
            m_customActionBarContent.setTitleColor(m_schoolMetadata.getTextColor());
            m_customActionBarContent.setTitle(m_schoolMetadata.title_live);

            // Set the button and font styles
            m_saveButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
            m_cancelButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
            m_directionButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
            m_shareButton.setBackgroundColor(m_schoolMetadata.getGradientDarkColor());
            m_locationText.setTextColor(m_schoolMetadata.getGradientDarkColor());
            m_notesText.setTextColor(m_schoolMetadata.getGradientDarkColor());

        }
        // The map arrives later, in onMapReady; nothing here may touch mMap.
        setUpMapIfNeeded();
        // Display instructions if no location is selected yet
        if (isLocationSaved()) {
            // Prefills the panel fields so a saved label and notes show up when the panel is
            // reopened.
            m_locationText.setText(getSavedLocationLabel());
            m_notesText.setText(getSavedLocationNotes());
        } else {
            Snackbar.make(m_rootView, "Tap map to save a new location", Snackbar.LENGTH_LONG).show();
        }
        // Save closes the panel first. hideMarkerDetails calls resetCamera while nothing may be
        // saved yet, so the camera heads for the current position. Once saveLocation has run, the
        // second resetCamera finds the saved point and animates there at zoom 16 instead.
        m_saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMarkerDetails();
                if (m_marker != null) {
                    String location = m_locationText.getText().toString().trim();
                    // The text is trimmed first, so a label of only spaces also becomes "Current
                    // Location".
                    if (!StringUtils.isNotEmpty(location))
                        location = "Current Location";
                    saveLocation(m_marker.getPosition(), location, m_notesText.getText().toString());
                    m_marker.setTitle(location);
                    m_marker.setSnippet("Tap for Details");
                    m_marker.showInfoWindow();
                    // Let the user know it saved
                    Snackbar.make(m_rootView, "Location Saved", Snackbar.LENGTH_LONG).show();
                    resetCamera(true);
                    // Hide the keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(MapsActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(m_notesText.getWindowToken(), 0);
                }
            }
        });
        // Clears the preferences before hiding the panel. The resetCamera inside hideMarkerDetails
        // therefore moves to the current position, and map taps can place a new marker again.
        m_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSavedLocation();
                if (m_marker != null) {
                    m_marker.remove();
                    m_marker = null;
                }
                hideMarkerDetails();
            }
        });
        // Builds a navigation URI from the marker's latitude and longitude, with Locale.US so the
        // decimal separator is a dot. The package is set so the intent goes only to the Maps app.
        m_directionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create a Uri from an intent string. Use the result to create an Intent.
                Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "google.navigation:q=%f,%f", m_marker.getPosition().latitude, m_marker.getPosition().longitude));
                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
        m_shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The title is URL-encoded so spaces and symbols in the label fit inside the
                    // link; UTF-8 is a charset every Java platform must support.
                    String shareUrl = String.format(Locale.US, SHARE_URL, m_marker.getPosition().latitude, m_marker.getPosition().longitude, URLEncoder.encode(m_marker.getTitle(), "UTF-8"));
                    // Create an Intent and set the action to ACTION_SEND
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // then we put the message we want to send
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, m_marker.getTitle());
                    // set the type of the message as text
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                } catch (UnsupportedEncodingException e) {
                    Log.e("MapsActivity", "Error in onClick ([v])", e);
                }
            }
        });

    }

    /**
     * Returning false shows no menu. The invalidateOptionsMenu calls in the panel methods make
     * this run again when inEditMode changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only inflate the locate menu if a location is saved or being edited
        if (isLocationSaved() || inEditMode) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.map, menu);
            MenuItem item = menu.findItem(R.id.item_loading);
            return super.onCreateOptionsMenu(menu);
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == R.id.item_locate) {
            // Ignored while the panel is open, so the zoomed detail view stays put, and until
            // onConnected has a location (which also means the map is there).
            if (!inEditMode && mLastLocation != null)
                resetCamera(true);
            // The item is consumed even when the move is skipped, so the parent never sees it.
            return true;
        }
        // Pass the menu button clicks through to the parent class
        return super.onOptionsItemSelected(item);
    }

    /**
     * apply writes to disk in the background but updates the in-memory values at once. That lets
     * isLocationSaved and resetCamera, called right after in the Save handler, see the new point.
     */
    private void saveLocation(LatLng latLng, String label, String notes) {
        m_sharedPreferences.edit()
                .putString(MARKER_LAT, Double.toString(latLng.latitude))
                .putString(MARKER_LONG, Double.toString(latLng.longitude))
                .putString(MARKER_LOCATION_LABEL, label)
                .putString(MARKER_NOTES, notes)
                .apply();
    }

    /**
     * Only the two coordinate keys decide whether a location is saved; the label and notes are
     * optional.
     */
    public boolean isLocationSaved() {
        return m_sharedPreferences.contains(MARKER_LAT) && m_sharedPreferences.contains(MARKER_LONG);
    }

    public String getSavedLocationLabel() {
        // Null when nothing is saved, and an empty string when only the label key is missing.
        return isLocationSaved() ? m_sharedPreferences.getString(MARKER_LOCATION_LABEL, "") : null;
    }

    public String getSavedLocationNotes() {
        return isLocationSaved() ? m_sharedPreferences.getString(MARKER_NOTES, "") : null;
    }

    /**
     * Returns null when nothing is saved. Otherwise it parses the strings that saveLocation wrote
     * with Double.toString.
     */
    public LatLng getSavedLocation() {
        LatLng latLng = null;
        if (isLocationSaved()) {
            double lat = Double.parseDouble(m_sharedPreferences.getString(MARKER_LAT, ""));
            double longitude = Double.parseDouble(m_sharedPreferences.getString(MARKER_LONG, ""));
            latLng = new LatLng(lat, longitude);
        }
        return latLng;
    }

    /**
     * Removes all four keys together, so isLocationSaved turns false and the getters return null.
     * The fields are emptied too, so the next panel starts blank.
     */
    public void clearSavedLocation() {
        m_sharedPreferences.edit()
                .remove(MARKER_LAT)
                .remove(MARKER_LONG)
                .remove(MARKER_LOCATION_LABEL)
                .remove(MARKER_NOTES)
                .apply();
        m_locationText.setText(null);
        m_notesText.setText(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_mapView.onResume();
        setUpMapIfNeeded();
    }

    /**
     * mMap stays null until onMapReady. Calling this again only queues another map callback.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {
            m_mapView.getMapAsync(this);
        }
    }

    /**
     * Runs once, on the first onMapReady: hybrid imagery, the my-location layer, then a
     * fused-location client. connect() answers later through onConnected or onConnectionFailed.
     */
    private void setUpMap() {

        // Turn on satellite mode
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        mMap.setMyLocationEnabled(true);


        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The requests of onCreate and onResume both answer; only the first builds a client.
        if (mMap != null && mGoogleApiClient == null) {
            setUpMap();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Only the last cached fix is used; no location updates are requested. If it is null, the
        // camera is not moved and none of the listeners below are installed.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            resetCamera(false);
            // Set the marker click listener now
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap places a marker only when the panel is closed and nothing is saved.
                    // Any earlier unsaved marker is removed first, so taps move a single marker
                    // around.
                    if (!inEditMode && !isLocationSaved()) {
                        if (m_marker != null) {
                            m_marker.remove();
                            m_marker = null;
                        }
                        // Default markers take only a hue, so only hsv[0] (0 to 360) of the school
                        // colour is used; without school metadata it stays 0, red.
                        float[] hsv = new float[3];
                        if (m_schoolMetadata != null)
                            Color.colorToHSV(m_schoolMetadata.getGradientDarkColor(), hsv);
                        // For example, a school colour of pure blue has a hue of 240, giving a
                        // blue marker.
                        m_marker = mMap.addMarker(new MarkerOptions().position(latLng).title("New Location").snippet("Tap to save").icon(BitmapDescriptorFactory.defaultMarker(hsv[0])));
                        m_marker.showInfoWindow();
                    }
                }
            });
            // Only logs each camera position.
            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    Log.d("MapsActivity", String.format("onCameraChange : cameraPosition = %s", cameraPosition));
                }
            });
            // Tapping the info window opens the detail panel. While the panel is already open, the
            // tap is ignored.
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (!inEditMode) {
                        marker.hideInfoWindow();
                        showDetailsAtMarker(marker);
                    }
                }
            });
        }

    }

    /**
     * Reset the camera to the saved location, or to the current position if none is saved
     *
     * @param animate whether to animate the camera move
     */
    private void resetCamera(boolean animate) {
        // mLastLocation must be non-null here. It is only set in onConnected, and the map
        // listeners that lead here are only installed when it is non-null; the locate item checks it.
        LatLng currentPosition = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        // Logs the current position each time the camera is reset.
        Log.d("MapsActivity", String.format("onConnected : currentPosition = %s", currentPosition));
        // Set the saved location
        if (isLocationSaved()) {
            LatLng savedLocation = getSavedLocation();
            // Recreates the saved marker, coloured like map-tap markers, only when none is shown,
            // for example on the first connection after a restart.
            if (m_marker == null) {
                float[] hsv = new float[3];
                if (m_schoolMetadata != null)
                    Color.colorToHSV(m_schoolMetadata.getGradientDarkColor(), hsv);
                m_marker = mMap.addMarker(new MarkerOptions().position(savedLocation).title(getSavedLocationLabel()).snippet("Tap for details").icon(BitmapDescriptorFactory.defaultMarker(hsv[0])));
                m_marker.showInfoWindow();
            }
            // Both branches use zoom 16. The animated form takes ANIMATION_DURATION_MS; moveCamera
            // jumps, which is used for the first view in onConnected.
            if (animate)
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(savedLocation, 16), ANIMATION_DURATION_MS, null);
            else
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(savedLocation, 16));
        } else {
            if (animate)
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 16), ANIMATION_DURATION_MS, null);
            else
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 16));
        }
    }

    /**
     * Freezes map gestures and the toolbar so the zoomed view stays put, then shrinks the map and
     * reveals the panel. animateMapView must run while inEditMode is still false, so it takes the
     * shrink branch and sets the flag to true. The camera then zooms to 18 on the marker.
     */
    private void showDetailsAtMarker(Marker marker) {
        // Disable gestures and hide utility views
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.setMyLocationEnabled(false);
        animateMapView();
        m_locationSelectedView.setVisibility(View.VISIBLE);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 18), ANIMATION_DURATION_MS, null);
        invalidateOptionsMenu();
    }

    /**
     * Reverses showDetailsAtMarker: it re-enables gestures, grows the map back, and returns the
     * camera to zoom 16 on the saved point or the current position.
     */
    private void hideMarkerDetails() {
        // Enable gestures and show utility views
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.setMyLocationEnabled(true);
        animateMapView();
        resetCamera(true);
        // animateMapView already flipped the flag. This line makes it false even if the panel was
        // not open when the method was called.
        inEditMode = false;
        invalidateOptionsMenu();
    }

    /**
     * Toggles inEditMode and picks the resize direction from its old value. Closing animates from
     * the map's current height to its parent's full height. Opening goes from the parent's height
     * down to the height_map dimension, leaving room for the panel.
     */
    private void animateMapView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) m_mapView.getLayoutParams();
        ResizeAnimation resizeAnimation = new ResizeAnimation(m_mapView);
        resizeAnimation.setDuration(ANIMATION_DURATION_MS);
        // Animate the map height
        if (inEditMode) {
            inEditMode = false;
            resizeAnimation.setParams(m_mapView.getMeasuredHeight(), ((ViewGroup) m_mapView.getParent()).getMeasuredHeight());
        } else {
            inEditMode = true;
            resizeAnimation.setParams(((ViewGroup) m_mapView.getParent()).getMeasuredHeight(), getResources().getDimensionPixelOffset(R.dimen.height_map));
        }
        m_mapView.startAnimation(resizeAnimation);
        invalidateOptionsMenu();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logs the suspension cause; nothing reconnects here.
        Log.d("MapsActivity", String.format("onConnectionSuspended ([%d)", i));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onBackPressed() {
        // With the panel open, Back only closes it. Otherwise the activity finishes as usual.
        if (inEditMode) {
            hideMarkerDetails();
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_mapView.onDestroy();
        // The one location client that onMapReady built is let go with the screen.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        m_mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        m_mapView.onLowMemory();
    }
}
