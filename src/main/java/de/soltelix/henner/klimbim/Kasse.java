/*
 * Holds one till record in memory and carries it between Android components as a Parcelable. Its
 * field names match the columns of the kasse table. A Kasse built by the public constructor starts
 * with _id 0, zeroed import totals and end balance, and null hauptkasse and nebenkasse until the
 * setters fill them in. writeToParcel and the Parcel constructor must stay in step field by field,
 * and CREATOR is the entry point Android uses to rebuild an instance on the receiving side. The
 * add methods accumulate totals across several imports, while the set methods overwrite them.
 */
package de.soltelix.henner.klimbim;

import android.os.Parcel;
import android.os.Parcelable;

public class Kasse implements Parcelable
{
    /**
     * Left at 0 by the public constructor; only set_id or the Parcel constructor give it another
     * value.
     */
    int _id;
    String android_id;
    String datum;
    String name;
    int max_anzahl_anbieter;
    int provision;
    double anmeldegebuehr;
    String importiert;
    String exportiert;
    /**
     * After construction only the setter or a Parcel changes this value; nothing in this class
     * derives it from the import totals.
     */
    double kassenendbestand;
    double kassenanfangsbestand;
    String status;
    String angelegt_am;
    String waehrung;
    /**
     * These are import totals: the constructor sets them to zero and the add methods below sum
     * each import's values into them.
     */
    int importierte_anzahl_kunden;
    int anzahl_importe;
    double importierte_kassenanfangsbestaende;
    double importierte_kassenendbestaende;
    /**
     * The public constructor does not set these two, so they stay null until setHauptkasse,
     * setNebenkasse or a Parcel supplies a value.
     */
    String hauptkasse;
    String nebenkasse;

    /**
     * The parameter order differs from the field order: name comes last and anzahl_anbieter is
     * stored as max_anzahl_anbieter, so check positional arguments against this list.
     * kassenendbestand is not a parameter and starts at 0.0.
     */
    public Kasse (String android_id, String datum, int anzahl_anbieter, int provision, double anmeldegebuehr,
                  String importiert, String exportiert, String angelegt_am,
                  String waehrung, double kassenanfangsbestand, String status, String name) {

        this.android_id = android_id;
        this.datum = datum;
        this.max_anzahl_anbieter = anzahl_anbieter;
        this.provision = provision;
        this.anmeldegebuehr = anmeldegebuehr;
        this.importiert = importiert;
        this.exportiert = exportiert;
        this.kassenanfangsbestand = kassenanfangsbestand;
        this.status = status;
        this.name = name;
        this.angelegt_am = angelegt_am;
        this.waehrung = waehrung;
        this.importierte_anzahl_kunden = 0;
        this.importierte_kassenanfangsbestaende = 0.0;
        this.importierte_kassenendbestaende = 0.0;
        this.anzahl_importe = 0;
        this.kassenendbestand = 0.0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any field added, removed or
     * reordered there must change here in the same place, or every later value is read into the
     * wrong field.
     */
    protected Kasse (Parcel in) {
        _id = in.readInt();
        android_id = in.readString();
        datum = in.readString();
        max_anzahl_anbieter = in.readInt();
        provision = in.readInt();
        anmeldegebuehr = in.readDouble();
        importiert = in.readString();
        exportiert = in.readString();
        kassenanfangsbestand = in.readDouble();
        kassenendbestand = in.readDouble();
        status = in.readString();
        name = in.readString();
        angelegt_am = in.readString();
        waehrung = in.readString();
        importierte_anzahl_kunden = in.readInt();
        anzahl_importe = in.readInt();
        importierte_kassenanfangsbestaende = in.readDouble();
        importierte_kassenendbestaende = in.readDouble();
        // A string written as null comes back as null, so unset hauptkasse and nebenkasse values
        // survive the round trip.
        hauptkasse = in.readString();
        nebenkasse = in.readString();
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAngelegt_am() {
        return angelegt_am;
    }

    public void setAngelegt_am(String angelegt_am) {
        this.angelegt_am = angelegt_am;
    }

    public String getImportiert() {
        return importiert;
    }

    public void setImportiert(String importiert) {
        this.importiert = importiert;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getKassenanfangsbestand() {
        return kassenanfangsbestand;
    }

    public void setKassenanfangsbestand(double kassenanfangsbestand) {
        this.kassenanfangsbestand = kassenanfangsbestand;
    }

    public double getKassenendbestand() {
        return kassenendbestand;
    }

    public void setKassenendbestand(double kassenendbestand) {
        this.kassenendbestand = kassenendbestand;
    }

    public int getMax_anzahl_anbieter() {
        return max_anzahl_anbieter;
    }

    public void setMax_anzahl_anbieter(int max_anzahl_anbieter) {
        this.max_anzahl_anbieter = max_anzahl_anbieter;
    }

    public int getProvision() {
        return provision;
    }

    public void setProvision(int provision) {
        this.provision = provision;
    }

    public String getExportiert() {
        return exportiert;
    }

    public void setExportiert(String exportiert) {
        this.exportiert = exportiert;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getDatum() {
        return datum;
    }

    public void setDatum(String datum) {
        this.datum = datum;
    }

    public double getAnmeldegebuehr() {
        return anmeldegebuehr;
    }

    public void setAnmeldegebuehr(double anmeldegebuehr) {
        this.anmeldegebuehr = anmeldegebuehr;
    }

    public String getWaehrung() {
        return waehrung;
    }

    public void setWaehrung(String waehrung) {
        this.waehrung = waehrung;
    }

    public int getImportierte_anzahl_kunden() {
        return importierte_anzahl_kunden;
    }

    /**
     * Overwrites the sum and discards earlier add calls; setting 0 restarts the count.
     */
    public void setImportierte_anzahl_kunden(int importierte_anzahl_kunden) {
        this.importierte_anzahl_kunden = importierte_anzahl_kunden;
    }

    /**
     * Adds to the running count instead of replacing it. Example: starting from 0, imports of 12
     * and 8 customers leave the field at 20.
     */
    public void addImportierte_anzahl_kunden(int importierte_anzahl_kunden) {
        this.importierte_anzahl_kunden = this.importierte_anzahl_kunden + importierte_anzahl_kunden;
    }

    public double getImportierte_kassenendbestaende() {
        return importierte_kassenendbestaende;
    }

    public void setImportierte_kassenendbestaende(double importierte_kassenendbestaende) {
        this.importierte_kassenendbestaende = importierte_kassenendbestaende;
    }

    /**
     * Sums end balances across imports. Example: 150.0 then 80.5 gives 230.5, subject to the usual
     * double rounding.
     */
    public void addImportierte_kassenendbestaende(double importierte_kassenendbestaende) {
        this.importierte_kassenendbestaende = this.importierte_kassenendbestaende + importierte_kassenendbestaende;
    }

    public double getImportierte_kassenanfangsbestaende() {
        return importierte_kassenanfangsbestaende;
    }

    public void setImportierte_kassenanfangsbestaende(double importierte_kassenanfangsbestaende) {
        this.importierte_kassenanfangsbestaende = importierte_kassenanfangsbestaende;
    }

    /**
     * Sums start balances in the same way as the end balances. Example: 100.0 and 50.0 give 150.0.
     */
    public void addImportierte_kassenanfangsbestaende(double importierte_kassenanfangsbestaende) {
        this.importierte_kassenanfangsbestaende = this.importierte_kassenanfangsbestaende + importierte_kassenanfangsbestaende;
    }

    public int getAnzahl_importe() {
        return anzahl_importe;
    }

    public void setAnzahl_importe(int anzahl_importe) {
        this.anzahl_importe = anzahl_importe;
    }

    /**
     * Increments by the given amount. With 1 per call, three calls starting from 0 leave 3.
     */
    public void addAnzahl_importe (int anzahl_importe) {
        this.anzahl_importe = this.anzahl_importe + anzahl_importe;
    }

    public String getHauptkasse() {
        return hauptkasse;
    }

    public void setHauptkasse(String hauptkasse) {
        this.hauptkasse = hauptkasse;
    }

    public String getNebenkasse() {
        return nebenkasse;
    }

    public void setNebenkasse(String nebenkasse) {
        this.nebenkasse = nebenkasse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the fixed order in which the Parcel constructor reads them; the
        // flags argument is not used.
        dest.writeInt(_id);
        dest.writeString(android_id);
        dest.writeString(datum);
        dest.writeInt(max_anzahl_anbieter);
        dest.writeInt(provision);
        dest.writeDouble(anmeldegebuehr);
        dest.writeString(importiert);
        dest.writeString(exportiert);
        dest.writeDouble(kassenanfangsbestand);
        dest.writeDouble(kassenendbestand);
        dest.writeString(status);
        dest.writeString(name);
        dest.writeString(angelegt_am);
        dest.writeString(waehrung);
        dest.writeInt(importierte_anzahl_kunden);
        dest.writeInt(anzahl_importe);
        dest.writeDouble(importierte_kassenanfangsbestaende);
        dest.writeDouble(importierte_kassenendbestaende);
        dest.writeString(hauptkasse);
        dest.writeString(nebenkasse);
    }

    /**
     * Android looks up this public static field by its name to rebuild Kasse objects from a
     * Parcel. createFromParcel delegates to the Parcel constructor, and newArray creates the typed
     * array used for lists of Kasse.
     */
    public static final Parcelable.Creator<Kasse> CREATOR = new Parcelable.Creator<Kasse>() {

        @Override
        public Kasse createFromParcel(Parcel source) {
            return new Kasse(source);
        }

        @Override
        public Kasse[] newArray(int size) {
            return new Kasse[size];
        }
    };
}
