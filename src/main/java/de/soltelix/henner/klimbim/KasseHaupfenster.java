/*
 * Shows the main screen for one Kasse, which arrives as a parcelable extra under "kasse" and is
 * reloaded from the database through myMethods on every resume. Taps on the four buttons are
 * routed by view id in onClick. The Kasse status, compared against string resources, decides which
 * activity opens or which toast appears. The export and import buttons count taps in shared
 * preferences so that only the first tap offers a short tour dialog. A one-time showcase sequence
 * points at two of the buttons, read from static fields that onCreate must fill first.
 */
package de.soltelix.henner.klimbim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class KasseHaupfenster extends AppCompatActivity implements View.OnClickListener {

    /**
     * Starts as the intent's copy, is replaced by the database copy in onResume, and is handed to
     * every child activity under the "kasse" key.
     */
    Kasse kasse = null;
    /**
     * Static so that the static showTips can target them; each onCreate reassigns them, so they
     * always hold the buttons of the most recently created instance.
     */
    static ImageButton btnkassieren,
            btnkassenabrechnung,
            btnkassentransfer,
            btnkassenimport;
    TextView tvdatum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kasse_hauptfenster);

        // SVG fähige Vektoren aktivieren
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Intent auslesen
        Intent intent = getIntent();
        // The launching intent must carry a Kasse here, because the date is read from it a few
        // lines below without a null check.
        kasse = intent.getParcelableExtra("kasse");

        setTitle(getString(R.string.app_name));

        // Assumes the theme supplies an action bar, since getSupportActionBar is used without a
        // null check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setSubtitle(getString(R.string.app_sub_name));

        tvdatum = (TextView) findViewById(R.id.tvdatum);
        // Shows the date passed in; onResume overwrites it with the date of the freshly read
        // record.
        tvdatum.setText(kasse.getDatum());


        // Kassieren Button vorbereiten
        btnkassieren = (ImageButton) findViewById(R.id.btnkassieren);
        // Returning false leaves the long press unconsumed, so releasing the finger still delivers
        // an ordinary click.
        btnkassieren.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

        // Kassenabrechnung Button vorbereiten
        btnkassenabrechnung = (ImageButton) findViewById(R.id.btnkassenabrechnung);
        btnkassenabrechnung.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

        // Button Kasse teilen vorbereiten
        btnkassentransfer = (ImageButton) findViewById(R.id.btnkassentransfer);
        // dialogKurzeinweisung ignores its context argument and builds the dialog on this
        // activity, so passing the application context here does not change the dialog.
        btnkassentransfer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Long press offers the tour directly without touching the tap counter; returning
                // true consumes the event, so the button's click does not run as well.
                dialogKurzeinweisung(getApplicationContext(), "40");


                return true;
            }
        });

        // Button Kasse importieren vorbereiten
        btnkassenimport = (ImageButton) findViewById(R.id.btnkassenimport);
        btnkassenimport.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Same shortcut as for export: the import tour is offered on long press without
                // changing the stored tap counter.
                dialogKurzeinweisung(getApplicationContext(), "50");

                return true;
            }
        });

        // Tips zeigen
        showTips(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // letzte Zustand der Kasse holen
        kasse = myMethods.dbReadKasse(kasse, this);

        // Status Icons setzen
        ImageView ivStatus = (ImageView) findViewById(R.id.ivStatus);
        // The icon is chosen by myMethods from the reloaded Kasse.
        ivStatus.setImageDrawable(myMethods.getStatusIcon(kasse, this));

        tvdatum.setText(kasse.getDatum());

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Opens the file with the same name the default preferences use; the tap counters for the
        // export and import tours live here.
        SharedPreferences einstellungen = getSharedPreferences(this.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = einstellungen.edit();
        int anzahlClicks = 0;

        // Only the four button ids are handled; any other view falls through without effect.
        switch (view.getId()) {
            case R.id.btnkassieren:
                intent = new Intent(this, KasseActivity.class);
                intent.putExtra("kasse", kasse);
                startActivityForResult(intent, 200);

                break;
            case R.id.btnkassenabrechnung:

                // Three-way choice on status: "angelegt" only shows a toast, "abgeschlossen" opens
                // the finished statement, and every other status opens the slide-based settlement.
                if (kasse.getStatus().equals(getString(R.string.kasse_status_angelegt))) {

                    Toast.makeText(view.getContext(), "Es wurde noch nichts kassiert.", Toast.LENGTH_SHORT)
                            .show();

                } else if (kasse.getStatus().equals(getString(R.string.kasse_status_abgeschlossen))) {

                    intent = new Intent(this, KassenAbrechnung.class);
                    intent.putExtra("kasse", kasse);
                    startActivityForResult(intent, 200);

                } else {

                    intent = new Intent(this, KassenAbrechnungSlides.class);
                    intent.putExtra("kasse", kasse);
                    startActivityForResult(intent, 200);


                }


                break;
            case R.id.btnkassentransfer:

                // Worked example: stored 0 becomes 1, which is saved and offers the tour; on the
                // next tap, stored 1 becomes 2 and is not saved, so the stored value stays 1 and
                // every later tap goes on to export.
                anzahlClicks = einstellungen.getInt("KasseHaupfensterExport", 0);
                anzahlClicks++;

                if (anzahlClicks < 2) {

                    editor.putInt("KasseHaupfensterExport", anzahlClicks);
                    dialogKurzeinweisung(this, "40");
                    // commit writes synchronously, so the counter is stored before this click
                    // returns.
                    editor.commit();

                } else if (kasse.getStatus().equals(getString(R.string.kasse_status_abgeschlossen))) {


                    // Export is allowed only for a settled Kasse; other statuses get the toast
                    // below.
                    myMethods.exportKasse(kasse, this);

                } else {
                    Toast.makeText(view.getContext(), "Bitte zuerst die eigene Kassen abrechnen.", Toast.LENGTH_SHORT)
                            .show();
                }


                break;
            case R.id.btnkassenimport:

                // Uses its own key, so import and export each offer their first-tap tour
                // independently.
                anzahlClicks = einstellungen.getInt("KasseHaupfensterImport", 0);
                anzahlClicks++;

                if (anzahlClicks < 2) {

                    editor.putInt("KasseHaupfensterImport", anzahlClicks);
                    editor.commit();

                    dialogKurzeinweisung(this, "50");

                } else if (kasse.getStatus().equals(getString(R.string.kasse_status_abgeschlossen))) {


                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);


                    // With no primary clip, the tap ends without any message; the toast further
                    // down covers only a clip whose text is null or empty.
                    if (clipboard.getPrimaryClip() != null) {

                        // Aus der Zwischenablage auslesen
                        if (clipboard.getText() != null && !clipboard.getText().toString().isEmpty()) {

                            // The clipboard text is checked against this device's android id; a
                            // false result, which the message treats as importing one's own Kasse,
                            // shows an error toast instead.
                            if (myMethods.checkKassenstring(clipboard.getText().toString(), kasse.getAndroid_id())) {

                                intent = new Intent(this, KasseImportieren.class);
                                // The raw clipboard text is passed unparsed; KasseImportieren
                                // receives it together with the current Kasse.
                                intent.putExtra("kassendaten", clipboard.getText().toString());
                                intent.putExtra("kasse", kasse);
                                startActivityForResult(intent, 200);

                            } else {
                                Toast.makeText(view.getContext(), "Fehler: Du versuchst Deine eigene Kasse zu übernehmen. ", Toast.LENGTH_SHORT)
                                        .show();
                            }

                        } else {

                            Toast.makeText(view.getContext(), "Es wurden keine Kassendaten aus WhatsApp kopiert.", Toast.LENGTH_SHORT)
                                    .show();

                        }
                    }


                } else {

                    Toast.makeText(view.getContext(), "Bitte zuerst die eigene Kassen abrechnen.", Toast.LENGTH_SHORT)
                            .show();
                }


                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_hauptfenster, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_personen_zuordnen:
                // Once settled, assigning persons and editing are refused, with the same toast for
                // both.
                if (kasse.getStatus().equals(getString(R.string.kasse_status_abgeschlossen))) {
                    Toast.makeText(this, "Die Kasse bereits abgerechnet und kann nicht mehr bearbeitet werden.", Toast.LENGTH_SHORT).show();
                } else {

                    intent = new Intent(this, PersonenZuordnen.class);
                    intent.putExtra("kasse", kasse);
                    startActivityForResult(intent, 200);
                }
                break;

            case R.id.action_kasse_bearbeiten:
                if (kasse.getStatus().equals(getString(R.string.kasse_status_abgeschlossen))) {
                    Toast.makeText(this, "Die Kasse bereits abgerechnet und kann nicht mehr bearbeitet werden.", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(this, KasseBearbeiten.class);
                    intent.putExtra("kasse", kasse);
                    startActivityForResult(intent, 200);
                }
                break;

            default:
                // Unknown items go to the superclass; handled items fall through to return true.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /**
     * The context parameter is unused; the dialog is built on the activity, and the final
     * anleitung is captured for the yes-button callback.
     */
    private void dialogKurzeinweisung(Context context, final String anleitung) {

        new AlertDialog.Builder(this)
                .setMessage("Möchtest Du eine kurze Einweisung?")
                .setTitle("Kurzeinweisung")
                .setIcon(android.R.drawable.ic_menu_help)
                .setPositiveButton(R.string.ja, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The tour page is chosen by the anleitung key, "40" for export and
                        // "50" for import.
                        Intent intent = new Intent(KasseHaupfenster.this, AnleitungWebView.class);
                        // The tour activity receives both the Kasse and the key choosing which
                        // page to show.
                        intent.putExtra("kasse", kasse);
                        intent.putExtra("anleitung", anleitung);
                        startActivityForResult(intent, 200);

                    }
                })
                .setNegativeButton(R.string.nein, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // "No" only closes the dialog, and no counter or preference is touched.
                        dialog.dismiss();

                    }
                })
                .create()
                .show();


    }

    // Funktion um die TIPS anzuzeigen solange sie noch nicht abgeschlossen wurden
    public static void showTips(Context context) {
        // Shared look for every step: a 200 ms delay before each step and a translucent mask
        // colour from the resources.
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(200);
        config.setMaskColor(ContextCompat.getColor(context, R.color.background_welcome_screen_transparent));

        // The cast requires an Activity context; the first onCreate is the only caller shown and
        // passes this.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence((Activity) context, null);

        sequence.setConfig(config);

        // Only two steps are queued, collecting and export; the settlement and import buttons get
        // no tip.
        sequence.addSequenceItem(btnkassieren,
                "Tippe hier, um mit dem Kassieren zu beginnen.",
                "OK");

        sequence.addSequenceItem(btnkassentransfer,
                "Tippe kurz um die Funktion zu starten.\n\nTippe lang um Hilfe zu erhalten.",
                "OK");

        // The library stores completion under this id, so the same key must stay unchanged or the
        // tips would show again.
        sequence.singleUse("KasseHauptfensterTips");

        // Does nothing visible once the sequence has been completed before.
        sequence.start();
    }


}
