/*
 * Holds one Anbieter record and makes it Parcelable so activities can pass it in Intent extras. It
 * keeps text fields, a database _id, anbieter_nr, a sold-item counter anzahl_teile, a running
 * umsatz total, an ausgezahlt flag and a list of Verkauf entries. Each public constructor starts
 * with an empty verkaeufe list and empty strings for vorname, telefonNr and notiz. Sales build up
 * through addAnzVerkaufteTeile, addUmsatz and addVerkaeufe, while the set methods overwrite values
 * outright. The Parcel constructor and writeToParcel must handle the fields in the same order.
 */
package de.soltelix.henner.klimbim;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Anbieter implements Parcelable {

    private String name;
    private String vorname;
    private String telefonNr;
    private String notiz;

    /**
     * No constructor here sets _id, so it stays 0 until set_id or the Parcel constructor assigns
     * it. AnbieterBearbeiten treats a value above 0 as an already stored row.
     */
    int _id;
    int anzahl_teile;
    int anbieter_nr;
    boolean ausgezahlt;
    double umsatz;
    ArrayList<Verkauf> verkaeufe;

    public Anbieter(String name) {
        this.name = name;
        vorname = "";
        telefonNr = "";
        notiz = "";
        // Set to -1 rather than Java's default 0. AnbieterBearbeiten passes the same -1 to the int
        // constructor for a new record.
        anbieter_nr = -1;
        anzahl_teile = 0;
        umsatz = 0;
        verkaeufe = new ArrayList<>();
    }

    public Anbieter(int anbieter_nr) {
        this.anbieter_nr = anbieter_nr;
        vorname = "";
        telefonNr = "";
        notiz = "";
        anzahl_teile = 0;
        umsatz = 0;
        verkaeufe = new ArrayList<>();
    }

    public Anbieter(int anbieter_nr, int anzahl_teile, double umsatz) {
        this.anbieter_nr = anbieter_nr;
        this.anzahl_teile = anzahl_teile;
        this.umsatz = umsatz;
        verkaeufe = new ArrayList<>();
        name = "";
        vorname = "";
        telefonNr = "";
        notiz = "";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: four strings, three ints, a
     * double, a byte, then the list. Reordering one side alone shifts every later value.
     */
    protected Anbieter(Parcel in) {
        name = in.readString();
        vorname = in.readString();
        telefonNr = in.readString();
        notiz = in.readString();
        _id = in.readInt();
        anzahl_teile = in.readInt();
        anbieter_nr = in.readInt();
        umsatz = in.readDouble();
        // The boolean travels as a byte because writeToParcel writes 1 or 0. Any non-zero byte
        // reads back as true.
        ausgezahlt = in.readByte() != 0;
        // The Verkauf class loader lets the list elements be rebuilt. readArrayList returns a new
        // list, so the receiver never shares the sender's list.
        verkaeufe = in.readArrayList(Verkauf.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild an Anbieter from a Parcel, for example when
     * AnbieterBearbeiten calls getParcelableExtra("anbieter").
     */
    public static final Creator<Anbieter> CREATOR = new Creator<Anbieter>() {
        @Override
        public Anbieter createFromParcel(Parcel in) {
            return new Anbieter(in);
        }

        @Override
        public Anbieter[] newArray(int size) {
            return new Anbieter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(vorname);
        parcel.writeString(telefonNr);
        parcel.writeString(notiz);
        parcel.writeInt(_id);
        parcel.writeInt(anzahl_teile);
        parcel.writeInt(anbieter_nr);
        parcel.writeDouble(umsatz);
        parcel.writeByte(ausgezahlt ? (byte) 1 : (byte) 0);
        parcel.writeList(verkaeufe);
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVorname() {
        return vorname;
    }

    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    public String getTelefonNr() {
        return telefonNr;
    }

    public void setTelefonNr(String telefonNr) {
        this.telefonNr = telefonNr;
    }

    public String getNotiz() {
        return notiz;
    }

    public void setNotiz(String notiz) {
        this.notiz = notiz;
    }

    public int getAnzahl_teile() {
        return anzahl_teile;
    }

    public void setAnzahl_teile(int anzahl_teile) {
        this.anzahl_teile = anzahl_teile;
    }

    /**
     * Adds exactly one per call, whereas setAnzahl_teile replaces the count.
     */
    public void addAnzVerkaufteTeile() {
        this.anzahl_teile++;
    }

    public int getAnbieter_nr() {
        return anbieter_nr;
    }

    public void setAnbieter_nr(int anbieter_nr) {
        this.anbieter_nr = anbieter_nr;
    }

    public double getUmsatz() {
        return umsatz;
    }

    /**
     * Adds the argument to the running total; a negative argument lowers it. For example, umsatz
     * 12.5 followed by addUmsatz(3.0) gives 15.5.
     */
    public void addUmsatz(double umsatz) {
        this.umsatz += umsatz;
    }

    public void setUmsatz(double umsatz) {
        this.umsatz = umsatz;
    }

    public boolean isAusgezahlt() {
        return ausgezahlt;
    }

    public void setAusgezahlt(boolean ausgezahlt) {
        this.ausgezahlt = ausgezahlt;
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list affect this
     * object.
     */
    public ArrayList<Verkauf> getVerkaeufe() {
        return verkaeufe;
    }

    public void setVerkaeufe(ArrayList<Verkauf> verkaeufe) {
        this.verkaeufe = verkaeufe;
    }

    /**
     * Appends to whatever list is current, which after setVerkaeufe is the list that was passed
     * in.
     */
    public void addVerkaeufe(Verkauf verkauf) {
        verkaeufe.add(verkauf);
    }
}
