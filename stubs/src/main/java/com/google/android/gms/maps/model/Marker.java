// Stand-in for Play services Maps' Marker: keeps its position, title and whether it was removed;
// there is no info window to show.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private String title;
    private boolean removed;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
