/*
 * Lists the results of a trip search, sorts them, and builds a one-tab header that shows the
 * outbound and return legs. The search request and currency come from the FlightResults singleton,
 * and the results list there is shared with the RecyclerView adapter. Choosing the cheapest or
 * fastest chip passes that list to FlightResults to be sorted and then redraws the adapter. If the
 * adapter was never built, the chip handler tries to build it.
 */
package com.ralretec.flightgen.screens.onboarding;

import adapters.RoundTripAdapter;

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

public class DefaultSearchListActivity extends AppCompatActivity {

    /**
     * Stays null while the shared results list is empty, because setAdapter only creates it when
     * there are results.
     */
    RoundTripAdapter mAdapter;
    protected TabLayout mFlightListTab;
    protected ChipGroup mSortChipGroup;
    RecyclerView mFlightDetailsView;
    RoundTripRequest tripRequest;
    protected CurrencyCode currency;

    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, MMM dd");
    DateTimeFormatter iataFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Overwritten from the intent extras in getIntentData.
     */
    String tag = "IntlTrip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.round_trip_fragment);
        // Must run before initalizeViews, because the header and the adapter read tripRequest and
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
                switch (checkedId) {
                    case R.id.cheapestChip: {
                        //Sort the results by amount
                        FlightResults.getInstance(DefaultSearchListActivity.this).sortbyPrice(FlightResults.getInstance(DefaultSearchListActivity.this).getFlightResults());
                        // The adapter is only told to redraw, so it relies on the sort having
                        // reordered the same list it was given.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }else {
                            // Reached when the results were empty at startup; setAdapter again
                            // builds nothing if they are still empty.
                            setAdapter();
                        }
                    }
                    break;
                    case R.id.fastestChip: {
                        //Sort the results by duration
                        FlightResults.getInstance(DefaultSearchListActivity.this).sortbyDuration(FlightResults.getInstance(DefaultSearchListActivity.this).getFlightResults());
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }else {
                            setAdapter();
                        }
                    }
                    break;
                }
            }
        });

        setHeader();
        setAdapter();
    }

    private void setHeader() {
        View view = View.inflate(this, R.layout.tab_item_roundtrip, null);
        MaterialTextView flightRoute = view.findViewById(R.id.flightRoute);
        MaterialTextView departureTimeTextView = view.findViewById(R.id.departuteTime);
        MaterialTextView paxTextView = view.findViewById(R.id.paxinfoTextView);
        MaterialTextView arrivalFlightRoute = view.findViewById(R.id.arrflightRoute);
        MaterialTextView arrivalTime = view.findViewById(R.id.arrTime);
        MaterialTextView arrivalPax = view.findViewById(R.id.arrPaxInfo);

        // Without a request the header stays blank and the second tab is not removed.
        if (tripRequest != null) {
            flightRoute.setText(""+ tripRequest.getmSettings()
                    .getFromRouteInfo().getFromCityOrAirport().getCode()+"-" + tripRequest.getmSettings()
                    .getFromRouteInfo().getToCityOrAirport().getCode());

            departureTimeTextView.setText(LocalDate.parse(tripRequest.getmSettings().getFromRouteInfo().getTravelDate(), iataFormatter)
                    .format(formatter));
            // Passenger counts are stored as strings and are summed here, so "2", "1" and "0" show
            // as "3 Pax". A value that is not numeric throws NumberFormatException.
            paxTextView.setText(Integer.parseInt(tripRequest.getmSettings().getInfo().getAdult()) +
                    Integer.parseInt(tripRequest.getmSettings().getInfo().getChild()) +
                    Integer.parseInt(tripRequest.getmSettings().getInfo().getInfant()) + " Pax");

            arrivalTime.setText(LocalDate.parse(tripRequest.getmSettings().getToRouteInfo().getTravelDate(), iataFormatter)
                    .format(formatter));

            // The return route is built from the outbound codes in reverse order, so DXB-MCT shows
            // as MCT-DXB.
            arrivalFlightRoute.setText(""+ tripRequest.getmSettings()
                    .getFromRouteInfo().getToCityOrAirport().getCode()+"-" + tripRequest.getmSettings()
                    .getFromRouteInfo().getFromCityOrAirport().getCode());
            arrivalPax.setText(Integer.parseInt(tripRequest.getmSettings().getInfo().getAdult()) +
                    Integer.parseInt(tripRequest.getmSettings().getInfo().getChild())+
                    Integer.parseInt(tripRequest.getmSettings().getInfo().getInfant())+" Pax");

            // Both legs are placed in the first tab's custom view, and the second tab is then
            // removed.
            mFlightListTab.getTabAt(0).setCustomView(view);
            mFlightListTab.removeTabAt(1);
        }
    }

    private void setAdapter() {
        // With no results, the list view gets no layout manager or adapter.
        if (FlightResults.getInstance(getApplicationContext()).getFlightResults().size() > 0) {
            mAdapter = new RoundTripAdapter(FlightResults.getInstance(getApplicationContext()).getFlightResults(),
                    DefaultSearchListActivity.this,
                    currency,
                    tripRequest);
            mFlightDetailsView.setLayoutManager(new LinearLayoutManager(DefaultSearchListActivity.this));
            mFlightDetailsView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getIntentData() {

        Bundle bundle = getIntent().getExtras();
        // This value from the extras is replaced at the end of this method by the currency held in
        // FlightResults.
        currency = bundle.getParcelable("currency");
        tag = bundle.getString("tag");
        tripRequest = FlightResults.getInstance(this).getTripRequest();
        currency = FlightResults.getInstance(this).getmCurrencyCode();
    }
}
