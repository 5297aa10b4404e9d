/*
 * Shows the chosen fare, or a departure and a return fare, before the traveller form. onCreate
 * reads the fares from the intent and restores the saved search as JSON from DataBaseHelper's
 * "SearchQuery" setting to look up the currency. It then builds one header card with total price,
 * airline names, logo and one row per flight segment. The continue button forwards the same fares
 * to TravellerDetails, the support button opens HelpActivity and the close button finishes the
 * activity.
 */
package com.ralretec.flightgen.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obroria.flightgen.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import helpers.DataBaseHelper;
import helpers.HelperMethods;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import models.CurrencyCode;

import pojo.searchobjects.Onward;
import pojo.searchobjects.RoundTripRequest;
import pojo.searchobjects.Si;

public class ItineraryPaxDetails extends AppCompatActivity {
    private boolean isIntlRoundTrip;
    private Onward mArrivalSelectedFlight;
    private Onward mDepartureSelectedFlight;
    LinearLayout mRoot;
    CurrencyCode currencyCode;
    RoundTripRequest searchRequest;
    DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("hh:mm a");
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd/MM/uuuu");
    /**
     * Gives labels such as "Mon, Jan 05" for each segment's departure and arrival date, with names
     * in the default locale.
     */
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, MMM dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_pax_details);
        mRoot = findViewById(R.id.flightDetailRoot);
        // A departure fare is required because createHeader uses it unconditionally; a null
        // arrival means one fare covers the whole trip.
        mDepartureSelectedFlight = (Onward) getIntent().getSerializableExtra("departure");
        mArrivalSelectedFlight = (Onward) getIntent().getSerializableExtra("arrival");
        isIntlRoundTrip = getIntent().getBooleanExtra("IntlTrip",false);
        addClickListeners();
        String searchRequestString = DataBaseHelper.getInstance(this).getSettingsData("SearchQuery");
        Gson gson = new Gson();
        // A saved search must exist before this screen opens: Gson returns null for a null string,
        // and the next line dereferences the result.
        searchRequest = gson.fromJson(searchRequestString,RoundTripRequest.class);
        currencyCode = DataBaseHelper.getInstance(this).getCurrencyValue(searchRequest.getmSettings().getCurrency());
        createHeader();
    }

    private void addClickListeners() {
        View fab = findViewById(R.id.fabSupport);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItineraryPaxDetails.this, HelpActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.createItinerary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItineraryPaxDetails.this, TravellerDetails.class);
                // The arrival extra is passed on even when it is null, so the next screen sees the
                // same one-fare or two-fare shape.
                intent.putExtra("departure",mDepartureSelectedFlight);
                intent.putExtra("arrival",mArrivalSelectedFlight);
                startActivity(intent);
            }
        });

        findViewById(R.id.closebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItineraryPaxDetails.this.finish();
            }
        });
    }

    private void createHeader() {
        // Because mRoot is given as parent, the card is attached to it and mRoot itself is
        // returned, so the lookups below search the whole root.
        View tripExpandedView = View.inflate(this, R.layout.card_roundtrip_details, mRoot);
        LinearLayout departureRoot = tripExpandedView.findViewById(R.id.fligtdetailDepartRoot);
        LinearLayout arrivalRoot = tripExpandedView.findViewById(R.id.flightDetailArriveRoot);
        ShapeableImageView mFlightLogo = tripExpandedView.findViewById(R.id.airlineLogo);
        MaterialTextView mFlightName = tripExpandedView.findViewById(R.id.airlineName);
        MaterialTextView mCurrencyCode = tripExpandedView.findViewById(R.id.cuurrenSymbol);
        MaterialTextView price = tripExpandedView.findViewById(R.id.totalPrice);
        if(mArrivalSelectedFlight !=null) {
            // With a separate return fare the two fares' totals are added; the sum is shown
            // through String.valueOf with no currency formatting.
            price.setText(String.valueOf(mDepartureSelectedFlight.getFlightSummary().getTotalPrice()+mArrivalSelectedFlight.getFlightSummary().getTotalPrice()));
        }else{
            price.setText(String.valueOf(mDepartureSelectedFlight.getFlightSummary().getTotalPrice()));
        }
        mCurrencyCode.setText(currencyCode.getSymbol());
        if(mArrivalSelectedFlight !=null){
            // Both fares' airline names are joined with a comma, departure first.
            mFlightName.setText(mDepartureSelectedFlight.getFlightSummary().getFlightNames()+","+mArrivalSelectedFlight.getFlightSummary().getFlightNames());
        }else {
            mFlightName.setText(mDepartureSelectedFlight.getFlightSummary().getFlightNames());
        }

        // The return label is shown only for a separate return fare, even though the single-fare
        // path below may still fill the return section.
        if(mArrivalSelectedFlight != null){
            findViewById(R.id.returnFlightTv).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.returnFlightTv).setVisibility(View.GONE);
        }
        try {
            // Only the departure fare's logo is used; if the asset cannot be read the error is
            // printed and the logo stays empty.
            mFlightLogo.setImageBitmap(HelperMethods.getBitmapFromAssets(this, mDepartureSelectedFlight.getFlightSummary().getFlightLogo()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        /** Populate departure and return segments **/
        if(mArrivalSelectedFlight !=null){
            for(Si si:mDepartureSelectedFlight.getsI()){
                departureRoot.addView(createTripItem(si,departureRoot));
            }
            for(Si si: mArrivalSelectedFlight.getsI()){
                arrivalRoot.addView(createTripItem(si,arrivalRoot));
            }
        }else{
            for(Si si:mDepartureSelectedFlight.getsI()){
                if(!si.isDepart()) {
                    departureRoot.addView(createTripItem(si,departureRoot));
                }else{
                    arrivalRoot.addView(createTripItem(si,arrivalRoot));
                }
            }
        }
    }

    /**
     * Builds one unattached segment row, which the caller adds to the section it belongs in.
     */
    private View createTripItem(Si segment,LinearLayout root) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View segmentView = inflater.inflate(R.layout.intl_item_card,root,false);

        MaterialTextView mDepartureIata = segmentView.findViewById(R.id.iataCodeDeparture);
        MaterialTextView mDepartureTime = segmentView.findViewById(R.id.departuretime);
        MaterialTextView mArrivalTime = segmentView.findViewById(R.id.arrivalTime);
        MaterialTextView mArrivalIata = segmentView.findViewById(R.id.iataCodearrival);
        MaterialTextView mTravelDuration = segmentView.findViewById(R.id.travelduration);
        MaterialTextView mShowPlusOne = segmentView.findViewById(R.id.showPlus1);
        MaterialTextView mDepartureDate = segmentView.findViewById(R.id.departureDate);
        MaterialTextView mArrivalDate = segmentView.findViewById(R.id.arrivalDate);
        DateTimeFormatter istFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
        // Departure and arrival times must be ISO local date-times with a 'T' separator; any other
        // form makes parse throw.
        LocalDateTime localDateTime = LocalDateTime.parse(segment.getDt(),istFormatter);
        LocalDateTime arrivalDateTime = LocalDateTime.parse(segment.getAt(),istFormatter);
        // The duration is read as whole minutes and turned into hours and minutes by the helper.
        mTravelDuration.setText(HelperMethods.convertMinstohhmm(segment.getDuration().intValue()));
        // Airports appear as city followed by code in brackets.
        mDepartureIata.setText(String.format("%s(%s)", segment.getDa().getCity(), segment.getDa().getCode()));
        mArrivalIata.setText(String.format("%s(%s)",segment.getAa().getCity(),segment.getAa().getCode()));
        // Times are shown on a 24-hour clock padded to two digits, so 7:05 in the morning becomes
        // "07:05".
        mDepartureTime.setText(String.format("%02d:%02d",localDateTime.getHour(),localDateTime.getMinute()));
        mArrivalTime.setText(String.format("%02d:%02d",arrivalDateTime.getHour(),arrivalDateTime.getMinute()));
        // The +1 marker appears when checkSameDay reports different days; INVISIBLE rather than
        // GONE keeps its space so rows line up.
        mShowPlusOne.setVisibility(HelperMethods.checkSameDay(segment.getDt(), segment.getAt()) ? View.INVISIBLE :View.VISIBLE);
        mDepartureDate.setText(localDateTime.format(formatter));
        mArrivalDate.setText(arrivalDateTime.format(formatter));
        return segmentView;
    }
}
