/*
 * Robolectric tests that drive the flight search form through its pickers. Each test starts
 * FlightSearchUI on the prepared database, clicks a field to open its sheet or dialog, and drives
 * the search view or buttons. It then checks both the form's text views and the settings held in
 * tripRequest. Helpers at the bottom open a sheet, type a query and wait for the list to settle,
 * and lay out the RecyclerView so its rows exist. They then click the row whose code chip matches.
 * Most steps end with idle() because clicks post fragment transactions and list updates to the
 * main looper.
 */
package com.ralretec.flightgen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.obroria.flightgen.R;

import helpers.DataBaseHelper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import models.DBRoundTripSettings;
import testsupport.AppDatabase;
import testsupport.Waits;
import testsupport.WithStubServer;

/** The search form's pickers, started as the app starts it: after the splash copied the database. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchUITest extends WithStubServer {

    @Before
    public void setUp() throws Exception {
        // Puts the asset database in place before every test, as the splash does before the form
        // starts. The airport and currency pickers read their rows from it.
        AppDatabase.prepare(RuntimeEnvironment.getApplication());
    }

    @Test
    public void airportPickerFiltersByCodeThenByCity() {
        FlightSearchUI ui = start();
        RecyclerView list = openList(ui, R.id.locationFrom, ui.mIataFragment);
        // Unfiltered row count, used below to check that clearing the query brings every row back.
        int all = list.getAdapter().getItemCount();
        // Lowercase "del" must narrow the list to the single DEL row. The later "London" and
        // "Mumbai" queries filter by city name instead.
        type(list, "del", 1);
        clickRow(list, "DEL");
        assertEquals("DEL", text(ui, R.id.iataCode));
        assertEquals("New Delhi,India", ((TextView) ui.findViewById(R.id.locationFrom).findViewById(R.id.cityName)).getText().toString());
        // Choosing a row also dismisses the sheet, so the fragment is no longer added.
        assertFalse(ui.mIataFragment.isAdded());

        list = openList(ui, R.id.locationTo, ui.mIataFragment);
        // "London" leaves two rows. An empty query must then restore all of them before "Mumbai"
        // narrows the list to one.
        type(list, "London", 2);
        type(list, "", all);
        type(list, "Mumbai", 1);
        clickRow(list, "BOM");
        assertEquals("BOM", text(ui, R.id.iataCodearrival));
        // The picks also land in the request's settings: the code for the origin and the
        // "city,country" text for the destination.
        DBRoundTripSettings settings = ui.tripRequest.getmSettings();
        assertEquals("DEL", settings.getFromCityCode());
        assertEquals("Mumbai,India", settings.getToCityName());
    }

    @Test
    public void airportPickerWithNoStoredAirportsTakesTyping() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Empties AirportInfo directly in the copied file. Try-with-resources closes this raw
        // connection before the helper opens the database again.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("flightitinerary").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("delete from AirportInfo");
        }
        AppDatabase.reset();
        // Reopens through the helper so that the form reads the emptied table.
        DataBaseHelper.getInstance(app).openDataBase();
        FlightSearchUI ui = start();
        ui.findViewById(R.id.locationFrom).performClick();
        idle();
        ((SearchView) ui.mIataFragment.getDialog().findViewById(R.id.searchview)).setQuery("del", false);
        idle();
        // A query that matches nothing must leave the airport sheet showing.
        assertTrue(ui.mIataFragment.isAdded());
    }

    @Test
    public void laterDepartureMovesTheReturnDate() {
        FlightSearchUI ui = start();
        LocalDate departure = LocalDate.now().plusDays(10);
        pickDeparture(ui, departure);
        // Picking a departure ten days out moves the return to the day after it. The return is
        // shown as "EEE, MMM dd": abbreviated weekday and month plus a two-digit day.
        assertEquals(departure.plusDays(1).format(DateTimeFormatter.ofPattern("EEE, MMM dd")), text(ui, R.id.arrDate));
    }

    @Test
    public void currencyPickerToastsWhenNothingMatchesAndKeepsTheList() {
        FlightSearchUI ui = start();
        // USD($) is the form's currency before any pick.
        assertEquals("USD($)", text(ui, R.id.currency));
        RecyclerView list = openList(ui, R.id.CurrencyView, ui.mCurrencyFragment);
        int all = list.getAdapter().getItemCount();
        // A query with no match keeps the full list (the count still equals all) and shows the "No
        // Data Found.." toast instead.
        type(list, "xyzzy", all);
        assertTrue(ShadowToast.showedToast("No Data Found.."));
        type(list, "euro", 1);
        clickRow(list, "EUR");
        assertEquals("EUR(€)", text(ui, R.id.currency));
        // The pick is stored twice: as the bare code and as the label shown on the form.
        assertEquals("EUR", ui.tripRequest.getmSettings().getCurrency());
        assertEquals("EUR(€)", ui.tripRequest.getmSettings().getCurrencyString());
        assertFalse(ui.mCurrencyFragment.isAdded());
    }

    @Test
    public void passengerCountsKeepOneAdultAndNoneBelowZero() {
        FlightSearchUI ui = start();
        // The form starts with one passenger in total.
        assertEquals("1", text(ui, R.id.paxinfoTextView));
        View sheet = openPax(ui);
        // These minus presses start at the floors, so adults stay at 1 and infants at 0.
        press(sheet, R.id.adultRow, R.id.paxMinus, 1);
        press(sheet, R.id.infantRow, R.id.paxMinus, 1);
        assertEquals("1", count(sheet, R.id.adultRow));
        assertEquals("0", count(sheet, R.id.infantRow));
        // Two plus presses each take adults from 1 to 3 and children from 0 to 2. The total shown
        // after Done is therefore 3 + 2 + 0 = 5.
        press(sheet, R.id.adultRow, R.id.paxPlus, 2);
        press(sheet, R.id.childRow, R.id.paxPlus, 2);
        sheet.findViewById(R.id.paxDone).performClick();
        idle();
        assertEquals("5", text(ui, R.id.paxinfoTextView));
        // Counts are stored as strings, as PaxInfo keeps them.
        assertEquals("3", ui.tripRequest.getmSettings().getInfo().getAdult());

        // Reopening the sheet must show the saved counts, not the starting ones.
        sheet = openPax(ui);
        assertEquals("3", count(sheet, R.id.adultRow));
        assertEquals("2", count(sheet, R.id.childRow));
    }

    @Test
    public void classPickerShowsThePickedClass() {
        FlightSearchUI ui = start();
        // ECONOMY is preselected. A pick replaces the text and dismisses the class sheet.
        assertEquals("ECONOMY", text(ui, R.id.classInfoText));
        pickClass(ui, "BUSINESS");
        assertEquals("BUSINESS", text(ui, R.id.classInfoText));
        assertFalse(ui.mAirlineClass.isAdded());
    }

    @Test
    public void savedSearchIsRestoredOnTheNextStart() {
        FlightSearchUI ui = start();
        ChipGroup tripType = ui.findViewById(R.id.tripTypeChip);
        // Trip-type chips carry their type as the view tag. RoundTrip is checked at start and
        // shows the return date.
        assertEquals("RoundTrip", ui.findViewById(tripType.getCheckedChipId()).getTag());
        assertEquals(View.VISIBLE, ui.findViewById(R.id.dateTo).getVisibility());
        ((Chip) tripType.findViewWithTag("One-Way")).performClick();
        // One-Way hides the return date with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, ui.findViewById(R.id.dateTo).getVisibility());

        RecyclerView list = openList(ui, R.id.locationFrom, ui.mIataFragment);
        type(list, "sin", 1);
        clickRow(list, "SIN");
        list = openList(ui, R.id.locationTo, ui.mIataFragment);
        type(list, "lhr", 1);
        clickRow(list, "LHR");
        list = openList(ui, R.id.CurrencyView, ui.mCurrencyFragment);
        type(list, "GBP", 1);
        clickRow(list, "GBP");
        View sheet = openPax(ui);
        // One extra adult makes two passengers, the "2" expected after the restore.
        press(sheet, R.id.adultRow, R.id.paxPlus, 1);
        sheet.findViewById(R.id.paxDone).performClick();
        pickClass(ui, "FIRST");
        LocalDate departure = LocalDate.now().plusDays(10);
        pickDeparture(ui, departure);

        View search = ui.findViewById(R.id.searchFlightsButton);
        search.performClick();
        // The test takes the search button being enabled again as the sign that the search, and
        // the save the next start reads, is done.
        Waits.idleUntil(search::isEnabled);

        // A second start must restore every pick from the saved search, including the hidden
        // return date and the destination's "city,country" name.
        FlightSearchUI again = start();
        ChipGroup restoredType = again.findViewById(R.id.tripTypeChip);
        assertEquals("One-Way", again.findViewById(restoredType.getCheckedChipId()).getTag());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.dateTo).getVisibility());
        assertEquals("SIN", text(again, R.id.iataCode));
        assertEquals("LHR", text(again, R.id.iataCodearrival));
        assertEquals("London,United Kingdom", ((TextView) again.findViewById(R.id.locationTo).findViewById(R.id.cityName)).getText().toString());
        assertEquals(departure.format(DateTimeFormatter.ofPattern("EEE, MMM dd")), text(again, R.id.depDate));
        assertEquals("GBP(£)", text(again, R.id.currency));
        assertEquals("2", text(again, R.id.paxinfoTextView));
        assertEquals("FIRST", text(again, R.id.classInfoText));
    }

    private static FlightSearchUI start() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are live.
        return Robolectric.buildActivity(FlightSearchUI.class).setup().get();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as the fragment transactions a click
        // commits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(FlightSearchUI ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    private static void pickDeparture(FlightSearchUI ui, LocalDate departure) {
        ui.findViewById(R.id.dateFrom).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero while LocalDate's run 1 to 12, hence the minus one.
        picker.updateDate(departure.getYear(), departure.getMonthValue() - 1, departure.getDayOfMonth());
        // Pressing the positive button hands the date to the form's listener, as a user's tap
        // would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static RecyclerView openList(FlightSearchUI ui, int viewId, DialogFragment sheet) {
        ui.findViewById(viewId).performClick();
        // The sheet's dialog exists only after the queued show transaction has run.
        idle();
        return sheet.getDialog().findViewById(R.id.recyclerView);
    }

    /** Types into the sheet's search view and waits until the list holds the given number of rows. */
    private static void type(RecyclerView list, String query, int rows) {
        ((SearchView) list.getRootView().findViewById(R.id.searchview)).setQuery(query, false);
        // Filtering can finish after setQuery returns, so the wait polls the adapter's row count
        // instead of checking once.
        Waits.idleUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    private static void clickRow(RecyclerView list, String code) {
        // An exact measure and layout over a large area make the RecyclerView create and bind its
        // rows. A row beyond the 4000-pixel height would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by the code in their chip, not by position.
            if (code.equals(((TextView) row.findViewById(R.id.iataChip)).getText().toString())) {
                row.performClick();
                idle();
                return;
            }
        }
        // Fails with the missing code named, instead of passing silently.
        throw new AssertionError("no row " + code);
    }

    private static View openPax(FlightSearchUI ui) {
        ui.findViewById(R.id.paxInfolyt).performClick();
        idle();
        // The passenger sheet is found by its fragment tag. requireView throws if the sheet has no
        // view yet.
        return ((DialogFragment) ui.getSupportFragmentManager().findFragmentByTag("PaxDialog")).requireView();
    }

    private static void press(View sheet, int row, int button, int times) {
        // Each click moves the count by one, so times is the number of steps.
        for (int i = 0; i < times; i++) sheet.findViewById(row).findViewById(button).performClick();
    }

    private static String count(View sheet, int row) {
        return ((TextView) sheet.findViewById(row).findViewById(R.id.paxCount)).getText().toString();
    }

    private static void pickClass(FlightSearchUI ui, String ticketClass) {
        ui.findViewById(R.id.airlineClassLyt).performClick();
        idle();
        // The class fragment's root holds one TextView per class, matched by its text.
        ViewGroup rows = (ViewGroup) ui.mAirlineClass.requireView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (ticketClass.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no class " + ticketClass);
    }
}
