/*
 * Drives the settlement screens of a register through Robolectric. Depending on the register's
 * status, the main window's settlement button leads to a toast, to the closing slides or to the
 * per-provider settlement list. The list's cards and the detail screen are checked against sales
 * written straight into the database. kasse() builds the same fixture for every test, three
 * participants and three sale rows, and each expected total derives from it.
 */
package de.soltelix.henner.klimbim;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KassenAbrechnungTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private Kasse kasse(String status) {
        // Reading the register back gives it the database id that the participants and sales below
        // refer to.
        Kasse k = myMethods.dbReadKasse(myMethods.dbInsertKasse(new Kasse("geraetA", "15.03.2025", 3, 10, 0.0,
                "", "", "01.03.2025", "€", 50.0, status, "Anna"), ctx), ctx);
        for (int nr = 1; nr <= 3; nr++) myMethods.dbInsertTeilnehmer(new Teilnehmer(k.get_id(), nr), ctx);
        // Provider 1 gets 10.30 × 1 from this device and 10.00 × 3 from another device, provider 2
        // gets 5.00 × 1 and provider 3 nothing, and the settlement counts the foreign rows too.
        myMethods.dbInsertVerkauf(new Verkauf(k.get_id(), "geraetA", "Anna", 1, 1, 10.30, 1, "15.03.2025", "10:00:00"), ctx);
        myMethods.dbInsertVerkauf(new Verkauf(k.get_id(), "geraetX7", "Xaver", 0, 1, 10.00, 3, "15.03.2025", "12:00:00"), ctx);
        myMethods.dbInsertVerkauf(new Verkauf(k.get_id(), "geraetA", "Anna", 2, 2, 5.00, 1, "15.03.2025", "10:05:00"), ctx);
        return k;
    }

    /**
     * Returns the activity started by the settlement button, or null when only a toast was shown.
     */
    private Intent abrechnenTippen(Kasse k) {
        KasseHaupfenster h = Robolectric.buildActivity(KasseHaupfenster.class,
                new Intent(ctx, KasseHaupfenster.class).putExtra("kasse", k)).setup().get();
        h.findViewById(R.id.btnkassenabrechnung).performClick();
        return shadowOf(h).getNextStartedActivity();
    }

    private RecyclerView abrechnung(Kasse k) {
        KassenAbrechnung ka = Robolectric.buildActivity(KassenAbrechnung.class,
                new Intent(ctx, KassenAbrechnung.class).putExtra("kasse", k)).setup().get();
        // The list is laid out here so that karte() finds bound view holders; an unbound position
        // would make itemView throw a NullPointerException.
        return MainActivityTest.layout(ka.findViewById(R.id.recycler_view_kassen_abrechnung));
    }

    private static View karte(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void abschliessenSpeichertEndbestandUndStatus() {
        Kasse k = kasse("eröffnet");
        Intent intent = abrechnenTippen(k);
        assertEquals(KassenAbrechnungSlides.class.getName(), intent.getComponent().getClassName());
        KassenAbrechnungSlides s = Robolectric.buildActivity(KassenAbrechnungSlides.class, intent).setup().get();
        // Confirming with an empty field only shows a toast and leaves the status at eröffnet.
        s.findViewById(R.id.buttonOK).performClick();
        assertEquals("Bitte Wert eingeben.", ShadowToast.getTextOfLatestToast());
        assertEquals("eröffnet", myMethods.dbReadKasse(k, ctx).getStatus());
        ((EditText) s.findViewById(R.id.editTextKassenbestand)).setText("65.30");
        // A valid amount closes the register, stores 65.30 as its end balance, opens the
        // settlement list and finishes the slides.
        s.findViewById(R.id.buttonOK).performClick();
        Kasse neu = myMethods.dbReadKasse(k, ctx);
        assertEquals("abgeschlossen", neu.getStatus());
        assertEquals(65.30, neu.getKassenendbestand(), 0.001);
        assertEquals(KassenAbrechnung.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void abrechnungsknopfJeStatusUndAbbrechen() {
        // Status angelegt yields no screen and a toast, abgeschlossen goes straight to the
        // settlement list, and eröffnet leads to the closing slides.
        assertNull(abrechnenTippen(kasse("angelegt")));
        assertEquals("Es wurde noch nichts kassiert.", ShadowToast.getTextOfLatestToast());
        assertEquals(KassenAbrechnung.class.getName(), abrechnenTippen(kasse("abgeschlossen")).getComponent().getClassName());

        Kasse k = kasse("eröffnet");
        KassenAbrechnungSlides s = Robolectric.buildActivity(KassenAbrechnungSlides.class, abrechnenTippen(k)).setup().get();
        ((EditText) s.findViewById(R.id.editTextKassenbestand)).setText("65.30");
        // Cancelling discards the typed amount, so status and end balance (0.0) stay as stored.
        s.findViewById(R.id.buttonAbbrechen).performClick();
        assertTrue(s.isFinishing());
        Kasse neu = myMethods.dbReadKasse(k, ctx);
        assertEquals("eröffnet", neu.getStatus());
        assertEquals(0.0, neu.getKassenendbestand(), 0.001);
    }

    @Test
    public void karteJeTeilnehmerMitUndOhneAufrunden() {
        Kasse k = kasse("abgeschlossen");
        // Each row holds the rounding setting, then provider 1's expected commission and payout:
        // 20.30 − 2.00 = 18.30 and 20.30 − 2.03 = 18.27.
        String[][] erwartet = {{"true", "2.00", "18.30 €"}, {"false", "2.03", "18.27 €"}};
        for (String[] e : erwartet) {
            // The file named after the package plus _preferences is the default shared-preferences
            // file. commit writes synchronously, and the screen is rebuilt each pass so it reads
            // the new value.
            ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("defaultAufrunden", Boolean.parseBoolean(e[0])).commit();
            RecyclerView rv = abrechnung(k);
            // There are three cards, one per participant, including provider 3 without sales.
            assertEquals(3, rv.getAdapter().getItemCount());
            View karte = karte(rv, 0);
            assertEquals("Anbieter 1", text(karte, R.id.textViewAnbieter));
            // Provider 1 sold 1 + 3 = 4 items for 10.30 + 10.00 = 20.30.
            assertEquals("4", text(karte, R.id.textViewVkTeile));
            assertEquals("20.30", text(karte, R.id.textViewKassenendbestand));
            assertEquals(e[1], text(karte, R.id.textViewProvision));
            assertEquals(e[2], text(karte, R.id.textViewAuszahlung));
            // Provider 2's 5.00 gives a payout of 4.50 under both rounding settings.
            assertEquals("5.00", text(karte(rv, 1), R.id.textViewKassenendbestand));
            assertEquals("4.50 €", text(karte(rv, 1), R.id.textViewAuszahlung));
        }
    }

    @Test
    public void ausgezahltWirdGespeichertUndZurueckgenommen() {
        Kasse k = kasse("abgeschlossen");
        View karte = karte(abrechnung(k), 0);
        // Tapping the paid icon stores today's date as the participant's paid date and shows the
        // paid label.
        karte.findViewById(R.id.imageViewAusgezahlt).performClick();
        assertEquals(myMethods.getDate(), myMethods.dbReadTeilnehmerAlleKassen(k, ctx).get(0).getAusgezahlt());
        assertEquals(View.VISIBLE, karte.findViewById(R.id.textViewAusgezahlt).getVisibility());

        // A fresh screen restores the label from the database. Tapping again clears the date to an
        // empty string and hides the label.
        karte = karte(abrechnung(k), 0);
        assertEquals(View.VISIBLE, karte.findViewById(R.id.textViewAusgezahlt).getVisibility());
        karte.findViewById(R.id.imageViewAusgezahlt).performClick();
        assertEquals("", myMethods.dbReadTeilnehmerAlleKassen(k, ctx).get(0).getAusgezahlt());
        assertEquals(View.INVISIBLE, karte.findViewById(R.id.textViewAusgezahlt).getVisibility());
    }

    @Test
    public void langerDruckZeigtDetailUndAnbieterinfo() {
        Kasse k = kasse("abgeschlossen");
        // Linking participant 1 to a stored provider makes the card show the provider's name with
        // the number in brackets.
        Anbieter erika = new Anbieter("Erika Muster");
        erika.setTelefonNr("0170 123456");
        erika.setNotiz("bringt Kisten");
        erika = myMethods.dbInsertAnbieter(erika, ctx);
        Teilnehmer tn = myMethods.dbReadTeilnehmerAlleKassen(k, ctx).get(0);
        tn.setAnbieter_id(erika.get_id());
        myMethods.dbUpdateTeilnehmer(tn, ctx);

        View karte = karte(abrechnung(k), 0);
        assertEquals("Erika Muster (1)", text(karte, R.id.textViewAnbieter));
        karte.performLongClick();
        // The card's context is the settlement activity, and its next started intent must carry
        // both the register and the provider.
        Intent intent = shadowOf((android.app.Activity) karte.getContext()).getNextStartedActivity();
        assertEquals(KassenAbrechnungDetail.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("kasse") && intent.hasExtra("anbieter"));

        KassenAbrechnungDetail d = Robolectric.buildActivity(KassenAbrechnungDetail.class, intent).setup().get();
        // The detail shows the same totals as the card and one list row per sale row of provider
        // 1, here two.
        assertEquals("20.30", text(d.getWindow().getDecorView(), R.id.textViewUmsatz));
        assertEquals("4", text(d.getWindow().getDecorView(), R.id.textViewVkTeile));
        assertEquals("18.30 €", text(d.getWindow().getDecorView(), R.id.textViewAuszahlung));
        assertEquals(2, ((ListView) d.findViewById(R.id.listview_kassenabrechnung)).getAdapter().getCount());

        // The menu item is passed in directly, and idling lets the info dialog appear with the
        // stored name, phone number and note.
        d.onOptionsItemSelected(new RoboMenuItem(R.id.action_personen_info));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Erika Muster", ((TextView) info.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("0170 123456", ((TextView) info.findViewById(R.id.textViewTelefon)).getText().toString());
        assertEquals("bringt Kisten", ((TextView) info.findViewById(R.id.textViewNotizen)).getText().toString());
    }
}
