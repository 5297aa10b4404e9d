/*
 * Carries a currency between screens through a Parcel. The protected constructor and writeToParcel
 * must read and write the four fields in the same order and with the same types. Otherwise every
 * field after the first mismatch is read wrong.
 */
package models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the currency table: code, name, rate against the search prices' currency, and the
 * symbol. Parcelable only: a class that were also Serializable would make
 * Intent.putExtra(String, CurrencyCode) ambiguous.
 */
public class CurrencyCode implements Parcelable {
    private String code;
    private String text;
    private float value;
    private String symbol;

    public CurrencyCode() {
    }

    /**
     * Reads code, text, value and symbol, the exact order writeToParcel writes them.
     */
    protected CurrencyCode(Parcel in) {
        code = in.readString();
        text = in.readString();
        value = in.readFloat();
        symbol = in.readString();
    }

    /**
     * The framework uses CREATOR to rebuild single instances and arrays on the receiving side.
     */
    public static final Creator<CurrencyCode> CREATOR = new Creator<CurrencyCode>() {
        @Override
        public CurrencyCode createFromParcel(Parcel in) {
            return new CurrencyCode(in);
        }

        @Override
        public CurrencyCode[] newArray(int size) {
            return new CurrencyCode[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(text);
        dest.writeFloat(value);
        dest.writeString(symbol);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
