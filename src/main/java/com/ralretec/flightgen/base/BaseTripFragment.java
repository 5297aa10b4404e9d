/*
 * Shows a full-height bottom sheet that lists flight options for a trip, with sort chips and a
 * header tab for each leg. The constructor copies the options and parses the search stored under
 * "SearchQuery" as JSON. It then fills each option's summary with its fare and summed duration and
 * orders the list by fare. onCreateDialog builds the view, picks the tab headers from the tag, and
 * wires the cheapest and fastest chips to re-sort the same list in place; onStart then expands the
 * sheet. Subclasses reach the shared list, request, currency and list view through protected
 * members.
 */
package com.ralretec.flightgen.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.flightgen.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import helpers.DataBaseHelper;
import helpers.HelperMethods;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import models.CurrencyCode;
import models.DBRoundTripSettings;

import pojo.searchobjects.Onward;
import pojo.searchobjects.PaxInfo;
import pojo.searchobjects.RoundTripRequest;
import pojo.searchobjects.Si;
import pojo.searchobjects.TotalPrice;

public class BaseTripFragment extends BottomSheetDialogFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private BottomSheetBehavior mBehaviour;
    protected TabLayout mFlightListTab;
    RecyclerView mFlightDetailsView;
    protected ChipGroup mSortChipGroup;
    /**
     * The options shown in the sheet; every sort reorders this list in place, so the chip
     * listeners and subclasses all work on one order.
     */
    protected List<Onward> tripInfo = new ArrayList<>();
    protected View fragmentRootView;
    protected MaterialButton mProceed;
    /**
     * Parsed from the stored search and possibly null; setIntlTabItem and createSort allow null,
     * while the departure and arrival header builders need it set.
     */
    protected RoundTripRequest tripRequest;
    protected CurrencyCode currency;
    /**
     * Turns a stored yyyy-MM-dd travel date, parsed with iataFormatter, into the weekday, month
     * and day shown on the headers; the names follow the device's default locale.
     */
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, MMM dd");
    DateTimeFormatter iataFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Chooses the header layout in onCreateDialog; the no-argument constructor leaves the
     * international form.
     */
    String tag = "IntlTrip";

    public BaseTripFragment() {
    }

    /**
     * The options are added to this fragment's own list, so sorting never reorders the caller's
     * list; the Onward objects themselves are shared, and createSort writes into their summaries.
     */
    public BaseTripFragment(List<Onward> tripInfo, CurrencyCode currencyCode, String tag) {
        this.tripInfo.addAll(tripInfo);
        String data = DataBaseHelper.getInstance(getContext()).getSettingsData("SearchQuery");
        Gson gson = new Gson();
        // Gson returns null for null JSON, which leaves tripRequest null when no search is stored.
        this.tripRequest = gson.fromJson(data, RoundTripRequest.class);
        // Must be assigned before createSort, which converts each fare with this currency's value.
        currency = currencyCode;
        this.tag = tag;
        // Must run before any sort, because both comparators read the totals that createSort
        // stores. The field is sorted, as the sheet lists it.
        createSort(this.tripInfo);
        sortbyPrice(this.tripInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The cast below needs the root view's parent in round_trip_fragment to be a LinearLayout.
        fragmentRootView = View.inflate(getContext(), R.layout.round_trip_fragment, null);
        LinearLayout linearLayout = fragmentRootView.findViewById(R.id.root);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Stretching the content to the full screen height lets the expanded sheet fill the
        // screen.
        lp.height = HelperMethods.getScreenHeight();
        linearLayout.setLayoutParams(lp);
        dialog.setContentView(fragmentRootView);
        // The behavior belongs to the container that setContentView placed the view in, so this
        // must come after setContentView; onStart relies on it.
        mBehaviour = BottomSheetBehavior.from((View) fragmentRootView.getParent());
        mSortChipGroup = fragmentRootView.findViewById(R.id.sortChip);
        mSortChipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
                // Only the two sort chips act; any other id, including the no-selection value when
                // a chip is unchecked, leaves the current order.
                switch (checkedId) {
                    case R.id.cheapestChip:
                        sortbyPrice(tripInfo);
                        break;
                    case R.id.fastestChip:
                        sortbyDuration(tripInfo);
                        break;
                }
            }
        });
        mFlightListTab = fragmentRootView.findViewById(R.id.flightTabLayout);
        mFlightListTab.addOnTabSelectedListener(this);
        mFlightDetailsView = fragmentRootView.findViewById(R.id.flightSearchListView);
        // Only the domestic round trip shows the footer and keeps the second tab for the return
        // leg; every other tag removes tab 1, so the layout must provide at least two tabs.
        if (tag.equals("DomesticRoundTrip")) {
            fragmentRootView.findViewById(R.id.footerLyt).setVisibility(View.VISIBLE);
            inflateArrivalTabItem();

        } else {
            mFlightListTab.removeTabAt(1);
        }
        // International trips put both legs into tab 0's single header; every other tag gets the
        // plain departure header in tab 0.
        if (tag.equals("IntlTrip"))
            setIntlTabItem();
        else
            inflateDepartureTabItem();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully instead of at its peek height.
        mBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    protected RecyclerView getRecyclerView() {
        return mFlightDetailsView;
    }

    /**
     * Builds one header that shows both legs: the outbound route, date and passenger count from
     * the from-route, and the return route, date and count from the to-route. When no search is
     * stored it does nothing, and tab 0 keeps its default view.
     */
    private void setIntlTabItem() {
        View view = View.inflate(getContext(), R.layout.tab_item_roundtrip, null);
        MaterialTextView flightRoute = view.findViewById(R.id.flightRoute);
        MaterialTextView arrivalText = view.findViewById(R.id.departuteTime);
        MaterialTextView paxInfo = view.findViewById(R.id.paxinfoTextView);
        MaterialTextView arrivalFlightRoute = view.findViewById(R.id.arrflightRoute);
        MaterialTextView arrivalDepartTime = view.findViewById(R.id.arrTime);
        MaterialTextView arrivalpaxInfo = view.findViewById(R.id.arrPaxInfo);
        if (tripRequest != null) {
            flightRoute.setText(tripRequest.getmSettings().getFromRouteInfo().getFromCityOrAirport().getCode() + "-" + tripRequest.getmSettings().getFromRouteInfo().getToCityOrAirport().getCode());
            arrivalText.setText(LocalDate.parse(tripRequest.getmSettings().getFromRouteInfo().getTravelDate(), iataFormatter).format(formatter));
            // The three counts are parsed and added as ints before " Pax" is appended; adult "2",
            // child "1" and infant "0" give "3 Pax". A non-numeric or null count makes parseInt
            // throw.
            paxInfo.setText(Integer.parseInt(tripRequest.getmSettings().getInfo().getAdult()) + Integer.parseInt(tripRequest.getmSettings().getInfo().getChild()) + Integer.parseInt(tripRequest.getmSettings().getInfo().getInfant()) + " Pax");
            arrivalDepartTime.setText(LocalDate.parse(tripRequest.getmSettings().getToRouteInfo().getTravelDate(), iataFormatter).format(formatter));
            arrivalFlightRoute.setText(tripRequest.getmSettings().getToRouteInfo().getFromCityOrAirport().getCode() + "-" + tripRequest.getmSettings().getToRouteInfo().getToCityOrAirport().getCode());
            arrivalpaxInfo.setText(Integer.parseInt(tripRequest.getmSettings().getInfo().getAdult()) + Integer.parseInt(tripRequest.getmSettings().getInfo().getChild()) + Integer.parseInt(tripRequest.getmSettings().getInfo().getInfant()) + " Pax");
            mFlightListTab.getTabAt(0).setCustomView(view);
        }
    }

    /**
     * Fills tab 0 for the outbound leg from the settings' city codes and departure date; passenger
     * counts here come from the search query, not from the settings that the international header
     * uses.
     */
    private void inflateDepartureTabItem() {
        View view = View.inflate(getContext(), R.layout.tab_item, null);
        MaterialTextView flightRoute = view.findViewById(R.id.flightRoute);
        MaterialTextView arrivalText = view.findViewById(R.id.arrivalText);
        MaterialTextView departTime = view.findViewById(R.id.departuteTime);
        MaterialTextView paxInfo = view.findViewById(R.id.paxinfoTextView);

        arrivalText.setText(getString(R.string.depart_text));
        flightRoute.setText(tripRequest.getmSettings().getFromCityCode() + "-" + tripRequest.getmSettings().getToCityCode());
        departTime.setText(LocalDate.parse(tripRequest.getmSettings().getDepartureDate(), iataFormatter).format(formatter));

        int totalPaxCount = Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getAdult()) + Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getChild()) + Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getInfant());
        // The singular label is used only for exactly one traveller; zero and two or more use the
        // plural string.
        paxInfo.setText(totalPaxCount == 1 ? totalPaxCount + " " + getString(R.string.traveller) : totalPaxCount + " " + getString(R.string.traveller_s));
        mFlightListTab.getTabAt(0).setCustomView(view);
    }

    /**
     * Fills tab 1 with the return leg, using the to-route codes and date and a landing icon; it is
     * called only for the domestic round trip, which keeps the second tab.
     */
    private void inflateArrivalTabItem() {
        View view = View.inflate(getContext(), R.layout.tab_item, null);
        MaterialTextView flightRoute = view.findViewById(R.id.flightRoute);
        MaterialTextView arrivalText = view.findViewById(R.id.arrivalText);
        MaterialTextView departTime = view.findViewById(R.id.departuteTime);
        MaterialTextView paxInfo = view.findViewById(R.id.paxinfoTextView);

        arrivalText.setText(getString(R.string.goback));
        // The icon sits to the left of the route text at its own size.
        flightRoute.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_flight_land_24, 0, 0, 0);
        flightRoute.setText(tripRequest.getmSettings().getToRouteInfo().getFromCityOrAirport().getCode() + "-" + tripRequest.getmSettings().getToRouteInfo().getToCityOrAirport().getCode());
        departTime.setText(LocalDate.parse(tripRequest.getmSettings().getToRouteInfo().getTravelDate(), iataFormatter).format(formatter));

        int totalPaxCount = Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getAdult()) + Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getChild()) + Integer.parseInt(tripRequest.getSearchQuery().getPaxInfo().getInfant());
        paxInfo.setText(totalPaxCount == 1 ? totalPaxCount + " " + getString(R.string.traveller) : totalPaxCount + " " + getString(R.string.traveller_s));
        mFlightListTab.getTabAt(1).setCustomView(view);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Tab switches do nothing here; a subclass can override this to react.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Stores the summed segment durations and the option's fare in each flight summary.
     */

    protected void createSort(List<Onward> onwardList) {
        // With no stored search, the fare is for the one adult that a new search starts with.
        PaxInfo paxInfo = tripRequest != null ? tripRequest.getmSettings().getInfo() : new DBRoundTripSettings().getInfo();
        // Totals are stored per option. Each segment adds its duration; the fare is the option's.
        for (int i = 0; i < onwardList.size(); i++) {
            List<Si> list = onwardList.get(i).getsI();
            // Only the first price entry of each option is used, so each option needs at least one
            // or get(0) throws; the fare depends on passenger counts and the currency value.
            int totalPrice = HelperMethods.calculateTotalFare(onwardList.get(i).getTotalPriceList().get(0), paxInfo, currency.getValue());
            int totaldepartDuration = 0;
            for (int j = 0; j < list.size(); j++) {

                // Both branches add the segment's duration, so isDepart does not change the total.
                if (onwardList.get(i).getsI().get(j).isDepart()) {
                    totaldepartDuration += onwardList.get(i).getsI().get(j).getDuration();
                } else {
                    totaldepartDuration += onwardList.get(i).getsI().get(j).getDuration();
                }

            }
            // Overwrites any totals from an earlier call on the same options.
            onwardList.get(i).getFlightSummary().setTotalPrice(totalPrice);
            onwardList.get(i).getFlightSummary().setDepartDuration(totaldepartDuration);

        }

    }

    /**
     * Ascending by the summed duration that createSort stored; Collections.sort is stable, so
     * options with equal durations keep their current relative order, for example the fare order
     * set by the constructor.
     */
    protected void sortbyDuration(List<Onward> onwardList) {
        Collections.sort(onwardList, new Comparator<Onward>() {
            @Override
            public int compare(Onward o1, Onward o2) {
                return o1.getFlightSummary().getDepartDuration() - o2.getFlightSummary().getDepartDuration();
            }
        });
    }

    /**
     * Ascending by the stored total fare; options with equal fares keep their current relative
     * order.
     */
    protected void sortbyPrice(List<Onward> onwardList) {
        Collections.sort(onwardList, new Comparator<Onward>() {
            @Override
            public int compare(Onward o1, Onward o2) {
                return o1.getFlightSummary().getTotalPrice() - o2.getFlightSummary().getTotalPrice();
            }
        });
    }
}
