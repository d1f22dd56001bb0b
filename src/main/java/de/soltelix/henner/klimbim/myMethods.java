/*
 * Static helpers for a cash-register app: rounding and formatting of amounts, current date and
 * time strings, a status icon, vibration feedback, a compact character encoding, export and check
 * of a register's data as text, and SQLite reads and writes for the kasse, verkauf, anbieter and
 * teilnehmer tables. Every database method builds its own DatenbankManager, opens a database, runs
 * its statement and closes it before returning, so calls share no open connection. The export path
 * runs from the sales table through dbReadUmsatzStatistik to intToAscii-encoded fields, an md5
 * over the payload, and a share intent. checkKassenstring parses the same layout back.
 */
package de.soltelix.henner.klimbim;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class myMethods {

	/**
	 * Returns the amount with exactly two decimals and at least one integer digit, using the
	 * default locale's separator, so 0.5 becomes "0.50".
	 */
	public static String formatBetrag(double betrag) {

		DecimalFormat f = new DecimalFormat("#0.00");

		// Rounds half-up before formatting because DecimalFormat rounds half-even by default:
		// 2.125 becomes 212.5, then 213, then 2.13, where DecimalFormat alone would give 2.12.
		betrag = Math.round(betrag * 100.0) / 100.0;
		return f.format(betrag);
	}

	/**
	 * Math.round breaks a tie toward positive infinity, so 2.26 gives 22.6, then 23, then 2.3,
	 * while -0.25 gives -2.5, then -2, then -0.2.
	 */
	public static double roundOneDecimals(double zahl) {

		zahl = Math.round(zahl * 10.0) / 10.0;
		return zahl;
	}

	/**
	 * Same half-up rule at two decimals: 3.456 gives 345.6, then 346, then 3.46. It is used for
	 * sale totals before they are encoded.
	 */
	public static double roundTwoDecimals(double zahl) {

		zahl = Math.round(zahl * 100.0) / 100.0;
		return zahl;
	}

	/**
	 * A new formatter is built on each call, so concurrent callers share no SimpleDateFormat
	 * instance. It uses the default time zone.
	 */
	public static final String getDate() {

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

		return df.format(c.getTime());
	}

	public static final String getTime() {

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

		return df.format(c.getTime());
	}

	/**
	 * Compares the register's status with three string resources and returns the matching icon. A
	 * status that matches none of them yields null, so callers must handle a missing icon.
	 */
	public static Drawable getStatusIcon(Kasse kasse, Context context) {
		Drawable icon = null;
		if (kasse.getStatus().equals(
				context.getString(R.string.kasse_status_angelegt))) {
			icon = context.getResources().getDrawable(R.drawable.ic_clock_black);
		} else if (kasse.getStatus().equals(
				context.getString(R.string.kasse_status_eroeffnet))) {
			icon = context.getResources().getDrawable(R.drawable.ic_lock_open_black);
		} else if (kasse.getStatus().equals(
				context.getString(R.string.kasse_status_abgeschlossen))) {
			icon = context.getResources().getDrawable(R.drawable.ic_lock_black);
		}
		return icon;
	}



	/**
	 * Vibrates only when the flag is true. The flag is a boxed Boolean that gets unboxed, so
	 * callers need to pass a non-null value.
	 */
	public static void Vibration(View v, Boolean vibration) {
		if (vibration) {
			// Vibrate for 500 milliseconds
			Vibrator myVib;
			myVib = (Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE);
			myVib.vibrate(500);
		}
	}

	/**
	 * Replaces each character by its decimal code and concatenates the codes with no separator, so
	 * "AB" becomes "6566". Empty input gives an empty result.
	 */
	public static String asciiToInt(String string) {
		String ausgabe = "";
		int ascii;
		if (!string.equals("")) {
			for (int i = 0; i < string.length(); i++) {
				ascii = string.charAt(i);
				ausgabe = ausgabe + ascii;
			}
		}
		return ausgabe;
	}

	/**
	 * Reverse direction for digit runs: each maximal run of digits is parsed as a number and
	 * emitted as the one character with that code, and every non-digit is dropped as a separator.
	 * For example, "12.05" yields two characters with codes 12 and 5, and "-3" yields one
	 * character with code 3.
	 */
	public static String intToAscii(String string) {
		int ascii;
		int start = -1;
		int end = -1;
		String ausgabe = "";
		if (!string.equals("")) {
			// The appended non-digit makes the last digit run close inside the loop. Without it a
			// trailing number would never be emitted.
			String s = string + "#";
			for (int i = 0; i <= s.length() - 1; i++) {
				int intC = s.charAt(i);
				// 48 to 57 are the codes of '0' to '9'. start marks where the current run begins,
				// and end is one past its last digit.
				if ((intC >= 48) && (intC <= 57)) {
					if (start == -1) {
						start = i;
						end = i + 1;
					} else {
						end = i + 1;
					}
				} else {
					if (start >= 0) {
						// The run is parsed as a decimal integer and cast to char. start is reset
						// so the next digit opens a new run.
						ascii = Integer.valueOf(s.substring(start, end));
						ausgabe = ausgabe + Character.toString((char) ascii);
						start = -1;
					}
				}
			}
		}
		return ausgabe;
	}

	/**
	 * Builds the export text for one register and hands it to a share chooser, then stores today's
	 * date as the export date. The payload is length-prefixed fields, each length or small number
	 * being one character whose code is the value. Its md5 and identifying fields are placed in
	 * front, fixed start and end markers enclose it, and a readable summary follows the end
	 * marker.
	 */
	public static void exportKasse(Kasse kasse, Context c) {
		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		String basarDatum = kasse.getDatum();
		String exportString = "";
		String start = "";
		String ende = "";
		int i;
		// The markers are the decimal codes of each character of these fixed tags, built the same
		// way checkKassenstring builds them. The two methods must keep the tags identical.
		String tmpString = "<01234/56789>";

		for (i = 0; i < tmpString.length(); i++) {
			start = start + asciiToInt(tmpString.substring(i, i + 1));
		}
		tmpString = "</01234/56789>";
		for (i = 0; i < tmpString.length(); i++) {
			ende = ende + asciiToInt(tmpString.substring(i, i + 1));
		}


		// anzahlVerkaeufe is the sum of anzahl_teile rather than a row count. Both values later go
		// out as a single character each.
		int anzahlKunden =  dbReadAnzahlKundenEinzelkasse(kasse,c);
		int anzahlVerkaeufe = dbReadAnzahlVerkaeufeEinzelKasse(kasse,c);

		// Each character of the two-decimal amount goes through intToAscii alone, so each digit
		// becomes the character with that digit's code. The decimal separator of either locale and
		// any minus sign are dropped: "12.50" becomes four characters with codes 1, 2, 5 and 0.
		tmpString = String.format("%.2f", kasse.getKassenendbestand());

		String kassenEndbestand = "";

		for (i = 0; i < tmpString.length(); i++) {
			kassenEndbestand = kassenEndbestand + intToAscii(tmpString.substring(i, i + 1));
		}

		tmpString = String.format("%.2f", kasse.getKassenanfangsbestand());

		String kassenAnfangsbestand = "";

		for (i = 0; i < tmpString.length(); i++) {
			kassenAnfangsbestand = kassenAnfangsbestand + intToAscii(tmpString.substring(i, i + 1));
		}

		// The per-vendor totals come back for vendors with non-zero revenue only, in HashMap
		// iteration order.
		ArrayList<Anbieter> anbieterArrayList = dbReadUmsatzStatistik(kasse, c);

		String stringVerkaeufe = "";
		String stringVerkaeufeNegativ = "";
		String anbieter;
		String anzTeile;
		double umsatz;
		String umsatzFull;

		String umsatzDez;

		// Each vendor becomes a four-character record: vendor number, whole units, cents and item
		// count, each as one character whose code is the value.
		for (i = 0; i < anbieterArrayList.size();i++) {
			// A vendor whose rounded total is exactly zero writes no record.
			if (anbieterArrayList.get(i).getUmsatz() != 0 ) {
				anbieter = intToAscii(String.valueOf(anbieterArrayList.get(i).getAnbieter_nr()));
				umsatz = roundTwoDecimals(anbieterArrayList.get(i).getUmsatz());
				// String.valueOf of a double always contains a '.', so the indexOf below finds the
				// integer part. For example, 12.5 gives "12.5".
				umsatzFull = String.valueOf(umsatz);

				anzTeile = intToAscii(String.valueOf(anbieterArrayList.get(i).getAnzahl_teile()));
				// The cents are encoded as one character whose code is the cent value, so 12.05
				// gives 5 and 12.50 gives 50. The minus sign of a negative amount is dropped by
				// intToAscii; the sign is kept only by which list the entry goes into.
				umsatzDez = intToAscii(String.valueOf(Math.round(Math.abs(umsatz) * 100) % 100));
				// Takes the text before the point and encodes it as one character, so "12.5" gives
				// a character with code 12 and "-3.0" gives one with code 3.
				umsatzFull = intToAscii(umsatzFull.substring(0, umsatzFull.indexOf(".")));
				// Positive and negative totals go into separate sections because the encoded
				// digits no longer carry a sign.
				if (umsatz > 0) {
					stringVerkaeufe = stringVerkaeufe +
							anbieter +
							umsatzFull +
							umsatzDez +
							anzTeile
					;
				} else {
					stringVerkaeufeNegativ = stringVerkaeufeNegativ +
							anbieter +
							umsatzFull +
							umsatzDez +
							anzTeile
					;
				}
			}
		}

		// Each section is preceded by its character length as one character. Empty sections still
		// write a length character with code 0, so a reader can always count four length fields.
		exportString  = exportString +
				intToAscii(String.valueOf(kassenAnfangsbestand.length())) +
				kassenAnfangsbestand +
				intToAscii(String.valueOf(kassenEndbestand.length())) +
				kassenEndbestand +
				intToAscii(String.valueOf(stringVerkaeufe.length())) +
				stringVerkaeufe +
				intToAscii(String.valueOf(stringVerkaeufeNegativ.length())) +
				stringVerkaeufeNegativ
		;

		// The length and the md5 are taken from the payload alone, before the header is added
		// around it.
		String laengeString = intToAscii(String.valueOf(exportString.length()));
		String md5 = md5(exportString);
		String name = kasse.getName();
		// The register id is appended directly to the device's secure ANDROID_ID.
		// checkKassenstring compares the prefix of this combined value.
		String android_ID = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID) + kasse.get_id();
		String laengeAndroidID = intToAscii(String.valueOf(android_ID.length()));
		String max_Anzahl_Anbieter = intToAscii(String.valueOf(kasse.getMax_anzahl_anbieter()));

		// Layout after the heading line: start marker, md5 length and md5, name length and name,
		// id length and id, date length and date, item sum, customer count, vendor limit, payload
		// length, payload, end marker, then a human-readable summary.
		exportString = "Kassenimport von " + name + "\n"
				+ start
				+ intToAscii(String.valueOf(md5.length()))
				+ md5
				+ intToAscii(String.valueOf(name.length()))
				+ name
				+ laengeAndroidID
				+ android_ID
				+ intToAscii(String.valueOf(basarDatum.length()))
				+ basarDatum
				+ intToAscii(String.valueOf(anzahlVerkaeufe))
				+ intToAscii(String.valueOf(anzahlKunden))
				+ max_Anzahl_Anbieter
				+ laengeString
				+ exportString
				+ ende
				+ "\n\nZusammenfassung:\n-------------------------------\n\n"
		+ "Basar vom " + kasse.getDatum() + "\nKasse von: " + name + "\nKassenendbestand: " + String.format("%.2f", kasse.getKassenendbestand())
		;

		PackageManager pm = c.getPackageManager();
		Intent waIntent = new Intent(Intent.ACTION_SEND);
		waIntent.setType("text/plain");

		// The lookup only decides whether the toast is shown. Execution continues either way, and
		// the intent is still restricted to the package below.
		try {
			pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(c, "WhatsApp ist nicht installiert.", Toast.LENGTH_SHORT).show();
		}
		waIntent.setPackage("com.whatsapp");
		waIntent.putExtra(android.content.Intent.EXTRA_TEXT, exportString);
		c.startActivity(Intent.createChooser(waIntent, "Teilen mit:"));
		// The export date is set as soon as the chooser starts. The method cannot tell whether
		// anything was actually sent.
		kasse.setExportiert(myMethods.getDate());
		dbUpdateKasse(kasse, c);
		mDatenbank.close();
	}

	/**
	 * Returns true only when the text contains the start marker and a later-found end marker, and
	 * the id embedded between them does not begin with eigeneID. For example, data carrying id
	 * "abc7" checked against "abc" returns false.
	 */
	public static boolean checkKassenstring (String kassenDaten, String eigeneID) {

		boolean allesIO = false;
		String start = "";
		String ende = "";
		String tmpString = "<01234/56789>";
		int i;
		int startIndex;
		int endIndex;
		int laengeName;


		for (i = 0; i < tmpString.length(); i++) {
			start = start + asciiToInt(tmpString.substring(i, i + 1));
		}
		tmpString = "</01234/56789>";
		for (i = 0; i < tmpString.length(); i++) {
			ende = ende + asciiToInt(tmpString.substring(i, i + 1));
		}

		// When the start marker is missing, indexOf returns -1, so startIndex becomes
		// start.length() - 1 and fails the test below.
		startIndex = kassenDaten.indexOf(start) + start.length();
		endIndex = kassenDaten.indexOf(ende);
		if ((startIndex >= start.length()) && (endIndex > 0)) {
			String s = kassenDaten.substring(startIndex, endIndex);
			// The first character's code is the hash length: code 32 gives "32" through
			// asciiToInt, so characters 1 to 32 are taken. The hash is only extracted to find
			// where the next field starts.
			String md5 = s.substring(1, Integer.valueOf(asciiToInt(s.substring(0, 1))) + 1);
			s = s.substring(md5.length() + 1);
			// The name is skipped together with its one-character length prefix.
			laengeName = Integer.valueOf(asciiToInt(s.substring(0,1)));
			s = s.substring(laengeName + 1);
			String androidID = s.substring(1, Integer.valueOf(asciiToInt(s.substring(0, 1))) + 1);
			// Only the first eigeneID.length() characters of the embedded id are compared.
			if (!androidID.substring(0, eigeneID.length()).equals(eigeneID)) {
				allesIO = true;
			}
		}
		return allesIO;
	}

	/**
	 * Hex-encodes the MD5 of the string's bytes in the platform default charset. If MD5 is
	 * unavailable, the result is an empty string.
	 */
	public static String md5(String s) {
		String ret = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes()); // Update the digest with the string bytes
			byte[] messageDigest = digest.digest(); // Fetch the digest or Hash
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Bytes below 16 give a single hex digit, so the result can be shorter than 32
				// characters. exportKasse writes the actual length in front of it.
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			}
			ret = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sums the sales of this register on this device per vendor number. It returns one Anbieter
	 * for each vendor whose total is non-zero.
	 */
	private static ArrayList dbReadUmsatzStatistik(Kasse kasse, Context c) {

		ArrayList<Verkauf> verkaeufe = new ArrayList<>(dbReadVerkaeufeEinzelKasse(kasse, c));
		HashMap<Integer, Anbieter> anbieterHashMap = new HashMap<>();
		int i;


		// Pre-fills one entry per vendor number 1 to max_anzahl_anbieter, keyed by the number
		// minus one.
		for (int ab = 0; ab < kasse.getMax_anzahl_anbieter(); ab++) {
			anbieterHashMap.put(ab, new Anbieter(ab + 1, 0, 0.0));
		}

		for (i = 0; i < verkaeufe.size(); i++) {
			Verkauf vk = verkaeufe.get(i);
			// Every sale's anbieter_nr must lie in 1..max_anzahl_anbieter. Any other number finds
			// no entry, and the calls below would run on null.
			Anbieter anbieterTMP = anbieterHashMap.get(vk.getAnbieter_nr()-1);
			anbieterTMP.addAnzVerkaufteTeile();
			anbieterTMP.addUmsatz(vk.getPreis());
			anbieterTMP.addVerkaeufe(vk);
			anbieterHashMap.put(vk.getAnbieter_nr()-1,anbieterTMP);
		}
		// Entries whose total is exactly 0 are removed, including vendors whose positive and
		// negative sales cancel out.
		for (int ab = 0; ab < kasse.getMax_anzahl_anbieter(); ab++) {
			if (anbieterHashMap.get(ab).getUmsatz() == 0) {
				anbieterHashMap.remove(ab);
			}
		}

		// The list follows HashMap iteration order, which is not guaranteed to be sorted by vendor
		// number.
		return new ArrayList<>(anbieterHashMap.values());
	}



	//Hier Datenbankverwaltung
	public static Kasse dbInsertKasse(Kasse kasse, Context c) {

		// Inserts the register and writes the new row id back into the same object. On an
		// SQLException the object comes back unchanged after a toast.
		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		try {
			// Every value is bound as its String.valueOf text, so a null field is stored as the
			// text "null".
			mDatenbank.execSQL(
					"INSERT INTO kasse (android_id, datum, name, max_anzahl_anbieter, provision, anmeldegebuehr, importiert, exportiert, status, kassenanfangsbestand,kassenendbestand, angelegt_am, waehrung, anzahl_importe, hauptkasse, nebenkasse, importierte_anzahl_kunden, importierte_kassenanfangsbestaende, importierte_kassenendbestaende ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);",
					new Object[]{
							String.valueOf(kasse.getAndroid_id()),
							String.valueOf(kasse.getDatum()),
							String.valueOf(kasse.getName()),
							String.valueOf(kasse.getMax_anzahl_anbieter()),
							String.valueOf(kasse.getProvision()),
							String.valueOf(kasse.getAnmeldegebuehr()),
							String.valueOf(kasse.getImportiert()),
							String.valueOf(kasse.getExportiert()),
							String.valueOf(kasse.getStatus()),
							String.valueOf(kasse.getKassenanfangsbestand()),
							String.valueOf(kasse.getKassenendbestand()),
							String.valueOf(kasse.getAngelegt_am()),
							String.valueOf(kasse.getWaehrung()),
							String.valueOf(kasse.getAnzahl_importe()),
							String.valueOf(kasse.getHauptkasse()),
							String.valueOf(kasse.getNebenkasse()),
							String.valueOf(kasse.getImportierte_anzahl_kunden()),
							String.valueOf(kasse.getImportierte_kassenanfangsbestaende()),
							String.valueOf(kasse.getImportierte_kassenendbestaende())
					}
			);
			// The new id is taken as the highest _id in the table. An aggregate query always
			// returns exactly one row, so the branch is always entered.
			Cursor cursor = mDatenbank.rawQuery("SELECT MAX(_id) FROM kasse;", null);
			if (cursor.getCount() != 0) {
				cursor.moveToLast();
				kasse.set_id(cursor.getInt(0));
			}
			cursor.close();

		} catch (SQLException e) {
			e.printStackTrace();
			Toast.makeText(c, "Schreiben in Datenbank fehlgeschlagen", Toast.LENGTH_SHORT).show();
		}
		mDatenbank.close();
		return kasse;
	}


	/**
	 * Loads the row whose _id matches kasse's id into a new Kasse. It returns null when no row
	 * matches, and the passed object is not changed.
	 */
	public static Kasse dbReadKasse(Kasse kasse, Context c) {

		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		Cursor cursor = mDatenbank.rawQuery("SELECT * FROM kasse WHERE _id = '" + kasse.get_id() + "';", null);
		Kasse kasseNeu = null;
		double anfangsbestand = 0;
		double endbestand = 0;
		int _id;
		String name;
		String android_id;
		String datum;
		int max_anzahl_anbieter;
		int provision;
		double anmeldegebuehr;
		String importiert;
		String exportiert;
		String hauptkasse;
		String nebenkasse;
		String status;
		String angelegt_am;
		String waehrung;
		int anzahl_importe;
		int importierte_anzahl_kunden;
		double importierte_kassenanfangsbestaende;
		double importierte_kassenendbestaende;

		if (cursor.getCount() != 0) {
			cursor.moveToLast();

			_id = cursor.getInt(cursor.getColumnIndex("_id"));
			android_id = cursor.getString(cursor.getColumnIndex("android_id"));
			datum = cursor.getString(cursor.getColumnIndex("datum"));
			name = cursor.getString(cursor.getColumnIndex("name"));
			max_anzahl_anbieter = cursor.getInt(cursor.getColumnIndex("max_anzahl_anbieter"));
			provision = cursor.getInt(cursor.getColumnIndex("provision"));
			anmeldegebuehr = cursor.getDouble(cursor.getColumnIndex("anmeldegebuehr"));
			importiert = cursor.getString(cursor.getColumnIndex("importiert"));
			exportiert = cursor.getString(cursor.getColumnIndex("exportiert"));
			hauptkasse = cursor.getString(cursor.getColumnIndex("hauptkasse"));
			nebenkasse = cursor.getString(cursor.getColumnIndex("nebenkasse"));
			status = cursor.getString(cursor.getColumnIndex("status"));
			anfangsbestand = cursor.getDouble(cursor.getColumnIndex("kassenanfangsbestand"));
			endbestand = cursor.getDouble(cursor.getColumnIndex("kassenendbestand"));
			angelegt_am = cursor.getString(cursor.getColumnIndex("angelegt_am"));
			waehrung = cursor.getString(cursor.getColumnIndex("waehrung"));
			importierte_kassenanfangsbestaende = cursor.getDouble(cursor.getColumnIndex("importierte_kassenanfangsbestaende"));
			importierte_kassenendbestaende = cursor.getDouble(cursor.getColumnIndex("importierte_kassenendbestaende"));
			importierte_anzahl_kunden = cursor.getInt(cursor.getColumnIndex("importierte_anzahl_kunden"));
			anzahl_importe = cursor.getInt(cursor.getColumnIndex("anzahl_importe"));

			// The constructor receives only part of the columns. The rest, including _id and the
			// end balance, are applied with setters afterwards.
			kasseNeu = new Kasse(android_id,
					datum,
					max_anzahl_anbieter,
					provision,
					anmeldegebuehr,
					importiert,
					exportiert,
					angelegt_am,
					waehrung,
					anfangsbestand,
					status,
					name
			);

			kasseNeu.set_id(_id);
			kasseNeu.setImportierte_kassenendbestaende(importierte_kassenendbestaende);
			kasseNeu.setImportierte_kassenanfangsbestaende(importierte_kassenanfangsbestaende);
			kasseNeu.setImportierte_anzahl_kunden(importierte_anzahl_kunden);
			kasseNeu.setAnzahl_importe(anzahl_importe);
			kasseNeu.setHauptkasse(hauptkasse);
			kasseNeu.setNebenkasse(nebenkasse);
			kasseNeu.setKassenendbestand(endbestand);



		}
		cursor.close();
		mDatenbank.close();
		return kasseNeu;
	}

	/**
	 * Overwrites every stored column except android_id and loeschkz for the row with the object's
	 * _id.
	 */
	public static void dbUpdateKasse(Kasse kasse, Context c) {



		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		try {
			mDatenbank.execSQL(
					"UPDATE kasse SET "
							+ "datum = ?"
							+ ", name = ?"
							+ ", max_anzahl_anbieter  = ?"
							+ ", provision = ?"
							+ ", anmeldegebuehr = ?"
							+ ", importiert = ?"
							+ ", exportiert = ?"
							+ ", status = ?"
							+ ", kassenanfangsbestand = ?"
							+ ", kassenendbestand = ?"
							+ ", angelegt_am = ?"
							+ ", importierte_kassenanfangsbestaende = ?"
							+ ", importierte_kassenendbestaende = ?"
							+ ", importierte_anzahl_kunden = ?"
							+ ", anzahl_importe = ?"
							+ ", hauptkasse = ?"
							+ ", nebenkasse = ?"
							+ ", waehrung = ?"
							+ " WHERE _id = ?"
							+ ";",
					new Object[]{
							String.valueOf(kasse.getDatum()),
							String.valueOf(kasse.getName()),
							String.valueOf(kasse.getMax_anzahl_anbieter()),
							String.valueOf(kasse.getProvision()),
							String.valueOf(kasse.getAnmeldegebuehr()),
							String.valueOf(kasse.getImportiert()),
							String.valueOf(kasse.getExportiert()),
							String.valueOf(kasse.getStatus()),
							String.valueOf(kasse.getKassenanfangsbestand()),
							String.valueOf(kasse.getKassenendbestand()),
							String.valueOf(kasse.getAngelegt_am()),
							String.valueOf(kasse.getImportierte_kassenanfangsbestaende()),
							String.valueOf(kasse.getImportierte_kassenendbestaende()),
							String.valueOf(kasse.getImportierte_anzahl_kunden()),
							String.valueOf(kasse.getAnzahl_importe()),
							String.valueOf(kasse.getHauptkasse()),
							String.valueOf(kasse.getNebenkasse()),
							String.valueOf(kasse.getWaehrung()),
							String.valueOf(kasse.get_id())
					}
			);

		}  catch (SQLException e) {
			e.printStackTrace();
			Toast.makeText(c, "Schreiben in Datenbank fehlgeschlagen", Toast.LENGTH_SHORT).show();
		}

		mDatenbank.close();
	}

	/**
	 * Deletes only logically: the row stays, loeschkz is set to 'X' and the status to the
	 * deleted-status resource string.
	 */
	public static void dbDeleteKasse(Kasse kasse, Context c) {

		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		try {
			mDatenbank.execSQL(
					"UPDATE kasse SET "
							+ "loeschkz = 'X"
							+ "', status = '" + c.getString(R.string.kasse_status_geloescht)
							+ "' WHERE _id = '" + kasse.get_id()
							+ "';"
			);

		}  catch (SQLException e) {
			e.printStackTrace();
			Toast.makeText(c, "Schreiben in Datenbank fehlgeschlagen", Toast.LENGTH_SHORT).show();
		}

		mDatenbank.close();
	}

	/**
	 * Returns true when the insert failed and false on success, so the result works as an error
	 * flag.
	 */
	public static boolean dbInsertVerkauf(Verkauf verkauf, Context c) {


		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();
		boolean fehler = false;
		try {
			mDatenbank.execSQL("INSERT INTO verkauf (kassen_id, android_id, name, verkauf_nr, anbieter_nr, preis, anzahl_teile, datum, uhrzeit) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);",
					new Object[]{
							String.valueOf(verkauf.getKassen_id()),
							String.valueOf(verkauf.getAndroid_id()),
							String.valueOf(verkauf.getName()),
							String.valueOf(verkauf.getVerkauf_nr()),
							String.valueOf(verkauf.getAnbieter_nr()),
							String.valueOf(verkauf.getPreis()),
							String.valueOf(verkauf.getAnzahl_teile()),
							String.valueOf(verkauf.getDatum()),
							String.valueOf(verkauf.getUhrzeit())
					});
		} catch (SQLException e) {
			e.printStackTrace();
			fehler = true;
			Toast.makeText(c, "Schreiben in Datenbank fehlgeschlagen", Toast.LENGTH_SHORT).show();
		}
		mDatenbank.close();
		return fehler;
	}

	/**
	 * Reads the sales of this register that also carry its android_id, in cursor order.
	 */
	public static ArrayList<Verkauf> dbReadVerkaeufeEinzelKasse(Kasse kasse, Context c) {

		ArrayList<Verkauf> listeVerkaeufe= new ArrayList<>();
		SQLiteDatabase mDatenbank;

		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		Cursor cursor = mDatenbank.rawQuery("SELECT * FROM verkauf WHERE kassen_id=? and android_id=?;",
				new String[]{String.valueOf(kasse.get_id()), String.valueOf(kasse.getAndroid_id())});
		int _id;
		int kassen_id;
		int verkauf_nr;
		int anbieter_nr;
		int anzahl_teile;
		double preis;
		String android_id;
		String name;
		String datum;
		String uhrzeit;

		if (cursor.getCount() != 0) {
			// A fresh cursor sits before the first row, so moveToNext visits every row, the first
			// one included.
			while(cursor.moveToNext()) {
				_id = cursor.getInt(cursor.getColumnIndex("_id"));
				kassen_id = cursor.getInt(cursor.getColumnIndex("kassen_id"));
				verkauf_nr = cursor.getInt(cursor.getColumnIndex("verkauf_nr"));
				anbieter_nr = cursor.getInt(cursor.getColumnIndex("anbieter_nr"));
				anzahl_teile = cursor.getInt(cursor.getColumnIndex("anzahl_teile"));
				preis = cursor.getDouble(cursor.getColumnIndex("preis"));
				android_id = cursor.getString(cursor.getColumnIndex("android_id"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				datum = cursor.getString(cursor.getColumnIndex("datum"));
				uhrzeit = cursor.getString(cursor.getColumnIndex("uhrzeit"));


				listeVerkaeufe.add(new Verkauf(_id,kassen_id, android_id, name, verkauf_nr, anbieter_nr, preis, anzahl_teile, datum, uhrzeit));

			}
		}
		cursor.close();
		mDatenbank.close();
		return listeVerkaeufe;
	}

	/**
	 * Filters on kassen_id only, so rows with any android_id are returned.
	 */
	public static ArrayList<Verkauf> dbReadVerkaeufeAlleKassen(Kasse kasse, Context c) {

		ArrayList<Verkauf> listeVerkaeufe= new ArrayList<>();
		SQLiteDatabase mDatenbank;

		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		Cursor cursor = mDatenbank.rawQuery("SELECT * FROM verkauf WHERE kassen_id='" + kasse.get_id() + "';", null);
		int _id;
		int kassen_id;
		int verkauf_nr;
		int anbieter_nr;
		int anzahl_teile;
		double preis;
		String android_id;
		String name;
		String datum;
		String uhrzeit;

		if (cursor.getCount() != 0) {
			while(cursor.moveToNext()) {
				_id = cursor.getInt(cursor.getColumnIndex("_id"));
				kassen_id = cursor.getInt(cursor.getColumnIndex("kassen_id"));
				verkauf_nr = cursor.getInt(cursor.getColumnIndex("verkauf_nr"));
				anbieter_nr = cursor.getInt(cursor.getColumnIndex("anbieter_nr"));
				anzahl_teile = cursor.getInt(cursor.getColumnIndex("anzahl_teile"));
				preis = cursor.getDouble(cursor.getColumnIndex("preis"));
				android_id = cursor.getString(cursor.getColumnIndex("android_id"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				datum = cursor.getString(cursor.getColumnIndex("datum"));
				uhrzeit = cursor.getString(cursor.getColumnIndex("uhrzeit"));


				listeVerkaeufe.add(new Verkauf(_id,kassen_id, android_id, name, verkauf_nr, anbieter_nr, preis, anzahl_teile, datum, uhrzeit));

			}
		}
		cursor.close();
		mDatenbank.close();
		return listeVerkaeufe;
	}

	/**
	 * Loads one vendor by _id. When no row matches, it returns the placeholder built from an empty
	 * string with only _id set.
	 */
	public static Anbieter dbReadEinzelAnbieter (Context c, int _id) {

		Anbieter anbieter = new Anbieter("");
		anbieter.set_id(_id);
		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();
		Cursor cursor = mDatenbank.rawQuery("SELECT * FROM anbieter WHERE _id = '" + anbieter.get_id() + "';", null);

		int anbieter_nr;
		String name;
		String vorname;
		String telefonnr;
		String notiz;

		if (cursor.getCount() != 0) {
			// Each row replaces the object, so if several rows matched, the last one would win.
			while(cursor.moveToNext()) {
				anbieter_nr = cursor.getInt(cursor.getColumnIndex("anbieter_nr"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				vorname = cursor.getString(cursor.getColumnIndex("vorname"));
				telefonnr = cursor.getString(cursor.getColumnIndex("telefonnr"));
				// The note is kept in the reserve1 column. The insert and update methods write it
				// there as well.
				notiz = cursor.getString(cursor.getColumnIndex("reserve1"));
				anbieter = new Anbieter(anbieter_nr);
				anbieter.set_id(_id);
				anbieter.setVorname(vorname);
				anbieter.setTelefonNr(telefonnr);
				anbieter.setNotiz(notiz);
				anbieter.setName(name);
			}
		}
		cursor.close();
		mDatenbank.close();
		return anbieter;
	}

	/**
	 * Returns all vendors that are not marked deleted.
	 */
	public static ArrayList<Anbieter> dbReadAlleAnbieter (Context c) {

		ArrayList<Anbieter> listeAnbieter = new ArrayList<>();
		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();
		// In SQLite, IS NOT treats NULL as a comparable value, so rows whose loeschkz is NULL or
		// empty are also returned.
		Cursor cursor = mDatenbank.rawQuery("SELECT * FROM anbieter WHERE loeschkz IS NOT 'X';", null);

		int _id;
		int anbieter_nr;
		String name;
		String vorname;
		String telefonnr;
		String notiz;


		if (cursor.getCount() != 0) {
			while(cursor.moveToNext()) {
				_id = cursor.getInt(cursor.getColumnIndex("_id"));
				anbieter_nr = cursor.getInt(cursor.getColumnIndex("anbieter_nr"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				vorname = cursor.getString(cursor.getColumnIndex("vorname"));
				telefonnr = cursor.getString(cursor.getColumnIndex("telefonnr"));
				notiz = cursor.getString(cursor.getColumnIndex("reserve1"));

				Anbieter anbieter = new Anbieter(anbieter_nr);
				anbieter.set_id(_id);
				anbieter.setName(name);
				anbieter.setVorname(vorname);
				anbieter.setTelefonNr(telefonnr);
				anbieter.setNotiz(notiz);
				listeAnbieter.add(anbieter);

			}
		}
		cursor.close();
		mDatenbank.close();
		return listeAnbieter;
	}

	/**
	 * Inserts a vendor with today's date as both the creation and last-change date and an empty
	 * delete flag, then sets the object's id from MAX(_id).
	 */
	public static Anbieter dbInsertAnbieter(Anbieter anbieter, Context c) {

		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();
		String datum = getDate();

		try {
			mDatenbank.execSQL("INSERT INTO anbieter (anbieter_nr, name, vorname, telefonnr, reserve1, angelegt_am, letzte_aenderung, loeschkz) VALUES (?, ?, ?, ?, ?, ?, ?, '');",
					new Object[]{
							String.valueOf(anbieter.getAnbieter_nr()),
							String.valueOf(anbieter.getName()),
							String.valueOf(anbieter.getVorname()),
							String.valueOf(anbieter.getTelefonNr()),
							String.valueOf(anbieter.getNotiz()),
							datum,
							datum
					});
			Cursor cursor = mDatenbank.rawQuery("SELECT MAX(_id) FROM anbieter;", null);
			if (cursor.getCount() != 0) {
				cursor.moveToLast();
				anbieter.set_id(cursor.getInt(0));
			}
			cursor.close();
		} catch (SQLException e) {
			e.printStackTrace();
			Toast.makeText(c, "Schreiben in Datenbank (Anbieter) fehlgeschlagen", Toast.LENGTH_SHORT).show();
		}
		mDatenbank.close();
		return anbieter;
	}

	/**
	 * Updates the name fields, the note and the change date. The loeschen flag stores 'X' as the
	 * delete mark, and otherwise an empty string.
	 */
	public static void dbUpdateAnbieter(Anbieter anbieter, Context c, boolean loeschen) {

		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();
		String loeschenKz = "";
		if (loeschen) {
			loeschenKz = "X";
		}
		try {
			// anbieter_nr and kassen_id are written as fixed values, -1 and 0, whatever the object
			// holds.
			mDatenbank.execSQL(
					"UPDATE anbieter SET "
							+ "anbieter_nr = '" + -1
							+ "', kassen_id = '0"
							+ "', name = ?"
							+ ", vorname = ?"
							+ ", telefonnr = ?"
							+ ", letzte_aenderung = ?"
							+ ", reserve1 = ?"
							+ ", loeschkz = ?"
							+ " WHERE _id = ?"
							+ ";",
					new Object[]{
							String.valueOf(anbieter.getName()),
							String.valueOf(anbieter.getVorname()),
							String.valueOf(anbieter.getTelefonNr()),
							getDate(),
							String.valueOf(anbieter.getNotiz()),
							loeschenKz,
							String.valueOf(anbieter.get_id())
					}
			);

		}  catch (SQLException e) {
			e.printStackTrace();
			Toast.makeText(c, "Schreiben in Datenbank fehlgeschlagen", Toast.LENGTH_SHORT).show();
		}

		mDatenbank.close();
	}

	/**
	 * Returns the total item count (SUM of anzahl_teile) over all sales of the register id, with
	 * any android_id.
	 */
	public static Integer dbReadAnzahlVerkaeufeAlleKassen(Kasse kasse, Context c) {

		int anzahl = 0;
		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		Cursor cursor = mDatenbank.rawQuery("select SUM(anzahl_teile) from verkauf where kassen_id='" + kasse.get_id() + "';", null);

		if (cursor.getCount() != 0) {
			cursor.moveToLast();
			anzahl = cursor.getInt(0);
		}

		cursor.close();
		mDatenbank.close();
		return anzahl;
	}

	/**
	 * Same item sum as above, limited to rows with the register's own android_id. exportKasse uses
	 * it.
	 */
	public static Integer dbReadAnzahlVerkaeufeEinzelKasse(Kasse kasse, Context c) {

		int anzahl = 0;
		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		Cursor cursor = mDatenbank.rawQuery("select SUM(anzahl_teile) from verkauf where kassen_id=? and android_id=?;",
				new String[]{String.valueOf(kasse.get_id()), String.valueOf(kasse.getAndroid_id())});

		if (cursor.getCount() != 0) {
			cursor.moveToLast();
			anzahl = cursor.getInt(0);
		}

		cursor.close();
		mDatenbank.close();
		return anzahl;
	}

	/**
	 * Reports the highest verkauf_nr of this register on this device as the customer count.
	 */
	public static Integer dbReadAnzahlKundenEinzelkasse(Kasse kasse,Context c ) {

		int anzahl = 0;
		SQLiteDatabase mDatenbank;

		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		Cursor cursor = mDatenbank.rawQuery("SELECT MAX(verkauf_nr) FROM verkauf WHERE kassen_id = ? AND android_id = ?;",
				new String[]{String.valueOf(kasse.get_id()), String.valueOf(kasse.getAndroid_id())});

		if (cursor.getCount() != 0) {
			cursor.moveToLast();
			anzahl = cursor.getInt(0);
		}

		cursor.close();
		mDatenbank.close();
		return anzahl;
	}

	/**
	 * Highest verkauf_nr for the register id across all android_id values.
	 */
	public static Integer dbReadAnzahlKundenAlleKassen(Kasse kasse,Context c ) {

		int anzahl = 0;
		SQLiteDatabase mDatenbank;

		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		Cursor cursor = mDatenbank.rawQuery("SELECT MAX(verkauf_nr) FROM verkauf WHERE kassen_id = '" + kasse.get_id() + "';", null);

		if (cursor.getCount() != 0) {
			cursor.moveToLast();
			anzahl = cursor.getInt(0);
		}

		cursor.close();
		mDatenbank.close();
		return anzahl;
	}

	/**
	 * Highest vendor number that occurs in the register's sales. This method opens the database
	 * read-only.
	 */
	public static Integer dbReadVerkaufMaxAnbieterNr(Kasse kasse,Context c ) {

		int max = 0;
		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getReadableDatabase();

		Cursor cursor = mDatenbank.rawQuery("SELECT MAX(anbieter_nr) FROM verkauf WHERE kassen_id = '" + kasse.get_id() + "';", null);

		if (cursor.getCount() != 0) {
			cursor.moveToLast();
			max = cursor.getInt(0);
		}

		cursor.close();
		mDatenbank.close();
		return max;
	}

	/**
	 * Adds the register's sales for the given vendor number onto the passed object and returns
	 * that same object. The totals are added to whatever it already holds, so calling it twice on
	 * one object counts every sale twice.
	 */
	public static Anbieter dbReadVerkaeufeProAnbieter(Context c, Kasse kasse, Anbieter anbieter) {

		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getReadableDatabase();

		Cursor cursor = mDatenbank.rawQuery("SELECT * FROM verkauf WHERE kassen_id = '" + kasse.get_id() + "' AND anbieter_nr = '" + anbieter.getAnbieter_nr() + "' ORDER BY anbieter_nr ASC;", null);

		int _id;
		int kassen_id;
		int verkauf_nr;
		int anbieter_nr;
		int anzahl_teile;
		double preis;
		String android_id;
		String name;
		String datum;
		String uhrzeit;

		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				_id = cursor.getInt(cursor.getColumnIndex("_id"));
				kassen_id = cursor.getInt(cursor.getColumnIndex("kassen_id"));
				verkauf_nr = cursor.getInt(cursor.getColumnIndex("verkauf_nr"));
				anbieter_nr = cursor.getInt(cursor.getColumnIndex("anbieter_nr"));
				anzahl_teile = cursor.getInt(cursor.getColumnIndex("anzahl_teile"));
				preis = cursor.getDouble(cursor.getColumnIndex("preis"));
				android_id = cursor.getString(cursor.getColumnIndex("android_id"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				datum = cursor.getString(cursor.getColumnIndex("datum"));
				uhrzeit = cursor.getString(cursor.getColumnIndex("uhrzeit"));

				anbieter.addUmsatz(preis);
				anbieter.setAnzahl_teile(anbieter.getAnzahl_teile() + anzahl_teile);

				anbieter.addVerkaeufe( new Verkauf(_id, kassen_id, android_id, name, verkauf_nr, anbieter_nr, preis, anzahl_teile, datum, uhrzeit));

			}
		}
		cursor.close();
		mDatenbank.close();
		return anbieter;
	}

	/**
	 * Reads every participant row of the register id and builds one Teilnehmer per row.
	 */
	public static ArrayList<Teilnehmer> dbReadTeilnehmerAlleKassen(Kasse kasse, Context c) {

		ArrayList<Teilnehmer> listeTeilnehmer= new ArrayList<>();
		SQLiteDatabase mDatenbank;

		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		Cursor cursor = mDatenbank.rawQuery("SELECT * FROM teilnehmer WHERE kassen_id='" + kasse.get_id() + "';", null);
		int _id;
		int kassen_id;
		int anbieter_id;
		int anbieter_nr;
		int anzahl_teile;
		double umsatz;
		String gebuehr_bezahlt;
		String ausgezahlt;

		if (cursor.getCount() != 0) {
			while(cursor.moveToNext()) {
				_id = cursor.getInt(cursor.getColumnIndex("_id"));
				kassen_id = cursor.getInt(cursor.getColumnIndex("kassen_id"));
				anbieter_id = cursor.getInt(cursor.getColumnIndex("anbieter_id"));
				anbieter_nr = cursor.getInt(cursor.getColumnIndex("anbieter_nr"));
				anzahl_teile = cursor.getInt(cursor.getColumnIndex("anzahl_teile"));
				umsatz = cursor.getDouble(cursor.getColumnIndex("umsatz"));
				gebuehr_bezahlt = cursor.getString(cursor.getColumnIndex("gebuehr_bezahlt"));
				ausgezahlt = cursor.getString(cursor.getColumnIndex("ausgezahlt"));

				listeTeilnehmer.add(new Teilnehmer(_id,kassen_id,anbieter_id,anbieter_nr,anzahl_teile,umsatz,gebuehr_bezahlt,ausgezahlt));

			}
		}
		cursor.close();
		mDatenbank.close();
		return listeTeilnehmer;
	}

	/**
	 * Returns true when the insert failed, matching dbInsertVerkauf.
	 */
	public static boolean dbInsertTeilnehmer(Teilnehmer teilnehmer, Context c) {

		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();
		boolean fehler = false;
		try {
			mDatenbank.execSQL("INSERT INTO teilnehmer (kassen_id, anbieter_id, anbieter_nr, anzahl_teile, umsatz, gebuehr_bezahlt, ausgezahlt) VALUES ('" + teilnehmer.getKassen_id() + "', '" + teilnehmer.getAnbieter_id() + "', '" + teilnehmer.getAnbieter_nr() + "', '" + teilnehmer.getAnzahl_teile() + "', '" + teilnehmer.getUmsatz() + "', '" + teilnehmer.getGebuehr_bezahlt() + "', '" + teilnehmer.getAusgezahlt() + "');");
		} catch (SQLException e) {
			e.printStackTrace();
			fehler = true;
			Toast.makeText(c, "Schreiben in Datenbank fehlgeschlagen", Toast.LENGTH_SHORT).show();
		}
		mDatenbank.close();
		return fehler;
	}

	/**
	 * Rewrites all columns of the participant row with the object's _id.
	 */
	public static void dbUpdateTeilnehmer(Teilnehmer teilnehmer, Context c) {


		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		try {
			mDatenbank.execSQL(
					"UPDATE teilnehmer SET "
							+ "kassen_id = '" + teilnehmer.getKassen_id()
							+ "', anbieter_id = '" + teilnehmer.getAnbieter_id()
							+ "', anbieter_nr= '" + teilnehmer.getAnbieter_nr()
							+ "', anzahl_teile= '" + teilnehmer.getAnzahl_teile()
							+ "', umsatz= '" + teilnehmer.getUmsatz()
							+ "', gebuehr_bezahlt= '" + teilnehmer.getGebuehr_bezahlt()
							+ "', ausgezahlt= '" + teilnehmer.getAusgezahlt()
							+ "' WHERE _id = '" + teilnehmer.get_id()
							+ "';");

		}  catch (SQLException e) {
			e.printStackTrace();
			Toast.makeText(c, "Schreiben in Datenbank fehlgeschlagen", Toast.LENGTH_SHORT).show();
		}

		mDatenbank.close();
	}

	/**
	 * Removes the participant row physically, unlike registers and vendors, which are only
	 * flagged.
	 */
	public static void dbDeleteTeilnehmer(Teilnehmer teilnehmer, Context c) {


		SQLiteDatabase mDatenbank;
		DatenbankManager mHelper = new DatenbankManager(c);
		mDatenbank = mHelper.getWritableDatabase();

		try {
			mDatenbank.execSQL(
					"DELETE FROM teilnehmer WHERE _id = '" + teilnehmer.get_id()
							+ "';"
			);

		}  catch (SQLException e) {
			e.printStackTrace();
			Toast.makeText(c, "Löschen des Teilnehmers fehlgeschlagen", Toast.LENGTH_SHORT).show();
		}

		mDatenbank.close();
	}


}
