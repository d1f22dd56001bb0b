/*
 * Shows the settlement for a single provider: turnover, commission, payout and the list of
 * individual sales. The register and provider arrive as Parcelable extras from the settlement
 * list. The provider is kept in a static field so the info dialog, a static nested fragment, can
 * read its name, phone number and notes. The payout rounding setting is read from the default
 * preferences before the amounts are computed. The number of sold parts is summed while the sales
 * list is filled, so it is displayed afterwards.
 */
package de.soltelix.henner.klimbim;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KassenAbrechnungDetail extends AppCompatActivity
{
    /**
     * Static so DialogAnbieterInfo can reach it; it holds the provider from the latest onCreate.
     */
    static Anbieter anbieter;
    Kasse kasse;
    /**
     * Starts at 0 and is increased only by AnzeigeKassenAbrechnungAktualisieren.
     */
    int verkaufteTeile;
    Boolean betragAufrunden = true;
    ListView listView;

    private DatenbankManager mHelper;
    private SQLiteDatabase mDatenbank;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_abrechung_detail );
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        // Datenbankverbindung oeffnen
        mHelper = new DatenbankManager( this );
        mDatenbank = mHelper.getWritableDatabase();

        // Intent auslesen und Daten wieder herstellen
        Intent intent = getIntent();
        kasse = intent.getParcelableExtra( "kasse" );
        anbieter = intent.getParcelableExtra( "anbieter" );
        // The extras must contain both "kasse" and "anbieter"; the subtitle and title need the
        // provider. The title falls back to "Anbieter <nr>" when the name is empty.
        getSupportActionBar().setSubtitle( "Detailübersicht Anbieter " + anbieter.getAnbieter_nr() );
        if( anbieter.getName().length() > 0 )
        {
            setTitle( anbieter.getName() );
        }
        else
        {
            setTitle( "Anbieter " + anbieter.getAnbieter_nr() );
        }

        // Einstellungen auslesen
        SharedPreferences settings = getSharedPreferences( getPackageName() + "_preferences", MODE_PRIVATE );
        // Missing setting defaults to rounding the payout.
        betragAufrunden = settings.getBoolean( "defaultAufrunden", true );

        // ListView finden
        listView = (ListView) findViewById( R.id.listview_kassenabrechnung );

        // TextViews fuer die Abrechnungswerte
        TextView textViewVerkaufteTeile, textViewAuszahlung, textViewUmsatz, textViewProvision, textViewWaehrung1, textViewWaehrung2;

        // Views finden
        textViewVerkaufteTeile = (TextView) findViewById( R.id.textViewVkTeile );
        textViewAuszahlung = (TextView) findViewById( R.id.textViewAuszahlung );
        textViewUmsatz = (TextView) findViewById( R.id.textViewUmsatz );
        textViewProvision = (TextView) findViewById( R.id.textViewProvision );
        textViewWaehrung1 = (TextView) findViewById( R.id.textViewWaehrung1 );
        textViewWaehrung2 = (TextView) findViewById( R.id.textViewWaehrung2 );

        double umsatz = anbieter.getUmsatz();
        double provision = myMethods.roundTwoDecimals( anbieter.getUmsatz() * kasse.getProvision() / 100 );
        // The payout is rounded to two decimals here, unlike in the list adapter.
        double auszahlung = myMethods.roundTwoDecimals( anbieter.getUmsatz() - provision );

        if( betragAufrunden )
        {
            double auszahlung_aufgerundet = myMethods.roundOneDecimals( auszahlung );
            // Adds the difference between the exact and rounded payout to the commission, so
            // commission plus payout stays equal to the turnover; a payout rounded up from 18.27
            // to 18.3 lowers the commission by 0.03.
            provision += auszahlung - auszahlung_aufgerundet;
            auszahlung = auszahlung_aufgerundet;
        }

        textViewUmsatz.setText( myMethods.formatBetrag( umsatz ) );
        textViewWaehrung1.setText( kasse.getWaehrung() );
        textViewProvision.setText( myMethods.formatBetrag( provision ) );
        textViewWaehrung2.setText( kasse.getWaehrung() );
        textViewAuszahlung.setText( myMethods.formatBetrag( auszahlung ) + " " + kasse.getWaehrung() );

        // Liste mit den Einkaufsdaten aktualisieren
        AnzeigeKassenAbrechnungAktualisieren();

        // Feld mit den verkauften Teilen aktualisieren
        textViewVerkaufteTeile.setText( String.valueOf( verkaufteTeile ) );
    }

    /**
     * Adapter mit der Liste der Kassenabrechnung aktualisieren
     */
    @SuppressWarnings( "unchecked" )
    private void AnzeigeKassenAbrechnungAktualisieren()
    {
        // Each sale becomes one two-line row. Rows are added to liste after the adapter is
        // attached, and notifyDataSetChanged is called before the rows are added.
        String zeile1, zeile2;

        // Liste fuer die Anzeige der Kaeufe
        List< Map< String, String > > liste = new ArrayList< Map< String, String > >();

        // Adapter
        SimpleAdapter adapter = new SimpleAdapter( this, liste, android.R.layout.simple_list_item_2, new String[]{ "text1", "text2" }, new int[]{ android.R.id.text1, android.R.id.text2 } );
        listView.setAdapter( adapter );
        adapter.notifyDataSetChanged();

        for( int n = 0; n < anbieter.getVerkaeufe().size(); n++ )
        {
            Verkauf verkauf = anbieter.getVerkaeufe().get( n );

            // A single-part sale shows its sale number, time and cashier. Any other count is
            // listed as an import entry from the named source.
            if( verkauf.getAnzahl_teile() == 1 )
            {
                zeile1 = myMethods.formatBetrag( verkauf.getPreis() ) + " " + kasse.getWaehrung() + " - " + verkauf.getAnzahl_teile() + " Teil";
                zeile2 = "VerkaufNr.: " + verkauf.getVerkauf_nr() + " - " + verkauf.getUhrzeit() + " Uhr - Kasse von " + verkauf.getName();
            }
            else
            {
                zeile1 = myMethods.formatBetrag( verkauf.getPreis() ) + " " + kasse.getWaehrung() + " - " + verkauf.getAnzahl_teile() + " Teile";
                zeile2 = "Kassenimport von " + verkauf.getName();
            }
            // Accumulates into the field, so each call adds to the existing total.
            verkaufteTeile += verkauf.getAnzahl_teile();
            // Inhalte der beiden Zeilen in einen Datensatz fuer die Liste bringen
            Map< String, String > datensatz = new HashMap< String,String >( 2 );
            datensatz.put( "text1", zeile1 );
            datensatz.put( "text2", zeile2 );
            liste.add( datensatz );
        }
    }

    @Override
    public void onResume()
    {
        // Reopens the database that onPause closes, and reads the rounding setting again; the
        // amounts already shown are not recomputed.
        super.onResume();
        // Datenbankverbindung oeffnen
        if ( !mDatenbank.isOpen() ) {
            mHelper = new DatenbankManager( this );
            mDatenbank = mHelper.getWritableDatabase();
        }
        // Einstellungen auslesen
        SharedPreferences settings = getSharedPreferences( getPackageName() + "_preferences", MODE_PRIVATE );
        betragAufrunden = settings.getBoolean( "defaultAufrunden", true );
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Datenbankverbindung schliesen
        mDatenbank.close();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Menue erzeugen
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.kasse_abrechnen_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Menue und die Eintraege verarbeiten
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // The up arrow just closes this screen and returns to the list.
                finish();
                break;
            }
            case R.id.action_personen_info:
            {
                DialogAnbieterInfo dialog = new DialogAnbieterInfo();
                // Dialog anzeigen
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // Shows the info dialog by adding the fragment under an empty tag; returning true
                // marks the item as handled.
                fragmentTransaction.add( dialog, "" );
                fragmentTransaction.commit();

                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Info ueber den Anbieter anzeigen
     */
    public static class DialogAnbieterInfo extends AppCompatDialogFragment
    {
        /**
         * Builds a title-less dialog with a transparent window background from the static
         * provider. The card dismisses the dialog when tapped.
         */
        @Override
        public Dialog onCreateDialog( Bundle savedInstanceState )
        {
            final Dialog dialog = new Dialog( getActivity() );
            dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
            dialog.setContentView( R.layout.dialog_anbieterinfo );

            // den dunklen Rand um den Dialog rum entfernen
            //noinspection ConstantConditions
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable( android.graphics.Color.TRANSPARENT ) );

            CardView cardView = (CardView) dialog.findViewById( R.id.cardViewAnbieterInfo );

            // Name
            TextView textViewName = (TextView) dialog.findViewById( R.id.textViewName );
            textViewName.setText( anbieter.getName() );

            // Telefonnummer
            TextView textViewTelefonNr = (TextView) dialog.findViewById( R.id.textViewTelefon );
            textViewTelefonNr.setText( anbieter.getTelefonNr() );

            // Notizen
            TextView textViewNotizen = (TextView) dialog.findViewById( R.id.textViewNotizen );
            textViewNotizen.setText( anbieter.getNotiz() );

            // OnClickListener, um den Dialog bei Klick auf einen beliebigen Punkt zu schliessen
            cardView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    dialog.dismiss();
                }
            } );

            return dialog;
        }
    }
}
