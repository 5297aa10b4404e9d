/*
 * Shows round-trip search results in two tabs, one listing onward flights and one listing return
 * flights, both taken from the shared FlightResults instance. On create, the trip request and
 * currency are loaded first, then the tab headers and the onward list are built. Switching tabs
 * rebuilds the list adapter over the other list and records in selectedFlight which leg is shown,
 * and the sort chips reorder the shown list. Picking a row calls updateSelected, which stores the
 * index for the shown leg and fills the footer card for that leg. Once both legs are picked, it
 * turns the footer button into a proceed action that opens ItineraryPaxDetails with the two picked
 * flights.
 */
package com.ralretec.flightgen.screens.onboarding;

import adapters.DefaultTripAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.ralretec.flightgen.screens.ItineraryPaxDetails;

import helpers.FlightResults;
import helpers.HelperMethods;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import models.CurrencyCode;
import models.FlightItemSelected;

import pojo.searchobjects.Onward;
import pojo.searchobjects.RoundTripRequest;

public class DomesticSearchListActivity extends AppCompatActivity implements FlightItemSelected, View.OnClickListener {
    protected CurrencyCode currency;
    RecyclerView mFlightDetailsView;
    protected com.google.android.material.tabs.TabLayout mFlightListTab;
    protected ChipGroup mSortChipGroup;
    List<Onward> departureInfo;
    List<Onward> arrivalInfo;
    /**
     * Display pattern for the tab header dates: weekday, month and two-digit day, applied to a
     * date parsed with iataFormatter.
     */
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, MMM dd");
    /**
     * Parses the request's dates, which must be in year-month-day form; any other text makes
     * LocalDate.parse throw DateTimeParseException.
     */
    DateTimeFormatter iataFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    RoundTripRequest tripRequest;
    DefaultTripAdapter defaultTripAdapter;
    private LinearLayout footerlayout;
    protected MaterialButton mProceed;

    /**
     * Names the leg whose list is shown, either "departure" or "arrival"; updateSelected and the
     * sort listener read it to decide which list a picked row or a sort belongs to.
     */
    private String selectedFlight = "departure";
    /**
     * Indexes of the picked onward and return flights in departureInfo and arrivalInfo; -1 means
     * not picked yet, and onClick reads both as list positions.
     */
    int selectedOnwardFlight = -1;
    int selectedReturnFlight = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.round_trip_fragment);

        // getIntentData must run first, because the tab headers built in initalizeViews read
        // tripRequest and the adapters are given currency.
        getIntentData();
        initalizeViews();
    }

    private void initalizeViews() {
        // Both legs' lists are kept in fields so the adapters, the sort listener, updateSelected
        // and onClick all index the same lists.
        arrivalInfo = FlightResults.getInstance(getApplicationContext()).getRetunFlightResults();
        departureInfo = FlightResults.getInstance(getApplicationContext()).getFlightResults();
        mFlightListTab = findViewById(R.id.flightTabLayout);
        footerlayout = findViewById(R.id.footerLyt);
        // The footer holds the per-leg pick cards and the proceed button that updateSelected
        // updates.
        footerlayout.setVisibility(View.VISIBLE);
        mProceed = footerlayout.findViewById(R.id.proceedtoDetails);

        mProceed.setOnClickListener(this);

        mFlightListTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is the onward leg and tab 1 the return leg; any other position does
                // nothing.
                switch (tab.getPosition()) {
                    case 0:
                        setDepartureData();
                        break;
                    case 1:
                        setArrivalData();
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mFlightDetailsView = findViewById(R.id.flightSearchListView);
        mSortChipGroup = findViewById(R.id.sortChip);
        mSortChipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                // A sort reorders the list of the tab shown, which the adapter holds, and notifies
                // the adapter. With no adapter yet, nothing is redrawn. The picks are found again
                // after the sort, so they still name the flights that were picked.
                List<Onward> shown = selectedFlight.equals("arrival") ? arrivalInfo : departureInfo;
                Onward onward = selectedOnwardFlight == -1 ? null : departureInfo.get(selectedOnwardFlight);
                Onward back = selectedReturnFlight == -1 ? null : arrivalInfo.get(selectedReturnFlight);
                if (checkedId == R.id.cheapestChip) {
                    FlightResults.getInstance(DomesticSearchListActivity.this).sortbyPrice(shown);
                    if (defaultTripAdapter != null) {
                        defaultTripAdapter.notifyDataSetChanged();
                    }
                } else if (checkedId == R.id.fastestChip) {
                    FlightResults.getInstance(DomesticSearchListActivity.this).sortbyDuration(shown);
                    if (defaultTripAdapter != null) {
                        defaultTripAdapter.notifyDataSetChanged();
                    }
                }
                // With no pick, the saved flight is null, and indexOf(null) finds nothing unless
                // the list holds a null, so an unpicked leg stays at -1.
                selectedOnwardFlight = departureInfo.indexOf(onward);
                selectedReturnFlight = arrivalInfo.indexOf(back);
            }
        });
        // Headers are set on tabs 0 and 1 of the layout's tab bar, then the onward list is shown
        // directly when the screen opens.
        inflateDepartureTabItem();
        inflateArrivalTabItem();
        setDepartureData();

    }

    private void inflateDepartureTabItem() {
        View view = View.inflate(this, R.layout.tab_item, null);

        MaterialTextView flightRoute = view.findViewById(R.id.flightRoute);
        MaterialTextView arrivalText = view.findViewById(R.id.arrivalText);
        MaterialTextView departureTime = view.findViewById(R.id.departuteTime);
        MaterialTextView paxInfo = view.findViewById(R.id.paxinfoTextView);

        arrivalText.setText(getString(R.string.depart_text));
        flightRoute.setText(tripRequest.getmSettings().getFromCityCode() + "-" + tripRequest.getmSettings().getToCityCode());
        departureTime.setText(LocalDate.parse(tripRequest.getmSettings().getDepartureDate(), iataFormatter).format(formatter));

        // Travellers are the sum of the adult, child and infant counts, each parsed from a string,
        // so a non-numeric count throws NumberFormatException. For 2 adults, 1 child and 0 infants
        // the label reads 3 followed by the plural string; only a total of exactly 1 uses the
        // singular.
        int totalPax = Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getAdult()) + Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getChild()) + Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getInfant());

        paxInfo.setText(totalPax == 1 ? totalPax + " " + getString(R.string.traveller) : totalPax + " " + getString(R.string.traveller_s));

        // getTabAt returns null for a tab that does not exist, so the layout must define this tab.
        mFlightListTab.getTabAt(0).setCustomView(view);
    }

    /**
     * Builds the return-leg header like the onward one, but with the go-back label and a landing
     * icon left of the route. Its route and date come from the return route info rather than from
     * the settings' city codes and departure date.
     */
    private void inflateArrivalTabItem() {
        View arrivaview = View.inflate(this, R.layout.tab_item, null);

        MaterialTextView flightRoute = arrivaview.findViewById(R.id.flightRoute);
        MaterialTextView arrivalText = arrivaview.findViewById(R.id.arrivalText);
        MaterialTextView departureTime = arrivaview.findViewById(R.id.departuteTime);
        MaterialTextView paxInfo = arrivaview.findViewById(R.id.paxinfoTextView);
        arrivalText.setText(getString(R.string.goback));
        flightRoute.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_flight_land_24, 0, 0, 0);
        flightRoute.setText(tripRequest.getmSettings().getToRouteInfo().getFromCityOrAirport().getCode() + "-" + tripRequest.getmSettings().getToRouteInfo().getToCityOrAirport().getCode());
        departureTime.setText(LocalDate.parse(tripRequest.getmSettings().getToRouteInfo().getTravelDate(), iataFormatter).format(formatter));
        int totalPax = Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getAdult()) + Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getChild()) + Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getInfant());

        paxInfo.setText(totalPax == 1 ? totalPax + " " + getString(R.string.traveller) : totalPax + " " + getString(R.string.traveller_s));

        mFlightListTab.getTabAt(1).setCustomView(arrivaview);
    }


    /**
     * Puts a fresh adapter over departureInfo, passing updateSelected as the pick callback, and
     * marks the onward leg as shown. With no onward results nothing changes, so the previous
     * adapter and selectedFlight stay as they were.
     */
    private void setDepartureData() {
        if (FlightResults.getInstance(getApplicationContext()).getFlightResults().size() > 0) {
            defaultTripAdapter = new DefaultTripAdapter(departureInfo, this, currency, tripRequest, this::updateSelected, true);
            mFlightDetailsView.setLayoutManager(new LinearLayoutManager(this));
            mFlightDetailsView.setAdapter(defaultTripAdapter);
            defaultTripAdapter.notifyDataSetChanged();
            selectedFlight = "departure";
        }

    }

    /**
     * Works like setDepartureData for the return list, and marks the return leg as shown.
     */
    private void setArrivalData() {
        if (FlightResults.getInstance(getApplicationContext()).getRetunFlightResults().size() > 0) {
            defaultTripAdapter = new DefaultTripAdapter(arrivalInfo, this, currency, tripRequest, this::updateSelected, true);
            mFlightDetailsView.setLayoutManager(new LinearLayoutManager(this));
            mFlightDetailsView.setAdapter(defaultTripAdapter);
            defaultTripAdapter.notifyDataSetChanged();
            selectedFlight = "arrival";

        }
    }

    /**
     * Needs the launching intent to carry extras, since getExtras is used without a null check.
     * The currency read from the extras is then replaced by the one held in FlightResults, and the
     * trip request also comes from there.
     */
    private void getIntentData() {
        currency = (CurrencyCode) getIntent().getExtras().getSerializable("currency");
        tripRequest = FlightResults.getInstance(DomesticSearchListActivity.this).getTripRequest();
        currency = FlightResults.getInstance(DomesticSearchListActivity.this).getmCurrencyCode();
    }

    /**
     * position is an index into the list of the leg currently shown, as named by selectedFlight.
     * The footer card for that leg shows the route and the airline code and flight number from the
     * first entry of getsI(). It also shows the currency symbol with the HelperMethods total fare,
     * computed from the first price entry, the passenger counts and the currency's value.
     */
    @Override
    public void updateSelected(int position) {

        if (selectedFlight.equalsIgnoreCase("arrival")) {
            selectedReturnFlight = position;
            LinearLayout mReturnFlightLyt = footerlayout.findViewById(R.id.arrivalFlightLyt);
            mReturnFlightLyt.setVisibility(View.VISIBLE);
            MaterialTextView mOnwardFlightRoute = mReturnFlightLyt.findViewById(R.id.flightRoute);
            MaterialTextView mOnwardFlightName = mReturnFlightLyt.findViewById(R.id.flightName);
            MaterialTextView mOnwardFlightprice = mReturnFlightLyt.findViewById(R.id.flightPrice);
            mOnwardFlightRoute.setText(tripRequest.getmSettings().getToRouteInfo().getFromCityOrAirport().getCode() + "-" + tripRequest.getmSettings().getToRouteInfo().getToCityOrAirport().getCode());
            mOnwardFlightName.setText(arrivalInfo.get(position).getsI().get(0).getfD().getaI().getCode() + " " + arrivalInfo.get(position).getsI().get(0).getfD().getfN());
            mOnwardFlightprice.setText(currency.getSymbol() + " " + HelperMethods.calculateTotalFare(arrivalInfo.get(position).getTotalPriceList().get(0), tripRequest.getSearchQuery().getPaxInfo(), currency.getValue()));
        } else {
            selectedOnwardFlight = position;
            LinearLayout mOnwardFlightLyt = footerlayout.findViewById(R.id.departureFlightLyt);
            mOnwardFlightLyt.setVisibility(View.VISIBLE);
            MaterialTextView mOnwardFlightRoute = mOnwardFlightLyt.findViewById(R.id.flightRoute);
            MaterialTextView mOnwardFlightName = mOnwardFlightLyt.findViewById(R.id.flightName);
            MaterialTextView mOnwardFlightprice = mOnwardFlightLyt.findViewById(R.id.flightPrice);
            mOnwardFlightRoute.setText(tripRequest.getmSettings().getFromRouteInfo().getFromCityOrAirport().getCode() + "-" + tripRequest.getmSettings().getFromRouteInfo().getToCityOrAirport().getCode());
            mOnwardFlightName.setText(departureInfo.get(position).getsI().get(0).getfD().getaI().getCode() + " " + departureInfo.get(position).getsI().get(0).getfD().getfN());
            mOnwardFlightprice.setText(currency.getSymbol() + " " + HelperMethods.calculateTotalFare(departureInfo.get(position).getTotalPriceList().get(0), tripRequest.getSearchQuery().getPaxInfo(), currency.getValue()));

        }

        // The button text follows the picks in order: with no onward pick it asks for a departure,
        // then for a return, and only with both picked is it enabled and set to proceed; nothing
        // here disables it again.
        if (selectedOnwardFlight == -1) {
            mProceed.setText(R.string.select_departure);
        } else if (selectedReturnFlight == -1) {
            mProceed.setText(R.string.select_arrival);
        } else {
            mProceed.setEnabled(true);
            mProceed.setText(R.string.proceed);
        }


    }

    @Override
    public void onClick(View view) {
        // Sends both picked flights under the keys departure and arrival, with IntlTrip false;
        // both indexes must be set, which the proceed state set by updateSelected marks.
        if (view.getId() == R.id.proceedtoDetails) {
            Intent intent = new Intent(DomesticSearchListActivity.this, ItineraryPaxDetails.class);
            intent.putExtra("departure", departureInfo.get(selectedOnwardFlight));
            intent.putExtra("arrival", arrivalInfo.get(selectedReturnFlight));
            intent.putExtra("IntlTrip", false);
            startActivity(intent);
        }
    }
}
