// Stand-in for Google Maps (Play Services maps model): a marker on the map. The renderer stand-in
// draws nothing; a marker only keeps its state (position, title, icon, visibility, whether its info
// window is shown, whether it was removed), which can be read back.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private boolean visible = true;
    private boolean infoWindowShown;
    private boolean removed;

    public Marker(LatLng position, String title, BitmapDescriptor icon) {
        this.position = position;
        this.title = title;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("position must not be null");
        }
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Google Maps' Marker has no icon getter; reading the icon back works only here.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Hiding a marker also closes its info window. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    /** Opens the info window, if the marker is on the map and visible. */
    public void showInfoWindow() {
        if (visible && !removed) {
            infoWindowShown = true;
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off the map; it is no longer shown. */
    public void remove() {
        removed = true;
        infoWindowShown = false;
    }

    /**
     * Google Maps' Marker has no such query; removal is tracked only here.
     */
    public boolean isRemoved() {
        return removed;
    }
}
