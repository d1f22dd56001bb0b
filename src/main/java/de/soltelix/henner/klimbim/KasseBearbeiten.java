/*
 * Lets the user edit a Kasse record that arrives as the Parcelable Intent extra "kasse". The
 * editable values are name, date, maximum number of participants, commission and registration fee.
 * Numbers are picked in dialogs built from single-digit NumberPickers: numberPickerDez handles the
 * fee with two decimals, and numberPickerNoDez handles the integers. The date comes from a
 * DatePickerDialog, and every dialog writes its result back into the TextView it was handed.
 * Nothing reaches the database until the Up/home item is chosen: onOptionsItemSelected validates
 * the fields, copies them into kasse, updates it through myMethods, and then deletes or inserts
 * Teilnehmer rows so their count matches the new maximum.
 */
package de.soltelix.henner.klimbim;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Also acts as the click listener for the value fields; onClick tells them apart only by view id.
 */
public class KasseBearbeiten extends AppCompatActivity implements View.OnClickListener{

    EditText etName;
    TextView tvDatum, tvMaxAnbieterNr, tvProvision, tvAnmeldeGebuehr, tvWaehrung;
    /**
     * The record being edited, taken from the Intent in onCreate; all later code assumes it is
     * non-null. It is changed in place, by the date dialog right away and by the save path for
     * every field.
     */
    Kasse kasse;

    /**
     * Writable handle opened in onCreate, again in onResume once onPause has closed it.
     */
    private SQLiteDatabase mDatenbank;
    private DatenbankManager mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kasse_bearbeiten);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setTitle("Kasse bearbeiten");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mHelper = new DatenbankManager(this);
        mDatenbank = mHelper.getWritableDatabase();

        Intent intent = getIntent();
        kasse = intent.getParcelableExtra("kasse");

        // Shows the date the Kasse had on opening; this subtitle is not refreshed when a new date
        // is picked.
        getSupportActionBar().setSubtitle("Kasse vom  "+kasse.getDatum());

        tvDatum = (TextView)findViewById(R.id.textViewDatum);
        etName = (EditText)findViewById(R.id.editTextName);
        tvMaxAnbieterNr =(TextView)findViewById(R.id.textViewMaxAnbieter);
        tvProvision = (TextView)findViewById(R.id.textViewProvision);
        tvAnmeldeGebuehr = (TextView)findViewById(R.id.textViewAnmeldeGebuehr);
        tvWaehrung = (TextView)findViewById(R.id.textViewGebuehrEinheit);

        etName.setText(kasse.getName());
        etName.setLongClickable(false);
        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting. Together with setLongClickable(false), this keeps the cut/copy/paste menu away
        // from the name field while typing still works.
        etName.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // The TextViews hold String.valueOf forms of the values. From here until saving, the text
        // is the working copy: onClick and onOptionsItemSelected parse it back rather than reading
        // kasse.
        tvMaxAnbieterNr.setText(String.valueOf(kasse.getMax_anzahl_anbieter()));
        tvMaxAnbieterNr.setLongClickable(false);
        tvProvision.setText(String.valueOf(kasse.getProvision()));
        tvProvision.setLongClickable(false);
        tvAnmeldeGebuehr.setText(String.valueOf(kasse.getAnmeldegebuehr()));
        tvAnmeldeGebuehr.setLongClickable(false);
        tvWaehrung.setText(kasse.getWaehrung());

        //Ohne Datum gleich den DatePicker öffnen
        if(kasse.getDatum().equals(""))getDatumDialog();
        // getDatumDialog only shows the dialog, so this still writes the old empty date. The
        // picked date reaches tvDatum later, through onDateSet.
        tvDatum.setText(kasse.getDatum());

    } // ENDE onCreate


    /**
     * The label views are looked up on every click so their text can serve as the dialog title and
     * unit. Each branch passes the field to be changed as the dialog's target.
     */
    @Override
    public void onClick(View v) {
        TextView textViewProvLabel = (TextView) findViewById(R.id.textViewProvLabel);
        TextView textViewGebuehrEinheit = (TextView) findViewById(R.id.textViewGebuehrEinheit);
        TextView textViewGebuehrLabel = (TextView) findViewById(R.id.textViewGebuehrLabel);
        TextView textViewLabelMaxAnbieter = (TextView) findViewById(R.id.textViewLabelMaxAnbieter);

        switch (v.getId()) {

            case R.id.textViewAnmeldeGebuehr:
                // The fee text is parsed as a double and reformatted before it is handed over.
                // numberPickerDez reads digits at fixed positions, so the amount must have one or
                // two digits before the separator and two after it.
                numberPickerDez(myMethods.formatBetrag(Double.valueOf(tvAnmeldeGebuehr.getText().toString())),
                        textViewGebuehrLabel.getText().toString(),
                        textViewGebuehrEinheit.getText().toString(),tvAnmeldeGebuehr);
                break;

            case R.id.textViewDatum:
                getDatumDialog();
                break;

            case R.id.textViewMaxAnbieter:
                // Maximum participants: three digit wheels, and the OK button accepts only values
                // of at least 1.
                numberPickerNoDez(tvMaxAnbieterNr.getText().toString(),
                        textViewLabelMaxAnbieter.getText().toString(),3,1, tvMaxAnbieterNr);
                            break;

            case R.id.textViewProvision:
                // Commission: two digit wheels, and any value from 0 is accepted.
                numberPickerNoDez(tvProvision.getText().toString(),
                        textViewProvLabel.getText().toString(),2,0,tvProvision);
                break;
        }
    } // ENDE onClick


    /**
     * Shows four digit wheels (tens, ones, tenths, hundredths), so values run from 0.00 to 99.99.
     * The running value lives in neuerWert; OK writes it to viewElement, and Cancel writes the
     * starting value back.
     */
    private void numberPickerDez(String wert, String title, String zusatz, final TextView viewElement){

        //Fomatierung der Anzeige
        wert = wert.replace(",",".");
       // Pads a one-digit integer part so the layout is always "dd.dd". For example, "5.00"
       // becomes "05.00", which puts the digits at indexes 0, 1, 3 and 4.
       if(wert.length()==4) wert = "0" + wert;

        // One-element arrays let the anonymous listeners change a value that they can only capture
        // as a final local.
        final String[] alterWert = {wert}; //muss final sein und kann daher nicht gesetzt werden
        // Updated by every wheel listener; this is the value the OK button stores.
        final String[] neuerWert = {wert};


        // create an alert builder
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(KasseBearbeiten.this);

        //Event für Ok-Button
        mBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                neuerWert[0] = neuerWert[0].replace(",",".");
                // The value is round-tripped through Double so the stored text has the same form
                // String.valueOf gives in onCreate. For example, "12.50" is stored as "12.5".
                neuerWert[0] = String.valueOf(Double.valueOf(neuerWert[0]));
                viewElement.setText(neuerWert[0]);
            }
        });

        //Event für Cancel-Button
        mBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alterWert[0] =  alterWert[0].replace(",",".");
                // Restores the starting value after padding, for example "05.00", without the
                // Double normalisation the OK path applies.
                viewElement.setText(alterWert[0]);
                dialog.dismiss();

            }
        });

        final View mView = getLayoutInflater().inflate(R.layout.dialog_numberpicker_dez, null);

        final NumberPicker mNpZehn = (NumberPicker) mView.findViewById(R.id.numberPicker1);
        final NumberPicker mNpEins = (NumberPicker) mView.findViewById(R.id.numberPicker2);
        final NumberPicker mNpDez1 = (NumberPicker) mView.findViewById(R.id.numberPicker3);
        final NumberPicker mNpDez2 = (NumberPicker) mView.findViewById(R.id.numberPicker4);

            final TextView textViewDialog = (TextView)mView.findViewById(R.id.textViewDialogTitle);
            final TextView textViewZusatz = (TextView)mView.findViewById(R.id.textViewZusatz);
            final TextView textViewBezeichnung = (TextView)mView.findViewById(R.id.textViewBezeichung);

            textViewBezeichnung.setText(title);
            textViewDialog.setText(neuerWert[0]);
            textViewZusatz.setText(zusatz);

            mNpDez1.setMaxValue(9);
            mNpDez2.setMaxValue(9);
            mNpZehn.setMaxValue(9);
            mNpEins.setMaxValue(9);

            mNpDez1.setMinValue(0);
            mNpDez2.setMinValue(0);
            mNpZehn.setMinValue(0);
            mNpEins.setMinValue(0);

            mNpDez1.setWrapSelectorWheel(true);
            mNpDez2.setWrapSelectorWheel(true);
            mNpZehn.setWrapSelectorWheel(true);
            mNpEins.setWrapSelectorWheel(true);

            // Index 2 is the decimal point and is skipped.
            mNpZehn.setValue(Character.getNumericValue(wert.charAt(0)));
            mNpEins.setValue(Character.getNumericValue(wert.charAt(1)));
            mNpDez1.setValue(Character.getNumericValue(wert.charAt(3)));
            mNpDez2.setValue(Character.getNumericValue(wert.charAt(4)));

          //Events für die Numberpicker erzeugen
            mNpZehn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Rebuilds the whole amount in hundredths from all four wheels, then divides
                    // by 100. For example, wheels 1, 2, 5, 0 give 1000+200+50+0 = 1250, which
                    // becomes "12.5". The four listeners are identical, so turning any wheel gives
                    // the same result.
                    double wertNeu = mNpZehn.getValue() * 1000;
                    wertNeu += mNpEins.getValue() * 100;
                    wertNeu += mNpDez1.getValue() * 10;
                    wertNeu += mNpDez2.getValue();
                    neuerWert[0] = String.valueOf(wertNeu / 100.0);
                    textViewDialog.setText(neuerWert[0]);

                }});

            mNpEins.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    double wertNeu = mNpZehn.getValue() * 1000;
                    wertNeu += mNpEins.getValue() * 100;
                    wertNeu += mNpDez1.getValue() * 10;
                    wertNeu += mNpDez2.getValue();
                    neuerWert[0] = String.valueOf(wertNeu / 100.0);
                    textViewDialog.setText(neuerWert[0]);
                }});

            mNpDez1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    double wertNeu = mNpZehn.getValue() * 1000;
                    wertNeu += mNpEins.getValue() * 100;
                    wertNeu += mNpDez1.getValue() * 10;
                    wertNeu += mNpDez2.getValue();
                    neuerWert[0] = String.valueOf(wertNeu / 100.0);
                    textViewDialog.setText(neuerWert[0]);
                }});

            mNpDez2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    double wertNeu = mNpZehn.getValue() * 1000;
                    wertNeu += mNpEins.getValue() * 100;
                    wertNeu += mNpDez1.getValue() * 10;
                    wertNeu += mNpDez2.getValue();
                    neuerWert[0] = String.valueOf(wertNeu / 100.0);
                    textViewDialog.setText(neuerWert[0]);
                }});


        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        // The dialog is not modal to the caller; the method returns at once and the buttons do the
        // rest.
        dialog.show();

    }

    /**
     * Edits an integer of up to stellen digits with three wheels, of which only the last stellen
     * are shown. The digit string in textViewBezeichnung is the working value: the wheel listeners
     * splice their digit into it, and OK parses it and checks it against minWert.
     */
    private void numberPickerNoDez(String wert, String title,
                                   final int stellen, final int minWert,
                                   final TextView viewElement){
        // The start value as the field shows it, without padding; Cancel writes it back as it is.
        final String alterWert = wert;

        //Wert formatieren - ggf. führende Nullen ergänzen
        while (wert.length()<stellen) wert = "0"+wert;

        final View mView = getLayoutInflater().inflate(R.layout.dialog_numberpicker_nodez, null);

        final NumberPicker mNphundert = (NumberPicker) mView.findViewById(R.id.numberPicker1);
        final NumberPicker mNpZehn = (NumberPicker) mView.findViewById(R.id.numberPicker2);
        final NumberPicker mNpEins = (NumberPicker) mView.findViewById(R.id.numberPicker3);

        final TextView textViewTitel = (TextView)mView.findViewById(R.id.textViewTitel);
        final TextView textViewBezeichnung = (TextView)mView.findViewById(R.id.textViewBezeichung);

        textViewTitel.setText(title);
        // This text doubles as the editable digit string, so it must always be exactly stellen
        // characters long for the listeners' charAt and substring calls.
        textViewBezeichnung.setText(wert);

        // create an alert builder
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(KasseBearbeiten.this);

        //Event für Ok-Button
        mBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Parsing drops leading zeros, so "012" is written back as "12". A value below
                // minWert is rejected with a toast, and the field keeps its old text.
                int tmp = Integer.valueOf(textViewBezeichnung.getText().toString());
                if (tmp>=minWert){
                    viewElement.setText(String.valueOf(tmp));
                } else {
                    Toast.makeText(KasseBearbeiten.this,"Eingabe nicht zulässig.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //Event für Cancel-Button
        mBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                viewElement.setText(alterWert);
                dialog.dismiss();
            }
        });



        // With three digits, the hundreds wheel stops at 7, which caps the maximum participant
        // count at 799.
        if(stellen==3) {
            mNphundert.setMaxValue(7);
        }else{
            mNphundert.setMaxValue(9);
        }
        mNpZehn.setMaxValue(9);
        mNpEins.setMaxValue(9);
        mNphundert.setMinValue(0);
        mNpZehn.setMinValue(0);
        mNpEins.setMinValue(0);
        mNphundert.setWrapSelectorWheel(true);
        mNpZehn.setWrapSelectorWheel(true);
        mNpEins.setWrapSelectorWheel(true);
        // Both upper wheels start hidden; the branches below show only as many wheels as stellen
        // needs and seed them from the padded string.
        mNphundert.setVisibility(View.INVISIBLE);
        mNpZehn.setVisibility(View.INVISIBLE);

        /*
        Der sichtbare Zahlenbereicht ist abhängig von der Anzahl Stellen des
        übergeordneten Elements.
         */
        if(stellen==3){
            mNphundert.setVisibility(View.VISIBLE);
            mNpZehn.setVisibility(View.VISIBLE);
            mNphundert.setValue(Character.getNumericValue(wert.charAt(0)));
            mNpZehn.setValue(Character.getNumericValue(wert.charAt(1)));
            mNpEins.setValue(Character.getNumericValue(wert.charAt(2)));
        } else if (stellen==2) {
            mNpZehn.setVisibility(View.VISIBLE);
            mNpZehn.setValue(Character.getNumericValue(wert.charAt(0)));
            mNpEins.setValue(Character.getNumericValue(wert.charAt(1)));
        } else {
            mNpEins.setValue(Character.getNumericValue(wert.charAt(0)));
        }

        //Wenn Wert in einem NumberPicker geändert wird, wird der Wert am Textfeld angepasst

        mNphundert.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only reachable when stellen is 3, because the hundreds wheel stays hidden
                // otherwise. It replaces the first character.
                textViewBezeichnung.setText(String.valueOf(newVal)+textViewBezeichnung.getText().toString().substring(1));

            }});

        mNpZehn.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The tens digit sits at index 1 in a three-digit string and at index 0 in a
                // two-digit one.
                if (stellen==3){

                    textViewBezeichnung.setText(textViewBezeichnung.getText().toString().charAt(0)+
                            String.valueOf(newVal)+
                            textViewBezeichnung.getText().toString().charAt(2));
                } else {
                    textViewBezeichnung.setText(String.valueOf(newVal)+ textViewBezeichnung.getText().toString().charAt(1));

                }

            }});

        mNpEins.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (stellen==3){

                    // The ones digit is always the last character, so the prefix of stellen-1
                    // characters is kept.
                    textViewBezeichnung.setText(textViewBezeichnung.getText().toString().substring(0,2)+ String.valueOf(newVal));
                } else {
                    textViewBezeichnung.setText(textViewBezeichnung.getText().toString().charAt(0)+String.valueOf(newVal));

                }
            }});

        // set the custom layout
        mBuilder.setView(mView);
        AlertDialog dialog = mBuilder.create();
        dialog.show();

    }

    /**
     * Opens a fresh helper and writable connection after the close in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mDatenbank.isOpen()) {
            // eine datenbankhilfe anlegen
            mHelper = new DatenbankManager(this);
            // dann die schreibbare verbindung
            mDatenbank = mHelper.getWritableDatabase();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // datenbankverbindung wieder schließen
        mDatenbank.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.kasse_bearbeiten_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Up/home means validate and save, item_cancel leaves without saving, and anything else goes
     * to the superclass. A failed validation keeps the activity open and shows the errors on the
     * fields.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean antwortSuper = true;

        switch (item.getItemId())
        {
            case android.R.id.home:

                boolean allesIO = true;

                ArrayList<Teilnehmer> teilnehmerArrayList = new ArrayList<Teilnehmer>();

                // The picker output has no leading zeros, so a single character means a value
                // below 10. For example, "9" fails this check and "10" passes.
                if (tvMaxAnbieterNr.getText().length()<2) {
                    allesIO = false;
                    tvMaxAnbieterNr.setError("Minimum ist 10.");
                    Toast.makeText(this, "Min. 10 Teilnehmer erforderlich.", Toast.LENGTH_SHORT).show();
                }

                if (etName.getText().length()<3) {
                    allesIO = false;
                    etName.setError("Bitte einen Namen eingeben (min. 3 Zeichen).");
                }

                if (tvDatum.getText().length()==0){
                    allesIO = false;
                    tvDatum.setError("Bitte ein gültiges Datum eingeben.");
                }

                // Parsed even when earlier checks failed; this relies on the picker having left a
                // plain integer in the field.
                int anzahlTnNeu = Integer.valueOf(tvMaxAnbieterNr.getText().toString());
                int anzahlTnAlt = kasse.getMax_anzahl_anbieter();

                // Lowering the maximum would remove participant numbers, so the participant list
                // is loaded for checking, and later for deletion.
                if (anzahlTnAlt > anzahlTnNeu) {

                    //Liste von Teilnehmern zur Änderung der Teilnehmernummer anlegen
                    teilnehmerArrayList = myMethods.dbReadTeilnehmerAlleKassen(kasse, getApplicationContext());

                        //Kontrolle, ob noch belegte Nummern gelöscht werden sollen

                        if (teilnehmerArrayList!=null){
                            // Entries from index anzahlTnNeu onward are the ones the new maximum
                            // cuts off, so this relies on the list's order. For example, going
                            // from 50 to 40 checks indexes 40 to 49. The first entry with an
                            // Anbieter_id above 0 blocks saving.
                            for (int i = anzahlTnNeu; i < teilnehmerArrayList.size(); i++) {
                                Teilnehmer tn = teilnehmerArrayList.get(i);
                                if (tn.getAnbieter_id()>0) {
                                    // An empty error text still marks the field as erroneous; the
                                    // toast names the number that is in use.
                                    tvMaxAnbieterNr.setError("");
                                    Toast.makeText(this,"Anbieternr. "+tn.getAnbieter_nr()+" bereits vergeben.",Toast.LENGTH_SHORT).show();
                                    allesIO = false;
                                    break;
                                }

                            }

                        }
                }

                // All values are read from the views here, because only the date was written into
                // kasse earlier.
                if (allesIO) {

                    kasse.setName(etName.getText().toString());
                    kasse.setDatum(tvDatum.getText().toString());

                    kasse.setMax_anzahl_anbieter(Integer.valueOf(tvMaxAnbieterNr.getText().toString()));

                    // Provision is parsed as an integer, which matches the whole-number picker
                    // that sets it.
                    kasse.setProvision(Integer.valueOf(tvProvision.getText().toString()));
                    kasse.setAnmeldegebuehr(Double.valueOf(tvAnmeldeGebuehr.getText().toString()));

                    //Kasse in Datenbank updaten
                    kasseSpeichern();

                    //Soll-Anzahl Teilnehmer in Spezialfällen anpassen (Teilnehmernummer wurde geändert)
                    if (anzahlTnAlt > anzahlTnNeu) { //Nummern sollen gelöscht werden
                        // Deletes the cut-off entries from the same list that passed the check
                        // above, so no second read happens between checking and deleting.
                        for (int i = anzahlTnNeu; i < teilnehmerArrayList.size(); i++) {
                            Teilnehmer tn = teilnehmerArrayList.get(i);
                            myMethods.dbDeleteTeilnehmer(tn, getApplicationContext());
                        }
                    } else {
                        if (anzahlTnAlt < anzahlTnNeu) {
                            // Creates participants for the new numbers only. For example, going
                            // from 40 to 45 inserts numbers 41 to 45 for this Kasse's id.
                            for (int i = anzahlTnAlt + 1; i <= anzahlTnNeu; i++) {
                                Teilnehmer tn = new Teilnehmer(kasse.get_id(), i);
                                myMethods.dbInsertTeilnehmer(tn, this);
                            }
                        }
                    }
                    Toast.makeText(this,"Gespeichert",Toast.LENGTH_SHORT).show();
                    // Leaves the activity only after a successful save.
                    finish();
                }
                break;
            case R.id.item_cancel:

                Toast.makeText(this,"Abbruch",Toast.LENGTH_SHORT).show();
                finish();
                break;

            // antwortSuper stays true for the two items handled here, marking them as consumed.
            default: antwortSuper = super.onOptionsItemSelected(item); break;
        }
        return antwortSuper;

    }


    /**
     * Stores the edited register; KasseAnlegen inserts it instead.
     */
    void kasseSpeichern() {
        myMethods.dbUpdateKasse(kasse, this);
    }

    //DatePicker für das Datum
    private void getDatumDialog(){

        // Sets the dialog's initial date to today; the same instance is then filled with the
        // picked date in onDateSet.
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH,month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Produces the dd.MM.yyyy text shown in tvDatum. An empty date is treated in onCreate
            // as "not set yet".
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            String datum = df.format(calendar.getTime());
            tvDatum.setText(datum);
            // kasse gets the date right away, even before saving; the save path copies tvDatum
            // into it again.
            kasse.setDatum(datum);
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

        // Dates before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
        datePickerDialog.setTitle("Wann findet der Basar statt?");
        datePickerDialog.show();

    }

} // ENDE Activity KasseBearbeiten
