/*
 * Static helpers that format durations, load bitmaps from assets, price fares, make random digit
 * strings, booking codes and seat numbers, and compare dates. The only shared state is the
 * SecureRandom that randomString uses.
 */
package helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.net.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import pojo.searchobjects.Adult;
import pojo.searchobjects.PaxInfo;
import pojo.searchobjects.TotalPrice;

public class HelperMethods {

    static final String DIGITS = "0123456789";
    static SecureRandom random = new SecureRandom();

    public static String convertMinstohhmm(int duration) {

        // Example: 135 minutes gives hh 2 and mm 15, printed as "02 h : 15 m".
        int hh = duration / 60;
        int mm = duration % 60;

        return String.format("%02d h : %02d m", hh, mm);
    }

    /**
     * Throws IOException when the asset is missing; BitmapFactory.decodeStream returns null for
     * data it cannot decode.
     */
    public static Bitmap getBitmapFromAssets(Context mContext, String fileName) throws IOException {
        AssetManager assetManager = mContext.getAssets();
        InputStream stream = assetManager.open(fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        stream.close();
        return bitmap;
    }

    // Adults are charged the total fare, children and infants the base fare.
    public static int calculateTotalFare(TotalPrice totalPrice, PaxInfo mPaxInfo, float currencyValue) {
        // Example: 2 adults with tf 100.4 add round(200.8) = 201, and 1 child with bf 50 adds 50,
        // giving 251; a currency value of 0.5 then returns round(125.5) = 126.
        int totalFare = 0;
        int paxCount;

        Adult adult = totalPrice.getFd().getAdult();
        if (adult != null) {
            // Passenger counts are strings, so a count that is not numeric throws
            // NumberFormatException.
            paxCount = Integer.parseInt(mPaxInfo.getAdult());
            totalFare = totalFare + (int) Math.round(totalPrice.getFd().getAdult().getfC().getTf() * paxCount);
        }
        if (totalPrice.getFd().getChild() != null) {
            paxCount = Integer.parseInt(mPaxInfo.getChild());
            totalFare = totalFare + (int) Math.round(totalPrice.getFd().getChild().getfC().getBf() * paxCount);
        }
        if (totalPrice.getFd().getInfant() != null) {
            paxCount = Integer.parseInt(mPaxInfo.getInfant());
            totalFare = totalFare + (int) Math.round(totalPrice.getFd().getInfant().getfC().getBf() * paxCount);
        }
        return Math.round(totalFare * currencyValue);
    }

    /**
     * Returns len digits, each drawn uniformly from 0 to 9.
     */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(DIGITS.charAt(random.nextInt(DIGITS.length())));
        return sb.toString();
    }

    public static String generatePnrNumber() {
        StringBuilder buffer = new StringBuilder();
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "1234567890";

        int charactersLength = characters.length();

        Random random = new Random();

        // Builds a six-character code from uppercase letters and digits; nextFloat is below 1, so
        // the index stays within 0 to 35.
        while (buffer.length() < 6) {
            float index = random.nextFloat() * charactersLength;
            buffer.append(characters.charAt((int) index));
        }
        return buffer.toString();
    }

    /**
     * Compares calendar day and year in the default time zone after parsing both strings with the
     * pattern below; a string that fails to parse makes it return false.
     */
    public static boolean checkSameDay(String date1, String date2) {

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm");
            Date startDate = formatter.parse(date1);
            Date endDate = formatter.parse(date2);

            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(startDate);
            cal2.setTime(endDate);

            return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getScreenHeight(){
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }


    public static String generateNewSeatNo() {
        // Math.random is below 1, so the row is 10 to 49 and always has two digits, as getNextSeat
        // expects; for example "23C".
        int initVal = (int) (Math.random() * (50 - 10)) + 10;

        Random r = new Random();
        char[] seat = new char[]{'A', 'B', 'C', 'D', 'E', 'F'};
        int randomValue = r.nextInt(seat.length);
        char alpha = seat[randomValue];
        return String.valueOf(initVal) + alpha;
    }

    /**
     * The letter is read at index 2, so the input must be a two-digit row followed by a letter.
     * Example: "23C" gives "23D", and "23F" moves to the next row as "24A".
     */
    public static String getNextSeat(String seatNo) {
        char[] seat = new char[]{'A', 'B', 'C', 'D', 'E', 'F'};
        char currentSeat = seatNo.charAt(2);
        int prevValue = Integer.parseInt(extractInt(seatNo));
        char nextSeat = 'A';
        outer:
        for (int i = 0; i < seat.length; i++) {
            if (currentSeat == 'F') { //Last Seat
                prevValue = prevValue + 1;
                break outer;
            } else if (currentSeat == seat[i]) {
                nextSeat = seat[i + 1];
                break outer;
            }
        }
        return String.valueOf(prevValue) + String.valueOf(nextSeat);
    }

    /**
     * Turns every non-digit into a space, collapses the runs and trims, so "23C" gives "23"; only
     * an empty input gives "-1".
     */
    static String extractInt(String str) {
        String digits = str.replaceAll("[^0-9]", " ").replaceAll(" +", " ");
        if (digits.equals("")) {
            return "-1";
        }
        return digits.trim();
    }
}
