/*
 * Edits one Anbieter. If the starting Intent carries an "anbieter" extra, its name, phone and note
 * fill the fields; otherwise a new Anbieter(-1) is edited. Pressing Up saves, with three checks:
 * an empty or all-space name leaves without saving, a name shorter than three characters shows an
 * error, and a name equal to another stored record's name once spaces are removed is rejected. If
 * the name passes, the fields are copied into the object, it is updated or inserted through
 * myMethods depending on its _id, and the screen closes. The cancel item leaves without saving.
 */
package de.soltelix.henner.klimbim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

public class AnbieterBearbeiten extends AppCompatActivity {

    EditText etName,
            etTelefon,
            etNotiz;
    Anbieter anbieter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_anbieter_bearbeiten);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        etName = (EditText) findViewById(R.id.editTextName);
        etTelefon = (EditText) findViewById(R.id.editTextTelefon);
        etNotiz = (EditText) findViewById(R.id.editTextNotiz);

        Intent intent = getIntent();
        // This object is rebuilt from the Parcel, so edits reach the database only through the
        // save below, never through the caller's instance.
        anbieter = intent.getParcelableExtra("anbieter");

        if (anbieter != null) {
            etName.setText(anbieter.getName());
            etTelefon.setText(anbieter.getTelefonNr());
            etNotiz.setText(anbieter.getNotiz());
            getSupportActionBar().setTitle("Anbieter bearbeiten");
        } else {
            anbieter = new Anbieter(-1);
            getSupportActionBar().setTitle("Anbieter anlegen");

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_anbieter_bearbeiten, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                boolean namePasst = true;
                // Spaces are stripped for both the emptiness check and the duplicate comparison,
                // so "a bc" and "abc" count as the same name.
                String kontrollText = etName.getText().toString().replace(" ", "");

                if (kontrollText.length() > 0) {
                    // This length check uses the raw text, spaces included. So " a " (3
                    // characters) passes even though only one letter remains after stripping.
                    if (etName.getText().length() >= 3) {

                        ArrayList<Anbieter> anbieterArrayList = myMethods.dbReadAlleAnbieter(this);
                        for (int i = 0; i < anbieterArrayList.size(); i++) {
                            if (kontrollText.equals(anbieterArrayList.get(i).getName().replace(" ", "")) &&
                                    anbieterArrayList.get(i).get_id() != anbieter.get_id()) {
                                Toast.makeText(getApplicationContext(), "Name ist bereits vorhanden.", Toast.LENGTH_SHORT).show();
                                namePasst = false;
                                break;
                            }
                        }
                        if (namePasst) {
                            anbieter.setName(etName.getText().toString());
                            anbieter.setTelefonNr(etTelefon.getText().toString());
                            anbieter.setNotiz(etNotiz.getText().toString());

                            // New records keep the default _id of 0 and go to dbInsertAnbieter.
                            // The update call passes false, whereas AnbieterListe passes true on
                            // its delete path.
                            if (anbieter.get_id() > 0) {
                                myMethods.dbUpdateAnbieter(anbieter, getApplicationContext(), false);
                            } else {
                                myMethods.dbInsertAnbieter(anbieter, getApplicationContext());
                            }
                            Toast.makeText(getApplicationContext(), "Gespeichert", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }

                    } else {
                        etName.setError("Name ist zu kurz");
                    }
                } else {
                    // An empty or all-space name closes the screen with no message and nothing
                    // saved.
                    onBackPressed();
                }
                return true;

            case R.id.action_cancle:
                Toast.makeText(getApplicationContext(), "Abbruch", Toast.LENGTH_SHORT).show();
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
