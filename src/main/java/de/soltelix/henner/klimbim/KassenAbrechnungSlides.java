/*
 * onCreate does all the work. It takes the register from the "kasse" extra, sums the prices of
 * this register's own sales for the shown end amount, fills the summary fields and hides the
 * counted-cash and difference rows. The OK listener writes the entered amount and the closed
 * status through myMethods.dbUpdateKasse. Only then does it start KassenAbrechnung with the same
 * updated object, so the stored row and the forwarded extra agree.
 */
package de.soltelix.henner.klimbim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Closes an opened register: shows its figures and asks for the counted cash. On confirm the
 * register gets the counted amount as its end balance and the status "abgeschlossen", and the
 * settlement opens. Cancel or Back leave the register unchanged.
 */
public class KassenAbrechnungSlides extends AppCompatActivity {

    /**
     * Register being closed. The OK listener changes this instance and forwards it in the intent.
     */
    Kasse kasse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kassen_abrechnung_slides);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        kasse = intent.getParcelableExtra("kasse");

        setTitle("Kasse abschließen");
        getSupportActionBar().setSubtitle("Kasse vom  " + kasse.getDatum());

        // Kennzahlen der eigenen Kasse
        double umsatz = 0;
        for (Verkauf verkauf : myMethods.dbReadVerkaeufeEinzelKasse(kasse, this)) {
            umsatz += verkauf.getPreis();
        }
        ((TextView) findViewById(R.id.textViewKassenName)).setText(kasse.getName());
        ((TextView) findViewById(R.id.textViewAnfangsbestand)).setText(myMethods.formatBetrag(kasse.getKassenanfangsbestand()) + " " + kasse.getWaehrung());
        ((TextView) findViewById(R.id.textViewAnzKunden)).setText(String.valueOf(myMethods.dbReadAnzahlKundenEinzelkasse(kasse, this)));
        ((TextView) findViewById(R.id.textViewAnzTeile)).setText(String.valueOf(myMethods.dbReadAnzahlVerkaeufeEinzelKasse(kasse, this)));
        ((TextView) findViewById(R.id.textViewKassenendbestand)).setText(myMethods.formatBetrag(umsatz) + " " + kasse.getWaehrung());
        ((TextView) findViewById(R.id.textViewStatus)).setText(kasse.getStatus());
        // These four views are hidden on this screen; the amount is typed into
        // editTextKassenbestand instead.
        findViewById(R.id.textViewLabel3).setVisibility(View.GONE);
        findViewById(R.id.textViewZaehlbestand).setVisibility(View.GONE);
        findViewById(R.id.textViewDifferenzLabel).setVisibility(View.GONE);
        findViewById(R.id.textViewDifferenz).setVisibility(View.GONE);

        // Gezählten Kassenbestand abfragen
        ((TextView) findViewById(R.id.textViewInfotext)).setText("Wieviel Geld befindet sich jetzt in der Kasse?\nBitte zählen und eingeben.");
        final EditText editTextWert = (EditText) findViewById(R.id.editTextKassenbestand);

        findViewById(R.id.buttonOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty input only shows a toast and keeps the screen open. A non-empty entry is
                // parsed with Double.valueOf, which reads Java number syntax with a dot, so
                // "123.50" becomes 123.5.
                if (editTextWert.length() > 0) {
                    kasse.setKassenendbestand(Double.valueOf(editTextWert.getText().toString()));
                    kasse.setStatus(getString(R.string.kasse_status_abgeschlossen));
                    // The update is written before the settlement starts, so the stored row and
                    // the register passed on both carry the closed status.
                    myMethods.dbUpdateKasse(kasse, KassenAbrechnungSlides.this);

                    Intent intent = new Intent(KassenAbrechnungSlides.this, KassenAbrechnung.class);
                    intent.putExtra("kasse", kasse);
                    startActivity(intent);
                    // finish removes this screen, so Back from the settlement does not return to
                    // the counting step.
                    finish();
                } else {
                    Toast.makeText(KassenAbrechnungSlides.this, "Bitte Wert eingeben.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.buttonAbbrechen).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
