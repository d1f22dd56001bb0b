package de.soltelix.henner.klimbim;

/**
 * Input state for keyed entry of an item: vendor number and price are built digit by digit.
 */
public class Artikel {

	protected String anbieterNr;
	protected double preis;
	protected String betragFeld;
	protected boolean komma;
	protected String fokusTextfeld;
	protected int teilNr;
	protected double summe;

	public String getFokusTextfeld() {
		return fokusTextfeld;
	}
	public void setFokusTextfeld(String fokusTextfeld) {
		this.fokusTextfeld = fokusTextfeld;
	}
	public Artikel() {
		this.anbieterNr = "";
		this.preis = 0.0;
		this.betragFeld = "";
		this.komma = false;
		this.fokusTextfeld = "";
		this.teilNr = 0;
		this.summe = 0.0;
	}
	public Artikel(String anbieterNr, double preis, String preisString, int teilNr) {
		this.anbieterNr = anbieterNr;
		this.preis = preis;
		this.betragFeld = preisString;
		this.teilNr = teilNr;
	}

	public void setTeilNr(int teilNr) {
		this.teilNr = teilNr;
	}
	public int getTeilNr() {
		return this.teilNr;
	}
	public String getAnbieterNr() {
		return anbieterNr;
	}
	public void setAnbieterNr(String anbieterNr) {
		this.anbieterNr = anbieterNr;
	}
	public double getPreis() {
		return preis;
	}
	public void setPreis(double preis) {
		this.preis = preis;
	}
	public String getBetragFeld() {
		return betragFeld;
	}
	public void setBetragFeld(String betrag) {
		this.betragFeld = betrag;
	}
	public double getSumme() {
		return summe;
	}
	public void setSumme(double betrag) {
		this.summe = betrag;
	}
	
	public void clear() {
		setAnbieterNr("");
		setBetragFeld("");
		setPreis(0.0);
		komma = false;
		// After clear, focus returns to the vendor field "A"; backSpace treats "B" as the price
		// field.
		this.fokusTextfeld = "A";
	}
	
	public void eingabeBetrag(String eingabe) {
		// Work on a copy with the new key appended; betragFeld changes only at the end.
		String betragTmp = this.betragFeld + eingabe;
		
		int längePreis = betragTmp.length();
		int längeEuro;
		if (betragTmp.indexOf(".") == -1) { // kein Punkt enthalten
			längeEuro = betragTmp.length();
		} else { 
			längeEuro = betragTmp.indexOf(".");
		}
		// With no dot this gives -1. Example: "12.5" has 2 euro digits and 1 cent digit.
		int längeCent = längePreis - längeEuro - 1;

		//----------------------------------------------------------------------
		// Punkt Eigabe
		//----------------------------------------------------------------------
		switch (eingabe) {
		case ".":
			// Komma wird nur angenommen, wenn vorher nicht bereits ein Komma
			// eingegeben wurde!
			if (komma == false) { // kein Punkt IN String
				komma = true;
				// Wenn erste Ziffer Komma, dann wird eine 0. vor den Punkt
				// gesetzt
				if (längeEuro == 0) {
					// A leading dot becomes "0.", so "." shows as "0.".
					betragTmp = "0.";
				}
			} else {
				// Der letzte hinzugefügte Punkt wird wieder entfernt
				betragTmp = betragTmp.substring(0, betragTmp.length() - 1);
			}
			break;
		//----------------------------------------------------------------------
		// Minus: die Eingabe wird wieder entfernt
		//----------------------------------------------------------------------
		case "-":
			// "-" is never kept; only the character just appended is removed.
			betragTmp = betragTmp.substring(0, betragTmp.length() - 1);
			break;
		//----------------------------------------------------------------------
		// Zahl Eigabe
		//----------------------------------------------------------------------
		default:
			// Wenn Euro- und Cent-Teil nicht überschritten wurden, wird die Eingabe übernommen
			if (längeEuro <= 3 && längeCent <= 2) {
				// Die anfangs im TextFeld stehende "0" wird wieder entfernt
				if (betragFeld.equals("0")) {
					// A leading "0" is replaced by the digit, so "0" plus "5" gives "5" and not
					// "05".
					betragTmp = eingabe;
				}
			} else {
				betragTmp = betragFeld;
			}
			break;
		}
		betragFeld = betragTmp;
	}

	public void eingabeAnbieter(String eingabe) {
		int i = anbieterNr.length() + 1;
		// max. 3Stellen
		if (i <= 3) {
			try {
				// Nur Ziffern zwischen 0-9 werden angenommen
				if (Integer.valueOf(eingabe) >= 0
						&& Integer.valueOf(eingabe) <= 9) {
					// Die Anbieternummer darf nicht mit einer 0 beginnen.
					if (anbieterNr.length() != 0
							|| Integer.valueOf(eingabe) != 0) {
						anbieterNr = anbieterNr + eingabe;
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public void backSpace() {
		// This is a reference comparison; it only holds when fokusTextfeld is the same string
		// literal "B".
		if (fokusTextfeld == "B") {
			if (betragFeld.length() != 0) {
				// Das Komma wird wieder frei gegeben
				if (betragFeld.indexOf(".") + 1 == betragFeld.length()) {
					komma = false;
				}
				betragFeld = betragFeld.substring(0,
						betragFeld.length() - 1);
			}
		} else {
			if (anbieterNr.length() != 0) {
				anbieterNr = anbieterNr.substring(0,
						anbieterNr.length() - 1);
			}
		}
	}


}
