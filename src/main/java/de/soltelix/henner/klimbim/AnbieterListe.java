/*
 * Lists all stored Anbieter names sorted without regard to case. The user can filter them, open
 * one for editing, create a new one, or delete one from a long-press menu. anzeigeRefresh reloads
 * everything from myMethods.dbReadAlleAnbieter on each onResume, so changes made in
 * AnbieterBearbeiten show up on return. Two pairs of lists stay aligned by index: arrayAlleNamen
 * with anbieterArrayList for the full list, and arrayNamenSuchergebnis with suchergebnisAnbieter
 * for the filtered one. ausgewaehlterAnbieter maps a row position back to an Anbieter, choosing
 * the pair by whether the search field holds text.
 */
package de.soltelix.henner.klimbim;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AnbieterListe extends AppCompatActivity {

    private ListView lv;
    private ImageView ivClearSearch;
    private EditText etSearch;
    /**
     * Backs the adapter set in onCreate. anzeigeRefresh refills this same list object in place
     * rather than replacing it.
     */
    ArrayList<String> arrayAlleNamen = new ArrayList<>();
    private ArrayList<String> arrayNamenSuchergebnis = new ArrayList<>();
    ArrayList<Anbieter> suchergebnisAnbieter = new ArrayList<>();

    ArrayList<Anbieter> anbieterArrayList;

    /**
     * Length of the current search text, recomputed on every text change.
     */
    int textlength = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anbieter_liste);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Anbieterverzeichnis");
        getSupportActionBar().setSubtitle("Anbieter anlegen / bearbeiten");

        // Findet und registriert sich das Kontextmenü
        lv = (ListView) findViewById(R.id.ListView01);
        // Registering makes a long press on a row open the menu built in onCreateContextMenu.
        registerForContextMenu(lv);
        etSearch = (EditText) findViewById(R.id.editText1);
        etSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0,
                0, 0);
        ivClearSearch = (ImageView) findViewById(R.id.imageViewClearSearch);
        ivClearSearch.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                etSearch.setText("");
            }
        });
        // The list starts empty; names arrive when onResume calls anzeigeRefresh after onCreate.
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayAlleNamen));
        // Setz ein OnItemCLICK auf die Item der ListView.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For an ArrayAdapter the row id equals the row position, so the cast gives the
                // index that ausgewaehlterAnbieter expects.
                Anbieter anbieter = ausgewaehlterAnbieter((int) id);

                Intent intent = new Intent(view.getContext(), AnbieterBearbeiten.class);
                intent.putExtra("anbieter", anbieter);
                startActivity(intent);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change rebuilds both filtered lists from scratch using String.contains,
                // which is case-sensitive. For example, "ar" keeps a name containing "ar" but not
                // one containing only "Ar".
                textlength = etSearch.getText().length();
                arrayNamenSuchergebnis.clear();
                suchergebnisAnbieter.clear();
                for (int i = 0; i < arrayAlleNamen.size(); i++) {

                    // A name shorter than the search text cannot contain it, so it is skipped
                    // before the contains test.
                    if (textlength <= arrayAlleNamen.get(i).length()) {
                        if (arrayAlleNamen.get(i)
                                .contains(etSearch.getText().toString())) {
                            arrayNamenSuchergebnis.add(arrayAlleNamen.get(i));
                            // Index i is valid here because arrayAlleNamen was filled from
                            // anbieterArrayList in the same order.
                            suchergebnisAnbieter.add(anbieterArrayList.get(i));
                        }
                    }
                }

                // A new adapter replaces the current one. An empty search text matches every name,
                // so clearing the field shows the full list again.
                lv.setAdapter(new ArrayAdapter<>(AnbieterListe.this, android.R.layout.simple_list_item_1,
                        arrayNamenSuchergebnis));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        anzeigeRefresh();
    }

    private void anzeigeRefresh() {

        // On the first call anbieterArrayList is still null. Later calls clear the lists first so
        // that reloading does not append duplicates.
        if (anbieterArrayList != null) {
            anbieterArrayList.clear();
            suchergebnisAnbieter.clear();
            arrayAlleNamen.clear();
        }

        // DB einlesen
        anbieterArrayList = myMethods.dbReadAlleAnbieter(this);

        // Anbieter nach der Namen sortieren
        Collections.sort(anbieterArrayList, new Comparator<Anbieter>() {
            // Sorting runs before arrayAlleNamen is filled, so names and Anbieter objects end up
            // at the same indices; for example, "b" comes before "C".
            public int compare(Anbieter a1, Anbieter a2) {
                return a1.getName().compareToIgnoreCase(a2.getName());
            }
        });

        for (int i = 0; i < anbieterArrayList.size(); i++) {
            arrayAlleNamen.add(anbieterArrayList.get(i).getName());

        }
        // Redraws the rows from the refilled arrayAlleNamen. The search field is cleared next, so
        // onTextChanged rebuilds the filtered lists.
        lv.invalidateViews();
        // Eingabe zurück setzen
        etSearch.setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_anbieter_liste, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            // Starts AnbieterBearbeiten without an "anbieter" extra, so that screen creates a new
            // record.
            case R.id.action_anbieter_anlegen:
                Intent i = new Intent(this, AnbieterBearbeiten.class);
                startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        switch (v.getId()) {
            case (R.id.ListView01):

                // Menüaufbau und Menüeintrag
                getMenuInflater().inflate(R.menu.contextmenu_anbieter_bearbeiten, menu);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the row in whichever adapter is currently set, filtered or full.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        final Anbieter anbieter = ausgewaehlterAnbieter(info.position);

        switch (item.getItemId()) {

            case R.id.action_bearbeiten:
                Intent i = new Intent(getApplicationContext(), AnbieterBearbeiten.class);
                i.putExtra("anbieter", anbieter);
                startActivity(i);
                break;

            case R.id.action_loeschen:

                new AlertDialog.Builder(this)
                        .setTitle("Löschen")
                        .setMessage(anbieter.getName() + " wirklich löschen?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes true to dbUpdateAnbieter for this delete action. The
                                // lists are then reloaded so the row disappears.
                                myMethods.dbUpdateAnbieter(anbieter, getApplicationContext(), true);
                                anzeigeRefresh();
                                Toast.makeText(getApplicationContext(), anbieter.getName() + " gelöscht.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Toast.makeText(getApplicationContext(), "Abbruch", Toast.LENGTH_SHORT).show();
                            }
                        }).show();
                break;
        }
        // Handled items still fall through to the superclass, so its result is returned rather
        // than true.
        return super.onContextItemSelected(item);
    }

    /**
     * While the search field has text, positions refer to the filtered rows. For example, with one
     * match, position 0 means suchergebnisAnbieter.get(0) rather than the first entry of the full
     * list.
     */
    private Anbieter ausgewaehlterAnbieter(int position) {
        Anbieter anbieter = anbieterArrayList.get(position);
        if (etSearch.getText().length() > 0) {
            anbieter = suchergebnisAnbieter.get(position);
        }
        return anbieter;
    }
}
