package com.bradanix.GarroRix.util;

/**
 * Handle intro activity click events.
 */
public interface OnIntroClickListener {
    /**
     * The next button was clicked.
     */
    void onNextClicked(int index);

    /**
     * The get started button was clicked.
     */
    void onGetStartedClicked();

    /**
     * The location permission was allowed.
     */
    void onLocationPermissionsAllowed();

    /**
     * The location permission was rejected.
     */
    void onLocationPermissionsRejected();
}
