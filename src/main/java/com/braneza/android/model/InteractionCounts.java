/*
 * Stores per-item interaction tallies as a Realm-persisted object that Gson also fills from
 * upper-case JSON keys: views, six reaction options, five poll options, comments, RSVP answers and
 * a prayer count. Reads and writes inside the class go through the realmGet$/realmSet$ accessors
 * of the Realm proxy interface. In this class those accessors simply touch the fields, and a Realm
 * proxy subclass can override them. The constructor zeroes the view, reaction, poll and prayer
 * counters. The three like-option methods turn the six reaction counters into label-keyed maps for
 * display, sharing the same labels and positive-count filter so their keys line up.
 */
package com.braneza.android.model;

import com.braneza.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.InteractionCountsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class InteractionCounts extends RealmObject implements Serializable, InteractionCountsRealmProxyInterface {

    private final static long serialVersionUID = -7358258170475703035L;
    /**
     * Current view count. setVIEW also bumps VIEWTOT, so the two move together only when views are
     * set through that method.
     */
    @SerializedName("VIEW")
    public Integer VIEW;
    @SerializedName("VIEWTOT")
    public Integer VIEWTOT;

    @SerializedName("LIKEOPTION1")
    public Integer lIKEOPTION1;
    @SerializedName("LIKEOPTION2")
    public Integer lIKEOPTION2;
    @SerializedName("LIKEOPTION3")
    public Integer lIKEOPTION3;
    @SerializedName("LIKEOPTION4")
    public Integer lIKEOPTION4;
    @SerializedName("LIKEOPTION5")
    public Integer lIKEOPTION5;
    @SerializedName("LIKEOPTION6")
    public Integer lIKEOPTION6;

    /**
     * Poll tallies for options 1 to 5, zeroed by the constructor.
     */
    @SerializedName("POLLOPTION1")
    public Integer POLLOPTION1;
    @SerializedName("POLLOPTION2")
    public Integer POLLOPTION2;
    @SerializedName("POLLOPTION3")
    public Integer POLLOPTION3;
    @SerializedName("POLLOPTION4")
    public Integer POLLOPTION4;
    @SerializedName("POLLOPTION5")
    public Integer POLLOPTION5;

    /**
     * The comment counts are not zeroed by the constructor, so they stay null unless JSON or a
     * setter supplies them.
     */
    @SerializedName("COMMENT")
    public Integer cOMMENT;
    @SerializedName("COMMENTTOT")
    public Integer cOMMENTTOT;

    @Expose
    @SerializedName("RSVPWAITLIST")
    private Integer RSVPWAITLIST;
    @Expose
    @SerializedName("RSVPMAYBE")
    private Integer rSVPMAYBE;
    @Expose
    @SerializedName("RSVPNO")
    private Integer rSVPNO;
    @Expose
    @SerializedName("RSVPYES")
    private Integer rSVPYES;

    /**
     * A primitive long, so it can never be null and reads as 0 before any value is set.
     */
    @SerializedName("PRAYERDONE")
    public long PRAYERDONE;

    /**
     * Sets starting values for each counter that the display and view logic unboxes, so a fresh
     * object compares and adds without meeting null.
     */
    public InteractionCounts() {
        // Runs only for a Realm proxy subclass, and before any realmSet$ call, so the object
        // context is in place when the setters run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Each call writes a separate counter, so their order does not matter. PRAYERDONE is set
        // explicitly although the primitive already starts at 0.
        realmSet$lIKEOPTION2(0);
        realmSet$PRAYERDONE(0L);
        realmSet$lIKEOPTION3(0);
        realmSet$lIKEOPTION1(0);
        realmSet$lIKEOPTION4(0);
        realmSet$lIKEOPTION5(0);
        realmSet$lIKEOPTION6(0);
        realmSet$POLLOPTION1(0);
        realmSet$POLLOPTION2(0);
        realmSet$POLLOPTION3(0);
        realmSet$POLLOPTION4(0);
        realmSet$POLLOPTION5(0);
        realmSet$VIEW(0);
        realmSet$VIEWTOT(0);
    }

    /**
     * The RSVP getters and setters wrap the realm accessors rather than the fields, so they follow
     * whichever implementation a proxy provides.
     */
    public Integer getRSVPWAITLIST() {
        return realmGet$RSVPWAITLIST();
    }

    public void setRSVPWAITLIST(Integer RSVPWAITLIST) {
        realmSet$RSVPWAITLIST(RSVPWAITLIST);
    }

    public Integer getRSVPMAYBE() {
        return realmGet$rSVPMAYBE();
    }

    public void setRSVPMAYBE(Integer rSVPMAYBE) {
        realmSet$rSVPMAYBE(rSVPMAYBE);
    }

    public Integer getRSVPNO() {
        return realmGet$rSVPNO();
    }

    public void setRSVPNO(Integer rSVPNO) {
        realmSet$rSVPNO(rSVPNO);
    }

    public Integer getRSVPYES() {
        return realmGet$rSVPYES();
    }

    public void setRSVPYES(Integer rSVPYES) {
        realmSet$rSVPYES(rSVPYES);
    }

    public Integer getVIEW() {
        return realmGet$VIEW();
    }

    /**
     * Writes the given view count, then adds one to the total: VIEWTOT 4 becomes 5 whatever value
     * VIEW is set to. VIEWTOT must be non-null for the addition, and the constructor ensures this
     * by setting it to 0.
     */
    public void setVIEW(Integer VIEW) {
        realmSet$VIEW(VIEW);
        setVIEWTOT(realmGet$VIEWTOT() + 1);
    }

    public Integer getVIEWTOT() {
        return realmGet$VIEWTOT();
    }

    /**
     * Replaces the total directly without touching VIEW.
     */
    public void setVIEWTOT(Integer VIEWTOT) {
        realmSet$VIEWTOT(VIEWTOT);
    }

    /**
     * Builds label-to-count pairs for reactions with a positive count and skips zeros. A
     * LinkedHashMap keeps the option order 1 to 6, so with option1 at 3, option2 at 0 and option4
     * at 5 the result is Peace=3 then Prayers=5. Each counter is unboxed for the comparison, so
     * all six must be non-null.
     */
    public LinkedHashMap<String, Integer> getTotalLikeOptionHash(){
        LinkedHashMap<String, Integer> optionHash = new LinkedHashMap<>();
        if(realmGet$lIKEOPTION1() > 0){
            optionHash.put("Peace", realmGet$lIKEOPTION1());
        }
        if(realmGet$lIKEOPTION2() > 0){
            optionHash.put("MashaAllah", realmGet$lIKEOPTION2());
        }
        if(realmGet$lIKEOPTION3() > 0){
            optionHash.put("Grateful", realmGet$lIKEOPTION3());
        }
        if(realmGet$lIKEOPTION4() > 0){
            optionHash.put("Prayers", realmGet$lIKEOPTION4());
        }
        if(realmGet$lIKEOPTION5() > 0){
            optionHash.put("Thank You", realmGet$lIKEOPTION5());
        }
        if(realmGet$lIKEOPTION6() > 0){
            optionHash.put("Sad", realmGet$lIKEOPTION6());
        }

        return optionHash;
    }

    /**
     * Maps the same labels, under the same positive-count filter, to mipmap icon resource ids, so
     * its keys match those of getTotalLikeOptionHash. As a plain HashMap it has no defined
     * iteration order.
     */
    public HashMap<String, Integer> getImgLikeOptionHash(){
        HashMap<String, Integer> optionHash = new HashMap<>();
        if(realmGet$lIKEOPTION1() > 0){
            optionHash.put("Peace", R.mipmap.peace_icon);
        }
        if(realmGet$lIKEOPTION2() > 0){
            optionHash.put("MashaAllah", R.mipmap.mashallah_icon);
        }
        if(realmGet$lIKEOPTION3() > 0){
            optionHash.put("Grateful", R.mipmap.grateful_icon);
        }
        if(realmGet$lIKEOPTION4() > 0){
            optionHash.put("Prayers", R.mipmap.prayers_icon);
        }
        if(realmGet$lIKEOPTION5() > 0){
            optionHash.put("Thank You", R.mipmap.thankyou_icon);
        }
        if(realmGet$lIKEOPTION6() > 0){
            optionHash.put("Sad", R.mipmap.sad_icon);
        }
        return optionHash;
    }

    /**
     * Uses the same filter and labels again, mapping each label to a color resource id rather than
     * a resolved color value.
     */
    public HashMap<String, Integer> getColorLikeOptionHash(){
        HashMap<String, Integer> optionHash = new HashMap<>();
        if(realmGet$lIKEOPTION1() > 0){
            optionHash.put("Peace", R.color.peace_color);
        }
        if(realmGet$lIKEOPTION2() > 0){
            optionHash.put("MashaAllah", R.color.mashallah_color);
        }
        if(realmGet$lIKEOPTION3() > 0){
            optionHash.put("Grateful", R.color.grateful_color);
        }
        if(realmGet$lIKEOPTION4() > 0){
            optionHash.put("Prayers", R.color.prayer_color);
        }
        if(realmGet$lIKEOPTION5() > 0){
            optionHash.put("Thank You", R.color.thanks_color);
        }
        if(realmGet$lIKEOPTION6() > 0){
            optionHash.put("Sad", R.color.sad_color);
        }
        return optionHash;
    }

    /**
     * The realmGet$/realmSet$ pairs from here down implement the proxy interface by reading and
     * writing the fields directly. The constructor and public accessors call these methods instead
     * of the fields.
     */
    @Override
    public Integer realmGet$POLLOPTION1() {
        return POLLOPTION1;
    }

    @Override
    public Integer realmGet$POLLOPTION2() {
        return this.POLLOPTION2;
    }

    @Override
    public Integer realmGet$POLLOPTION3() {
        return this.POLLOPTION3;
    }

    @Override
    public Integer realmGet$POLLOPTION4() {
        return this.POLLOPTION4;
    }

    @Override
    public Integer realmGet$POLLOPTION5() {
        return this.POLLOPTION5;
    }

    /**
     * Returns the primitive long, unlike the Integer accessors around it.
     */
    @Override
    public long realmGet$PRAYERDONE() {
        return this.PRAYERDONE;
    }

    @Override
    public Integer realmGet$RSVPWAITLIST() {
        return this.RSVPWAITLIST;
    }

    @Override
    public Integer realmGet$VIEW() {
        return this.VIEW;
    }

    @Override
    public Integer realmGet$VIEWTOT() {
        return this.VIEWTOT;
    }

    @Override
    public Integer realmGet$cOMMENT() {
        return this.cOMMENT;
    }

    @Override
    public Integer realmGet$cOMMENTTOT() {
        return this.cOMMENTTOT;
    }

    @Override
    public Integer realmGet$lIKEOPTION1() {
        return this.lIKEOPTION1;
    }

    @Override
    public Integer realmGet$lIKEOPTION2() {
        return this.lIKEOPTION2;
    }

    @Override
    public Integer realmGet$lIKEOPTION3() {
        return this.lIKEOPTION3;
    }

    @Override
    public Integer realmGet$lIKEOPTION4() {
        return this.lIKEOPTION4;
    }

    @Override
    public Integer realmGet$lIKEOPTION5() {
        return this.lIKEOPTION5;
    }

    @Override
    public Integer realmGet$lIKEOPTION6() {
        return this.lIKEOPTION6;
    }

    @Override
    public Integer realmGet$rSVPMAYBE() {
        return this.rSVPMAYBE;
    }

    @Override
    public Integer realmGet$rSVPNO() {
        return this.rSVPNO;
    }

    @Override
    public Integer realmGet$rSVPYES() {
        return this.rSVPYES;
    }

    @Override
    public void realmSet$POLLOPTION1(Integer POLLOPTION1) {
        this.POLLOPTION1 = POLLOPTION1;
    }

    @Override
    public void realmSet$POLLOPTION2(Integer POLLOPTION2) {
        this.POLLOPTION2 = POLLOPTION2;
    }

    @Override
    public void realmSet$POLLOPTION3(Integer POLLOPTION3) {
        this.POLLOPTION3 = POLLOPTION3;
    }

    @Override
    public void realmSet$POLLOPTION4(Integer POLLOPTION4) {
        this.POLLOPTION4 = POLLOPTION4;
    }

    @Override
    public void realmSet$POLLOPTION5(Integer POLLOPTION5) {
        this.POLLOPTION5 = POLLOPTION5;
    }

    @Override
    public void realmSet$PRAYERDONE(long PRAYERDONE) {
        this.PRAYERDONE = PRAYERDONE;
    }

    @Override
    public void realmSet$RSVPWAITLIST(Integer RSVPWAITLIST) {
        this.RSVPWAITLIST = RSVPWAITLIST;
    }

    @Override
    public void realmSet$VIEW(Integer VIEW) {
        this.VIEW = VIEW;
    }

    @Override
    public void realmSet$VIEWTOT(Integer VIEWTOT) {
        this.VIEWTOT = VIEWTOT;
    }

    @Override
    public void realmSet$cOMMENT(Integer cOMMENT) {
        this.cOMMENT = cOMMENT;
    }

    @Override
    public void realmSet$cOMMENTTOT(Integer cOMMENTTOT) {
        this.cOMMENTTOT = cOMMENTTOT;
    }

    @Override
    public void realmSet$lIKEOPTION1(Integer lIKEOPTION1) {
        this.lIKEOPTION1 = lIKEOPTION1;
    }

    @Override
    public void realmSet$lIKEOPTION2(Integer lIKEOPTION2) {
        this.lIKEOPTION2 = lIKEOPTION2;
    }

    @Override
    public void realmSet$lIKEOPTION3(Integer lIKEOPTION3) {
        this.lIKEOPTION3 = lIKEOPTION3;
    }

    @Override
    public void realmSet$lIKEOPTION4(Integer lIKEOPTION4) {
        this.lIKEOPTION4 = lIKEOPTION4;
    }

    @Override
    public void realmSet$lIKEOPTION5(Integer lIKEOPTION5) {
        this.lIKEOPTION5 = lIKEOPTION5;
    }

    @Override
    public void realmSet$lIKEOPTION6(Integer lIKEOPTION6) {
        this.lIKEOPTION6 = lIKEOPTION6;
    }

    @Override
    public void realmSet$rSVPMAYBE(Integer rSVPMAYBE) {
        this.rSVPMAYBE = rSVPMAYBE;
    }

    @Override
    public void realmSet$rSVPNO(Integer rSVPNO) {
        this.rSVPNO = rSVPNO;
    }

    @Override
    public void realmSet$rSVPYES(Integer rSVPYES) {
        this.rSVPYES = rSVPYES;
    }
}
