/*
 * Drives the flight search form under Robolectric and checks where each search ends: which result
 * list opens for a one-way trip, a round trip within one country or a round trip across countries,
 * which toast a failed search shows, and how the result lists and the round-trip sheets sort fares
 * and hold picks. Each test first stores a search through AppTestState and then opens
 * FlightSearchUI, which search() clicks. searchAndWait and waitForToastAfter then idle through
 * Waits until the form starts a list or shows a new toast. Fares are read back from the
 * FlightResults singleton, and the tests expect the screens to reorder those same lists in place.
 */
package com.ralretec.flightgen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.obroria.flightgen.R;

import com.ralretec.flightgen.screens.onboarding.DefaultSearchListActivity;
import com.ralretec.flightgen.screens.onboarding.DomesticSearchListActivity;
import com.ralretec.flightgen.screens.onboarding.OneWaySearchListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import helpers.DataBaseHelper;
import helpers.FlightResults;
import helpers.HelperMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.CurrencyCode;

import pojo.searchobjects.Onward;
import pojo.searchobjects.PaxInfo;
import pojo.searchobjects.Si;
import testsupport.Waits;
import testsupport.WithStubServer;

/** How a search from FlightSearchUI ends, with the stand-in search server running. */
@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest extends WithStubServer {

    @Before
    public void setUp() throws Exception {
        // Clears the saved search and related state before each test, so a search stored by an
        // earlier test cannot decide where this one ends.
        AppTestState.reset();
    }

    /** Presses "search" on the form restored from the saved search; returns the form. */
    static FlightSearchUI search() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked. The click only starts the search and returns before any result arrives.
        FlightSearchUI form = Robolectric.buildActivity(FlightSearchUI.class).setup().get();
        form.findViewById(R.id.searchFlightsButton).performClick();
        return form;
    }

    /**
     * Runs search() and idles the main looper until the form has started its next activity.
     * Peeking leaves that intent queued, so the get on the next line removes and returns it.
     */
    static Intent searchAndWait() {
        FlightSearchUI form = search();
        Waits.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the queued intent, so a later call in the same test sees
        // only an activity started after this one.
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Idles until the latest toast text differs from first, then returns the new text. Callers
     * pass the toast the form shows while it waits, so the value returned is the search's outcome.
     */
    static String waitForToastAfter(String first) {
        Waits.idleUntil(() -> !first.equals(ShadowToast.getTextOfLatestToast()));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void oneWayOpensOneWayList() {
        AppTestState.saveSearch("One-Way", "DEL", "New Delhi,India", "LHR", "London,United Kingdom", new PaxInfo("1", "0", "0"));
        Intent next = searchAndWait();
        // Only the target class is compared; the intent's extras are checked in other tests.
        assertEquals(OneWaySearchListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void roundTripInOneCountryOpensDomesticList() {
        // Both cities end in ",India", so the round trip stays in one country and is expected to
        // open the domestic list.
        AppTestState.saveSearch("RoundTrip", "DEL", "New Delhi,India", "BOM", "Mumbai,India", new PaxInfo("1", "0", "0"));
        Intent next = searchAndWait();
        assertEquals(DomesticSearchListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void roundTripAcrossCountriesOpensDefaultList() {
        // India to the United States makes the round trip cross countries, which routes it to
        // DefaultSearchListActivity.
        AppTestState.saveSearch("RoundTrip", "BLR", "Bengaluru,India", "JFK", "New York,United States", new PaxInfo("1", "0", "0"));
        Intent next = searchAndWait();
        assertEquals(DefaultSearchListActivity.class.getName(), next.getComponent().getClassName());
        // Builds the list from the very intent the form sent, so it starts with the same extras.
        Activity list = Robolectric.buildActivity(DefaultSearchListActivity.class, next).setup().get();
        // Every fare held by FlightResults must get exactly one row.
        assertEquals(FlightResults.getInstance(list).getFlightResults().size(),
                ((RecyclerView) list.findViewById(R.id.flightSearchListView)).getAdapter().getItemCount());
        // Each card holds an onward group and a return group. The first child of each shows its
        // departure airport as "City(IATA)", with the city taken before the comma of the saved
        // name, so onward reads Bengaluru and return reads New York.
        View card = card(list, 0).itemView;
        ViewGroup onward = card.findViewById(R.id.fligtdetailDepartRoot);
        ViewGroup back = card.findViewById(R.id.flightDetailArriveRoot);
        assertEquals("Bengaluru(BLR)", ((TextView) onward.getChildAt(0).findViewById(R.id.iataCodeDeparture)).getText().toString());
        assertEquals("New York(JFK)", ((TextView) back.getChildAt(0).findViewById(R.id.iataCodeDeparture)).getText().toString());
    }

    @Test
    public void emptyAirportShowsServerMessage() {
        // An empty departure code and city must be refused with the message the server returns.
        AppTestState.saveSearch("One-Way", "", "", "BOM", "Mumbai,India", new PaxInfo("1", "0", "0"));
        search();
        assertEquals("Please select both the departure and the arrival airport",
                waitForToastAfter("Search can take upto 1 minute. Please wait ..."));
    }

    @Test
    public void sameAirportFindsNoFlights() {
        // Departure and arrival are the same airport, so no route exists.
        AppTestState.saveSearch("One-Way", "BOM", "Mumbai,India", "BOM", "Mumbai,India", new PaxInfo("1", "0", "0"));
        search();
        assertEquals("No flights found in this route", waitForToastAfter("Search can take upto 1 minute. Please wait ..."));
    }

    @Test
    public void pastDateFindsNoFlights() {
        // The extra argument moves the saved travel date into the past.
        AppTestState.saveSearch("One-Way", "DEL", "New Delhi,India", "LHR", "London,United Kingdom", new PaxInfo("1", "0", "0"), -3);
        FlightSearchUI form = search();
        assertEquals("No flights found in this route", waitForToastAfter("Search can take upto 1 minute. Please wait ..."));
        // After the failure the search button must be usable again, so the user can retry.
        assertTrue(form.findViewById(R.id.searchFlightsButton).isEnabled());
    }

    /** Each segment's depart flag, T or F, in order. */
    private static String flags(Onward fare) {
        // Example: segments marked false, false, true give "FFT".
        StringBuilder flags = new StringBuilder();
        for (Si si : fare.getsI()) flags.append(si.isDepart() ? 'T' : 'F');
        return flags.toString();
    }

    @Test
    public void internationalSheetSplitsEachFareAtTheDestinationAndPricesItOnce() {
        // Round trip with two adults and one child. The fares the search returns are already
        // priced for this stored party.
        AppTestState.saveSearch("RoundTrip", "BLR", "Bengaluru,India", "JFK", "New York,United States", new PaxInfo("2", "1", "0"));
        searchAndWait();
        FlightResults results = FlightResults.getInstance(RuntimeEnvironment.getApplication());
        CurrencyCode currency = results.getmCurrencyCode();
        // The list is a copy, but the Onward objects are shared, so changes the fragment makes to
        // them show in the loop below.
        List<Onward> fares = new ArrayList<>(results.getFlightResults());
        Map<Onward, String> split = new HashMap<>();
        Map<Onward, Integer> totals = new HashMap<>();
        for (Onward fare : fares) {
            // Records each fare's flags and total as the search delivered them, before the loop
            // marks every segment.
            split.put(fare, flags(fare));
            totals.put(fare, fare.getFlightSummary().getTotalPrice());
            // As the server sends it: no segment is marked outbound yet.
            for (Si si : fare.getsI()) si.setDepart(true);
        }
        // Only the constructor runs, without show(). The test expects it alone to re-mark each
        // segment and reprice each fare.
        new InternationalRoundTripFragment(fares, currency);
        for (Onward fare : fares) {
            // Every fare must be one or more F segments followed by one or more T segments, a
            // single split point. The pattern itself is the failure message.
            assertTrue(split.get(fare), split.get(fare).matches("F+T+"));
            assertEquals(split.get(fare), flags(fare));
            // Repricing for the stored party, which is the one the fares were priced for, must
            // leave each total as it was.
            assertEquals(totals.get(fare).intValue(), fare.getFlightSummary().getTotalPrice());
        }

        // With no stored search the fares are priced for the one adult of a new search.
        DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).insertSearchQuery("SearchQuery", null);
        new InternationalRoundTripFragment(fares, currency);
        for (Onward fare : fares) {
            // Expected total: calculateTotalFare over the first entry of the fare's price list,
            // one adult and the currency's value.
            assertEquals(HelperMethods.calculateTotalFare(fare.getTotalPriceList().get(0), new PaxInfo("1", "0", "0"), currency.getValue()),
                    fare.getFlightSummary().getTotalPrice());
        }
    }

    @Test
    public void tripSheetsListTheCheapestFirstAndSortWithNoFares() {
        // A round trip within India, so the form starts the domestic list, and the wait below
        // stops once that intent is queued.
        AppTestState.saveSearch("RoundTrip", "DEL", "New Delhi,India", "BOM", "Mumbai,India", new PaxInfo("1", "0", "0"));
        FlightSearchUI form = search();
        Waits.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        FlightResults results = FlightResults.getInstance(form);
        List<Onward> fares = new ArrayList<>(results.getFlightResults());
        // Reversing the order means the sheet has to sort the fares itself to put the cheapest
        // first.
        Collections.reverse(fares);
        DomesticRoundTripFragment sheet = new DomesticRoundTripFragment(fares, results.getmCurrencyCode());
        sheet.show(form.getSupportFragmentManager(), "domestic");
        // Idles so the dialog is created and attached before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView view = sheet.getDialog().findViewById(R.id.flightSearchListView);
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null. The 4000-pixel height lets the rows used
        // here be laid out.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 4000);
        // Adjacent shown prices must never decrease. The text is parsed as an int, so it must be a
        // plain whole number.
        for (int i = 1; i < fares.size(); i++) {
            int before = Integer.parseInt(((TextView) view.findViewHolderForAdapterPosition(i - 1).itemView.findViewById(R.id.totalPrice)).getText().toString());
            int after = Integer.parseInt(((TextView) view.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.totalPrice)).getText().toString());
            assertTrue(before + " > " + after, before <= after);
        }

        InternationalRoundTripFragment international = new InternationalRoundTripFragment(fares, results.getmCurrencyCode());
        international.show(form.getSupportFragmentManager(), "international");
        shadowOf(Looper.getMainLooper()).idle();
        // The international sheet must list every fare it was given.
        assertEquals(fares.size(), ((RecyclerView) international.getDialog().findViewById(R.id.flightSearchListView)).getAdapter().getItemCount());

        // With no fares, clicking the fastest chip must not fail, and the chip must end up
        // checked.
        InternationalRoundTripFragment empty = new InternationalRoundTripFragment(new ArrayList<>(), results.getmCurrencyCode());
        empty.show(form.getSupportFragmentManager(), "empty");
        shadowOf(Looper.getMainLooper()).idle();
        empty.getDialog().findViewById(R.id.fastestChip).performClick();
        assertTrue(((Chip) empty.getDialog().findViewById(R.id.fastestChip)).isChecked());
    }

    /** The card at a position of the activity's result list, laid out. */
    static RecyclerView.ViewHolder card(Activity list, int position) {
        // Idles first so pending updates reach the adapter. The returned holder is null if the
        // position was not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView view = list.findViewById(R.id.flightSearchListView);
        view.measure(0, 0);
        view.layout(0, 0, 1080, 4000);
        return view.findViewHolderForAdapterPosition(position);
    }

    /**
     * The total price text shown on the card at position.
     */
    static String price(Activity list, int position) {
        return ((TextView) card(list, position).itemView.findViewById(R.id.totalPrice)).getText().toString();
    }

    @Test
    public void chipsSortTheList() {
        // One-way with two adults and one child.
        AppTestState.saveSearch("One-Way", "DEL", "New Delhi,India", "SIN", "Singapore,Singapore", new PaxInfo("2", "1", "0"));
        Activity list = Robolectric.buildActivity(OneWaySearchListActivity.class, searchAndWait()).setup().get();
        List<Onward> flights = FlightResults.getInstance(list).getFlightResults();
        assertEquals(flights.size(), ((RecyclerView) list.findViewById(R.id.flightSearchListView)).getAdapter().getItemCount());

        // The fastest chip must sort the FlightResults list itself by depart duration in ascending
        // order, and the first card must then show the first fare's price.
        list.findViewById(R.id.fastestChip).performClick();
        for (int i = 1; i < flights.size(); i++) {
            assertTrue(flights.get(i - 1).getFlightSummary().getDepartDuration() <= flights.get(i).getFlightSummary().getDepartDuration());
        }
        assertEquals(String.valueOf(flights.get(0).getFlightSummary().getTotalPrice()), price(list, 0));

        // The cheapest chip re-sorts the same list by total price. Every card, not just the first,
        // must show its fare's total.
        list.findViewById(R.id.cheapestChip).performClick();
        for (int i = 1; i < flights.size(); i++) {
            assertTrue(flights.get(i - 1).getFlightSummary().getTotalPrice() <= flights.get(i).getFlightSummary().getTotalPrice());
            assertEquals(String.valueOf(flights.get(i).getFlightSummary().getTotalPrice()), price(list, i));
        }
    }

    @Test
    public void domesticListTakesBothLegsThenProceeds() {
        AppTestState.saveSearch("RoundTrip", "DEL", "New Delhi,India", "BOM", "Mumbai,India", new PaxInfo("1", "0", "0"));
        DomesticSearchListActivity list = Robolectric.buildActivity(DomesticSearchListActivity.class, searchAndWait()).setup().get();
        // Proceed starts disabled, since neither leg has been picked.
        TextView proceed = list.findViewById(R.id.proceedtoDetails);
        assertFalse(proceed.isEnabled());

        // Picking onward fare 1 alone leaves proceed asking for the return leg.
        card(list, 1).itemView.performClick();
        assertEquals(list.getString(R.string.select_arrival), proceed.getText().toString());
        ((TabLayout) list.findViewById(R.id.flightTabLayout)).getTabAt(1).select();
        // Picks return fare 0 on the second tab. With both legs chosen proceed is enabled, and the
        // arrival summary shows the airline code, a space and the flight number of the first
        // segment.
        card(list, 0).itemView.performClick();
        assertTrue(proceed.isEnabled());
        Onward back = FlightResults.getInstance(list).getRetunFlightResults().get(0);
        TextView name = list.findViewById(R.id.arrivalFlightLyt).findViewById(R.id.flightName);
        assertEquals(back.getsI().get(0).getfD().getaI().getCode() + " " + back.getsI().get(0).getfD().getfN(), name.getText().toString());

        // Proceed starts ItineraryPaxDetails with "departure" and "arrival" extras. Each extra is
        // matched to the picked fare by its first segment's dt.
        proceed.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ItineraryPaxDetails.class.getName(), next.getComponent().getClassName());
        Onward there = (Onward) next.getSerializableExtra("departure");
        assertEquals(FlightResults.getInstance(list).getFlightResults().get(1).getsI().get(0).getDt(), there.getsI().get(0).getDt());
        assertEquals(back.getsI().get(0).getDt(), ((Onward) next.getSerializableExtra("arrival")).getsI().get(0).getDt());
    }

    @Test
    public void domesticChipsSortTheShownTabAndKeepThePicks() {
        AppTestState.saveSearch("RoundTrip", "DEL", "New Delhi,India", "BOM", "Mumbai,India", new PaxInfo("1", "0", "0"));
        DomesticSearchListActivity list = Robolectric.buildActivity(DomesticSearchListActivity.class, searchAndWait()).setup().get();
        TabLayout tabs = list.findViewById(R.id.flightTabLayout);
        List<Onward> onward = FlightResults.getInstance(list).getFlightResults();
        List<Onward> returns = FlightResults.getInstance(list).getRetunFlightResults();
        // Picks the first onward fare before any sorting.
        card(list, 0).itemView.performClick();
        Onward there = onward.get(0);

        tabs.getTabAt(1).select();
        // With the return tab shown, the fastest chip must sort only the return list; the onward
        // list keeps its head.
        list.findViewById(R.id.fastestChip).performClick();
        assertSame(there, onward.get(0));
        for (int i = 1; i < returns.size(); i++) {
            assertTrue(returns.get(i - 1).getFlightSummary().getDepartDuration() <= returns.get(i).getFlightSummary().getDepartDuration());
        }
        assertEquals(String.valueOf(returns.get(0).getFlightSummary().getTotalPrice()), price(list, 0));
        // Picks the return fare that is first after that sort.
        card(list, 0).itemView.performClick();
        Onward back = returns.get(0);

        tabs.getTabAt(0).select();
        // Sorting the onward tab twice changes its head, yet proceed must still send the very
        // objects picked, not whatever now sits at position 0.
        list.findViewById(R.id.cheapestChip).performClick();
        list.findViewById(R.id.fastestChip).performClick();
        assertNotSame(there, onward.get(0));
        list.findViewById(R.id.proceedtoDetails).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertSame(there, next.getSerializableExtra("departure"));
        assertSame(back, next.getSerializableExtra("arrival"));
    }
}
