/*
 * Shows the fares of a round trip within one country as a bottom sheet. The base class builds the
 * dialog and its recycler view, and this subclass then fills that list using the trip data,
 * currency and request fields it inherits.
 */
package com.ralretec.flightgen.screens;

import adapters.DefaultTripAdapter;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralretec.flightgen.base.BaseTripFragment;

import helpers.Constants;

import java.util.List;

import models.CurrencyCode;

import pojo.searchobjects.Onward;

/**
 * Result sheet for round trips inside one country. BaseTripFragment gives the "DomesticRoundTrip"
 * tag its return tab and footer; this sheet lists the fares.
 */
public class DomesticRoundTripFragment extends BaseTripFragment {

    public DomesticRoundTripFragment(List<Onward> data, CurrencyCode currencyCode) {
        super(data, currencyCode, Constants.DOM_ROUND_TRIP);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public DomesticRoundTripFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The base dialog is created first, so that the recycler view exists before it gets its
        // layout and adapter below.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        getRecyclerView().setAdapter(new DefaultTripAdapter(tripInfo, getContext(), currency, tripRequest, null, true));
        return dialog;
    }
}
