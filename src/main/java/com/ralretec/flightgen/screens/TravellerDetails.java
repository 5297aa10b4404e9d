/*
 * Builds a flight itinerary from the flight or flights the user picked and the passengers they
 * enter, then asks a remote service to render it and shows the returned PDF link. onCreate reads
 * the chosen Onward objects from the launching Intent and the saved search query from
 * DataBaseHelper. It then creates one passenger row per adult, child and infant for
 * PaxDetailsAdapter. Pressing the create button runs buildNewApiRequest, which fills a
 * CreateItineraryRequest with flight lines, per-traveller seats and summed fares scaled by the
 * currency rate, and posts it with Retrofit. searchRequest, currencyCode and mAdapter must all be
 * set in onCreate before that click can be handled.
 */
package com.ralretec.flightgen.screens;

import adapters.PaxDetailsAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.obroria.flightgen.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import helpers.DataBaseHelper;
import helpers.FlightSearchApi;
import helpers.HelperMethods;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.AirlineCode;
import models.Baggage;
import models.CreateItineraryRequest;
import models.CurrencyCode;
import models.Meal;
import models.NewFareDetails;
import models.NewFlightItem;
import models.PassengerData;
import models.Seat;
import models.TravellerDetail;

import pojo.pdfapi.PDFApiResponse;
import pojo.searchobjects.Onward;
import pojo.searchobjects.RoundTripRequest;
import pojo.searchobjects.Si;
import pojo.searchobjects.TotalPrice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Serves as the click listener for the close, create-itinerary and PNR-information views; the
 * support button has its own anonymous listener.
 */
public class TravellerDetails extends AppCompatActivity implements View.OnClickListener{
    /**
     * Starts a progress animation when a request begins, and both Retrofit callbacks revert it.
     */
    CircularProgressButton mCreateitinerary;
    private ImageView mCloseButton;
    private String pdfUrl;

    RecyclerView paxRecyclerView;
    CheckBox addPnrChecked;
    ImageView mPNRInformation;
    private ViewItineraryFragment viewItineraryFragment;
    /**
     * A 24-hour time of 14:05 formats as "02:05 PM", with the am/pm text depending on the default
     * locale.
     */
    DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("hh:mm a");
    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd/MM/uuuu");

    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE, MMM dd");

    PaxDetailsAdapter mAdapter;
    /**
     * Filled from the "departure" extra in onCreate; buildNewApiRequest reads its Si list and
     * first TotalPrice unconditionally.
     */
    private Onward mDepartureSelectedFlight;
    /**
     * May be null when the Intent carries no "arrival" extra; every use below checks for null
     * first.
     */
    private Onward mArrivalSelectedFlight;
    /**
     * When true, the arrival flight is left out of flight lines, seats and fares, even on a round
     * trip.
     */
    private boolean isIntlRoundTrip;
    /**
     * Parsed from the stored JSON query, it supplies the passenger counts, trip type, city names
     * and currency code.
     */
    RoundTripRequest searchRequest;
    CurrencyCode currencyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveller_details);
        mCreateitinerary= findViewById(R.id.createItinerary);
        mCloseButton=findViewById(R.id.closebutton);
        paxRecyclerView=findViewById(R.id.paxRecyclerView);
        addPnrChecked=findViewById(R.id.addPNRCheckBox);
        mPNRInformation=findViewById(R.id.showPNRInformation);
        mPNRInformation.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        mCreateitinerary.setOnClickListener(this);
        // getSerializableExtra returns null for a missing key, so an absent "arrival" extra leaves
        // mArrivalSelectedFlight null.
        mDepartureSelectedFlight=(Onward)getIntent().getSerializableExtra("departure");
        mArrivalSelectedFlight=(Onward)getIntent().getSerializableExtra("arrival");
        // Defaults to false when the launching Intent does not set "IntlTrip".
        isIntlRoundTrip=getIntent().getBooleanExtra("IntlTrip",false);
        findViewById(R.id.fabSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TravellerDetails.this,HelpActivity.class);
                startActivity(intent);
            }
        });


        // The search screen is expected to have saved the query under "SearchQuery" as JSON, which
        // Gson maps onto RoundTripRequest.
        String searchQuery =DataBaseHelper.getInstance(this).getSettingsData("SearchQuery");
        searchRequest=new Gson().fromJson(searchQuery,RoundTripRequest.class);
        // The currency code stored in the search settings selects the CurrencyCode whose value
        // later scales every fare and whose symbol is sent with the request.
        currencyCode=DataBaseHelper.getInstance(this).getCurrencyValue(searchRequest.getmSettings().getCurrency());

        // This must follow the searchRequest assignment because the passenger counts come from it.
        createPaxInfos();
    }

    private void createPaxInfos() {
        // The counts are stored as strings; Integer.parseInt throws NumberFormatException if any
        // of them is not a plain integer.
        int adultPax = Integer.parseInt(searchRequest.getmSettings().getInfo().getAdult());
        int childPax = Integer.parseInt(searchRequest.getmSettings().getInfo().getChild());
        int infantPax = Integer.parseInt(searchRequest.getmSettings().getInfo().getInfant());

        // Rows are added in the order adults, children, infants. With counts "2", "1", "1" the
        // list is ADULT, ADULT, CHILD, INFANT, and that order later sets the seat order.
        List<PassengerData> passengerData=new ArrayList<>();

        for(int adult=0;adult<adultPax;adult++){
            passengerData.add(new PassengerData("ADULT"));
        }

        for(int child=0;child<childPax;child++){
            passengerData.add(new PassengerData("CHILD"));
        }

        for(int infant=0;infant<infantPax;infant++){
            passengerData.add(new PassengerData("INFANT"));
        }

        // This anonymous LinearLayoutManager reports that it cannot scroll vertically, so the
        // RecyclerView never scrolls itself.
        paxRecyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter keeps this list and later hands it back through getPassengerData with the
        // names the user entered.
        mAdapter=new PaxDetailsAdapter(this,passengerData);
        paxRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.closebutton:
                finish();
                break;
            case R.id.createItinerary:
                buildNewApiRequest();
                break;
            case R.id.showPNRInformation:
                showPNRInformation();
                break;
        }
    }

    private void showPNRInformation() {
        Intent intent =new Intent(this,ShowPNRInformationActivity.class);
        startActivity(intent);
    }

    private void buildNewApiRequest() {
        // The animation starts before any work, so an exception thrown while building the request
        // leaves the button still animating.
        mCreateitinerary.startAnimation();
        CreateItineraryRequest itineraryRequest = new CreateItineraryRequest();

        // The same 12-character random string is the booking ID, and with "FG" in front it is the
        // itinerary ID.
        String bookingid = HelperMethods.randomString(12);
        String flightIternaryId = "FG"+bookingid;
        // Both stamps use the default locale's date and time formats at the moment of the click.
        String bookingdate = SimpleDateFormat.getDateInstance().format(new Date());
        String bookingTime = SimpleDateFormat.getTimeInstance().format(new Date());
        String pnrNumber="";

        itineraryRequest.setBookingDate(bookingdate);
        itineraryRequest.setBookingTime(bookingTime);
        itineraryRequest.setBookingID(bookingid);
        itineraryRequest.setFlightIternaryID(flightIternaryId);

        int adultPax = Integer.parseInt(searchRequest.getmSettings().getInfo().getAdult());
        int childPax = Integer.parseInt(searchRequest.getmSettings().getInfo().getChild());
        int infantPax = Integer.parseInt(searchRequest.getmSettings().getInfo().getInfant());

        boolean checked = addPnrChecked.isChecked();
        if(checked){

            // The stored value includes the leading " - " before the generated number. When the
            // box is unchecked, the empty string is sent instead.
            pnrNumber= " - "+HelperMethods.generatePnrNumber();
            itineraryRequest.setPnrNumber(pnrNumber);
        }else {
            itineraryRequest.setPnrNumber(pnrNumber);
        }

        // The raw count strings are joined, for example "Adult - 2, Child - 1, Infant - 0".
        String paxNumber = "Adult - "+searchRequest.getmSettings().getInfo().getAdult()+", Child - "+searchRequest.getmSettings().getInfo().getChild() +", Infant - "+searchRequest.getmSettings().getInfo().getInfant();
        itineraryRequest.setPassengerCountString(paxNumber);

        // Only the searched from and to city names are used, for example "Delhi-Mumbai", whatever
        // stops the flight makes.
        String flightRoute = searchRequest.getmSettings().getFromCityName()+"-"+searchRequest.getmSettings().getToCityName();
        itineraryRequest.setFlightRoute(flightRoute);

        List<NewFlightItem> mNewFlightItemList=new ArrayList<>();
        List<Baggage> mBaggage=new ArrayList<>();
        List<TravellerDetail> mTravellerDetailList=new ArrayList<>();
        List<AirlineCode> mAirlineCodes=new ArrayList<>();
        List<Meal> mMeals=new ArrayList<>();

        // Each Si entry of the departure Onward adds one flight line, one airline code, one
        // baggage line and one meal entry, so the four lists stay the same length.
        List<Si> siList = mDepartureSelectedFlight.getsI();
        for(Si siitem:siList){
            // The flight number is the airline code followed by getfN with no separator, for
            // example "AI" and "101" give "AI101".
            String newFlightNumber = siitem.getfD().getaI().getCode()+siitem.getfD().getfN();

            // Dt and At are parsed as ISO local date-times. Any other format throws
            // DateTimeParseException and stops the request before it is sent.
            LocalDateTime depTime = LocalDateTime.parse(siitem.getDt());
            LocalDateTime arrTime = LocalDateTime.parse(siitem.getAt());

            NewFlightItem newFlightItem =new NewFlightItem();
            newFlightItem.setFlightNumber(newFlightNumber);
            // City labels take the form City(Code), for example "Mumbai(BOM)".
            newFlightItem.setFlightRouteToCity(siitem.getAa().getCity()+"("+siitem.getAa().getCityCode()+")");
            newFlightItem.setFlightRouteFromCity(siitem.getDa().getCity()+"("+siitem.getDa().getCityCode()+")");

            newFlightItem.setFlightRouteFromDepartureDate(depTime.format(dateFormatter));
            newFlightItem.setFlightRouteToArrivalDate(arrTime.format(dateFormatter));

            newFlightItem.setFlightRouteFromDepartureTime(depTime.format(timeFormatter));
            newFlightItem.setFlightRouteToArrivalTime(arrTime.format(timeFormatter));
            newFlightItem.setFlightVendorName(siitem.getfD().getaI().getName());

            newFlightItem.setFlightDurationFromTotalTime(HelperMethods.convertMinstohhmm(siitem.getDuration()));
            newFlightItem.setFlightRouteFromTerminal(siitem.getDa().getTerminal());
            newFlightItem.setFlightRouteToTerminal(siitem.getAa().getTerminal());
                // The logo is set from the airline code and this activity as context.
                newFlightItem.setFlightLogoBitmap(this,siitem.getfD().getaI().getCode());

            mNewFlightItemList.add(newFlightItem);

            AirlineCode airlineCode = new AirlineCode();
            airlineCode.setAirlineCode(newFlightNumber);
            mAirlineCodes.add(airlineCode);


            Baggage baggage = new Baggage();
            // Every Si entry of this Onward gets the same text, taken from the adult fare of the
            // first TotalPrice. The result reads "Checkin: <getiB> Cabin: <getcB>".
            baggage.setBaggage("Checkin: "+mDepartureSelectedFlight.getTotalPriceList().get(0).getFd().getAdult().getbI().getiB()+" Cabin: "+mDepartureSelectedFlight.getTotalPriceList().get(0).getFd().getAdult().getbI().getcB());
            mBaggage.add(baggage);

            Meal meal = new Meal();
            meal.setMeal("INCLUDED");
            mMeals.add(meal);

        }

        // The arrival Si entries are added only when all three checks pass: the trip type is
        // "RoundTrip" in any letter case, an arrival flight was passed, and the trip is not
        // international. The seat and fare blocks below apply the same checks.
        if(searchRequest.getmSettings().getTripType().equalsIgnoreCase("RoundTrip")) {
            if (mArrivalSelectedFlight != null) {
                if(!isIntlRoundTrip) {
                    List<Si> arrivalSiList = mArrivalSelectedFlight.getsI();
                    for (Si siitem : arrivalSiList) {
                        String newFlightNumber = siitem.getfD().getaI().getCode() + siitem.getfD().getfN();

                        LocalDateTime depTime = LocalDateTime.parse(siitem.getDt());
                        LocalDateTime arrTime = LocalDateTime.parse(siitem.getAt());

                        NewFlightItem newFlightItem = new NewFlightItem();
                        newFlightItem.setFlightNumber(newFlightNumber);
                        newFlightItem.setFlightRouteToCity(siitem.getAa().getCity() + "(" + siitem.getAa().getCityCode() + ")");
                        newFlightItem.setFlightRouteFromCity(siitem.getDa().getCity() + "(" + siitem.getDa().getCityCode() + ")");

                        newFlightItem.setFlightRouteFromDepartureDate(depTime.format(dateFormatter));
                        newFlightItem.setFlightRouteToArrivalDate(arrTime.format(dateFormatter));

                        newFlightItem.setFlightRouteFromDepartureTime(depTime.format(timeFormatter));
                        newFlightItem.setFlightRouteToArrivalTime(arrTime.format(timeFormatter));

                        newFlightItem.setFlightVendorName(siitem.getfD().getaI().getName());
                        newFlightItem.setFlightDurationFromTotalTime(HelperMethods.convertMinstohhmm(siitem.getDuration()));
                        newFlightItem.setFlightRouteFromTerminal(siitem.getDa().getTerminal());
                        newFlightItem.setFlightRouteToTerminal(siitem.getAa().getTerminal());
                        newFlightItem.setFlightLogoBitmap(this, siitem.getfD().getaI().getCode());

                        mNewFlightItemList.add(newFlightItem);

                        AirlineCode airlineCode = new AirlineCode();
                        airlineCode.setAirlineCode(newFlightNumber);
                        mAirlineCodes.add(airlineCode);

                        Baggage baggage = new Baggage();
                        baggage.setBaggage("Checkin: " + mArrivalSelectedFlight.getTotalPriceList().get(0).getFd().getAdult().getbI().getiB() + " Cabin: " + mArrivalSelectedFlight.getTotalPriceList().get(0).getFd().getAdult().getbI().getcB());
                        mBaggage.add(baggage);

                        Meal meal = new Meal();
                        meal.setMeal("INCLUDED");
                        mMeals.add(meal);

                    }
                }
            }
        }



        // Travellers follow the adapter's row order, which is adults, then children, then infants.
        for(PassengerData passengerItem:mAdapter.getPassengerData()){
            // The salutation and the passport name are joined with one space, for example "Mr John
            // Smith".
            String nameAsInPassport = passengerItem.getSalutation()+" "+passengerItem.getNameasinPassport();
            TravellerDetail travellerDetail = new TravellerDetail();
            travellerDetail.setName(nameAsInPassport);
            // The age field carries the pax type string ("ADULT", "CHILD" or "INFANT"), which the
            // seat loops test for "INFANT".
            travellerDetail.setAge(passengerItem.getPaxType());

            // Every traveller receives the same baggage, meal and airline-code list objects, one
            // entry per flight line, rather than separate copies.
            travellerDetail.setBaggages(mBaggage);

            travellerDetail.setMeals(mMeals);
            travellerDetail.setAirlineCodes(mAirlineCodes);
            mTravellerDetailList.add(travellerDetail);
            // Each traveller gets a separate seat list, and the seat loops add one seat per Si
            // entry to it.
            travellerDetail.setSeats(new ArrayList<>());
        }


        // Infants get no seat; everyone else gets consecutive seats per segment
        for(Si siitem:siList){
            // The seat counter restarts from a new generated seat for each Si entry, so seats run
            // in sequence only within one entry.
            String seatNumber=HelperMethods.generateNewSeatNo();

            for(int i=0;i<mTravellerDetailList.size();i++){

                if(mTravellerDetailList.get(i).getAge().equalsIgnoreCase("INFANT")){
                    Seat seat = new Seat();
                    seat.setSeat("NA");
                    mTravellerDetailList.get(i).getSeats().add(seat);
                }else {
                    Seat seat = new Seat();
                    // Each non-infant seat comes from getNextSeat applied to the last seat given
                    // out. For ADULT, INFANT, ADULT, the first adult gets getNextSeat(start), the
                    // infant gets "NA" and does not move the counter, and the second adult gets
                    // getNextSeat of the first adult's seat.
                    seat.setSeat(HelperMethods.getNextSeat(seatNumber));
                    mTravellerDetailList.get(i).getSeats().add(seat);
                    seatNumber=seat.getSeat();

                }
            }
        }


        // Arrival seats are appended after the departure seats, so each seat list lines up index
        // by index with mNewFlightItemList.
        if(searchRequest.getmSettings().getTripType().equalsIgnoreCase("RoundTrip")) {
            if (mArrivalSelectedFlight != null) {
                if (!isIntlRoundTrip) {
                    List<Si> arrivalSiList = mArrivalSelectedFlight.getsI();
                    for (Si siitem : arrivalSiList) {
                        String seatNumber = HelperMethods.generateNewSeatNo();

                        for (int i = 0; i < mTravellerDetailList.size(); i++) {

                            if (mTravellerDetailList.get(i).getAge().equalsIgnoreCase("INFANT")) {
                                Seat seat = new Seat();
                                seat.setSeat("NA");
                                mTravellerDetailList.get(i).getSeats().add(seat);
                            } else {
                                Seat seat = new Seat();
                                seat.setSeat(HelperMethods.getNextSeat(seatNumber));
                                mTravellerDetailList.get(i).getSeats().add(seat);
                                seatNumber = seat.getSeat();

                            }
                        }
                    }
                }
            }
        }

        // mealCharges is never changed in this method, so the meal charge sent is always zero.
        int mainBaseFare=0;
        int mainTaxes=0;
        int total=0;
        int mealCharges=0;

        // Only the first TotalPrice of the departure Onward is priced. A pax type whose fare
        // detail is null adds nothing, even if that pax type has a non-zero count.
        TotalPrice totalPrice = mDepartureSelectedFlight.getTotalPriceList().get(0);
        if(totalPrice.getFd().getAdult()!=null){
            // Each product of count and fare is rounded to an int before it is added. For example,
            // 2 adults with getTf of 100.4 give Math.round(200.8) = 201.
            mainBaseFare=mainBaseFare+ (int) Math.round(adultPax*totalPrice.getFd().getAdult().getfC().getBf());
            mainTaxes=mainTaxes+ (int) Math.round(adultPax*totalPrice.getFd().getAdult().getfC().getTaf());
            total=total+(int) Math.round(adultPax*totalPrice.getFd().getAdult().getfC().getTf());
        }
        if(totalPrice.getFd().getChild()!=null) {
            total=total+(int) Math.round(childPax*totalPrice.getFd().getChild().getfC().getTf());
            mainBaseFare=mainBaseFare+(int) Math.round(childPax*totalPrice.getFd().getChild().getfC().getBf());
            mainTaxes=mainTaxes+(int) Math.round(childPax*totalPrice.getFd().getChild().getfC().getTaf());
        }
        if(totalPrice.getFd().getInfant()!=null) {
            total=total+(int)Math.round( infantPax*totalPrice.getFd().getInfant().getfC().getTf());
            mainTaxes=mainTaxes+(int)Math.round( infantPax*totalPrice.getFd().getInfant().getfC().getTaf());
            mainBaseFare=mainBaseFare+(int)Math.round( infantPax*totalPrice.getFd().getInfant().getfC().getBf());
        }

        // This applies the same three conditions as the flight-line block, in a different order.
        // When they hold, the arrival fares are added on top of the departure sums.
        if(mArrivalSelectedFlight!=null) {
            if (searchRequest.getmSettings().getTripType().equalsIgnoreCase("RoundTrip")) {
                if(!isIntlRoundTrip) {
                    TotalPrice arrivalTotalPrice = mArrivalSelectedFlight.getTotalPriceList().get(0);
                    if (arrivalTotalPrice.getFd().getAdult() != null) {
                        total = total + (int) Math.round(adultPax * arrivalTotalPrice.getFd().getAdult().getfC().getTf());

                        mainBaseFare = mainBaseFare + (int) Math.round(adultPax * arrivalTotalPrice.getFd().getAdult().getfC().getBf());
                        mainTaxes = mainTaxes + (int) Math.round(adultPax * arrivalTotalPrice.getFd().getAdult().getfC().getTaf());
                    }
                    if (arrivalTotalPrice.getFd().getChild() != null) {
                        total = total + (int) Math.round(childPax * arrivalTotalPrice.getFd().getChild().getfC().getTf());
                        mainBaseFare = mainBaseFare + (int) Math.round(childPax * arrivalTotalPrice.getFd().getChild().getfC().getBf());
                        mainTaxes = mainTaxes + (int) Math.round(childPax * arrivalTotalPrice.getFd().getChild().getfC().getTaf());
                    }
                    if (arrivalTotalPrice.getFd().getInfant() != null) {
                        total = total + (int) Math.round(infantPax * arrivalTotalPrice.getFd().getInfant().getfC().getTf());
                        mainTaxes = mainTaxes + (int) Math.round(infantPax * arrivalTotalPrice.getFd().getInfant().getfC().getTaf());
                        mainBaseFare = mainBaseFare + (int) Math.round(infantPax * arrivalTotalPrice.getFd().getInfant().getfC().getBf());
                    }
                }
            }
        }


        NewFareDetails newFareDetails = new NewFareDetails();
        // The whole-unit sums are scaled by the currency value and rounded again. For example, a
        // total of 201 at a value of 0.5 gives 100.5, which Math.round turns into 101.
        newFareDetails.setTotal(Math.round(total*currencyCode.getValue()));
        newFareDetails.setBaseFare(Math.round(mainBaseFare*currencyCode.getValue()));
        newFareDetails.setTaxes(Math.round(mainTaxes*currencyCode.getValue()));
        newFareDetails.setMealcharges(Math.round(mealCharges*currencyCode.getValue()));

        itineraryRequest.setNewFareDetails(newFareDetails);
         // The symbol, not the code, is sent as the request's currency.
         itineraryRequest.setCurrency(currencyCode.getSymbol());
        itineraryRequest.setNewFlightItems(mNewFlightItemList);
        itineraryRequest.setTravellerDetails(mTravellerDetailList);


        // The base URL comes from the "flightgen.pdf.url" system property and falls back to
        // FlightSearchApi.PDF_BASE_URL when that property is unset. Callbacks are posted to the
        // main looper, so the view and Toast calls inside them run on the UI thread. A new
        // Retrofit client is built on every click.
        new Retrofit.Builder().baseUrl(System.getProperty("flightgen.pdf.url", FlightSearchApi.PDF_BASE_URL)).callbackExecutor(new Handler(Looper.getMainLooper())::post).addConverterFactory(GsonConverterFactory.create()).build().create(FlightSearchApi.class).requestPdf("YOUR_TEMPLATE_ID",itineraryRequest).enqueue(new Callback<PDFApiResponse>() {
            @Override
            public void onResponse(Call<PDFApiResponse> call, Response<PDFApiResponse> response) {
                mCreateitinerary.revertAnimation();
                // Retrofit gives a null body for non-2xx replies, and then, as with any status
                // other than "success" or "error", only the animation is reverted and nothing is
                // shown.
                if(response.body()!=null&&response.body().getStatus().equalsIgnoreCase("success")) {
                    pdfUrl = response.body().getDownloadUrl();

                    Bundle params = new Bundle();
                    params.putString("create_Itinerary", "create_Itinerary");
                    FirebaseAnalytics.getInstance(TravellerDetails.this).logEvent("create_Itinerary",params);


                    // The download URL from the reply is passed straight to the fragment's
                    // constructor.
                    viewItineraryFragment = new ViewItineraryFragment(pdfUrl);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(viewItineraryFragment, "fragment_tag");
                    // The fragment is added by tag with no container. commitAllowingStateLoss
                    // keeps the commit from throwing if the response arrives after the activity's
                    // state was saved.
                    ft.commitAllowingStateLoss();
                }else if(response.body()!=null&&response.body().getStatus().equalsIgnoreCase("error")){
                    Toast.makeText(TravellerDetails.this, "Failed :"+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PDFApiResponse> call, Throwable throwable) {
                // Network or conversion failures land here. The toast shows the Call's string
                // form, not the throwable's message.
                mCreateitinerary.revertAnimation();
                Toast.makeText(TravellerDetails.this, "Failed :"+call.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only sets the create button's enabled flag; the progress animation is reverted separately in
     * the request callbacks.
     */
    public void enableItineraryCreation() {
        mCreateitinerary.setEnabled(true);
    }
}
