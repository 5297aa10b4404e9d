package models;

import java.util.Objects;

/**
 * One row of the AirportInfo table. Two entries are equal when their IATA codes are equal, so the
 * HashSet de-duplication and contains() in the pickers go by the code alone.
 */
public class AirportCode {
    private String iataCode;
    private String airportName;
    private String cityCode;
    private String cityName;
    private String countryName;
    private String countryCode;

    public String getIataCode() {
        return iataCode;
    }

    public void setIataCode(String iataCode) {
        this.iataCode = iataCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Row title of the picker, e.g. "Dubai, United Arab Emirates". The code has its own chip.
     */
    public String getHeadline() {
        return cityName + ", " + countryName;
    }

    /**
     * Row subtitle of the picker: the airport's name.
     */
    public String getSubHeadline() {
        return airportName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AirportCode)) return false;
        return Objects.equals(iataCode, ((AirportCode) o).iataCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(iataCode);
    }
}
