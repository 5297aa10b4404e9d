package models;

/**
 * One passenger form row. It counts as empty until a name is saved, and valid once the form was
 * saved with a name of 2 or more characters.
 */
public class PassengerData {
    private String paxType;
    private boolean valid;
    private String salutation = "";
    private String nameasinPassport;

    public PassengerData(String paxType) {
        this.paxType = paxType;
    }

    public String getPaxType() {
        return paxType;
    }

    public boolean isEmpty() {
        return nameasinPassport == null || nameasinPassport.isEmpty();
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getNameasinPassport() {
        return nameasinPassport;
    }

    public void setNameasinPassport(String nameasinPassport) {
        this.nameasinPassport = nameasinPassport;
    }

    /**
     * Row header once a name is saved, e.g. "Mr John Smith (ADULT)".
     */
    @Override
    public String toString() {
        return (salutation + " " + nameasinPassport).trim() + " (" + paxType + ")";
    }
}
