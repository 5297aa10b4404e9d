package com.ralretec.flightgen.screens;

import android.app.Application;

import com.pixplicity.easyprefs.library.Prefs;

import helpers.PlayStoreHelperV2;

/**
 * The application: sets up the preferences and the store helper shared by the screens.
 */
public class FlightItinerary extends Application {

    public static PlayStoreHelperV2 mStore;

    @Override
    public void onCreate() {
        super.onCreate();
        new Prefs.Builder().setContext(this).build();
        mStore = new PlayStoreHelperV2(this);
    }
}
