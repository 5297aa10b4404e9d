package models;

import java.util.Random;

public class SeatNoModel {
    int seatNo;
    char seatCharacter;

    final String seatCharset = "ABCDEF";

    public SeatNoModel(int seatNo , char seatCharacter)
    {
        this.seatNo = seatNo;
        this.seatCharacter = seatCharacter;
    }


    @Override
    public String toString() {
        // The leading "" forces string concatenation instead of int plus char arithmetic, so 12
        // and 'C' give "12C".
        return "" + seatNo +""+ seatCharacter;
    }

    public int getSeatNo() {
        return seatNo;
    }

    public char getSeatCharacter() {
        return seatCharacter;
    }

    private int getRandomNumber(int min , int max)
    {
        // nextInt excludes its bound, and the +1 makes max inclusive, so (10,50) yields 10 to 50.
        return (new Random()).nextInt((max - min) + 1) + min;
    }


    /**
     * Generates a new random seat number.
     * Range between 10 - 50
     * Seat character from the charset
     */
    public SeatNoModel generateNewSeatNo(  )
    {
        int seatNumber = getRandomNumber(10,50);
        char seatChar =  seatCharset.charAt(  getRandomNumber(0 , seatCharset.length()-1 ) );
        // This mutates and returns this object rather than creating a new one.
        seatNo = seatNumber;
        seatCharacter = seatChar;
        return this;
    }

    /**
     * Returns the next seat within the charset ABCDEF.
     * Seat no will increment when the character reaches the last one
     * @param lastSeatNo
     * @return SeatNoModel
     */
    public SeatNoModel getNextSeat(SeatNoModel lastSeatNo ) {
        char c ;
        int seatNumber = lastSeatNo.getSeatNo();
        // The last letter rolls over to the next row, so 12F gives 13A, while 12C gives 12D.
        if(lastSeatNo.getSeatCharacter() == seatCharset.charAt(seatCharset.length()-1))
        {
            seatNumber = seatNumber + 1 ;
            c = seatCharset.charAt(0);
        }
        else {
          // A character outside the charset has index -1, which yields 'A' in the same row.
          c = seatCharset.charAt( seatCharset.indexOf(lastSeatNo.getSeatCharacter()) +  1);
        }

        return new SeatNoModel(seatNumber ,  c);
    }

}
