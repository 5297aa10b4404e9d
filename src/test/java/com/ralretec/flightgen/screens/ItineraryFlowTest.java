/*
 * Robolectric tests that walk from chosen flights to a created itinerary. A saved search and the
 * stub server's results lead through the flight list, the summary screen and the traveller form.
 * Each activity is built from the intent the one before it started. Once the passengers are filled
 * in, the create button posts a request to the PDF service. The tests read that request back from
 * the stub server to check names, seats, baggage, PNR and fare total, then wait for the itinerary
 * sheet to load the PDF. AppTestState.reset runs before each test so no flight results carry over.
 */
package com.ralretec.flightgen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obroria.flightgen.R;
import com.ralretec.flightgen.screens.onboarding.DomesticSearchListActivity;

import helpers.DataBaseHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pojo.searchobjects.Bi;
import pojo.searchobjects.Fd__1;
import pojo.searchobjects.Onward;
import pojo.searchobjects.PaxInfo;
import testsupport.Waits;
import testsupport.WithStubServer;

/** From a chosen flight through the traveller form to the itinerary the PDF service makes. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryFlowTest extends WithStubServer {

    @Before
    public void setUp() throws Exception {
        AppTestState.reset();
    }

    /** Picks the first onward and return flights of a domestic search and opens the traveller form. */
    static TravellerDetails pickDomesticRoundTrip(PaxInfo pax) {
        // Saves the domestic BLR to COK round trip that the flight list reads.
        AppTestState.saveSearch("RoundTrip", "BLR", "Bengaluru,India", "COK", "Kochi,India", pax);
        DomesticSearchListActivity list = Robolectric.buildActivity(DomesticSearchListActivity.class,
                SearchFlowTest.searchAndWait()).setup().get();
        // Picks the first card of the onward tab, then the first card of the second tab, which
        // lists the return flights.
        SearchFlowTest.card(list, 0).itemView.performClick();
        ((TabLayout) list.findViewById(R.id.flightTabLayout)).getTabAt(1).select();
        SearchFlowTest.card(list, 0).itemView.performClick();
        list.findViewById(R.id.proceedtoDetails).performClick();
        // Each next screen is built from the intent its predecessor started, so the chosen flights
        // travel as extras, as in the app.
        ItineraryPaxDetails summary = Robolectric.buildActivity(ItineraryPaxDetails.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        summary.findViewById(R.id.createItinerary).performClick();
        return Robolectric.buildActivity(TravellerDetails.class, shadowOf(summary).getNextStartedActivity()).setup().get();
    }

    /** Opens a passenger's form, picks the salutation, types the name and presses save. */
    static View fillPassenger(TravellerDetails form, int position, String salutation, String name) {
        // Lets posted adapter updates run before the rows are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = form.findViewById(R.id.paxRecyclerView);
        // measure(0, 0) passes unspecified specs. The layout that follows binds the view holders,
        // so a holder is found for each laid-out position.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        // Clicking the header opens the row's form fields.
        row.findViewById(R.id.header_text).performClick();
        ChipGroup chips = row.findViewById(R.id.salutationChip);
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Chips are matched by their text; a salutation with no matching chip is left
            // unpicked.
            if (((TextView) chips.getChildAt(i)).getText().toString().equals(salutation)) chips.getChildAt(i).performClick();
        }
        ((TextView) row.findViewById(R.id.paxName)).setText(name);
        row.findViewById(R.id.addPaxDetails).performClick();
        return row;
    }

    static long fare(Onward flight, int adults, int infants) {
        // Takes the total fare per passenger of the first price option and rounds each type's
        // part. For example, a TF of 90.4 with two adults gives round(180.8) = 181. Children are
        // not counted.
        Fd__1 fd = flight.getTotalPriceList().get(0).getFd();
        return Math.round(adults * fd.getAdult().getfC().getTf()) + Math.round(infants * fd.getInfant().getfC().getTf());
    }

    @Test
    public void itineraryIsCreatedAndShown() {
        // Two adults and one infant give three passenger rows. Create stays disabled until the
        // third one is saved.
        TravellerDetails form = pickDomesticRoundTrip(new PaxInfo("2", "0", "1"));
        View create = form.findViewById(R.id.createItinerary);
        fillPassenger(form, 0, "Mr", "Arun Kumar");
        fillPassenger(form, 1, "Mrs", "Priya Kumar");
        assertFalse(create.isEnabled());
        fillPassenger(form, 2, "Miss", "Anu Kumar");
        assertTrue(create.isEnabled());
        // Ticking this box makes the request carry a pnr_number.
        form.findViewById(R.id.addPNRCheckBox).performClick();
        create.performClick();
        Waits.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("fragment_tag") != null);

        JsonObject sent = server.lastPdfRequest();
        // The sent flight items must number one per segment of both legs, checked further down.
        int flights = sent.getAsJsonArray("new_flight_items").size();
        JsonArray travellers = sent.getAsJsonArray("traveller_details");
        String[] names = {"Mr Arun Kumar", "Mrs Priya Kumar", "Miss Anu Kumar"};
        for (int i = 0; i < 3; i++) {
            JsonObject traveller = travellers.get(i).getAsJsonObject();
            assertEquals(names[i], traveller.get("name").getAsString());
            JsonArray seats = traveller.getAsJsonArray("seats");
            assertEquals(flights, seats.size());
            for (int s = 0; s < flights; s++) {
                String seat = seats.get(s).getAsJsonObject().get("seat").getAsString();
                // The infant, in the third row, gets "NA" for every seat. Adults get a two-digit
                // row and a letter from A to F, such as 14C.
                if (i == 2) assertEquals("NA", seat);
                else assertTrue(seat, seat.matches("\\d\\d[A-F]"));
            }
        }
        assertEquals(3, travellers.size());
        // The PNR is sent as " - " followed by six capitals or digits.
        assertTrue(sent.get("pnr_number").getAsString().matches(" - [A-Z0-9]{6}"));
        Onward there = (Onward) form.getIntent().getSerializableExtra("departure");
        Onward back = (Onward) form.getIntent().getSerializableExtra("arrival");
        assertEquals(there.getsI().size() + back.getsI().size(), flights);
        // The expected total is the summed fares of both legs times the stored value for USD,
        // rounded once at the end.
        float rate = DataBaseHelper.getInstance(form).getCurrencyValue("USD").getValue();
        assertEquals(Math.round((fare(there, 2, 1) + fare(back, 2, 1)) * rate),
                sent.getAsJsonObject("new_fare_details").get("total").getAsLong());

        ViewItineraryFragment sheet = (ViewItineraryFragment) form.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        PDFView pdf = sheet.getDialog().findViewById(R.id.itineraryWebView);
        TextView download = sheet.getDialog().findViewById(R.id.downloadPdfButton);
        // The sheet is ready when the PDF has pages and the button shows the download label.
        Waits.idleUntil(() -> pdf.getPageCount() > 0 && download.getText().toString().equals(form.getString(R.string.download)));
    }

    @Test
    public void eachLegCarriesItsOwnFaresBaggage() {
        TravellerDetails form = pickDomesticRoundTrip(new PaxInfo("1", "0", "0"));
        Onward there = (Onward) form.getIntent().getSerializableExtra("departure");
        Onward back = (Onward) form.getIntent().getSerializableExtra("arrival");
        // Gives the return leg's adult fare its own baggage so the legs differ. The first `legs`
        // entries must carry the onward fare's baggage and the rest "Checkin: 30 Kg Cabin: 10 Kg".
        back.getTotalPriceList().get(0).getFd().getAdult().setbI(new Gson().fromJson("{\"iB\":\"30 Kg\",\"cB\":\"10 Kg\"}", Bi.class));
        fillPassenger(form, 0, "Mr", "Arun Kumar");
        form.findViewById(R.id.createItinerary).performClick();
        Waits.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag("fragment_tag") != null);

        JsonArray baggages = server.lastPdfRequest().getAsJsonArray("traveller_details").get(0).getAsJsonObject().getAsJsonArray("baggages");
        Bi onward = there.getTotalPriceList().get(0).getFd().getAdult().getbI();
        int legs = there.getsI().size();
        // The request must hold one baggage entry per segment across both legs.
        assertEquals(legs + back.getsI().size(), baggages.size());
        for (int i = 0; i < baggages.size(); i++) {
            String expected = i < legs ? "Checkin: " + onward.getiB() + " Cabin: " + onward.getcB() : "Checkin: 30 Kg Cabin: 10 Kg";
            assertEquals(expected, baggages.get(i).getAsJsonObject().get("baggage").getAsString());
        }
    }

    @Test
    public void oneLetterNameIsRefused() {
        TravellerDetails form = pickDomesticRoundTrip(new PaxInfo("1", "0", "0"));
        // A one-letter name is refused: the field shows the error, the header keeps its prompt and
        // create stays disabled.
        View row = fillPassenger(form, 0, "Mr", "A");
        assertEquals(form.getString(R.string.enter_valid_name), ((TextView) row.findViewById(R.id.paxName)).getError().toString());
        assertEquals(form.getString(R.string.adult_enter), ((TextView) row.findViewById(R.id.header_text)).getText().toString());
        assertFalse(form.findViewById(R.id.createItinerary).isEnabled());
    }

    @Test
    public void serviceErrorIsToasted() {
        AppTestState.saveSearch("One-Way", "DEL", "New Delhi,India", "BOM", "Mumbai,India", new PaxInfo("1", "0", "0"));
        // An onward result with no segments and a single adult fare. The form is started directly
        // with this as its only extra.
        Onward noFlights = new Gson().fromJson("{\"sI\":[],\"totalPriceList\":[{\"fd\":{\"ADULT\":{\"fC\":{\"BF\":80,\"TAF\":10,\"TF\":90}}}}]}", Onward.class);
        TravellerDetails form = Robolectric.buildActivity(TravellerDetails.class,
                new Intent().putExtra("departure", noFlights)).setup().get();
        fillPassenger(form, 0, "Ms", "Meera Nair");
        form.findViewById(R.id.createItinerary).performClick();
        // Waits for the toast "Failed :" followed by the service's message, which the test expects
        // when the PDF service answers with an error. No itinerary sheet may be added.
        Waits.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed :The itinerary has no flight items", ShadowToast.getTextOfLatestToast());
        assertNull(form.getSupportFragmentManager().findFragmentByTag("fragment_tag"));
    }
}
