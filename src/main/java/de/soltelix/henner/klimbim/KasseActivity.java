/*
 * Runs the register screen for one till, received as a parcelable "kasse" extra, and records each
 * customer's items as rows in the database. Keypad clicks edit the shared artikel input object.
 * Plus and minus move the entered provider number and price into verkaufListeHashMap and the
 * on-screen receipt. The sum button writes every entry as a Verkauf row, appends it to
 * bonGesamtListeArrayList, shows the receipt in DialogSumme and resets the input. The till's
 * status string picks the start-up dialog: a created till must first get an opening balance, a
 * closed one only shows its figures. The database handle is opened in onCreate, closed in onPause
 * and reopened in onResume, where the receipt list is rebuilt from the sales recorded in this
 * instance.
 */
package de.soltelix.henner.klimbim;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class KasseActivity extends AppCompatActivity implements View.OnClickListener {

    ArrayAdapter<String> adapter;
    ArrayList<String> artikelListe = new ArrayList<>();
    /**
     * Items of the purchase in progress, keyed by their part number. Part numbers count up from 1
     * and are zeroed when a purchase is summed, so the keys run 1..size, which the loop in the sum
     * branch of onClick depends on.
     */
    HashMap<Integer, Artikel> verkaufListeHashMap = new HashMap<>();
    Button button[];
    ListView listView;
    TextView textBetrag;
    TextView textAnbieter;
    /**
     * Every Verkauf row written by this activity instance, in the order of sale; BonListeAnzeigen
     * groups consecutive rows with the same sale number to redraw the receipt.
     */
    ArrayList<Verkauf> bonGesamtListeArrayList = new ArrayList<>();
    Kasse kasse;
    boolean vibration=true;
    /**
     * Input state shared by all click handlers: the provider and amount being typed, which field
     * has focus ("A" for provider, "B" for amount), and the running part number and total of the
     * current purchase.
     */
    public Artikel artikel = new Artikel();
    /**
     * Number of the last customer. onResume loads it from the database, and each sum press
     * increments it before the rows are written, so the new sale gets the next number.
     */
    int verkauf_nr = 0;
    private SQLiteDatabase mDatenbank;
    private DatenbankManager mHelper;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHelper = new DatenbankManager(this);
        mDatenbank = mHelper.getWritableDatabase();

        setContentView(R.layout.activity_kasse);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textBetrag = (TextView) findViewById(R.id.textViewBetrag);
        textAnbieter = (TextView) findViewById(R.id.textViewAnbieter);
        listView = (ListView) findViewById(R.id.listViewBon);
        Intent intent = getIntent();
        // The till must arrive under the "kasse" extra; every later method reads its id, status,
        // currency and limits from this object.
        kasse = intent.getParcelableExtra( "kasse");

        setTitle( kasse.getDatum());
       // A closed till opens straight into the info dialog, and a newly created one must first get
       // its opening balance; any other status goes directly to the keypad.
       if (kasse.getStatus().equals(getResources().getString(R.string.kasse_status_abgeschlossen))) {
            DialogKassenInfo();
        }  else if (kasse.getStatus().equals(getResources().getString(R.string.kasse_status_angelegt))) {
            dialogKassenBestand();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through the same guard as the back key.
                exitKasse();
                returnValue = true;
                break;
            case R.id.item_info:
                DialogKassenInfo();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    private void exitKasse() {

        // Leaving is allowed only when both input fields are empty and no item of a purchase is
        // pending (part number 0), or when the till is already closed, so a half-entered sale is
        // not abandoned.
        if ((textAnbieter.getText().length()==0 && textBetrag.getText().length()==0 && artikel.getTeilNr()==0)|| kasse.getStatus().equals(getString(R.string.kasse_status_abgeschlossen))) {
            onBackPressed();
        }
        else
        {
            Toast.makeText(this,"Bitte angefangenen Einkauf abschließen!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.kasse_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here in every case; exitKasse decides whether the activity
                // actually goes back.
                exitKasse();
                returnValue = true;
                break;
        }
        return returnValue;
    }

    @Override
    protected void onResume() {

        // onPause closes the database, so returning to the screen needs a fresh writable handle
        // before anything queries it.
        if (!mDatenbank.isOpen()) {
            mHelper = new DatenbankManager(this);
            mDatenbank = mHelper.getWritableDatabase();
        }

        super.onResume();

        // Shared Preferences für default-Settings
        SharedPreferences sharedPref = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Decides whether error feedback vibrates; it defaults to true if the preference was never
        // set.
        vibration = sharedPref.getBoolean("default_Vibration", true);

        // BonListeAnzeigen rebuilds the lines from bonGesamtListeArrayList, so the old ones go.
        artikelListe.clear();
        // A new adapter over the emptied list, which BonListeAnzeigen then fills again.
        adapter = new ArrayAdapter<>(this, R.layout.bon_list, artikelListe);
        listView = (ListView) findViewById(R.id.listViewBon);
        listView.setAdapter(adapter);
        this.verkauf_nr = myMethods.dbReadAnzahlKundenEinzelkasse(kasse, this);
        BonListeAnzeigen();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the reopening in onResume.
        mDatenbank.close();

    }

    @Override

    public void onClick(View v) {
        String buttonText = "";

        // Only Buttons carry text to enter; for any other clicked view the cast throws and
        // buttonText stays empty.
        try {
            buttonText = ((Button) v).getText().toString();
        } catch (Exception e) {
        }


        // Tapping a field moves focus to it. The opposite letter is set first because changeFocus
        // toggles: tapping the provider field sets "B", and changeFocus turns it into "A" with the
        // provider field highlighted.
        final View.OnClickListener eventHandler = new View.OnClickListener() {
            public void onClick(View v) {
                if (v == textAnbieter) {
                    artikel.setFokusTextfeld("B");

                } else {
                    artikel.setFokusTextfeld("A");
                }
                changeFocus(textBetrag, textAnbieter);
            }
        };

        textAnbieter.setOnClickListener(eventHandler);
        textBetrag.setOnClickListener(eventHandler);
        // With no focus set yet, changeFocus takes its default branch and selects the provider
        // field.
        if (artikel.getFokusTextfeld() == "") {
            changeFocus(textBetrag, textAnbieter);
        }


        switch (v.getId()) {
            case R.id.buttonBspace:
                artikel.backSpace();
                break;
            case R.id.buttonMinus:
            case R.id.buttonPlus:

                // An empty provider field counts as 0, which passes the range check below whenever
                // the maximum is not negative.
                int anbieterNr = 0;
                int maxAnbieterNr = kasse.getMax_anzahl_anbieter();

                if (textAnbieter.getText().length() > 0) {
                    anbieterNr = Integer.valueOf(textAnbieter.getText().toString());
                }

                // Prüfen ob AnbieterNr. vergeben ist
                if (maxAnbieterNr >= anbieterNr) {
                    try {
                        // Needs a provider number and a nonzero price. An empty or non-numeric
                        // amount makes Double.valueOf throw, and the catch below reports that as a
                        // price problem.
                        if (artikel.getAnbieterNr().length() != 0 && Double.valueOf(artikel.getBetragFeld()) != 0) {

                            // Teilenr. hochzählen
                            artikel.setTeilNr(artikel.getTeilNr() + 1);

                            double preis = Double.valueOf(artikel.getBetragFeld());

                            // wenn minus-Button gedrückt, dann Wert ins negative drehen
                            if (v.getId() == R.id.buttonMinus) {
                                // A minus press records the amount as negative, e.g. 2.50 becomes
                                // -2.50, so it lowers the running total of the purchase.
                                preis = preis * -1;
                            }

                            String tmpString = "[" + artikel.getTeilNr() + "]   Nr. " + artikel.getAnbieterNr() + ": " + myMethods.formatBetrag(preis) + " " + kasse.getWaehrung();
                            artikel.setPreis(preis);

                            // Artikel zusammenrechnen
                            double tmpSumme = artikel.getSumme() + preis;
                            artikel.setSumme(tmpSumme);

                            //in Hashmap ablegen
                            verkaufListeHashMap.put(artikel.getTeilNr(), new Artikel(artikel.getAnbieterNr(), artikel.getPreis(),
                                    artikel.getBetragFeld(), artikel.getTeilNr()));

                            // in Listview anzeigen
                            adapter.add(tmpString);

                            //Fokus zurücksetzen
                            artikel.setFokusTextfeld("B");
                            // Set to "B" so that changeFocus toggles back to the provider field
                            // for the next item.
                            changeFocus(textBetrag, textAnbieter);

                            artikel.clear();

                            listView.smoothScrollToPosition(adapter.getCount() - 1);


                        } else {
                            // Tells the two failed conditions apart: an empty provider number
                            // versus a zero price.
                            if (artikel.getAnbieterNr().equals("")) {
                                Toast.makeText(v.getContext(), "Bitte Anbieternummer prüfen!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(v.getContext(), "Bitte Preis prüfen!", Toast.LENGTH_SHORT).show();
                            }
                            myMethods.Vibration(v, vibration);
                        }
                    } catch (Exception e) {
                        Toast.makeText(v.getContext(), "Bitte Preis prüfen!", Toast.LENGTH_SHORT).show();
                        myMethods.Vibration(v, vibration);
                    }

                } else {
                    Toast.makeText(v.getContext(), "Anbieternummer " + artikel.getAnbieterNr() + " nicht vergeben !", Toast.LENGTH_SHORT).show();
                    myMethods.Vibration(v, vibration);
                }
                break;

            case R.id.buttonSum:
                // A purchase can be summed only when nothing is half-typed and at least one item
                // was added.
                if ((textAnbieter.getText().length() == 0 && textBetrag.getText().length() == 0 && artikel.getTeilNr() != 0)) {

                    // Summe ins ListView hinzufügen
                    String tmpString = "Summe: " + myMethods.formatBetrag(artikel.getSumme()) + " " + kasse.getWaehrung();
                    adapter.add(tmpString);

                    // Leerzeile für mehr Übersicht
                    tmpString = "\n";
                    adapter.add(tmpString);

                    listView.smoothScrollToPosition(adapter.getCount() - 1);

                    String datum = myMethods.getDate();
                    String uhrzeit = myMethods.getTime();

                    // Bumped once per purchase, so all rows written below share one sale number.
                    verkauf_nr++;


                    // Walks the part numbers 1..size in order and relies on the keys being
                    // contiguous from 1; e.g. three items give keys 1, 2, 3 and three database
                    // rows.
                    for (int i = 1; i <= verkaufListeHashMap.size(); ++i) {
                        Verkauf verkauf = new Verkauf(0, kasse.get_id(), kasse.getAndroid_id(), kasse.getName(),
                                verkauf_nr, 0, 0.0, 1, datum, uhrzeit);
                        Artikel artikelTmp = verkaufListeHashMap.get(i);
                        verkauf.setKassen_id(kasse.get_id());
                        verkauf.setVerkauf_nr(verkauf_nr);
                        verkauf.setAnbieter_nr(Integer.valueOf(artikelTmp.getAnbieterNr()));
                        verkauf.setPreis(artikelTmp.getPreis());
                        verkauf.setDatum(myMethods.getDate());
                        verkauf.setUhrzeit(myMethods.getTime());
                        bonGesamtListeArrayList.add(verkauf);
                        myMethods.dbInsertVerkauf(verkauf, this);
                    }
                    // A separate list of the entries, so clearing the map further down leaves the
                    // dialog's data in place. HashMap values have no guaranteed order, which
                    // DialogSumme restores by sorting.
                    ArrayList<Artikel> verkaufListe = new ArrayList<Artikel>(verkaufListeHashMap.values());

                    DialogSumme dialogSumme = new DialogSumme();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("hashmap", verkaufListeHashMap);
                    bundle.putString("waehrung", kasse.getWaehrung());
                    bundle.putString("verkauf", String.valueOf(verkauf_nr));
                    bundle.putSerializable("verkaufliste", verkaufListe);
                    dialogSumme.setArguments(bundle);


                    // Adding the DialogFragment through a transaction lets the fragment manager
                    // show it.
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(dialogSumme, "");
                    fragmentTransaction.commit();


                    // Resets the purchase: the running total and part number are zeroed
                    // explicitly, and focus returns to the provider field with the same colours as
                    // changeFocus's default branch.
                    verkaufListeHashMap.clear();
                    artikel.clear();
                    artikel.setSumme(0);
                    artikel.setTeilNr(0);

                    textAnbieter.setBackgroundColor(Color.parseColor("#FFBC42"));
                    textBetrag.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    artikel.setFokusTextfeld("A");

                } else {
                    myMethods.Vibration(v, vibration);
                    // The feedback tells an empty purchase apart from one that still has typed
                    // input pending.
                    if (artikel.getTeilNr() ==0) {
                        Toast.makeText(v.getContext(), "Einkaufsliste ist leer!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(v.getContext(), "Bitte angefangenen Einkauf abschließen!", Toast.LENGTH_SHORT).show();
                    }
                }


                break;

            case R.id.buttonTab:
                changeFocus(textBetrag, textAnbieter);
                break;
            default:
                // Digit and other text buttons feed whichever field has focus, "B" being the
                // amount.
                if (artikel.getFokusTextfeld() == "B") {
                    artikel.eingabeBetrag(buttonText);
                } else {
                    artikel.eingabeAnbieter(buttonText);
                }
                break;
        }

        // Both displays are redrawn from artikel after each click, so they show its current state.
        textBetrag.setText(artikel.getBetragFeld());
        textAnbieter.setText(artikel.getAnbieterNr());

    }


    /**
     * Toggles the focused field and its highlight. "A" (provider active) switches to the amount
     * field and stores "B"; anything else, including an unset focus, highlights the provider field
     * and stores "A". The parameters shadow the fields of the same names, and the receipt list
     * jumps to its last line.
     */
    public void changeFocus(TextView textBetrag, TextView textAnbieter) {
        listView.setSelection(listView.getCount() - 1);

        switch (artikel.getFokusTextfeld()) {

            case "A":
                textAnbieter.setBackgroundColor(Color.parseColor("#FFFFFF"));
                textBetrag.setBackgroundColor(Color.parseColor("#FFBC42"));
                artikel.setFokusTextfeld("B");
                break;

            default:
                textAnbieter.setBackgroundColor(Color.parseColor("#FFBC42"));
                textBetrag.setBackgroundColor(Color.parseColor("#FFFFFF"));
                artikel.setFokusTextfeld("A");
                break;


        }

    }

    /**
     * Redraws the receipt from bonGesamtListeArrayList, starting a new block with a sum line, a
     * blank line and a header whenever the sale number changes; item numbers restart at 1 in each
     * block. Rows of one sale must be adjacent, as the sum button appends them.
     */
    public void BonListeAnzeigen() {
        int nr = 1;
        // Local counter that shadows the field; it only tracks which sale block is being printed.
        int verkauf_nr = 1;
        double summe = 0;

        if (bonGesamtListeArrayList.size() > 0) {
            // The first sale of this instance may follow customers stored before, so its number is
            // taken from the list.
            verkauf_nr = bonGesamtListeArrayList.get(0).getVerkauf_nr();
            // Cuts the seconds off the time: for "14:35:20" the length 8 minus the first colon's
            // index 2 minus 1 gives substring(0, 5), i.e. "14:35".
            String uhrzeit = bonGesamtListeArrayList.get(0).getUhrzeit().substring(0, bonGesamtListeArrayList.get(0).getUhrzeit().length() - bonGesamtListeArrayList.get(0).getUhrzeit().indexOf(":") - 1);
            adapter.add("Verkauf (" + verkauf_nr + ") " + uhrzeit + " Uhr");

            for (Verkauf verkauf : bonGesamtListeArrayList) {
                // A new sale number closes the previous block with its total before the new
                // header.
                if (verkauf_nr != verkauf.getVerkauf_nr()) {
                    nr = 1;
                    verkauf_nr = verkauf.getVerkauf_nr();
                    adapter.add("Summe: " + myMethods.formatBetrag(summe) + " " + kasse.getWaehrung());
                    adapter.add("\n");
                    uhrzeit = verkauf.getUhrzeit().substring(0, verkauf.getUhrzeit().length() - verkauf.getUhrzeit().indexOf(":") - 1);
                    adapter.add("Verkauf (" + verkauf.getVerkauf_nr() + ") " + uhrzeit + " Uhr");
                    summe = 0;
                }
                adapter.add("[" + nr + "]\tNr. " + verkauf.getAnbieter_nr() + "\t" + myMethods.formatBetrag(verkauf.getPreis()) + " " + kasse.getWaehrung());

                summe += verkauf.getPreis();
                nr++;
            }
            // The last block has no following change, so its total is written after the loop.
            adapter.add("Summe: " + myMethods.formatBetrag(summe) + " " + kasse.getWaehrung());
            adapter.add("\n");
            listView.setSelection(listView.getCount());
        }
    }

    /**
     * Asks for the opening cash balance of a newly created till. The dialog cannot be cancelled
     * and its cancel button finishes the activity, so the register is used only after a balance is
     * saved.
     */
    public void dialogKassenBestand() {


        final AlertDialog.Builder builder = new AlertDialog.Builder(KasseActivity.this);
        View v = getLayoutInflater().inflate(R.layout.dialog_kasse_kassenanfangsbestand, null);
        final EditText editTextWert = (EditText) v.findViewById(R.id.editTextKassenbestand);
        final TextView textViewInfotext = (TextView) v.findViewById(R.id.textViewInfotext);
        final Button buttonOK = (Button) v.findViewById(R.id.buttonOK);
        final Button buttonCancel = (Button) v.findViewById(R.id.buttonAbbrechen);
        buttonCancel.setEnabled(true);
        // OK stays disabled until the watcher below sees some text.
        buttonOK.setEnabled(false);

        // contextuelles Menü des EditText-Views deaktivieren
        editTextWert.setLongClickable(false);
        editTextWert.cancelLongPress();
        // Returning false from onCreateActionMode keeps the selection toolbar from appearing, so
        // nothing can be pasted past the decimal check below.
        editTextWert.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            } //Disabled paste operation
        });


        String titel = "Kassenanfangsbestand";
        String infoText = "Wieviel Geld befindet sich bereits in der Kasse?\n(z.Bsp. Wechselgeld).";

        builder.setTitle(titel);
        textViewInfotext.setText(infoText);
        builder.setView(v);

        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editTextWert.length() > 0) {
                    // The value becomes the till's opening balance and the status moves to opened,
                    // persisted via dbUpdateKasse; Double.valueOf accepts the watcher's "0." form
                    // as 0.0.
                    double wert = Double.valueOf(editTextWert.getText().toString());

                    kasse.setKassenanfangsbestand(wert);
                    kasse.setStatus(getString(R.string.kasse_status_eroeffnet));
                    myMethods.dbUpdateKasse(kasse, getApplicationContext());
                    dialog.dismiss();
                } else {
                    Toast.makeText(dialog.getContext(), "Bitte Wert eingeben.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        dialog.show();

        // Keeps the input to at most two decimal places. beforeTextChanged remembers the last
        // non-empty text so that an edit with a third decimal can be undone.
        editTextWert.addTextChangedListener(new TextWatcher() {

            String tmpText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().length() > 0) {
                    tmpText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().indexOf(".") > -1) {
                    int kommaIndex = s.toString().indexOf(".");

                    // A leading point becomes "0."; setText re-enters this watcher with the new
                    // text.
                    if (kommaIndex == 0) {
                        tmpText = "0.";
                        editTextWert.setText(tmpText);
                        editTextWert.setSelection(tmpText.length());
                    }

                    String decimal = s.toString().substring(kommaIndex + 1, s.length());

                    // E.g. typing 5 after "12.34" gives decimal "345", so the text reverts to
                    // "12.34". The reverted text passes this check, which ends the re-entry.
                    if (decimal.length() > 2) {
                        editTextWert.setText(tmpText);
                        editTextWert.setSelection(tmpText.length() - 1);
                    }
                }

                if (s.toString().length() > 0) {
                    buttonOK.setEnabled(true);
                } else {
                    buttonOK.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }



    // Dialog Infofenster
    private void DialogKassenInfo() {



        // Builds the info dialog from the till object and database counts. For a closed till it
        // also shows the counted cash and its difference to the expected amount, and its OK button
        // either finishes the activity or locks the keypad.
        AlertDialog.Builder builder = new AlertDialog.Builder(KasseActivity.this);


        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_kasse_kasseninfo, null);

        final ScrollView sv = (ScrollView) dialogView.findViewById(R.id.ScrollView);

        // Posted so the scroll runs after the view has been laid out.
        sv.post(new Runnable() {
            public void run() {
                sv.smoothScrollTo(0, 130);
            }
        });


        TextView tvKassenName = (TextView) dialogView.findViewById(R.id.textViewKassenName);
        tvKassenName.setText(kasse.getName());

        TextView tvKassenanfangsbestand = (TextView) dialogView.findViewById(R.id.textViewAnfangsbestand);
        tvKassenanfangsbestand.setText(myMethods.formatBetrag(kasse.getKassenanfangsbestand())+" "+kasse.getWaehrung());

        TextView tvAnzahlKunden = (TextView) dialogView.findViewById(R.id.textViewAnzKunden);
        TextView tvverkaufteTeile = (TextView) dialogView.findViewById(R.id.textViewAnzTeile);
        TextView tvUmsatz = (TextView) dialogView.findViewById(R.id.textViewKassenendbestand);
        TextView tvStatus = (TextView) dialogView.findViewById(R.id.textViewStatus);
        tvStatus.setText(kasse.getStatus());

        TextView tvKassenZaehlbestandLabel = (TextView) dialogView.findViewById(R.id.textViewLabel3);
        TextView tvKassenZaehlbestand = (TextView) dialogView.findViewById(R.id.textViewZaehlbestand);
        TextView tvDifferenzLabel = (TextView) dialogView.findViewById(R.id.textViewDifferenzLabel);
        TextView tvDifferenz = (TextView) dialogView.findViewById(R.id.textViewDifferenz);

        tvKassenZaehlbestandLabel.setVisibility(View.INVISIBLE);
        tvKassenZaehlbestand.setVisibility(View.INVISIBLE);

        tvDifferenzLabel.setVisibility(View.INVISIBLE);
        tvDifferenz.setVisibility(View.INVISIBLE);


        tvverkaufteTeile.setText(String.valueOf(myMethods.dbReadAnzahlVerkaeufeEinzelKasse(kasse,this)));
        tvAnzahlKunden.setText(String.valueOf(myMethods.dbReadAnzahlKundenEinzelkasse(kasse, KasseActivity.this)));

        // Turnover is the sum of all sale prices, negative ones included, for this till on this
        // device.
        String sqlStatement = "SELECT SUM(preis) FROM verkauf WHERE kassen_id=? and android_id=?";

        Cursor cursorSum = mDatenbank.rawQuery(sqlStatement, new String[]{String.valueOf(kasse.get_id()), String.valueOf(kasse.getAndroid_id())});

        // An aggregate without GROUP BY yields exactly one row even when there are no sales, so
        // the first branch is taken; moveToLast positions the cursor on that row.
        if (cursorSum.getCount() != 0) {
            cursorSum.moveToLast();
            tvUmsatz.setText(myMethods.formatBetrag(cursorSum.getDouble(0))+" "+kasse.getWaehrung());
        } else {
            tvUmsatz.setText("0.00 "+kasse.getWaehrung());
        }

        if (kasse.getStatus().equals(getString(R.string.kasse_status_abgeschlossen))) {
            tvKassenZaehlbestandLabel.setVisibility(View.VISIBLE);
            tvKassenZaehlbestand.setVisibility(View.VISIBLE);
            tvKassenZaehlbestand.setText(myMethods.formatBetrag(kasse.getKassenendbestand())+kasse.getWaehrung());

            tvDifferenzLabel.setVisibility(View.VISIBLE);
            tvDifferenz.setVisibility(View.VISIBLE);
            // Expected cash is the opening balance plus turnover. E.g. opening 50, turnover 120
            // and counted 172 give 172 − 120 − 50 = +2, shown green with a plus sign; a shortfall
            // is red, and zero keeps the default colour.
            double differenz = (kasse.getKassenendbestand()-cursorSum.getDouble(0))-kasse.getKassenanfangsbestand();
            tvDifferenz.setText(myMethods.formatBetrag(differenz)+kasse.getWaehrung());

            if (differenz > 0) {
                tvDifferenz.setText("+"+myMethods.formatBetrag(differenz)+kasse.getWaehrung());
                tvDifferenz.setTextColor(getResources().getColor(R.color.green));
            } else if (differenz < 0) {
                tvDifferenz.setTextColor(Color.RED);
            }

        }

        if (cursorSum != null && !cursorSum.isClosed()) {
            cursorSum.close();
        }

        builder.setView(dialogView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Only a closed till reacts to OK. With an empty importiert value the
                        // screen closes; otherwise it stays open and read-only.
                        if (kasse.getStatus().equals(getResources().getString(R.string.kasse_status_abgeschlossen))) {
                            if (kasse.getImportiert().equals("")) {
                                finish();
                            } else {
                                textAnbieter.setText("Kasse");
                                textAnbieter.setTextSize(20);

                                textBetrag.setText("geschlossen");
                                textBetrag.setTextSize(20);

                                GridLayout layout = (GridLayout) findViewById(R.id.layoutKasse);
                                // Disables every grid child whose resource entry name contains
                                // "but", such as buttonPlus and buttonSum, so no further input is
                                // possible.
                                for (int i = 0; i < layout.getChildCount(); i++) {
                                    View child = layout.getChildAt(i);
                                    if (child.getResources().getResourceEntryName(child.getId()).indexOf("but") >= 0) {
                                        child.setEnabled(false);
                                    }
                                }
                                dialog.dismiss();
                            }
                        }
                    }
                });

        builder.setTitle("Informationen zur Kasse");
        builder.setCancelable(false);


        builder.create();
        builder.show();
    }





    // DialogFragment für Rechnungsanzeige
    public static class DialogSumme extends AppCompatDialogFragment {

        /**
         * Shows the receipt of the purchase just summed: the customer number from "verkauf" as
         * title, one line per item from "verkaufliste" in the "waehrung" currency, then the item
         * count and the total.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_kasse_summe);

            RecyclerView mRecyclerView;
            RecyclerView.LayoutManager mLayoutManager;


            mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view_kasse_summe);
            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(dialog.getContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            TextView textUeberschrift = (TextView) dialog.findViewById(R.id.textViewTitel);
            TextView textSumme = (TextView) dialog.findViewById(R.id.textViewSumme);
            final Button buttonWeiter = (Button) dialog.findViewById(R.id.button_ok);
            ArrayList<String> mDaten = new ArrayList<>();
            ArrayList<Artikel> bonListeArrayList = new ArrayList<>();
            int i;
            double summe = 0;
            String waehrung;
            String verkauf;


            Bundle b = getArguments();
            waehrung = b.getString("waehrung");
            verkauf = b.getString("verkauf");

            dialog.setTitle("Kunde Nr.: " + verkauf);


            // Without the list argument the dialog shows zero items and a total of 0.
            if (b.getSerializable("verkaufliste") != null) {
                bonListeArrayList = (ArrayList<Artikel>) b.getSerializable("verkaufliste");
            }

            for (i = 0; i <= bonListeArrayList.size() - 1; i++) {
                Artikel artikelTmp = bonListeArrayList.get(i);
                // Zero-pads the part number to three digits, e.g. 7 becomes "007" and 12 becomes
                // "012", and joins the fields with '#'.
                String tmpString = "[" + "000".substring(String.valueOf(artikelTmp.getTeilNr()).length()) + artikelTmp.getTeilNr() + "]#" + artikelTmp.getAnbieterNr() + "#" + myMethods.formatBetrag(artikelTmp.getPreis()) + " " + waehrung;
                mDaten.add(tmpString);
                summe = summe + artikelTmp.getPreis();
            }
            // Because of the padding, the text sort restores part order ("[009]" before "[010]"),
            // even though the list came from unordered HashMap values; unpadded, "[10]" would sort
            // before "[9]".
            Collections.sort(mDaten, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s1.compareToIgnoreCase(s2);
                }
            });


            DialogKasseSummeAdapter mAdapter;

            mAdapter = new DialogKasseSummeAdapter(mDaten);
            mRecyclerView.setAdapter(mAdapter);

            // After the loop i equals the number of items, so 0 or 1 gets the singular "Teil".
            if (i < 2) {
                textUeberschrift.setText(i + " Teil");
            } else {
                textUeberschrift.setText(i + " Teile");
            }

            textSumme.setText("Summe: " + myMethods.formatBetrag(summe) + " " + waehrung);

            buttonWeiter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            return dialog;
        }


    }
}
