/*
 * Shows one-way search results in the same layout used for round trips, keeping only the first tab
 * as a header. On create, the trip request and currency come from the shared FlightResults
 * instance, then the header is built and the result list is bound to an adapter. The sort chips
 * reorder the FlightResults result list in place and redraw the adapter, or build it if none
 * exists yet. Rows get no pick callback here.
 */
package com.ralretec.flightgen.screens.onboarding;

import adapters.DefaultTripAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import helpers.FlightResults;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import models.CurrencyCode;

import pojo.searchobjects.RoundTripRequest;

public class OneWaySearchListActivity extends AppCompatActivity {
    protected CurrencyCode currency;
    RecyclerView mFlightDetailsView;
    protected com.google.android.material.tabs.TabLayout mFlightListTab;
    protected ChipGroup mSortChipGroup;
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, MMM dd");
    DateTimeFormatter iataFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    RoundTripRequest tripRequest;
    DefaultTripAdapter defaultTripAdapter;
    /**
     * Starts as "IntlTrip", but getIntentData replaces it with the tag extra, which is null when
     * that extra is absent.
     */
    String tag = "IntlTrip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.round_trip_fragment);

        // getIntentData comes first because setHeader reads tripRequest and setAdapter passes
        // currency.
        getIntentData();
        initalizeViews();
    }

    private void initalizeViews() {
        mFlightListTab = findViewById(R.id.flightTabLayout);
        mFlightDetailsView = findViewById(R.id.flightSearchListView);
        mSortChipGroup = findViewById(R.id.sortChip);
        mSortChipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                // The list sorted is the one the adapter was given, so notifying the adapter is
                // enough to redraw. With no adapter, setAdapter builds one, which still happens
                // only if results exist.
                if (checkedId == R.id.cheapestChip) {
                    FlightResults.getInstance(OneWaySearchListActivity.this).sortbyPrice(FlightResults.getInstance(OneWaySearchListActivity.this).getFlightResults());

                    if (defaultTripAdapter != null) {
                        defaultTripAdapter.notifyDataSetChanged();
                    } else {
                        setAdapter();
                    }
                } else if (checkedId == R.id.fastestChip) {
                    FlightResults.getInstance(OneWaySearchListActivity.this).sortbyDuration(FlightResults.getInstance(OneWaySearchListActivity.this).getFlightResults());
                    if (defaultTripAdapter != null) {
                        defaultTripAdapter.notifyDataSetChanged();
                    } else {
                        setAdapter();
                    }
                }
            }
        });
        setHeader();
        setAdapter();

    }

    private void setHeader() {
        View view = View.inflate(this, R.layout.tab_item, null);

        MaterialTextView flightRoute = view.findViewById(R.id.flightRoute);
        MaterialTextView arrivalText = view.findViewById(R.id.arrivalText);
        MaterialTextView departureTime = view.findViewById(R.id.departuteTime);
        MaterialTextView paxInfo = view.findViewById(R.id.paxinfoTextView);

        arrivalText.setText(getString(R.string.one_way));
        // The route comes from the outbound route info and the date from the settings' departure
        // date, parsed as year-month-day and shown as weekday, month and day.
        flightRoute.setText(tripRequest.getmSettings().getFromRouteInfo().getFromCityOrAirport().getCode() + "-" + tripRequest.getmSettings().getFromRouteInfo().getToCityOrAirport().getCode());
        departureTime.setText(LocalDate.parse(tripRequest.getmSettings().getDepartureDate(), iataFormatter).format(formatter));

        // The traveller count sums the adult, child and infant strings; a non-numeric one throws
        // NumberFormatException, and only a total of exactly 1 uses the singular label.
        int totalPax = Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getAdult()) + Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getChild()) + Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getInfant());

        paxInfo.setText(totalPax == 1 ? totalPax + " " + getString(R.string.traveller) : totalPax + " " + getString(R.string.traveller_s));

        mFlightListTab.getTabAt(0).setCustomView(view);

        // The shared layout defines a second tab for the return leg, which a one-way trip removes.
        mFlightListTab.removeTabAt(1);

    }

    private void setAdapter() {
        if (FlightResults.getInstance(getApplicationContext()).getFlightResults().size() > 0) {
            // The adapter gets no pick callback and false as its last flag, unlike the round-trip
            // screen, which passes updateSelected and true.
            defaultTripAdapter = new DefaultTripAdapter(FlightResults.getInstance(getApplicationContext()).getFlightResults(), this, currency, tripRequest, null, false);
            mFlightDetailsView.setLayoutManager(new LinearLayoutManager(this));
            mFlightDetailsView.setAdapter(defaultTripAdapter);
            defaultTripAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Requires extras on the launching intent. The parcelable currency read here is then replaced
     * by the one held in FlightResults.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        currency = (CurrencyCode) extras.getParcelable("currency");
        tag = extras.getString("tag");
        tripRequest = FlightResults.getInstance(OneWaySearchListActivity.this).getTripRequest();
        currency = FlightResults.getInstance(OneWaySearchListActivity.this).getmCurrencyCode();
    }
}
