/*
 * Lets the user type a name for each numbered participant slot of one Kasse and links those names
 * to Anbieter records. onCreate takes the Kasse from the launching intent, opens a writable
 * database and sets up the list. namenAnzeigen then loads all Anbieter and this Kasse's teilnehmer
 * rows into the static mTeilnehmerListe and hands both lists to PersonenZuordnenAdapter. The
 * adapter's text watchers write typed names into those same Teilnehmer objects. onPause matches
 * each name to an Anbieter, creating missing ones, writes every row back and closes the database,
 * which onResume reopens before reloading.
 */
package de.soltelix.henner.klimbim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class PersonenZuordnen extends AppCompatActivity {

	Kasse kasse;
	ArrayList<Anbieter> mAnbieterListe;

	/**
	 * Static so that the static showTips can read it; it holds the Teilnehmer objects the adapter
	 * edits in place and onPause saves.
	 */
	static ArrayList<Teilnehmer> mTeilnehmerListe;
	static FloatingActionButton fab;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private DatenbankManager mHelper;
	private SQLiteDatabase mDatenbank;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personen_zuordnen);
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		// Action Bar anpassen:
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);  							// Backpfeil anzeigen
		getSupportActionBar().setDisplayShowHomeEnabled(true);  							// Backpfeil anzeigen

		// Kasse Obj übernehmen:
		Intent intent = getIntent();
		// The caller must put a Kasse under the key "kasse"; without it kasse is null and the
		// subtitle line below fails.
		kasse = intent.getParcelableExtra("kasse");

		// ActionBar beschriften:
		getSupportActionBar().setSubtitle("Kasse vom  " + kasse.getDatum());

		// Datenbank starten:
		mHelper = new DatenbankManager(this);
		// Shared by namenAnzeigen; onPause closes it and onResume opens a fresh one, so it is only
		// valid between onCreate or onResume and onPause.
		mDatenbank = mHelper.getWritableDatabase();



		// RecyclerView:
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_personen_zuordnen);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);


		// Daten holen und anzeigen:
		namenAnzeigen();


	} // onCreate


	private void namenAnzeigen() {

		// Anbieterliste holen:
		// Full Anbieter list; the adapter turns it into autocomplete suggestions and onPause
		// searches it for typed names.
		mAnbieterListe = myMethods.dbReadAlleAnbieter(this);

		// Anbieter in Kasse holen:
		String sql = "SELECT * FROM teilnehmer WHERE kassen_id = '" + kasse.get_id() + "';";
		Cursor cursor = mDatenbank.rawQuery(sql, null);
		mTeilnehmerListe = new ArrayList<Teilnehmer>();

		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				int kassen_id = cursor.getInt(cursor.getColumnIndex("kassen_id"));
				int anbieter_nr = cursor.getInt(cursor.getColumnIndex("anbieter_nr"));
				int anbieter_id = cursor.getInt(cursor.getColumnIndex("anbieter_id"));

				Teilnehmer teilnehmer = new Teilnehmer(kassen_id, anbieter_nr);
				teilnehmer.set_id(_id);

				// Only a positive anbieter_id counts as linked; other rows keep the empty name and
				// zero item count set by the Teilnehmer constructor.
				if (anbieter_id > 0 ) {
					Anbieter anbieter = myMethods.dbReadEinzelAnbieter(this, anbieter_id);
					// The slot number is copied into the Anbieter before that object is passed to
					// dbReadVerkaeufeProAnbieter.
					anbieter.setAnbieter_nr(teilnehmer.getAnbieter_nr());
					teilnehmer.setName(anbieter.getName());
					teilnehmer.setAnbieter_id(anbieter_id);
					// A count above zero makes the adapter lock this row's name field.
					teilnehmer.setAnzahl_teile(myMethods.dbReadVerkaeufeProAnbieter(this, kasse, anbieter).getAnzahl_teile());
				}
				mTeilnehmerListe.add(teilnehmer);
			} // while
		} // if


		// This also runs when the Kasse has no rows, so the list then shows empty rather than
		// keeping an older adapter.
		mAdapter = new PersonenZuordnenAdapter(mTeilnehmerListe, mAnbieterListe);
		mRecyclerView.setAdapter(mAdapter);

		cursor.close();

	} // namenAnzeigen



	@Override
	public void onResume() {
		super.onResume();
		if (!mDatenbank.isOpen()) {
			mHelper = new DatenbankManager(this);
			mDatenbank = mHelper.getWritableDatabase();
		}
		namenAnzeigen();
	} // onResume




	@Override
	public void onPause() {
		super.onPause();

		// Collects "#id#" tokens for Anbieter already given to a slot in this pass. After ids 3
		// and 7 it reads "#3##7#", so a later indexOf("#3#") finds the duplicate; the surrounding
		// '#' keep id 3 from matching 13. errorMsg gathers the slot numbers of such duplicates.
		String nameDoppelKontrolle = "";
		String errorMsg = "";

		// Namen eintragen und für jeden eigetragenen Namen einen Anbieter anlegen (wenn noch nicht vorhanden):
		for (int i=0; i<mTeilnehmerListe.size(); i++) {
			Teilnehmer tn = mTeilnehmerListe.get(i);
			// Spaces are removed before comparing, so "Anna Bauer" matches a stored "AnnaBauer". A
			// name needs more than two non-space characters to be used.
			String strippedTnName = tn.getName().replace(" ", "");
			if (strippedTnName.length() > 2) {
				boolean anbieterNeu = true;
				for (int n=0; n<mAnbieterListe.size(); n++) {
					Anbieter anbieter = mAnbieterListe.get(n);
					String strippedAnbName = anbieter.getName().replace(" ","");
					if (strippedTnName.equals(strippedAnbName)) {
						anbieterNeu = false;
						// On a duplicate the slot keeps the anbieter_id it already had, and only
						// its number is reported.
						if (nameDoppelKontrolle.indexOf("#" + anbieter.get_id() + "#") < 0 ) {
							// Anbieter nicht doppelt, Anbieter übernehmen
							tn.setAnbieter_id(anbieter.get_id());
							nameDoppelKontrolle += "#" + anbieter.get_id() + "#";
						} else {
							// ACHTUNG: Anbieter doppelt gefunden !
							errorMsg += tn.getAnbieter_nr() + ", ";
						}
						break;
					}
				}
				// Still true only when no Anbieter name matched. The new Anbieter keeps the name
				// as typed, spaces included, and its id comes from dbInsertAnbieter.
				if (anbieterNeu) {
					// Anbieter unbekannt, also neuer Anbieter mit diesem Namen anlegen:
					Anbieter anbieter = new Anbieter(tn.getName());
					anbieter = myMethods.dbInsertAnbieter(anbieter, this);
					// Known from now on, so the same new name on another number is reported.
					mAnbieterListe.add(anbieter);
					tn.setAnbieter_id(anbieter.get_id());
					nameDoppelKontrolle += "#" + anbieter.get_id() + "#";
				}


			} else {
				// An empty field clears the link silently; one or two characters also clear it but
				// show a toast.
				if (strippedTnName.length() > 0) {
					Toast.makeText(this.getApplicationContext(), "Fehler: Name " + strippedTnName + " ist zu kurz.", Toast.LENGTH_SHORT).show();
				}
				tn.setAnbieter_id(null);
			}

			// Teilnehmer in der Kasse updaten:
			myMethods.dbUpdateTeilnehmer(tn, this);

		}

		if (errorMsg.length() > 0) {
			// substring drops the trailing ", ", so "4, 9, " becomes "4, 9".
			Toast.makeText(this.getApplicationContext(), "Fehler: Name mehrfach vergeben bei Anbieter: " + errorMsg.substring(0, errorMsg.length()-2) + ".", Toast.LENGTH_SHORT).show();
		}


		mDatenbank.close();

	} // onPause



	/**
	 * Shows a hint pointing at fab only while mTeilnehmerListe is empty, so namenAnzeigen must
	 * have filled the list first. context must be an Activity because of the cast below.
	 */
	public static void showTips( Context context ) {

		if (mTeilnehmerListe.size() == 0) {
			int time = 200; //All the animations time
			new MaterialShowcaseView.Builder( (Activity) context )
					.setTarget(fab)
					.setMaskColour(ContextCompat.getColor(context, R.color.background_welcome_screen_transparent))
					.setTitleText("Hinweis")
					.setContentText("Tippe hier, um eine neue Kasse anzulegen.")
					.setDismissText("OK")
					.setDismissOnTouch(true)
					.setDelay(time)
					.show();
		}

	}	// showTips




	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow behaves like Back, so leaving this way still runs onPause and saves the
			// names.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}	// onOptionsItemSelected



}
