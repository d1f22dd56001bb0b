package de.soltelix.henner.klimbim;

import android.os.Bundle;

/**
 * Creates a new register from the prefilled "kasse" extra of MainActivity. Form, pickers, date
 * dialog and checks are those of KasseBearbeiten; only the storing differs: the register is
 * inserted, and one teilnehmer row is created for every number from 1 to the maximum.
 */
public class KasseAnlegen extends KasseBearbeiten {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Kasse anlegen");
        getSupportActionBar().setSubtitle(null);
        // The new register has no teilnehmer rows yet, so saving adds the numbers 1..max.
        kasse.setMax_anzahl_anbieter(0);
    }

    @Override
    void kasseSpeichern() {
        myMethods.dbInsertKasse(kasse, this);
    }
}
