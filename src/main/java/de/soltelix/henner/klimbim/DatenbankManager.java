/*
 * Creates the local SQLite database file datenbank.db with its five tables through Android's
 * SQLiteOpenHelper. The helper opens the file lazily on the first getReadableDatabase or
 * getWritableDatabase call. It runs onCreate once, when the file does not yet exist, and on every
 * later open compares the stored schema version with DB_VERSION. The tables refer to each other
 * only through plain integer columns such as kassen_id and anbieter_nr, with no foreign key
 * constraints, so the database itself never checks that a referenced row exists.
 */
package de.soltelix.henner.klimbim;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatenbankManager extends SQLiteOpenHelper
{
    private static final String DB_NAME = "datenbank.db";
    /**
     * This number is stored in the database file. Raising it makes the helper call onUpgrade for
     * existing files, while onCreate runs only for a file that is being created. A changed CREATE
     * statement below therefore reaches only new installations.
     */
    private static final int DB_VERSION = 1;

    public DatenbankManager(Context context)
    {
        super (context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate (SQLiteDatabase db) {
        // Holds one row per till. Its column names match the fields of Kasse, which has no fields
        // for the three reserve columns or loeschkz.
        String SQL_CREATE_KASSE = "CREATE TABLE kasse (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "android_id TEXT NOT NULL, " +
                "datum TEXT NOT NULL, " +
                "name TEXT NOT NULL, " +
                "max_anzahl_anbieter INTEGER NOT NULL, " +
                "provision INTEGER, " +
                "anmeldegebuehr REAL, " +
                "importiert TEXT, " +
                "exportiert TEXT, " +
                "status TEXT, " +
                "kassenanfangsbestand REAL, " +
                "kassenendbestand REAL, " +
                "importierte_kassenendbestaende REAL, " +
                "importierte_kassenanfangsbestaende REAL, " +
                "importierte_anzahl_kunden INTEGER, " +
                "anzahl_importe INTEGER, " +
                "angelegt_am TEXT, " +
                "waehrung TEXT, " +
                "hauptkasse TEXT, " +
                "nebenkasse TEXT, " +
                "reserve1 TEXT, " +
                "reserve2 TEXT, " +
                "reserve3 TEXT, " +
                "loeschkz TEXT);";

        String SQL_CREATE_VERKAUF = "CREATE TABLE verkauf (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "kassen_id INTEGER NOT NULL, " +
                "verkauf_nr INTEGER NOT NULL, " +
                "anbieter_nr INTEGER NOT NULL, " +
                "android_id TEXT NOT NULL, " +
                "name TEXT NOT NULL, " +
                "preis REAL NOT NULL, " +
                "anzahl_teile INTEGER, " +
                "datum TEXT NOT NULL, " +
                "uhrzeit TEXT NOT NULL, " +
                "reserve1 TEXT, " +
                "reserve2 TEXT, " +
                "reserve3 TEXT);";

        String SQL_CREATE_TEILNEHMER = "CREATE TABLE Teilnehmer (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "kassen_id INTEGER NOT NULL, " +
                "anbieter_id INTEGER NOT NULL, " +
                "anbieter_nr INTEGER NOT NULL, " +
                "anzahl_teile INTEGER, " +
                "umsatz REAL, " +
                "gebuehr_bezahlt TEXT, " +
                "ausgezahlt TEXT, " +
                "reserve1 TEXT, " +
                "reserve2 TEXT, " +
                "reserve3 TEXT);";

        String SQL_CREATE_ANBIETER = "CREATE TABLE anbieter (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "anbieter_nr INTEGER NOT NULL, " +
                "kassen_id INTEGER, " +
                "name TEXT, " +
                "vorname TEXT, " +
                "telefonnr TEXT, " +
                "angelegt_am TEXT, " +
                "letzte_aenderung TEXT, " +
                "reserve1 TEXT, " +
                "reserve2 TEXT, " +
                "reserve3 TEXT, " +
                "loeschkz TEXT);";

        String SQL_CREATE_MELDUNGEN = "CREATE TABLE meldungen (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "kassen_id INTEGER, " +
                "android_id TEXT, " +
                "anbieter_nr INTEGER, " +
                "verkauf_id INTEGER, " +
                "meldungs_art TEXT NOT NULL, " +
                "text TEXT, " +
                "angelegt_am TEXT);";
                        
        // Each statement runs as soon as it is called. Because no table declares a foreign key,
        // the order of these calls does not matter. SQLiteOpenHelper runs onCreate inside a
        // transaction, so a failing statement leaves no partly built schema behind.
        db.execSQL(SQL_CREATE_VERKAUF);
        db.execSQL(SQL_CREATE_KASSE);
        db.execSQL(SQL_CREATE_ANBIETER);
        db.execSQL(SQL_CREATE_TEILNEHMER);
        db.execSQL(SQL_CREATE_MELDUNGEN);
    }

    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {
                
    }
}
