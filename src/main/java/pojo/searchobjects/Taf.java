/*
 * Carries five fare amounts as nullable Double values, each read by Gson from an upper-case JSON
 * key into a lower-case field with a matching get/set pair.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Taf implements Serializable
{

/**
 * Missing keys leave fields null rather than 0.0, and unboxing such a value throws
 * NullPointerException.
 */
@SerializedName("MF")
@Expose
private Double mf;
@SerializedName("MFT")
@Expose
private Double mft;
@SerializedName("OT")
@Expose
private Double ot;
@SerializedName("YQ")
@Expose
private Double yq;
@SerializedName("YR")
@Expose
private Double yr;

public Double getMft() {
return mft;
}

public void setMft(Double mft) {
this.mft = mft;
}

public Double getMf() {
return mf;
}

public void setMf(Double mf) {
this.mf = mf;
}

public Double getYq() {
return yq;
}

public void setYq(Double yq) {
this.yq = yq;
}

public Double getOt() {
return ot;
}

public void setOt(Double ot) {
this.ot = ot;
}

public Double getYr() {
return yr;
}

public void setYr(Double yr) {
this.yr = yr;
}

}
