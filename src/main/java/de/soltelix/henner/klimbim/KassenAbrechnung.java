/*
 * Builds the settlement list for one register and rebuilds it on every resume. onCreate takes the
 * register from the "kasse" extra and prepares the RecyclerView. onResume reads the register's
 * sales through myMethods and groups them by vendor number into Anbieter totals. It copies those
 * totals onto the matching teilnehmer rows, reads the rounding preference and hands all of it to a
 * new KassenAbrechnungAdapter. Because this work runs in onResume, figures changed while the
 * screen was away show when the user returns.
 */
package de.soltelix.henner.klimbim;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settlement of a closed register: one card per participant with the items sold, turnover,
 * commission and payout. The figures are summed from all sales of the register, imported ones
 * included.
 */
public class KassenAbrechnung extends AppCompatActivity {

    /**
     * Register whose settlement is shown. It is set from the intent in onCreate and passed to the
     * database reads and the adapter in onResume.
     */
    Kasse kasse;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kassen_abrechnung);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        kasse = intent.getParcelableExtra("kasse");

        setTitle("Kassenabrechnung");
        getSupportActionBar().setSubtitle("Kasse vom  " + kasse.getDatum());

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_kassen_abrechnung);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * A fresh adapter is built here with current database figures each time the screen comes to
     * the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Verkäufe je Anbieternummer zusammenfassen
        HashMap<Integer, Anbieter> anbieterHashMap = new HashMap<>();
        for (Verkauf verkauf : myMethods.dbReadVerkaeufeAlleKassen(kasse, this)) {
            Anbieter anbieter = anbieterHashMap.get(verkauf.getAnbieter_nr());
            // The first sale of a number creates its entry with 0 items and 0.0 turnover, and
            // later sales of that number add to the same entry.
            if (anbieter == null) {
                anbieter = new Anbieter(verkauf.getAnbieter_nr(), 0, 0.0);
                anbieterHashMap.put(verkauf.getAnbieter_nr(), anbieter);
            }
            // Item counts add up per number: two sales for number 7 with 1 and 2 items give 3.
            anbieter.setAnzahl_teile(anbieter.getAnzahl_teile() + verkauf.getAnzahl_teile());
            anbieter.addUmsatz(verkauf.getPreis());
            anbieter.addVerkaeufe(verkauf);
        }

        // Teilnehmer erhalten die Summen ihrer Nummer
        ArrayList<Teilnehmer> teilnehmer = myMethods.dbReadTeilnehmerAlleKassen(kasse, this);
        for (Teilnehmer tn : teilnehmer) {
            Anbieter anbieter = anbieterHashMap.get(tn.getAnbieter_nr());
            // A participant whose number has no sale gets 0 items and 0.0 turnover. The lookup
            // uses the same vendor-number key as the grouping above.
            tn.setAnzahl_teile(anbieter == null ? 0 : anbieter.getAnzahl_teile());
            tn.setUmsatz(anbieter == null ? 0.0 : anbieter.getUmsatz());
        }

        // This is the same preferences file the settings screen writes. Rounding defaults to true
        // when the key was never stored.
        SharedPreferences settings = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        boolean aufrunden = settings.getBoolean("defaultAufrunden", true);

        // The grouped vendors come from HashMap values, which have no defined order.
        mRecyclerView.setAdapter(new KassenAbrechnungAdapter(new ArrayList<>(anbieterHashMap.values()), kasse, teilnehmer, aufrunden));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes, which returns to the screen that started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
