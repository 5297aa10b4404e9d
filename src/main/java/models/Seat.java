package models;

/**
 * Holds one seat string for a flight segment, e.g. "12C", or "NA" for an infant.
 */
public class Seat {
    private String seat;

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }
}
