/*
 * Holds one passenger's ticket row for the PDF request: name, age, airline code, status, ticket
 * number, seat and passport, all as strings. Only setters exist. Gson reads the fields when
 * serializing and, by default, leaves out any that are still null.
 */
package pojo.pdfapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassengerDetail {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("airline_code")
    @Expose
    private String airlineCode;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Because it is a String, a ticket or seat value keeps leading zeros and letters; for example,
     * "0012A" stays "0012A".
     */
    @SerializedName("ticket_number")
    @Expose
    private String ticketNumber;
    @SerializedName("seat_no")
    @Expose
    private String seatNo;
    @SerializedName("passport")
    @Expose
    private String passport;

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }
}
