package com.ralretec.flightgen.screens;

import com.google.gson.Gson;

import helpers.DataBaseHelper;
import helpers.FlightResults;

import java.lang.reflect.Field;
import java.time.LocalDate;

import models.DBRoundTripSettings;

import org.robolectric.RuntimeEnvironment;

import pojo.searchobjects.PaxInfo;
import pojo.searchobjects.RoundTripRequest;

import testsupport.AppDatabase;

/** Fresh app state for a test: the asset database copied anew and the form's saved search. */
final class AppTestState {
    private AppTestState() {
    }

    /** Drops the singletons a previous test left and copies the asset database into this one. */
    static void reset() throws Exception {
        Field results = FlightResults.class.getDeclaredField("instance");
        results.setAccessible(true);
        results.set(null, null);
        AppDatabase.prepare(RuntimeEnvironment.getApplication());
    }

    /** Saves the search the form restores, as buildSearchResponse saves it. */
    static void saveSearch(String tripType, String from, String fromName, String to, String toName, PaxInfo pax) {
        saveSearch(tripType, from, fromName, to, toName, pax, 10);
    }

    /** As above, departing the given number of days from today and returning four days later. */
    static void saveSearch(String tripType, String from, String fromName, String to, String toName, PaxInfo pax, int days) {
        RoundTripRequest request = new RoundTripRequest();
        DBRoundTripSettings settings = request.getmSettings();
        settings.setTripType(tripType);
        settings.setFromCityCode(from);
        settings.setFromCityName(fromName);
        settings.setToCityCode(to);
        settings.setToCityName(toName);
        settings.setDepartureDate(LocalDate.now().plusDays(days).toString());
        settings.setArrivalDate(LocalDate.now().plusDays(days + 4).toString());
        settings.setInfo(pax);
        DataBaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .insertSearchQuery("SearchQuery", new Gson().toJson(request));
    }
}
