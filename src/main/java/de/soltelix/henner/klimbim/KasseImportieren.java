/*
 * Reads exported cash-register data handed over in the launching Intent, parses it into a Kasse
 * plus a list of Verkauf records, shows its totals, and on confirmation stores those records
 * against the Kasse that was also passed in the Intent. onCreate calls stringAufbereitung, which
 * fills importierteKasse, artikelListe, umsatz, anzahlArtikel and anzahlKunden. onCreate then
 * reads those fields to fill the views, and importExterneKasse reads them again when the import
 * button is pressed. The importiert value of importierteKasse, taken from existing verkauf rows,
 * decides whether the button writes the records or offers to delete an earlier import. The
 * database handle is opened in onCreate, closed in onPause and reopened in onResume.
 */
package de.soltelix.henner.klimbim;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class KasseImportieren extends AppCompatActivity implements View.OnClickListener {

    private DatenbankManager mHelper;
    private SQLiteDatabase mDatenbank;
    /**
     * Filled by stringAufbereitung with one Verkauf per decoded sale record, positive and negative
     * alike, and written out by importExterneKasse.
     */
    ArrayList<Verkauf> artikelListe = new ArrayList<>();
    Kasse kasse;
    /**
     * Stays null when the start or end marker is missing from the import string; onCreate takes
     * that as invalid data.
     */
    Kasse importierteKasse;
    Button buttonUebernehmen ;
    Button buttonCancel;
    /**
     * Plain sum of the parsed prices, one term per record, not price times piece count.
     */
    double umsatz = 0;
    int anzahlArtikel = 0;
    int anzahlKunden = 0;
    ProgressDialog progressDialog;
    String importString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kasse_importieren);
        mHelper = new DatenbankManager(this);
        mDatenbank = mHelper.getWritableDatabase();
        Intent intent = getIntent();
        // Must be present, because its date, id and currency are read right below and throughout
        // the parse.
        kasse = intent.getParcelableExtra("kasse");
        importString = intent.getStringExtra("kassendaten");

        setTitle("Kassendaten importieren");
        getSupportActionBar().setSubtitle("Kasse vom  " + kasse.getDatum());

        //Kassenstring aufbereiten
        stringAufbereitung(importString);




        TextView tvKassenName = (TextView) findViewById(R.id.textViewKassenName);
        TextView tvKassenanfangsbestand = (TextView) findViewById(R.id.textViewAnfangsbestand);
        TextView tvAnzahlKunden = (TextView) findViewById(R.id.textViewAnzKunden);
        TextView tvverkaufteTeile = (TextView) findViewById(R.id.textViewKassenendbestand);
        TextView tvUmsatz = (TextView) findViewById(R.id.textViewKassenUmsatz);
        TextView tvKassenEndBestandIst = (TextView) findViewById(R.id.textViewKassenendbestandIst);
        TextView tvDifferenz = (TextView) findViewById(R.id.textViewDifferenz);
        buttonUebernehmen = (Button) findViewById(R.id.buttonImport);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);


        // importierteKasse is only non-null when stringAufbereitung found both markers.
        if (importierteKasse != null) {

            // The exported id is compared with the local android id followed by the local register
            // id. On a match only a hint is shown, and the data is still displayed.
            if (importierteKasse.getAndroid_id().equals(kasse.getAndroid_id()+kasse.get_id())){
                showToast("Deine eigene Kasse brauchst du nicht übernehmen.");
            }

            tvKassenName.setText(importierteKasse.getName());
            tvKassenanfangsbestand.setText(myMethods.formatBetrag(importierteKasse.getKassenanfangsbestand()) + " " + importierteKasse.getWaehrung());
            tvAnzahlKunden.setText(String.valueOf(anzahlKunden));
            tvverkaufteTeile.setText(String.valueOf(anzahlArtikel));
            tvKassenanfangsbestand.setText(String.valueOf(importierteKasse.getKassenanfangsbestand()) + " " + importierteKasse.getWaehrung());
            tvKassenEndBestandIst.setText(String.valueOf(importierteKasse.getKassenendbestand()) + " " + importierteKasse.getWaehrung());
            tvUmsatz.setText(String.valueOf(myMethods.roundTwoDecimals(umsatz)) + " " + importierteKasse.getWaehrung());
            // Shows end balance minus (revenue plus opening balance), e.g. opening 50.00, revenue
            // 120.50, end 171.00 gives 0.5.
            tvDifferenz.setText(String.valueOf(myMethods.roundTwoDecimals(importierteKasse.getKassenendbestand() - (umsatz + importierteKasse.getKassenanfangsbestand()))) + " " + importierteKasse.getWaehrung());
        } else {
            tvKassenName.setTextSize(14);
            tvKassenName.setTextColor(Color.RED);
            tvKassenName.setText("In der Zwischenablage befinden sich keine gültigen Kassendaten.\n" + "Bitte WhatsApp-Nachricht erneut kopieren.");
            // Without parsed data there is nothing to take over, so only the cancel button remains
            // usable.
            buttonUebernehmen.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handle is closed on every pause, so code that runs after this must not rely on it
        // until onResume has reopened it.
        mDatenbank.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate has already opened the handle on first start, so it is only reopened after a
        // pause has closed it.
        if (!mDatenbank.isOpen()) {
            mHelper = new DatenbankManager(this);
            mDatenbank =  mHelper.getWritableDatabase();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonCancel:
                finish();
                break;
            case R.id.buttonImport:
                // Sends the records parsed in onCreate; the same method also handles the
                // already-imported case.
                importExterneKasse(artikelListe);
                break;
            default:
                break;
        }
    }

    // Der String besteht aus Parametern, vor denen jeweils ihre Länge einstellig steht; eine MD5-Prüfsumme der Daten dient zur Prüfung
    private void stringAufbereitung (String kassenDaten){
        // The start and end markers are built by concatenating the asciiToInt result of each
        // character of the two marker literals.
        String start = "";
        String ende = "";
        String tmpString = "<01234/56789>";
        for (int i = 0; i < tmpString.length(); i++) {
            start = start + myMethods.asciiToInt(tmpString.substring(i, i+ 1));
        }
        tmpString = "</01234/56789>";
        for (int i = 0; i < tmpString.length(); i++) {
            ende = ende + myMethods.asciiToInt(tmpString.substring(i, i+ 1));
        }
        // If the start marker is absent, indexOf gives -1, so startIndex is one less than
        // start.length() and the check below fails; nothing is parsed.
        int startIndex = kassenDaten.indexOf(start) + start.length();
        int endIndex   = kassenDaten.indexOf(ende);
        if (startIndex >= start.length() && endIndex > 0){
            String daten = kassenDaten.substring(startIndex, endIndex);
            // Each of the following text fields is preceded by one character whose asciiToInt
            // value gives that field's length. The field is cut out, and the rest is passed on to
            // the next field.
            String md5 = daten.substring(1 , Integer.valueOf(myMethods.asciiToInt(daten.substring(0, 1)))+1);
            String nachMd5 = daten.substring(md5.length() + 1);
            int laengeName =  Integer.valueOf(myMethods.asciiToInt(nachMd5.substring(0,1)));
            String name = nachMd5.substring(1, laengeName + 1);
            String nachName = nachMd5.substring(laengeName + 1);
            int laengeAndroidID = Integer.valueOf(myMethods.asciiToInt(nachName.substring(0, 1)));
            String androidID =  nachName.substring(1 , laengeAndroidID +1);
            String nachAndroidId = nachName.substring(laengeAndroidID + 1);
            int laengeDatum = Integer.valueOf(myMethods.asciiToInt(nachAndroidId.substring(0, 1)));
            String datum =  nachAndroidId.substring(1 , laengeDatum +1);
            String datumRest = nachAndroidId.substring(laengeDatum + 1);
            // The sale count, customer count and provider count are each a single encoded
            // character, with no length prefix.
            int anzahlVerkaeufe = Integer.valueOf(myMethods.asciiToInt(datumRest.substring(0, 1)));
            String kundenRest = datumRest.substring(1);
            anzahlKunden = Integer.valueOf(myMethods.asciiToInt(kundenRest.substring(0, 1)));
            String anbieterRest = kundenRest.substring(1);
            int max_Anzahl_Anbieter = Integer.valueOf(myMethods.asciiToInt(anbieterRest.substring(0, 1)));
            String nachAnbieter = anbieterRest.substring(1);
            double kassenAnfangsbestand = 0.0;




            //Cursor für die Überprüfung, ob Verkäufe dieser Kasse bereits übernommen wurden
            String importiert = "";
            // Looks for any earlier imported sale of this sender on this register. If one exists,
            // its date goes into importiert, and the import button offers deletion instead of a
            // second import.
            Cursor cursor = mDatenbank.rawQuery("SELECT datum FROM verkauf WHERE kassen_id = ? AND android_id = ? LIMIT 1;", new String[]{String.valueOf(kasse.get_id()), androidID});
            if (cursor.getCount() != 0) {
                cursor.moveToLast();
                importiert = cursor.getString(0);
            }
            cursor.close();


            // The opening balance is still 0.0 here and is set only after the checksum matches.
            // Currency comes from the local register, status is fixed to closed, and the sender's
            // date serves as both datum and creation date.
            importierteKasse = new Kasse(androidID, datum, max_Anzahl_Anbieter, 0, 0.0, importiert,  "", datum, kasse.getWaehrung(), kassenAnfangsbestand, getString(R.string.kasse_status_abgeschlossen), name);
            int laengeDaten = Integer.valueOf(myMethods.asciiToInt(nachAnbieter.substring(0, 1)));
            String md5Daten = nachAnbieter.substring(1);

            // Amounts and sales are only decoded when the MD5 of everything after the
            // provider-count and data-length characters matches and the dates of both registers
            // agree.
            if (md5.equals(myMethods.md5(md5Daten)) && (kasse.getDatum().equals(importierteKasse.getDatum()))){
                umsatz = 0;
                // An amount is the digits of its characters concatenated and then divided by 100.
                // For example, if the pieces join to 12345, the opening balance is 123.45.
                int laengeKassenAnfangsbestand =  Integer.valueOf(myMethods.asciiToInt(String.valueOf(md5Daten.charAt(0))));
                String nachAnfangsLaenge = md5Daten.substring(1);
                String tmpBetrag = "";
                for (int i = 0; i < laengeKassenAnfangsbestand; i++) {
                    tmpBetrag = tmpBetrag + myMethods.asciiToInt(nachAnfangsLaenge.substring(i, i + 1));
                }
                kassenAnfangsbestand = Double.valueOf(tmpBetrag) / 100;
                String endbestandBereich = nachAnfangsLaenge.substring(laengeKassenAnfangsbestand);

                int laengeKassenEndbestand = Integer.valueOf(myMethods.asciiToInt(String.valueOf(endbestandBereich.charAt(0))));
                String nachEndbestandLaenge = endbestandBereich.substring(1);
                tmpBetrag = "";
                for (int i = 0; i < laengeKassenEndbestand; i++) {
                    tmpBetrag = tmpBetrag + myMethods.asciiToInt(nachEndbestandLaenge.substring(i, i+1));
                }
                double kassenEndbestand = Double.valueOf(tmpBetrag) / 100;
                String umsatzBereich = nachEndbestandLaenge.substring(laengeKassenEndbestand);

                int laengeUmsaetze = Integer.valueOf(myMethods.asciiToInt(String.valueOf(umsatzBereich.charAt(0))));
                String nachUmsatzLaenge = umsatzBereich.substring(1);
                int tmpAnbieterNr;
                int anzTeile;
                double preis;
                // Each sale record is four characters: provider number, whole currency units,
                // cents and piece count. For example, decoded values 3, 12, 50 and 2 give provider
                // 3, price 12.50 and 2 pieces.
                for (int i = 0; i < (laengeUmsaetze-1); i = i + 4) {
                    tmpAnbieterNr = Integer.valueOf(myMethods.asciiToInt(nachUmsatzLaenge.substring(i , i + 1)));
                    tmpBetrag = myMethods.asciiToInt( nachUmsatzLaenge.substring(i + 1 , i + 2)) + ".";
                    preis = myMethods.roundTwoDecimals(Double.valueOf(tmpBetrag) + Double.valueOf(myMethods.asciiToInt(nachUmsatzLaenge.substring(i + 2, i + 3))) / 100);
                    anzTeile = Integer.valueOf(myMethods.asciiToInt(nachUmsatzLaenge.substring(i + 3, i + 4)));
                    artikelListe.add(new Verkauf(kasse.get_id(), importierteKasse.getAndroid_id(), importierteKasse.getName(), 0, tmpAnbieterNr, preis, anzTeile, myMethods.getDate(), myMethods.getTime()));
                    anzahlArtikel = anzahlArtikel + anzTeile;
                    umsatz = umsatz + preis;
                }

                // The refund block's length character comes right after the laengeUmsaetze
                // characters of the sales block.
                String negativBereich = nachUmsatzLaenge.substring(laengeUmsaetze);

                int laengeUmsaetzeNegativ = Integer.valueOf(myMethods.asciiToInt(String.valueOf(negativBereich.charAt(0))));
                String nachNegativLaenge = negativBereich.substring(1);
                for (int i = 0; i < (laengeUmsaetzeNegativ-1); i = i + 4) {
                    tmpAnbieterNr = Integer.valueOf(myMethods.asciiToInt(nachNegativLaenge.substring(i , i + 1)));
                    tmpBetrag = myMethods.asciiToInt( nachNegativLaenge.substring(i + 1 , i + 2)) + ".";
                    // Refund records have the same four-character layout, but the price is
                    // negated, so they lower umsatz.
                    preis = myMethods.roundTwoDecimals((Double.valueOf(tmpBetrag) + Double.valueOf(myMethods.asciiToInt(nachNegativLaenge.substring(i + 2, i + 3))) / 100) * -1);
                    anzTeile = Integer.valueOf(myMethods.asciiToInt(nachNegativLaenge.substring(i + 3, i + 4)));
                    artikelListe.add(new Verkauf(kasse.get_id(), importierteKasse.getAndroid_id(), importierteKasse.getName(), 0, tmpAnbieterNr, preis, anzTeile, myMethods.getDate(), myMethods.getTime()));
                    anzahlArtikel = anzahlArtikel + anzTeile;
                    umsatz = umsatz + preis;
                }
                // These totals are applied only on a successful parse, and importExterneKasse
                // later adds them to or removes them from the local register.
                importierteKasse.setKassenanfangsbestand(kassenAnfangsbestand);
                importierteKasse.setKassenendbestand(kassenEndbestand);
                importierteKasse.addImportierte_anzahl_kunden(anzahlKunden);
                importierteKasse.addImportierte_kassenendbestaende(kassenEndbestand);
                importierteKasse.addImportierte_kassenanfangsbestaende(kassenAnfangsbestand);
            }else{
                // The Activity is closed, but onCreate still fills the views from the partly built
                // importierteKasse before the finish takes effect.
                if (!importierteKasse.getDatum().equals(kasse.getDatum())){
                    Toast.makeText(this,"Fehler: Das Datum der importierten Kasse ist nicht der " + kasse.getDatum() + " .", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,"Fehler beim Übertragen der Daten.", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        }

    }

    /**
     * Both branches end by disabling the import button, so one visit can only import or delete
     * once.
     */
    private void importExterneKasse(final List<Verkauf> verkaeufe){
        //Aktualisiere das Importdatum der Kasse & Anzahl der Importe
        if (importierteKasse.getImportiert().equals("")){
            // An empty importiert means no verkauf row of this sender exists yet for this
            // register, so the data is written.
            importierteKasse.setImportiert(myMethods.getDate());
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Übernehme Kassendaten");
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The register totals are added and saved before the background thread inserts the
            // sales. The counts are therefore already raised while the rows are still being
            // written.
            kasse.addImportierte_anzahl_kunden(importierteKasse.getImportierte_anzahl_kunden());
            kasse.addImportierte_kassenendbestaende(importierteKasse.getImportierte_kassenendbestaende());
            kasse.addAnzahl_importe(1);
            kasse.addImportierte_kassenanfangsbestaende(importierteKasse.getImportierte_kassenanfangsbestaende());
            myMethods.dbUpdateKasse(kasse, this);
            //schreibe die artikel in die Datenbank
            Thread mThread = new Thread() {

                @Override
                public void run() {
                    int fortschritt = 0;
                    // Progress rises by 5 every size/20 items. With 100 sales the step is 5, so
                    // updates happen at i = 0, 5, 10 and so on. With fewer than 20 sales the step
                    // is 0, and only the first item raises progress.
                    int fortschrittTMP = verkaeufe.size() / 20;
                    boolean fehler = false;

                    for (int i=0; i < verkaeufe.size(); i++) {
                        Verkauf verkauf = verkaeufe.get(i);
                        // An error stays reported even when later inserts succeed.
                        fehler = myMethods.dbInsertVerkauf(verkauf, KasseImportieren.this) || fehler;
                        if (i == fortschrittTMP) {
                            fortschritt = fortschritt + 5;
                            fortschrittTMP = fortschrittTMP + verkaeufe.size() / 20;
                            if (fortschritt <= 100) progressDialog.setProgress(fortschritt);
                        }
                    }
                    // Runs on the worker thread once every insert has been tried; the result toast
                    // goes through showToast.
                    progressDialog.dismiss();
                    if(fehler) {
                        showToast("Übernahme der Daten war fehlerhaft.");
                    } else {
                        showToast("Kasse erfolgreich importiert.");
                    }
                }
            };
            mThread.start();
        }else {
            // This sender was already imported. The dialog offers to remove those sales and undo
            // the totals that were added.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Kassen von " + importierteKasse.getName() + " wurde bereits übernommen.\nSollen die Abrechnungsdaten von " +importierteKasse.getName()+ " wieder gelöscht werden?")
                    .setTitle("Kasse wurde bereits übernommen")
                    .setIcon(R.drawable.ic_dialog_info)
                    .setPositiveButton(R.string.löschen, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The delete uses the same register and sender id filter as the check
                            // query in stringAufbereitung. The subtractions reverse exactly the
                            // additions made on import.
                            mDatenbank.execSQL("DELETE FROM verkauf WHERE kassen_id = ? AND android_id = ?;", new Object[]{String.valueOf(kasse.get_id()), importierteKasse.getAndroid_id()});
                            kasse.addImportierte_anzahl_kunden(importierteKasse.getImportierte_anzahl_kunden() * (-1));
                            kasse.addImportierte_kassenendbestaende(importierteKasse.getImportierte_kassenendbestaende() * (-1));
                            kasse.addAnzahl_importe(-1);
                            kasse.addImportierte_kassenanfangsbestaende(importierteKasse.getImportierte_kassenanfangsbestaende() * (-1));
                            myMethods.dbUpdateKasse(kasse, KasseImportieren.this);
                            Toast.makeText(getApplicationContext(), " Abrechnungsdaten von " + importierteKasse.getName() + " wurden gelöscht.", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton(R.string.nein, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Toast.makeText(getApplicationContext(), "Aktion abgebrochen", Toast.LENGTH_SHORT).show();
                            // Declining closes the Activity, while the delete path leaves it open.
                            finish();
                        }
                    })
                    .create()
                    .show();
        }
        // Runs right after the dialog is shown or the thread is started, not after either one
        // finishes.
        buttonCancel.setText("zurück");
        buttonUebernehmen.setEnabled(false);
    }

    public void showToast(final String toast)
    {
        // Needed because importExterneKasse calls this from its background thread, and a Toast
        // must be shown from the UI thread.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toast.makeText(KasseImportieren.this, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }



}
