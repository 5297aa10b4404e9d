/*
 * Plain state holder whose fields are reached only through getters and setters. Gson fills the
 * same fields directly when the saved JSON is read back. Gson builds the object with the implicit
 * no-argument constructor first, so keys missing from the JSON keep the initializer defaults.
 */
package models;

import pojo.searchobjects.PaxInfo;
import pojo.searchobjects.RouteInfo;

/**
 * What the search form shows, saved with the request under "DBRoundTripSettings". Gson uses the
 * field names as keys. A fresh object holds what a new search shows: one adult, USD, economy and
 * no dates.
 */
public class DBRoundTripSettings {
    /**
     * City names, codes and route infos stay null until they are set.
     */
    private String fromCityName;
    private String toCityName;
    private String fromCityCode;
    private String toCityCode;
    /**
     * currency holds the code, e.g. "USD", and currencyString the shown label, e.g. "USD($)". They
     * are set separately, and nothing here keeps them in step.
     */
    private String currency = "USD";
    private String currencyString = "USD($)";
    /**
     * Matches one of the strings the class sheet offers.
     */
    private String ticketClass = "ECONOMY";
    /**
     * Has no default, so a fresh object returns null here.
     */
    private String tripType;
    /**
     * Dates start as empty strings, so a fresh object returns "" rather than null.
     */
    private String departureDate = "";
    private String arrivalDate = "";
    /**
     * These are the counts the pax sheet starts from when given nothing: one adult, no child, no
     * infant. The counts are held as strings, which that sheet parses.
     */
    private PaxInfo info = new PaxInfo("1", "0", "0");
    private RouteInfo fromRouteInfo;
    private RouteInfo toRouteInfo;

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getFromCityCode() {
        return fromCityCode;
    }

    public void setFromCityCode(String fromCityCode) {
        this.fromCityCode = fromCityCode;
    }

    public String getToCityCode() {
        return toCityCode;
    }

    public void setToCityCode(String toCityCode) {
        this.toCityCode = toCityCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyString() {
        return currencyString;
    }

    public void setCurrencyString(String currencyString) {
        this.currencyString = currencyString;
    }

    public String getTicketClass() {
        return ticketClass;
    }

    public void setTicketClass(String ticketClass) {
        this.ticketClass = ticketClass;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public PaxInfo getInfo() {
        return info;
    }

    public void setInfo(PaxInfo info) {
        this.info = info;
    }

    public RouteInfo getFromRouteInfo() {
        return fromRouteInfo;
    }

    public void setFromRouteInfo(RouteInfo fromRouteInfo) {
        this.fromRouteInfo = fromRouteInfo;
    }

    public RouteInfo getToRouteInfo() {
        return toRouteInfo;
    }

    public void setToRouteInfo(RouteInfo toRouteInfo) {
        this.toRouteInfo = toRouteInfo;
    }
}
