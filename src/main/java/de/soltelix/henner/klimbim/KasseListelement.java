/*
 * A Kasse extended with three values for list display: sales count, customer count and revenue.
 * They are set through the constructor and changed only through plain getters and setters.
 */
package de.soltelix.henner.klimbim;

public class KasseListelement extends Kasse {
    int anzahlVerkäufe;
    int anzahlKunden;
    double umsatz;


    /**
     * Passes the first twelve arguments unchanged to the Kasse constructor and keeps only the last
     * three here.
     */
    public KasseListelement(String android_id, String datum, int max_anzahl_anbieter, int provision, double anmeldegebuehr, String importiert, String exportiert, String angelegt_am, String waehrung, double kassenanfangsbestand, String status, String name, int anzahlVerkäufe, int anzahlKunden, double umsatz) {
        super(android_id, datum, max_anzahl_anbieter, provision, anmeldegebuehr, importiert, exportiert, angelegt_am, waehrung, kassenanfangsbestand, status, name);
        this.anzahlVerkäufe = anzahlVerkäufe;
        this.anzahlKunden = anzahlKunden;
        this.umsatz = umsatz;

    }


    public int getAnzahlVerkäufe() {
        return anzahlVerkäufe;
    }

    public void setAnzahlVerkäufe(int anzahlVerkäufe) {
        this.anzahlVerkäufe = anzahlVerkäufe;
    }


    public int getAnzahlKunden() {
        return anzahlKunden;
    }

    public void setAnzahlKunden(int anzahlKunden) {
        this.anzahlKunden = anzahlKunden;
    }

    /**
     * Returns the revenue exactly as it was passed in or set, with no rounding or recalculation.
     */
    public double getUmsatz() {
        return umsatz;
    }

    public void setUmsatz(double umsatz) {
        this.umsatz = umsatz;
    }



}
