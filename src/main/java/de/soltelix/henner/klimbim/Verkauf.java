/*
 * One sale in a Kasse: item count, price, seller number, date and time, and the recording device's
 * android_id. It implements Parcelable so a sale can be put into an Intent or Bundle and rebuilt
 * through CREATOR. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them. One public constructor takes _id and one leaves it at 0.
 */
package de.soltelix.henner.klimbim;

import android.os.Parcel;
import android.os.Parcelable;

public class Verkauf implements Parcelable {

    protected int 		_id;
	protected int		kassen_id;
	protected String 	android_id;
	protected String 	name;
	protected int 		verkauf_nr;
	protected int 		anbieter_nr;
	protected double 	preis;
	protected int 		anzahl_teile;
	protected String 	datum;
	protected String 	uhrzeit;

	// Konstruktor ohne _id:
    public Verkauf(int kassen_id, String android_id, String name, int verkauf_nr, int anbieter_nr, double preis, int anzahl_teile, String datum, String uhrzeit) {
        this.kassen_id = kassen_id;
		this.android_id	= android_id;
		this.name = name;
        this.verkauf_nr = verkauf_nr;
        this.anbieter_nr = anbieter_nr;
        this.preis = preis;
        this.anzahl_teile = anzahl_teile;
        this.datum = datum;
        this.uhrzeit = uhrzeit;
    }

	// Konstruktor mit _id:
	public Verkauf(int _id, int kassen_id, String android_id, String name, int verkauf_nr, int anbieter_nr, double preis,
				   int anzahl_teile, String datum, String uhrzeit) {
		this._id = _id;
		this.kassen_id = kassen_id;
		this.android_id	= android_id;
		this.name = name;
		this.verkauf_nr = verkauf_nr;
		this.anbieter_nr = anbieter_nr;
		this.preis = preis;
		this.anzahl_teile = anzahl_teile;
		this.datum = datum;
		this.uhrzeit = uhrzeit;
	}


	/**
	 * Reads in the same order writeToParcel writes: five ints, then the double, then four strings.
	 * That order differs from the field declarations, and changing either method alone shifts
	 * every later value.
	 */
	protected Verkauf(Parcel in) {
        _id = in.readInt();
		kassen_id = in.readInt();
        verkauf_nr = in.readInt();
        anbieter_nr = in.readInt();
        anzahl_teile = in.readInt();
        preis = in.readDouble();
        datum = in.readString();
        uhrzeit = in.readString();
        name = in.readString();
        android_id = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_id);
		dest.writeInt(kassen_id);
        dest.writeInt(verkauf_nr);
        dest.writeInt(anbieter_nr);
        dest.writeInt(anzahl_teile);
        dest.writeDouble(preis);
        dest.writeString(datum);
        dest.writeString(uhrzeit);
        dest.writeString(name);
        dest.writeString(android_id);
    }

    /**
     * Android calls this to rebuild single sales and arrays from a Parcel.
     */
    public static final Creator<Verkauf> CREATOR = new Creator<Verkauf>() {
        @Override
        public Verkauf createFromParcel(Parcel in) {
            return new Verkauf(in);
        }

        @Override
        public Verkauf[] newArray(int size) {
            return new Verkauf[size];
        }
    };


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

	public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

	public int getKassen_id() {
		return kassen_id;
	}

	public void setKassen_id(int kassen_id) {
		this.kassen_id = kassen_id;
	}

	public int getVerkauf_nr() {
        return verkauf_nr;
    }

    public void setVerkauf_nr(int verkauf_nr) {
        this.verkauf_nr = verkauf_nr;
    }

    public int getAnbieter_nr() {
        return anbieter_nr;
    }

    public void setAnbieter_nr(int anbieter_nr) {
        this.anbieter_nr = anbieter_nr;
    }

    public double getPreis() {
        return preis;
    }

    public void setPreis(double preis) {
        this.preis = preis;
    }

    public int getAnzahl_teile() {
        return anzahl_teile;
    }

    public void setAnzahl_teile(int anzahl_teile) {
        this.anzahl_teile = anzahl_teile;
    }

    public String getDatum() {
        return datum;
    }

    public void setDatum(String datum) {
        this.datum = datum;
    }

    public String getUhrzeit() {
        return uhrzeit;
    }

    public void setUhrzeit(String uhrzeit) {
        this.uhrzeit = uhrzeit;
    }

}
