/*
 * Maps one element of a search response: fields bound to short JSON keys and marked @Expose for
 * Gson, plus one local flag. Data comes in through Gson reflection or the setters and leaves
 * through the getters, unchecked and unchanged. Every keyed field except cT stays null when its
 * key is missing.
 */
package pojo.searchobjects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Si  implements Serializable
{

@SerializedName("aa")
@Expose
private Aa aa;
@SerializedName("at")
@Expose
private String at;
@SerializedName("da")
@Expose
private Da da;
@SerializedName("dt")
@Expose
private String dt;
@SerializedName("duration")
@Expose
private Integer duration;
@SerializedName("fD")
@Expose
private Fd fD;
@SerializedName("iand")
@Expose
private Boolean iand;
@SerializedName("isRs")
@Expose
private Boolean isRs;
@SerializedName("oB")
@Expose
private Ob oB;
@SerializedName("sN")
@Expose
private Integer sN;
@SerializedName("stops")
@Expose
private Integer stops;
@SerializedName("so")
@Expose
private List<Object> so = null;
/**
 * Defaults to 0 rather than null, so a response with no cT key still yields a number from getcT.
 */
@SerializedName("cT")
@Expose
private Integer cT = 0;

private boolean isDepart = true;

public boolean isDepart() {
    return isDepart;
}

public void setDepart(boolean depart) {
    isDepart = depart;
}

/**
 * getRs/setRs and getIsRs/setIsRs read and write the same isRs field, so either pair may be used.
 */
public Boolean getRs() {
	return isRs;
}

public void setRs(Boolean isRs) {
	this.isRs = isRs;
}

public Fd getfD() {
return fD;
}

public void setfD(Fd fD) {
this.fD = fD;
}

public Integer getStops() {
	return stops;
}

public void setStops(Integer stops) {
	this.stops = stops;
}

public List<Object> getSo() {
return so;
}

public void setSo(List<Object> so) {
this.so = so;
}

public Integer getDuration() {
	return duration;
}

public void setDuration(Integer duration) {
	this.duration = duration;
}
public Integer getcT() {
    return cT;
}

public void setcT(Integer cT) {
    this.cT = cT;
}
public Da getDa() {
return da;
}

public void setDa(Da da) {
this.da = da;
}

public Aa getAa() {
return aa;
}

public void setAa(Aa aa) {
this.aa = aa;
}

public String getDt() {
return dt;
}

public void setDt(String dt) {
this.dt = dt;
}

public String getAt() {
return at;
}

public void setAt(String at) {
this.at = at;
}

public Boolean getIand() {
return iand;
}

public void setIand(Boolean iand) {
this.iand = iand;
}

public Boolean getIsRs() {
return isRs;
}

public void setIsRs(Boolean isRs) {
this.isRs = isRs;
}

public Integer getsN() {
return sN;
}

public void setsN(Integer sN) {
this.sN = sN;
}

public Ob getoB() {
return oB;
}

public void setoB(Ob oB) {
this.oB = oB;
}

}
