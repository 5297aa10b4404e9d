/*
 * Drives a flight search form: the activity collects origin, destination, dates, passenger count,
 * cabin class, currency and trip type, and copies each choice into the RoundTripRequest held in
 * tripRequest. Pressing the search button sends that request through Retrofit. Before each call
 * the request is saved as JSON in DataBaseHelper under "SearchQuery", and initializeViews reads
 * the same key to refill the form on the next start. Dialog fragments report picks back through
 * the public setters and the two listener callbacks, so tripRequest must exist before any of them
 * run. Results go to the FlightResults singleton, and the list activity opened depends on which
 * fare lists are non-empty; a second call is made when the first fails or returns no trip infos.
 */
package com.ralretec.flightgen.screens;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.obroria.flightgen.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ralretec.flightgen.screens.onboarding.DefaultSearchListActivity;
import com.ralretec.flightgen.screens.onboarding.DomesticSearchListActivity;
import com.ralretec.flightgen.screens.onboarding.OneWaySearchListActivity;

import helpers.DataBaseHelper;
import helpers.FlightResults;
import helpers.RetrofitFactory;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import models.AirportCode;
import models.CurrencyCode;

import pojo.searchobjects.FromCityOrAirport;
import pojo.searchobjects.OneWayFlightResponse;
import pojo.searchobjects.Onward;
import pojo.searchobjects.PaxInfo;
import pojo.searchobjects.RoundTripRequest;
import pojo.searchobjects.RouteInfo;
import pojo.searchobjects.SearchModifiers;
import pojo.searchobjects.ToCityOrAirport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the views registered in initializeViews, the toolbar menu, both
 * navigation menus and the passenger and class dialogs, so each of those paths ends in a method
 * below.
 */
public class FlightSearchUI extends AppCompatActivity implements
        View.OnClickListener, Toolbar.OnMenuItemClickListener,
        PaxCountDialogFragment.PaxCountListener, AirlineClassDialogFragment.AirlineClassListener,
        NavigationBarView.OnItemSelectedListener, NavigationView.OnNavigationItemSelectedListener {
    MaterialToolbar materialToolbar;
    NavigationView mMenu;
    BottomNavigationView mBottonNavigationView;
    CircularProgressButton mSearchFlight;

    MaterialTextView mDepartureDateView, mArrivalDateView, departureIATA, arrivalIata, mPaxInfo, mCurrencyCode, mAirlineClassText;
    MaterialTextView departureCity, arrivalCity;
    DrawerLayout mDrawer;

    /**
     * One search fragment serves both location rows; onClick shows it with the tag "departure" or
     * "arrival", and the isAdded check stops it being shown twice at once.
     */
    IataCodeSearchFragment mIataFragment = new IataCodeSearchFragment();
    /**
     * Shown from the currency row and closed by setCurrrency after a pick.
     */
    CurrencySearchFragment mCurrencyFragment = new CurrencySearchFragment("CurrencySearchFragment");
    /**
     * Plain city names without the country, set by the airport setters and used only as the city
     * part of each route leg.
     */
    String mDepartureCity,mArrivalCity;
    /**
     * Kept as a field so the same dialog instance is shown again on each tap of the class row.
     */
    AirlineClassDialogFragment mAirlineClass = new AirlineClassDialogFragment("AirlineClassDialogFragment");
    /**
     * Each route leg and saved date is formatted from these two values, not from the text views.
     */
    LocalDate departureDate;
    LocalDate arrivalDate;

    /**
     * Display format with a short weekday, a short month name and a two-digit day but no year, so
     * it is never parsed back.
     */
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, MMM dd");
    /**
     * ISO form used for travel dates and saved dates; LocalDate.parse in initializeViews reads it
     * back without a formatter, so the two must stay matched.
     */
    DateTimeFormatter iataFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Captured once when the activity is built, so both pickers open on that day and the departure
     * picker's lower bound is that moment, not the time of the tap.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Shared request object: the setters, dialog callbacks and buildSearchResponse all write into
     * its settings and search query; initializeViews either restores it from JSON or creates it
     * fresh.
     */
    RoundTripRequest tripRequest;
    ChipGroup tripTypeChip;
    /**
     * Reused for every search; buildSearchResponse clears it first so legs from an earlier search
     * do not pile up.
     */
    List<RouteInfo> routeInfoList = new ArrayList<>();
    DomesticRoundTripFragment domesticRoundTripFragment;
    OneWayTripFragment oneWayTripFragment;
    InternationalRoundTripFragment internationalRoundTripFragment;

    /**
     * Default cabin class until a saved query or updateClassInfo replaces it; buildSearchResponse
     * copies it into the request.
     */
    String airlineClass = "ECONOMY";

    /**
     * Shape that Gson fills from an error response body; the field names match the JSON keys
     * exactly, underscores included.
     */
    private class ResponseError
    {
        boolean success;
        int status_code;
        String status_message;
    }
    /**
     * The layout must be set before initializeViews looks up any view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_flightsearch);
        initializeViews();
    }

    /**
     * Only when the incoming intent carries the boolean extra NewActivity set to true is each trip
     * fragment that has been assigned dismissed; a missing extra counts as false and nothing
     * changes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.getBooleanExtra("NewActivity", false)) {
            if(domesticRoundTripFragment != null) domesticRoundTripFragment.dismiss();
            if(oneWayTripFragment != null) oneWayTripFragment.dismiss();
            if(internationalRoundTripFragment != null)   internationalRoundTripFragment.dismiss();
        }
    }

    /**
     * Wires the listeners, sets up the drawer toggle, fills the form from the saved search query
     * or from defaults, and attaches the trip type listener last.
     */
    private void initializeViews() {
        findViewById(R.id.locationFrom).setOnClickListener(this);
        findViewById(R.id.CurrencyView).setOnClickListener(this);
        findViewById(R.id.dateFrom).setOnClickListener(this);
        findViewById(R.id.locationTo).setOnClickListener(this);
        findViewById(R.id.paxInfolyt).setOnClickListener(this);
        findViewById(R.id.dateTo).setOnClickListener(this);
        findViewById(R.id.airlineClassLyt).setOnClickListener(this);
        findViewById(R.id.visitInsurance).setOnClickListener(this);
        findViewById(R.id.myItinerariesBtn).setOnClickListener(this);
        findViewById(R.id.flightItineraryFAQ).setOnClickListener(this);
        findViewById(R.id.fabSupport).setOnClickListener(this);
        materialToolbar = findViewById(R.id.materialToolbar);
        mDrawer = findViewById(R.id.drawerLayout);
        setSupportActionBar(materialToolbar);
        // The toggle links the drawer to the toolbar's navigation button; syncState sets the
        // indicator to match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, materialToolbar, R.string.nav_open, R.string.nav_close);
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);

        mMenu = findViewById(R.id.navMenu);
        mMenu.setNavigationItemSelectedListener(this);


        mBottonNavigationView = findViewById(R.id.bottom_navigation);
        mBottonNavigationView.setOnItemSelectedListener(this);

        mSearchFlight = findViewById(R.id.searchFlightsButton);
        mPaxInfo = findViewById(R.id.paxinfoTextView);
        mAirlineClassText = findViewById(R.id.classInfoText);
        mCurrencyCode = findViewById(R.id.currency);
        // Both location rows contain a view with the id cityName, so each lookup is scoped to its
        // own row to get the right one.
        departureCity = findViewById(R.id.locationFrom).findViewById(R.id.cityName);
        arrivalCity = findViewById(R.id.locationTo).findViewById(R.id.cityName);

        mDepartureDateView = findViewById(R.id.depDate);
        mArrivalDateView = findViewById(R.id.arrDate);
        mSearchFlight.setOnClickListener(this);
        tripTypeChip = findViewById(R.id.tripTypeChip);

        // Defaults are today for departure and a week later for return; for example, a start on a
        // Monday shows the return on the following Monday.
        departureDate = LocalDate.now();
        arrivalDate = LocalDate.now().plusDays(7);
        mDepartureDateView.setText(departureDate.format(formatter));
        mArrivalDateView.setText(arrivalDate.format(formatter));

        departureIATA = findViewById(R.id.iataCode);
        arrivalIata = findViewById(R.id.iataCodearrival);
        // Reads the JSON that buildSearchResponse stores; Gson returns null for null or empty
        // input, which sends a first run into the else branch.
        String searchQuery = DataBaseHelper.getInstance(this).getSettingsData("SearchQuery");
        Gson gson = new Gson();
        tripRequest = gson.fromJson(searchQuery, RoundTripRequest.class);
        if(tripRequest != null){
            // Shows the saved ISO text first; it is replaced with the display format below when
            // the saved date is non-empty.
            mDepartureDateView.setText(tripRequest.getmSettings().getDepartureDate());

            // The return date row shows only for RoundTrip and is hidden for any other saved type;
            // INVISIBLE keeps its space in the layout.
            String tripType = tripRequest.getmSettings().getTripType();
            if(tripType.equals("RoundTrip")){
                findViewById(R.id.dateTo).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.dateTo).setVisibility(View.INVISIBLE);
            }
            // Chips carry their trip type string as the tag, so the saved type finds its chip
            // directly.
            Chip chip = tripTypeChip.findViewWithTag(tripType);
            int id = chip.getId();
            tripTypeChip.check(id);

            departureIATA.setText(tripRequest.getmSettings().getFromCityCode());
            arrivalIata.setText(tripRequest.getmSettings().getToCityCode());
            departureCity.setText(tripRequest.getmSettings().getFromCityName());
            arrivalCity.setText(tripRequest.getmSettings().getToCityName());
            // Saved dates use the yyyy-MM-dd form, which is the default that LocalDate.parse
            // expects.
            if(!tripRequest.getmSettings().getDepartureDate().isEmpty())
            {
                departureDate = LocalDate.parse(tripRequest.getmSettings().getDepartureDate());
                mDepartureDateView.setText(departureDate.format(formatter));
            }

            if(!tripRequest.getmSettings().getArrivalDate().isEmpty())
            {
                arrivalDate = LocalDate.parse(tripRequest.getmSettings().getArrivalDate());
                mArrivalDateView.setText(arrivalDate.format(formatter));
            }

            mCurrencyCode.setText(tripRequest.getmSettings().getCurrencyString());
            // Passenger counts are stored as strings and summed for display: adult "2", child "1"
            // and infant "0" show 3. A non-numeric value would throw NumberFormatException here.
            int count = Integer.parseInt(tripRequest.getmSettings().getInfo().getAdult()) + Integer.parseInt(tripRequest.getmSettings().getInfo().getChild())
                    + Integer.parseInt(tripRequest.getmSettings().getInfo().getInfant()) ;
            mPaxInfo.setText(String.valueOf(count));
            mAirlineClassText.setText(tripRequest.getmSettings().getTicketClass());
            // Restores the class so the next search sends it instead of the ECONOMY default.
            airlineClass = tripRequest.getmSettings().getTicketClass();
            // The saved code is looked up again so the tag holds a CurrencyCode object; if the
            // lookup returns null the tag stays unset while the saved display text still shows.
            CurrencyCode currencyCodeObj = DataBaseHelper.getInstance(this).getCurrencyValue(tripRequest.getmSettings().getCurrency());
            if(currencyCodeObj != null) mCurrencyCode.setTag(currencyCodeObj);
        }else{
            // First run: a fresh request, with USD as the starting currency if DataBaseHelper has
            // it; the passenger and class texts are filled only inside that check.
            tripRequest = new RoundTripRequest();
            CurrencyCode currencyCodeObj = DataBaseHelper.getInstance(this).getCurrencyValue("USD");
            if(currencyCodeObj != null) {
                mCurrencyCode.setTag(currencyCodeObj);
                // For example, code USD with symbol $ displays as USD($), the same form
                // setCurrrency builds.
                String currencyCode = currencyCodeObj.getCode()+"("+currencyCodeObj.getSymbol()+")";
                mCurrencyCode.setText(currencyCode);
                mPaxInfo.setText(tripRequest.getmSettings().getInfo().getAdult());
                mAirlineClassText.setText(airlineClass);
            }

        }

        // Attached after the restore above, so the programmatic chip check there does not run this
        // listener and the restored return date is kept.
        tripTypeChip.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup chipGroup, int i) {
                // NO_ID means no chip is checked, so there is no tag to read.
                if(i == View.NO_ID)
                {
                    return;
                }
                View view = chipGroup.findViewById(i);
                String tripType = (String) view.getTag();

                // Tags are compared as exact strings. Switching to RoundTrip always moves the
                // return date to the day after departure and overwrites any earlier pick, while
                // Multi-City only shows the row.
                if(tripType.equals("One-Way")) findViewById(R.id.dateTo).setVisibility(View.INVISIBLE);
                else if(tripType.equals("RoundTrip")) {
                    findViewById(R.id.dateTo).setVisibility(View.VISIBLE);
                    arrivalDate = departureDate.plusDays(1);
                    mArrivalDateView.setText(arrivalDate.format(formatter));
                }
                else if(tripType.equals("Multi-City")) findViewById(R.id.dateTo).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returning false leaves toolbar menu clicks unhandled here.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Routes each registered view by id; an id with no case does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.CurrencyView:
                // isAdded stops a second tap from showing the dialog while it is already attached.
                if(!mCurrencyFragment.isAdded()) mCurrencyFragment.show(getSupportFragmentManager(),"arrival");
                break;

            case R.id.airlineClassLyt:
                showClassDialog();
                break;

            case R.id.dateFrom:
                // A new picker is built on each tap and opens on the day held in the calendar
                // field.
                DatePickerDialog departureDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                       // DatePicker months start at zero and LocalDate months at one, hence the
                       // +1: picking March gives getMonth() 2 and builds month 3.
                       departureDate = LocalDate.of(datePicker.getYear(),datePicker.getMonth()+1,datePicker.getDayOfMonth());
                       mDepartureDateView.setText(departureDate.format(formatter));
                       // A return date before the new departure moves to the day after it, as
                       // switching to RoundTrip does.
                       if(arrivalDate.isBefore(departureDate)) {
                           arrivalDate = departureDate.plusDays(1);
                           mArrivalDateView.setText(arrivalDate.format(formatter));
                       }
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                // setMinDate takes epoch milliseconds, which the calendar field supplies directly.
                departureDateDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                departureDateDialog.show();
                break;

            case R.id.dateTo:
                DatePickerDialog arrivalDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // Uses the same zero-based month shift as the departure picker.
                        arrivalDate = LocalDate.of(datePicker.getYear(),datePicker.getMonth()+1,datePicker.getDayOfMonth());
                        mArrivalDateView.setText(arrivalDate.format(formatter));
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

                // The return picker cannot go earlier than the departure day. The departure date
                // is turned into local midnight epoch milliseconds for this limit, as the picker
                // reads it in the device's time zone.
                arrivalDateDialog.getDatePicker().setMinDate(departureDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                arrivalDateDialog.show();
                break;

            case R.id.flightItineraryFAQ:
                FAQFlightFragment faqFlightFragment = new FAQFlightFragment();
                if(!faqFlightFragment.isAdded()) faqFlightFragment.show(getSupportFragmentManager(),"MYITINERARIES");
                break;

            case R.id.fabSupport:
                startActivity(new Intent(this,HelpActivity.class));
                break;

            case R.id.locationFrom:
                if(!mIataFragment.isAdded()) mIataFragment.show(getSupportFragmentManager(),"departure");
                break;

            case R.id.locationTo:
                if(!mIataFragment.isAdded()) mIataFragment.show(getSupportFragmentManager(),"arrival");
                break;

            case R.id.myItinerariesBtn:
                MyItineraryFragment myItineraryFragment = new MyItineraryFragment();
                if(!myItineraryFragment.isAdded()) myItineraryFragment.show(getSupportFragmentManager(),"MYITINERARIES");
                break;

            case R.id.paxInfolyt:
                showPaxDialog();
                break;

            case R.id.searchFlightsButton:
                // The toast appears before the request starts; buildSearchResponse then queues the
                // call and returns at once.
                Toast.makeText(this, "Search can take upto 1 minute. Please wait ...", Toast.LENGTH_LONG).show();
                buildSearchResponse();
                break;
            case R.id.visitInsurance:
                // Logs an analytics event, then opens the fixed URI with ACTION_VIEW in whichever
                // app handles it.
                Bundle params = new Bundle();
                params.putString("Insurance_Clicked", "Insurance_Clicked");
                FirebaseAnalytics.getInstance(this).logEvent("Insurance_Clicked", params);
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.obroria.personalcoverletter");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds one fixed string entry after the superclass has written its own state.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    }


    /**
     * Receives the chosen origin airport and updates the row, the plain city name used by route
     * legs, and the saved name and code in the settings. The name is city and country joined by a
     * comma with no space, matching the row's text.
     */
    public void setDepartureIata(AirportCode airportCode ) {
        departureIATA.setText(airportCode.getIataCode());
        departureCity.setText(airportCode.getCityName()+","+airportCode.getCountryName());
        mDepartureCity = airportCode.getCityName();
        tripRequest.getmSettings().setFromCityName(airportCode.getCityName()+","+airportCode.getCountryName());
        tripRequest.getmSettings().setFromCityCode(airportCode.getIataCode());
    }

    /**
     * Destination counterpart of setDepartureIata, writing the to-side fields.
     */
    public void setArrivalIata(AirportCode airportCode) {
        arrivalIata.setText(airportCode.getIataCode());
        arrivalCity.setText(airportCode.getCityName()+","+airportCode.getCountryName());
        mArrivalCity = airportCode.getCityName();
        tripRequest.getmSettings().setToCityName(airportCode.getCityName()+","+airportCode.getCountryName());
        tripRequest.getmSettings().setToCityCode(airportCode.getIataCode());
    }

    /**
     * Updates the text, the tag read at search time, and both the display string and the bare code
     * in the settings, then closes the currency dialog.
     */
    public void setCurrrency(CurrencyCode currencyCode)
    {
        String displayCode = currencyCode.getCode()+"("+currencyCode.getSymbol()+")";
        mCurrencyCode.setText(displayCode);
        mCurrencyCode.setTag(currencyCode);
        tripRequest.getmSettings().setCurrencyString(displayCode);
        tripRequest.getmSettings().setCurrency(currencyCode.getCode());
        mCurrencyFragment.dismiss();
    }

    /**
     * Dismisses the shared location fragment, whichever row opened it.
     */
    public void popIataFragment() {
        mIataFragment.dismiss();
    }

     /**
      * Copies the form state into tripRequest, saves it and sends it. Every callback path that
      * ends the search, here or in performSecondaryHit, reverts the button animation started on
      * the next line.
      */
     private void buildSearchResponse()
    {
        mSearchFlight.startAnimation();
        // Cleared first because the list field outlives each search.
        routeInfoList.clear();
        Bundle params = new Bundle();
        params.putString("SEARCH","SEARCH");
        FirebaseAnalytics.getInstance(this).logEvent("SEARCH", params);
        // The class goes into both the search query sent to the service and the settings saved for
        // restore.
        tripRequest.getSearchQuery().setCabinClass(airlineClass);
        tripRequest.getmSettings().setTicketClass(airlineClass);
        // With no passenger info in the settings, a default of one adult is stored there;
        // otherwise the settings' info is copied into the search query.
        if(tripRequest.getmSettings().getInfo() == null) tripRequest.getmSettings().setInfo(new PaxInfo("1","0","0"));
        else   tripRequest.getSearchQuery().setPaxInfo(tripRequest.getmSettings().getInfo());

        String tripType;
        // The checked chip's tag names the trip type; a chip with no tag counts as RoundTrip.
        if(findViewById(tripTypeChip.getCheckedChipId()).getTag() == null)
            tripType = "RoundTrip";
        else
            tripType = (String) findViewById(tripTypeChip.getCheckedChipId()).getTag();
        tripRequest.getmSettings().setTripType(tripType);
        // Only RoundTrip and One-Way build route legs; any other type leaves the list empty.
        if(tripType.equals("RoundTrip")) {
           // Outbound leg from origin to destination on the departure date, in ISO form.
           RouteInfo routeInfoTo = new RouteInfo();
           routeInfoTo.setFromCityOrAirport(new FromCityOrAirport(departureIATA.getText().toString(),mDepartureCity));
           routeInfoTo.setToCityOrAirport(new ToCityOrAirport(arrivalIata.getText().toString(),mArrivalCity));
           routeInfoTo.setTravelDate(departureDate.format(iataFormatter));
           tripRequest.getmSettings().setDepartureDate(departureDate.format(iataFormatter));

           // The return leg swaps the two airports and city names and travels on arrivalDate.
           RouteInfo routeInfoBack = new RouteInfo();
           routeInfoBack.setFromCityOrAirport(new FromCityOrAirport(arrivalIata.getText().toString(),mArrivalCity));
           routeInfoBack.setToCityOrAirport(new ToCityOrAirport(departureIATA.getText().toString(),mDepartureCity));
           routeInfoBack.setTravelDate(arrivalDate.format(iataFormatter));
           tripRequest.getmSettings().setArrivalDate(arrivalDate.format(iataFormatter));

           routeInfoList.add(routeInfoTo);
           routeInfoList.add(routeInfoBack);

            // The legs are also kept in the settings alongside the saved dates.
            tripRequest.getmSettings().setFromRouteInfo(routeInfoTo);
            tripRequest.getmSettings().setToRouteInfo(routeInfoBack);

        }else if(tripType.equals("One-Way")) {
            RouteInfo routeInfoTo = new RouteInfo();
            routeInfoTo.setFromCityOrAirport(new FromCityOrAirport(departureIATA.getText().toString(),mDepartureCity));
            routeInfoTo.setToCityOrAirport(new ToCityOrAirport(arrivalIata.getText().toString(),mArrivalCity));
            routeInfoTo.setTravelDate(departureDate.format(iataFormatter));
            tripRequest.getmSettings().setDepartureDate(departureDate.format(iataFormatter));
            routeInfoList.add(routeInfoTo);
            tripRequest.getmSettings().setFromRouteInfo(routeInfoTo);
        }

        // Every search allows both direct and connecting flights.
        SearchModifiers searchModifiers = new SearchModifiers();
        searchModifiers.setIsDirectFlight(true);
        searchModifiers.setIsConnectingFlight(true);
        searchModifiers.setPft("REGULAR");

        tripRequest.getSearchQuery().setRouteInfos(routeInfoList);
        tripRequest.getSearchQuery().setSearchModifiers(searchModifiers);
        FlightResults.getInstance(getApplicationContext()).setTripRequest();
        Gson gson = new Gson();
        // Serialized after every field above is set, so the saved JSON matches the request being
        // sent and restores this form next time.
        String mRoundTripRequestString = gson.toJson(tripRequest);
        DataBaseHelper.getInstance(FlightSearchUI.this).insertSearchQuery("SearchQuery",mRoundTripRequestString);
        // An effectively final copy so the anonymous callback can capture it.
        String finalTripType = tripType;
        // enqueue runs the call off the main thread, and on Android Retrofit delivers these
        // callbacks back on it, so the views can be updated directly.
        RetrofitFactory.getInstance().performSecondaryApi().getLiveApiResponse(tripRequest).enqueue(new Callback<OneWayFlightResponse>() {
            @Override
            public void onResponse(Call<OneWayFlightResponse> call, Response<OneWayFlightResponse> response) {
                OneWayFlightResponse body = response.body();
                // A null body or a false success flag goes to the error branch; a success with no
                // trip infos is retried through performSecondaryHit.
                if(body != null && body.getStatus().getSuccess())
                {
                   if(body.getSearchResult().getTripInfos() == null) {
                       performSecondaryHit(finalTripType);
                       return;
                   }

                   // The branch order picks the screen: combo fares first, then onward only, then
                   // onward with return. Example: combo 0, onward 5, return 0 opens the one-way
                   // list, while onward 5 and return 4 opens the list with both.
                   if(body.getSearchResult().getTripInfos().getCombo().size() > 0){
                       List<Onward> combo = body.getSearchResult().getTripInfos().getCombo();
                       // Results and the currency object are stored in FlightResults before the
                       // activity starts, and the currency also travels as an extra.
                       FlightResults.getInstance(getApplicationContext()).setFlightResults(combo,(CurrencyCode) mCurrencyCode.getTag());
                       Intent intent = new Intent(FlightSearchUI.this,DefaultSearchListActivity.class);
                       intent.putExtra("currency",(CurrencyCode) mCurrencyCode.getTag());
                       intent.putExtra("tag", "INTERNATIONALRT");
                       startActivity(intent);
                       mSearchFlight.revertAnimation();
                   }
                   else if (body.getSearchResult().getTripInfos().getReturnInfo().size() == 0 && body.getSearchResult().getTripInfos().getOnward().size() > 0) {
                         List<Onward> list = body.getSearchResult().getTripInfos().getOnward();

                       FlightResults.getInstance(getApplicationContext()).setFlightResults(list,(CurrencyCode) mCurrencyCode.getTag());
                       Intent intent = new Intent(FlightSearchUI.this,OneWaySearchListActivity.class);
                       intent.putExtra("currency",(CurrencyCode) mCurrencyCode.getTag());
                       intent.putExtra("tag", "INTERNATIONALRT");
                       startActivity(intent);
                       mSearchFlight.revertAnimation();
                    }else if (body.getSearchResult().getTripInfos().getOnward().size() > 0 && body.getSearchResult().getTripInfos().getReturnInfo().size() > 0){
                        List<Onward> onwardFlights = body.getSearchResult().getTripInfos().getOnward();
                        List<Onward> returnFlights = body.getSearchResult().getTripInfos().getReturnInfo();
                        FlightResults.getInstance(getApplicationContext()).setFlightResults(onwardFlights,(CurrencyCode) mCurrencyCode.getTag());
                        // Return flights are stored apart from onward ones for the screen that
                        // lists both.
                        FlightResults.getInstance(getApplicationContext()).setRetunFlightResults(returnFlights,(CurrencyCode) mCurrencyCode.getTag());
                        Intent intent = new Intent(FlightSearchUI.this,DomesticSearchListActivity.class);
                        intent.putExtra("currency",(CurrencyCode) mCurrencyCode.getTag());
                        intent.putExtra("tag", "INTERNATIONALRT");
                        startActivity(intent);
                        mSearchFlight.revertAnimation();
                    }else{
                        // Trip infos with no fares at all: the search ends with the same notice
                        // as a route with no trip infos.
                        mSearchFlight.revertAnimation();
                        Toast.makeText(FlightSearchUI.this, "No flights found in this route", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    mSearchFlight.revertAnimation();
                    try {
                        // The error body is read as JSON into ResponseError; any exception here,
                        // such as a missing or unreadable body, shows the exception's message
                        // instead.
                        ResponseError responseError = new Gson().fromJson(response.errorBody().string(), ResponseError.class);
                        Toast.makeText(FlightSearchUI.this, responseError.status_message, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Exception e = ex;
                        Toast.makeText(FlightSearchUI.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<OneWayFlightResponse> call, Throwable t) {
                // A failed call is sent once more through performSecondaryHit, which ends the
                // search whatever its outcome.
                performSecondaryHit(finalTripType);
            }
        });
    }

    /**
     * Sends tripRequest again and ends the search: the button reverts on every response or
     * failure, and this call never retries.
     */
    private void   performSecondaryHit(String tripType){
        RetrofitFactory.getInstance().performSecondaryApi().getLiveApiResponse(tripRequest).enqueue(new Callback<OneWayFlightResponse>() {
            @Override
            public void onResponse(Call<OneWayFlightResponse> call, Response<OneWayFlightResponse> response) {
                // Reverted first so every response path, including a null or unsuccessful body,
                // restores the button.
                mSearchFlight.revertAnimation();
                OneWayFlightResponse body = response.body();
                if(body != null && body.getStatus().getSuccess())
                {
                    // Earlier results are cleared in FlightResults before any new list is stored,
                    // so a route with no flights leaves it empty.
                    FlightResults.getInstance(getApplicationContext()).getFlightResults().clear();
                    if(body.getSearchResult().getTripInfos() == null) {
                        Toast.makeText(FlightSearchUI.this, "No flights found in this route", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Same branch order and target screens as the first call.
                    if(body.getSearchResult().getTripInfos().getCombo().size() > 0){
                        List<Onward> combo = body.getSearchResult().getTripInfos().getCombo();
                        FlightResults.getInstance(getApplicationContext()).setFlightResults(combo,(CurrencyCode) mCurrencyCode.getTag());
                        Intent intent = new Intent(FlightSearchUI.this,DefaultSearchListActivity.class);
                        intent.putExtra("currency",(CurrencyCode) mCurrencyCode.getTag());
                        intent.putExtra("tag", "INTERNATIONALRT");
                        startActivity(intent);
                    }
                    else if (body.getSearchResult().getTripInfos().getReturnInfo().size() == 0 && body.getSearchResult().getTripInfos().getOnward().size() > 0) {
                       List<Onward> list = body.getSearchResult().getTripInfos().getOnward();
                       FlightResults.getInstance(getApplicationContext()).setFlightResults(list,(CurrencyCode) mCurrencyCode.getTag());
                       Intent intent = new Intent(FlightSearchUI.this,OneWaySearchListActivity.class);
                       intent.putExtra("currency",(CurrencyCode) mCurrencyCode.getTag());
                       intent.putExtra("tag", "INTERNATIONALRT");
                       startActivity(intent);
                    }else if (body.getSearchResult().getTripInfos().getOnward().size() > 0 && body.getSearchResult().getTripInfos().getReturnInfo().size() > 0){
                        List<Onward> onwardFlights = body.getSearchResult().getTripInfos().getOnward();
                        List<Onward> returnFlights = body.getSearchResult().getTripInfos().getReturnInfo();
                        FlightResults.getInstance(getApplicationContext()).setFlightResults(onwardFlights,(CurrencyCode) mCurrencyCode.getTag());
                        FlightResults.getInstance(getApplicationContext()).setRetunFlightResults(returnFlights,(CurrencyCode) mCurrencyCode.getTag());
                        Intent intent = new Intent(FlightSearchUI.this,DomesticSearchListActivity.class);
                        intent.putExtra("currency",(CurrencyCode) mCurrencyCode.getTag());
                        intent.putExtra("tag", "INTERNATIONALRT");
                        startActivity(intent);
                    }else{
                        Toast.makeText(FlightSearchUI.this, "No flights found in this route", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<OneWayFlightResponse> call, Throwable t) {
                    // The route list is cleared here, and the next search rebuilds it anyway.
                    routeInfoList.clear();
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    mSearchFlight.revertAnimation();
            }
        });
    }

    /**
     * Passes the current PaxInfo so the dialog can start from it; the new counts come back through
     * updatePaxCount.
     */
    public void showPaxDialog()
    {
        PaxCountDialogFragment paxCountDialogFragment = new PaxCountDialogFragment(tripRequest.getmSettings().getInfo());
        paxCountDialogFragment.show(getSupportFragmentManager(),"PaxDialog");
    }

    /**
     * Shows the one shared class dialog; the activity implements AirlineClassListener, whose
     * updateClassInfo takes the choice.
     */
    public  void showClassDialog()
    {
        mAirlineClass.show(getSupportFragmentManager(),"Classdialog");
    }

    /**
     * Stores the new info in the settings, from which buildSearchResponse copies it into the
     * search query, and shows the summed count.
     */
    @Override
    public void updatePaxCount(PaxInfo paxInfo) {
        tripRequest.getmSettings().setInfo(paxInfo);
        int count = Integer.parseInt(paxInfo.getAdult()) + Integer.parseInt(paxInfo.getChild()) + Integer.parseInt(paxInfo.getInfant()) ;
        mPaxInfo.setText(String.valueOf(count));
    }

    /**
     * Only the field and the text change here; buildSearchResponse copies the class into the
     * request at search time.
     */
    @Override
    public void updateClassInfo(String ticketClass) {
        airlineClass = ticketClass;
        mAirlineClassText.setText(ticketClass);
    }

    /**
     * Disposes the progress button when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearchFlight.dispose();
    }

    /**
     * The drawer closes before any item is handled; handled items return true and any other item
     * returns false.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if(mDrawer.isOpen()) mDrawer.close();
        switch (item.getItemId())
        {
            case R.id.itemHelp:
                startActivity(new Intent(FlightSearchUI.this,HelpActivity.class));
                return true;

            case R.id.itemSample:
                startActivity(new Intent(FlightSearchUI.this, ItinerarySampleViewer.class));
                return true;

            case R.id.item_itinerary_ok:
                FAQFlightFragment faqFlightFragment = new FAQFlightFragment();
                if(!faqFlightFragment.isAdded()) faqFlightFragment.show(getSupportFragmentManager(),"MYITINERARIES");
                return true;

            case R.id.itemItineraries:
                MyItineraryFragment myItineraryFragment = new MyItineraryFragment();
                if(!myItineraryFragment.isAdded()) myItineraryFragment.show(getSupportFragmentManager(),"MYITINERARIES");
                return true;

            default:
                return false;
        }
    }
}
