/*
 * Plain record for one teilnehmer row: a numbered slot in a Kasse, optionally linked to an
 * Anbieter, with item count, turnover and two status strings. name is held only in memory; screens
 * fill it from the linked Anbieter or from user input. readName reads the Anbieter name from the
 * database instead.
 */
package de.soltelix.henner.klimbim;

import android.content.Context;

public class Teilnehmer {

	Integer 	_id;
	Integer		kassen_id;
	/**
	 * null or a value of zero or less means the slot has no Anbieter; onPause stores null for
	 * unnamed slots.
	 */
	Integer		anbieter_id;
	Integer		anbieter_nr;			// Anbieternummer in Kasse
	Integer		anzahl_teile;
	Double		umsatz;
	String		gebuehr_bezahlt;
	String		ausgezahlt;
	String 		name;


	//	Konstruktor mit Kassen-ID und Anbieternummer:
	public Teilnehmer (Integer kassen_id, Integer anbieter_nr) {
		this.kassen_id = kassen_id;
		this.anbieter_nr = anbieter_nr;
		this.anzahl_teile = 0;
		this.umsatz = 0.0;
		this.ausgezahlt = "";
		this.gebuehr_bezahlt = "";
		this.name = "";
	}


	//	Konstruktor mit allen Feldern außer dem Namen:
	public Teilnehmer (Integer _id, Integer kassen_id, Integer anbieter_id, Integer anbieter_nr, Integer anzahl_teile,
					   Double umsatz, String gebuehr_bezahlt, String ausgezahlt) {
		this._id = _id;
		this.kassen_id = kassen_id;
		this.anbieter_id = anbieter_id;
		this.anbieter_nr = anbieter_nr;
		this.anzahl_teile = anzahl_teile;
		this.umsatz = umsatz;
		this.gebuehr_bezahlt = gebuehr_bezahlt;
		this.ausgezahlt = ausgezahlt;
		this.name = "";
	}

	/**
	 * Returns the linked Anbieter's name from the database when anbieter_id is positive, otherwise
	 * the name of a fresh Anbieter built with an empty name. The name field is left unchanged.
	 */
	public String readName(Context c) {

		Anbieter anbieter = new Anbieter("");

		if (anbieter_id != null) {
			if (anbieter_id > 0) {
				anbieter = myMethods.dbReadEinzelAnbieter(c, anbieter_id);
			}
		}
		return anbieter.getName();
	}


	/**
	 * Turns null into an empty string, so callers such as the adapter's equals and onPause's
	 * replace never receive null.
	 */
	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public Integer getKassen_id() {
		return kassen_id;
	}

	public void setKassen_id(Integer kassen_id) {
		this.kassen_id = kassen_id;
	}

	public Integer getAnbieter_id() {
		return anbieter_id;
	}

	public void setAnbieter_id(Integer anbieter_id) {
		this.anbieter_id = anbieter_id;
	}

	public Integer getAnbieter_nr() {
		return anbieter_nr;
	}

	public void setAnbieter_nr(Integer anbieter_nr) {
		this.anbieter_nr = anbieter_nr;
	}

	public Integer getAnzahl_teile() {
		return anzahl_teile;
	}

	public void setAnzahl_teile(Integer anzahl_teile) {
		this.anzahl_teile = anzahl_teile;
	}

	public Double getUmsatz() {
		return umsatz;
	}

	public void setUmsatz(Double umsatz) {
		this.umsatz = umsatz;
	}

	public String getGebuehr_bezahlt() {
		return gebuehr_bezahlt;
	}

	public void setGebuehr_bezahlt(String gebuehr_bezahlt) {
		this.gebuehr_bezahlt = gebuehr_bezahlt;
	}

	public String getAusgezahlt() {
		return ausgezahlt;
	}

	public void setAusgezahlt(String ausgezahlt) {
		this.ausgezahlt = ausgezahlt;
	}
}
