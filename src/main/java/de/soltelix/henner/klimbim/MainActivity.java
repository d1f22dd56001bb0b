package de.soltelix.henner.klimbim;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Lists all registers that are not marked deleted and lets a new main register be created. The
 * database is opened in onCreate and onResume and closed in onPause, so kasseAnzeigen only runs
 * while it is open.
 */
public class MainActivity extends AppCompatActivity{

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Static so that showTips can read the list size from outside an instance. It holds the list
     * from the last kasseAnzeigen call and is null until that first runs.
     */
    static ArrayList<KasseListelement> mKassenliste;

    private SQLiteDatabase mDatenbank;
    private DatenbankManager mHelper;

    Kasse kasse;
    String android_id;

    /**
     * Static so that showTips can anchor the hint to it. It always points to the button of the
     * last MainActivity created.
     */
    static FloatingActionButton fab;
    /**
     * Static, so it lives as long as the process. The welcome dialog then shows once per process,
     * not once per activity instance.
     */
    static boolean show_welcome_dialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        // Damit Vector Icon erhalten bleiben
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A new helper and writable handle are made here, and again in onResume after onPause
        // closed them. kasseAnzeigen at the end of onCreate needs the handle before onResume runs.
        mHelper = new DatenbankManager(this);
        // Datenbank wird beschreibar geöffnet
        mDatenbank = mHelper.getWritableDatabase();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_mainactivity);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        Context context = getApplicationContext();
        ContentResolver cr = context.getContentResolver();
        // The device ID is stored on every register created here, and the list reads it back per
        // row.
        android_id = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alle Attribute um eine Kasse anlegen zu können holen
                // This is the same file name the settings screen writes to, so the defaults
                // entered there are read here.
                SharedPreferences app_preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
                // Preferences hold these numbers as strings. A decimal comma is read as a point; an
                // empty or otherwise not numeric value is reported instead of creating the register.
                int max_anzahl_anbieter, provision;
                double anmeldegebuehr;
                try {
                    max_anzahl_anbieter = Integer.valueOf(app_preferences.getString("defaultMaxBasarNr", "90"));
                    provision = Integer.valueOf(app_preferences.getString("defaultProvision", "0"));
                    anmeldegebuehr = Double.valueOf(app_preferences.getString("defaultAnmeldegebuehr", "0").replace(",", "."));
                } catch (NumberFormatException e) {
                    Toast.makeText(MainActivity.this, "Bitte die Vorschlagswerte in den Einstellungen prüfen.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String name = app_preferences.getString("defaultName", "Kassierer");
                String waehrung = app_preferences.getString("defaultWaehrung", "€");
                String angelegt_am = myMethods.getDate();
                // The empty strings are left to be filled on the create screen, and the opening
                // balance starts at 0.0 with status "angelegt".
                Kasse kasse = new Kasse(android_id,
                            "",
                            max_anzahl_anbieter,
                            provision,
                            anmeldegebuehr,
                            "",
                            "",
                            angelegt_am,
                            waehrung,
                            0.0,
                            getString(R.string.kasse_status_angelegt),
                            name);

                // Hauptkasse spezifische Attribute werden gesetzt
                kasse.setKassenendbestand(0.0);
                // "X" marks this register as a main register. The same "X" convention is used for
                // the deletion flag in the query below.
                kasse.setHauptkasse("X");
                // per Intent wird Activity zur Kasse anlegen gestartet
                Intent intent = new Intent(MainActivity.this, KasseAnlegen.class);
                intent.putExtra("kasse", kasse);
                // Request code 200 is not handled in this class. The list is rebuilt in onResume
                // when the user returns.
                startActivityForResult(intent, 200);
            }
        });

        kasseAnzeigen();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // Dem Menü ein Menüelement hinzufügen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch assigns this before the single return.
        boolean return_value;

        // Verschiedene Auswahlmöglichkeiten des Menüelements
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return_value = true;
                break;
            case R.id.action_anbieter_aendern:
                startActivity(new Intent(this, AnbieterListe.class));
                return_value = true;
                break;

            case R.id.action_info:
                DialogWelcomeScreen newFragment = new DialogWelcomeScreen();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // An empty tag means the dialog cannot later be found by tag. Each tap on Info
                // adds a further instance.
                ft.add(newFragment, "");
                ft.commit();
                return_value = true;
                break;

            default:
                return_value = super.onOptionsItemSelected(item);
                break;
        }

        return return_value;
    }

    // Alle bereits angelegten Kassen werden in einer Liste angezeigt
    public void kasseAnzeigen() {

        // SQL-Befehl um alle Kassen zu lesen die nicht gelöscht sind
        Cursor mCursor = mDatenbank.rawQuery("SELECT * FROM kasse " +
                "WHERE loeschkz IS NOT 'X' ORDER BY _id DESC;", null);

        // ArrayList von Kassenlistenelementen wird erzeugt
        mKassenliste = new ArrayList<KasseListelement>();

        // Falls mehr als 0 Einträge
        if (mCursor.getCount() != 0) {
            // Kassen werden ausgelesen und in der Datenstruktur verarbeitet
            while (mCursor.moveToNext()) {
                int _id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                String android_id = mCursor.getString(mCursor.getColumnIndex("android_id"));
                String datum = mCursor.getString(mCursor.getColumnIndex("datum"));
                String name = mCursor.getString(mCursor.getColumnIndex("name"));
                int max_anzahl_anbieter = mCursor.getInt(mCursor.getColumnIndex("max_anzahl_anbieter"));
                int provision = mCursor.getInt(mCursor.getColumnIndex("provision"));
                double anmeldegebuehr = mCursor.getDouble(mCursor.getColumnIndex("anmeldegebuehr"));
                String importiert = mCursor.getString(mCursor.getColumnIndex("importiert"));
                String exportiert = mCursor.getString(mCursor.getColumnIndex("exportiert"));
                String hauptkasse = mCursor.getString(mCursor.getColumnIndex("hauptkasse"));
                String nebenkasse = mCursor.getString(mCursor.getColumnIndex("nebenkasse"));
                String status = mCursor.getString(mCursor.getColumnIndex("status"));
                double kassenanfangsbestand = mCursor.getDouble(mCursor.getColumnIndex("kassenanfangsbestand"));
                double kassenendbestand = mCursor.getDouble(mCursor.getColumnIndex("kassenendbestand"));
                String angelegt_am = mCursor.getString(mCursor.getColumnIndex("angelegt_am"));
                String waehrung = mCursor.getString(mCursor.getColumnIndex("waehrung"));
                double importierte_kassenendbestaende = mCursor.getDouble(mCursor.getColumnIndex("importierte_kassenendbestaende"));
                double importierte_kassenanfangsbestaende = mCursor.getDouble(mCursor.getColumnIndex("importierte_kassenanfangsbestaende"));
                int importierte_anzahl_kunden = mCursor.getInt(mCursor.getColumnIndex("importierte_anzahl_kunden"));
                int anzahl_importe = mCursor.getInt(mCursor.getColumnIndex("anzahl_importe"));

                // Ein neues Listenelement wird erzeugt
                KasseListelement ll = new KasseListelement(
                        android_id,
                        datum,
                        max_anzahl_anbieter,
                        provision,
                        anmeldegebuehr,
                        importiert,
                        exportiert,
                        angelegt_am,
                        waehrung,
                        kassenanfangsbestand,
                        status,
                        name,
                        0,
                        0,
                        kassenendbestand);
                // Weitere Werte werden zum Listenelement hinzugefügt
                ll.set_id(_id);
                ll.setImportierte_kassenendbestaende(importierte_kassenendbestaende);
                ll.setImportierte_kassenanfangsbestaende(importierte_kassenanfangsbestaende);
                ll.setImportierte_anzahl_kunden(importierte_anzahl_kunden);
                ll.setAnzahl_importe(anzahl_importe);
                ll.setHauptkasse(hauptkasse);
                ll.setNebenkasse(nebenkasse);
                ll.setKassenendbestand(kassenendbestand);
                // This issues two further database queries per register, so loading the list costs
                // 1 + 2n queries.
                ll.setAnzahlKunden(myMethods.dbReadAnzahlKundenAlleKassen(ll, this));
                ll.setAnzahlVerkäufe(myMethods.dbReadAnzahlVerkaeufeAlleKassen(ll, this));

                // Das neue Listenelement wird der Liste hinzugefügt
                mKassenliste.add(ll);
            }
        }
        // Ein Adapter wird benötigt um die Daten anzuzeigen; ohne Einträge zeigt er eine leere Liste
        mAdapter = new MainViewAdapter(mKassenliste);
        mRecyclerView.setAdapter(mAdapter);
        // Cursor wird geschlossen
        mCursor.close();
    }

    @Override
    public void onResume(){
        super.onResume();
        // A new handle is opened here once onPause closed the previous one.
        if (!mDatenbank.isOpen()) {
            mHelper = new DatenbankManager(this);
            // Datenbank wird beschreibar geöffnet
            mDatenbank = mHelper.getWritableDatabase();
        }

        // Auf auslesen wird der Status der SharedPreferences geprüft
        SharedPreferences app_preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        // The key is spelled "FristStart", and the OK handler writes that same spelling. Both
        // places must change together.
        boolean firstStart = app_preferences.getBoolean("FristStart", true);
        // Falls die App noch nie gestartet wurde, werden die Einstellungen angezeigt
        if (firstStart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Beim ersten Start, bitte die Vorschlagswerte ausfüllen.")
                    .setTitle("Erstmaliger Start")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences einstellungen = getSharedPreferences(getPackageName()+"_preferences",MODE_PRIVATE);
                            // The flag is only cleared by tapping OK. If the dialog is dismissed
                            // some other way, it appears again on the next onResume.
                            startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                            // Zum speichern hole zunächst den Editor aus den SharePreferences
                            SharedPreferences.Editor editor = einstellungen.edit();
                            // Setze den Wert um nicht noch einmal die Einstellungen anzuzeigen
                            editor.putBoolean("FristStart", false);
                            // commit writes synchronously, so the flag is stored before the
                            // settings screen resumes this activity.
                            editor.commit();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        // Falls es nicht der erste Start ist und die App auf MainActivity landet
        //  -> Begrüßungsfenster wird angezeigt
        //  -> Zeige nur einmal pro App-Start
        } else if (show_welcome_dialog) {
            // Erzeuge ein neues Fragment der Klasse WelcomeScreen
            DialogWelcomeScreen newFragment = new DialogWelcomeScreen();
            // Öffne Fragment
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(newFragment, "");
            ft.commit();
            // This is cleared only after the transaction is queued, so a later onResume in the
            // same process skips the dialog.
            show_welcome_dialog = false;
        }
        // Reloads the list every time the activity returns, picking up registers created, edited
        // or deleted elsewhere.
        kasseAnzeigen();
    }

    @Override
    public void onPause(){
        // Closing here means any later use of mDatenbank before the next onResume would fail.
        super.onPause();
        // Datenbank wird geschlossen
        mDatenbank.close();
    }

    // Zeigt einen Tipp-Hinweis, wie man eine erste Kasse anlegt
    public static void showTips(Context context) {

        // Milliseconds before the showcase appears.
        int delay = 200;

        // The hint only appears when there are no registers. It throws if kasseAnzeigen has never
        // run, because mKassenliste is still null then.
        if (MainActivity.mKassenliste.size() == 0) {

            // The cast requires an Activity context, and fab must already be laid out by this
            // point.
            new MaterialShowcaseView.Builder((Activity) context)
                    .setTarget(fab)
                    .setMaskColour(ContextCompat.getColor(context, R.color.background_welcome_screen_transparent))
                    .setTitleText("Hinweis")
                    .setContentText("Tippe hier, um eine neue Kasse anzulegen.")
                    .setDismissText("OK")
                    .setDismissOnTouch(true)
                    .setDelay(delay)
                    .show();
        }
    }

    /**
     * A full-screen welcome panel with no title and a transparent background. Tapping it shows the
     * first-register hint and closes the panel.
     */
    public static class DialogWelcomeScreen extends AppCompatDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Erzeuge neuen Dialog
            final Dialog welcomeDialog = new Dialog(getActivity());
            // Verstecke Titel und mache Hintergrund des Dialogfensters transparent
            welcomeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            welcomeDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Gehe zur Verlinkung des Layouts der Dialogs
            welcomeDialog.setContentView(R.layout.dialog_welcome_screen);
            // Bei Tipp auf das Layout werden die Tipps gezeigt und der Dialog geschlossen
            LinearLayout llDialog = (LinearLayout)welcomeDialog.findViewById(R.id.llWelcomeScreen);
            llDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getContext here is the host activity, which satisfies the Activity cast in
                    // showTips.
                    showTips(getContext());
                    welcomeDialog.dismiss();
                }
            });

            return welcomeDialog;
        }
    }
}
