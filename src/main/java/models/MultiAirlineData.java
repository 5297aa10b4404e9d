/*
 * Mutable holder pairing an airline name with a bitmap name and a departure flag; fields are
 * package-visible, so same-package code can bypass the accessors.
 */
package models;

public class MultiAirlineData {
    String airlineName;
    String bitmapName;
    boolean isDeparture;

    public boolean isDeparture() {
        return isDeparture;
    }

    public void setDeparture(boolean departure) {
        isDeparture = departure;
    }

    public String getBitmapName() {
        return bitmapName;
    }

    public void setBitmapName(String bitmapName) {
        this.bitmapName = bitmapName;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }
}
