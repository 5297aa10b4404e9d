/*
 * Keeps the current outbound and return flight lists in a shared singleton and builds a
 * FlightSummary for each flight option. Each setter uses the saved search request from the
 * settings table. It clears the depart flag on segments that come before the one whose getDa code
 * matches the route's to-city-or-airport code. It then fills each option's summary with price,
 * duration, airline names and logo file, and sorts the list by price. The comparators read those
 * summaries, so createSort must run on a list before sortbyPrice or sortbyDuration.
 */
package helpers;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

import models.CurrencyCode;

import pojo.searchobjects.FlightSummary;
import pojo.searchobjects.Onward;
import pojo.searchobjects.RoundTripRequest;
import pojo.searchobjects.Si;

public class FlightResults {

    List <Onward> flightResults;
    List <Onward> retunFlightResults;
    public CurrencyCode getmCurrencyCode() {
        return mCurrencyCode;
    }

    public void setmCurrencyCode(CurrencyCode mCurrencyCode) {
        this.mCurrencyCode = mCurrencyCode;
    }

    CurrencyCode mCurrencyCode;
    Context mContext;
    public RoundTripRequest getTripRequest() {
        return tripRequest;
    }

    /**
     * Gson returns null for null or empty JSON, so tripRequest is null when no saved search row
     * exists.
     */
    public void  setTripRequest() {

        String data= DataBaseHelper.getInstance(mContext).getSettingsData(Constants.SETTINGS_VALUE);
        Gson gson = new Gson();
        tripRequest = gson.fromJson(data, RoundTripRequest.class);
    }

    RoundTripRequest tripRequest;
    private static FlightResults instance;

    /**
     * Created on first use; the constructor keeps the application context rather than the
     * caller's.
     */
    public static FlightResults getInstance(Context context) {
        if(instance==null){
            instance= new FlightResults(context);
        }
        return instance;

    }

    public FlightResults(Context context){

        mContext = context.getApplicationContext();
        flightResults = new ArrayList<>();
        setTripRequest();
    }


    public List<Onward> getFlightResults() {
        return flightResults;
    }

    /**
     * Rereads the saved request so prices use the current passenger counts; the given list is
     * modified and sorted in place.
     */
    public void setFlightResults(List<Onward> flightResults,CurrencyCode currencyCode) {
        setTripRequest();
        this.flightResults = flightResults;
        setmCurrencyCode(currencyCode);
        createDepartureInfo(this.flightResults);
        createSort(currencyCode,this.flightResults);
        sortbyPrice(this.flightResults);
    }

    public List<Onward> getRetunFlightResults() {
        return retunFlightResults;
    }

    /**
     * Unlike setFlightResults, this does not reread the request and prices with the one loaded
     * last.
     */
    public void setRetunFlightResults(List<Onward> retunFlightResults, CurrencyCode currencyCode) {
        this.retunFlightResults = retunFlightResults;
        setmCurrencyCode(currencyCode);
        createDepartureInfo(this.retunFlightResults);
        createSort(currencyCode,this.retunFlightResults);
        sortbyPrice(this.retunFlightResults);
    }

    /**
     * Ascending by the summed segment minutes stored by createSort.
     */
    public void sortbyDuration(List<Onward> list) {
        Collections.sort(list, new Comparator<Onward>() {
            @Override
            public int compare(Onward o1, Onward o2) {
                return (o1.getFlightSummary().getDepartDuration()- o2.getFlightSummary().getDepartDuration());
            }
        });
    }

    /**
     * Ascending by the converted total fare stored by createSort.
     */
    public void sortbyPrice(List<Onward> list) {
        Collections.sort(list, new Comparator<Onward>() {
            @Override
            public int compare(Onward o1, Onward o2) {
                return (o1.getFlightSummary().getTotalPrice()- o2.getFlightSummary().getTotalPrice());
            }
        });
    }

    /**
     * For each option this adds up the duration of every segment and joins the distinct airline
     * names with commas. It takes the logo file from the last segment's airline code and prices
     * the option's first TotalPrice entry with the searched passenger counts and the currency
     * value.
     */
    protected void createSort(CurrencyCode currencyCode,List<Onward> list) {

        for (int i = 0; i < list.size(); i++) {
            FlightSummary summary=new FlightSummary();

            List<Si> sI = list.get(i).getsI();
            StringJoiner stringJoiner = new StringJoiner(",");
            String flightLogo = "";
            int duration = 0;
            for (int j=0;j<sI.size();j++) {

                if (list.get(i).getsI().get(j).isDepart()) {
                    duration += list.get(i).getsI().get(j).getDuration().intValue();
                    HelperMethods.calculateTotalFare(list.get(i).getTotalPriceList().get(0), tripRequest.getmSettings().getInfo(),currencyCode.getValue());
                } else {
                    duration += list.get(i).getsI().get(j).getDuration().intValue();
                    HelperMethods.calculateTotalFare(list.get(i).getTotalPriceList().get(0), tripRequest.getmSettings().getInfo(),currencyCode.getValue());

                }
                // Each distinct name is joined once.
                if (!Arrays.asList(stringJoiner.toString().split(",")).contains(list.get(i).getsI().get(j).getfD().getaI().getName()))
                    stringJoiner.add(list.get(i).getsI().get(j).getfD().getaI().getName());
                flightLogo=list.get(i).getsI().get(j).getfD().getaI().getCode()+".png";
            }
            int totalFare=HelperMethods.calculateTotalFare(list.get(i).getTotalPriceList().get(0), tripRequest.getSearchQuery().getPaxInfo(),currencyCode.getValue());

            summary.setTotalPrice(totalFare);
            summary.setDepartDuration(duration);
            summary.setFlightNames(stringJoiner.toString());


            summary.setFlightLogo(flightLogo);
            list.get(i).setFlightSummary(summary);

        }
    }

    /**
     * Example: with destination code C and segments whose getDa codes are B, C and A, the first
     * segment's depart flag is cleared, the loop stops at the second, and the last segment is
     * never checked.
     */
    private void createDepartureInfo(List<Onward> list) {
        for (int i = 0; i < list.size(); i++) {
            List<Si> sI= list.get(i).getsI();
            if(tripRequest== null){
                setTripRequest();
            }
            String departureCode= tripRequest.getmSettings().getFromRouteInfo().getToCityOrAirport().getCode();

            // Stops before the last segment, so that segment's flag is never cleared.
            for (int j=0;j<sI.size()-1;j++) {
                if(sI.get(j).getDa().getCode().equalsIgnoreCase(departureCode)) {
                    break;
                }
                sI.get(j).setDepart(false);
            }
            list.get(i).setSI(sI);

        }
    }
}
