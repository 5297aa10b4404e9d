/*
 * Plain holder for a single baggage string with unchecked accessors.
 */
package models;

public class Baggage {
    public String getBaggage() {
        return baggage;
    }

    public void setBaggage(String baggage) {
        this.baggage = baggage;
    }

    private String baggage;
}
