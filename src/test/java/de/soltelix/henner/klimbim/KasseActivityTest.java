/*
 * Robolectric tests for the cash screen KasseActivity, driven through its on-screen keypad. start
 * stores a register with the given status and launches the screen with the register read back from
 * the database. keys clicks button ids in order and then idles the looper. linesStartingWith
 * counts receipt lines in listViewBon by prefix. The tests cover the opening-balance dialog,
 * storing sales with the receipt and sum dialog, the receipt after pause and resume, and refusals
 * of empty, unknown-number and bad-price entries, together with the Back, home and info handling.
 */
package de.soltelix.henner.klimbim;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KasseActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Register inserted by start. The tests use it to read back the stored sales and status.
     */
    private Kasse kasse;

    /**
     * The status decides the flow: "angelegt" makes the screen ask for the opening balance first,
     * while "eröffnet" goes straight to the keypad.
     */
    private ActivityController<KasseActivity> start(String status) {
        kasse = myMethods.dbInsertKasse(new Kasse("geraet1", "24.12.2026", 20, 10, 2.0, "", "", "01.12.2026",
                "€", 0.0, status, "Testkasse"), ctx);
        // The extra is the row read back from the database, so it carries what was stored,
        // including the id that later sales refer to.
        Intent intent = new Intent(ctx, KasseActivity.class).putExtra("kasse", myMethods.dbReadKasse(kasse, ctx));
        ActivityController<KasseActivity> c = Robolectric.buildActivity(KasseActivity.class, intent).setup();
        // Idling lets the opening-balance dialog appear before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static void keys(KasseActivity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int linesStartingWith(KasseActivity a, String prefix) {
        Adapter ad = ((ListView) a.findViewById(R.id.listViewBon)).getAdapter();
        int n = 0;
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.getItem(i).toString().startsWith(prefix)) n++;
        }
        return n;
    }

    @Test
    public void openingBalanceThenSaleStoredAndReceiptShown() {
        ActivityController<KasseActivity> c = start("angelegt");
        KasseActivity a = c.get();
        // For a register in "angelegt" the first dialog asks for the opening balance. Its OK
        // button stores 50 and switches the status to "eröffnet".
        Dialog bestand = ShadowDialog.getLatestDialog();
        assertTrue(bestand.isShowing());
        ((EditText) bestand.findViewById(R.id.editTextKassenbestand)).setText("50");
        bestand.findViewById(R.id.buttonOK).performClick();
        Kasse gespeichert = myMethods.dbReadKasse(kasse, ctx);
        assertEquals(50.0, gespeichert.getKassenanfangsbestand(), 0.001);
        assertEquals("eröffnet", gespeichert.getStatus());

        // Keys traced: 1 and 2 give vendor 12, Tab moves to the price, 5.50 is entered, and Plus
        // adds the line at 5.5 as receipt item [1].
        keys(a, R.id.button1, R.id.button2, R.id.buttonTab, R.id.button5, R.id.buttonPunkt, R.id.button5,
                R.id.button0, R.id.buttonPlus);
        assertEquals(1, linesStartingWith(a, "[1]"));
        // The keys 7, Tab, 3, Minus enter vendor 7 at price -3.0. Sum then ends the purchase and
        // stores both lines.
        keys(a, R.id.button7, R.id.buttonTab, R.id.button3, R.id.buttonMinus, R.id.buttonSum);

        List<Verkauf> vk = myMethods.dbReadVerkaeufeEinzelKasse(kasse, ctx);
        assertEquals(2, vk.size());
        assertEquals(12, vk.get(0).getAnbieter_nr());
        assertEquals(5.5, vk.get(0).getPreis(), 0.001);
        assertEquals(7, vk.get(1).getAnbieter_nr());
        assertEquals(-3.0, vk.get(1).getPreis(), 0.001);
        // Both lines carry sale number 1 because they belong to the same purchase.
        assertEquals(1, vk.get(0).getVerkauf_nr());
        assertEquals(1, vk.get(1).getVerkauf_nr());
        Dialog summe = ShadowDialog.getLatestDialog();
        assertTrue(summe.isShowing());
        // 5.5 - 3.0 = 2.5, formatted by formatBetrag and followed by the currency.
        assertEquals("Summe: " + myMethods.formatBetrag(2.5) + " €",
                ((TextView) summe.findViewById(R.id.textViewSumme)).getText().toString());

        // After pause/resume the finished sale is listed once, not twice
        c.pause().resume();
        assertEquals(1, linesStartingWith(a, "[1]"));
        assertEquals(1, linesStartingWith(a, "Verkauf (1)"));

        // With no purchase open, the home arrow finishes the screen.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    @Test
    public void receiptAfterResumeStartsWithTheNextCustomer() {
        ActivityController<KasseActivity> c = start("eröffnet");
        // This sale is written straight to the database, outside the screen. After resume, the
        // next purchase must be numbered after it, which the "Verkauf (3)" assert checks.
        myMethods.dbInsertVerkauf(new Verkauf(kasse.get_id(), "geraet1", "Testkasse", 2, 4, 1.0, 1, "24.12.2026",
                "10:00:00"), ctx);
        c.pause().resume();
        keys(c.get(), R.id.button4, R.id.buttonTab, R.id.button3, R.id.buttonPlus, R.id.buttonSum);
        c.pause().resume();
        // After the second resume the receipt shows only the latest purchase and one sum line, not
        // the older stored sale.
        assertEquals(0, linesStartingWith(c.get(), "Verkauf (1)"));
        assertEquals(1, linesStartingWith(c.get(), "Verkauf (3)"));
        assertEquals(1, linesStartingWith(c.get(), "Summe: "));
    }

    @Test
    public void refusalsAndInfo() {
        KasseActivity a = start("eröffnet").get();
        // Sum on an empty purchase is refused with a toast.
        keys(a, R.id.buttonSum);
        assertEquals("Einkaufsliste ist leer!", ShadowToast.getTextOfLatestToast());
        // Number 25 is reported as not assigned for this register, and the line is not added.
        keys(a, R.id.button2, R.id.button5, R.id.buttonTab, R.id.button1, R.id.buttonPlus);
        assertEquals("Anbieternummer 25 nicht vergeben !", ShadowToast.getTextOfLatestToast());
        // The next Plus is refused on the price check. After all three refusals nothing is on the
        // receipt or in the database.
        keys(a, R.id.buttonBspace, R.id.buttonTab, R.id.buttonBspace, R.id.buttonBspace, R.id.button3,
                R.id.buttonPlus);
        assertEquals("Bitte Preis prüfen!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, linesStartingWith(a, "["));
        assertTrue(myMethods.dbReadVerkaeufeEinzelKasse(kasse, ctx).isEmpty());

        // With input still pending, both Back and the home arrow are refused with the same toast.
        // The toast is reset in between so the second assert sees a new one.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Bitte angefangenen Einkauf abschließen!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals("Bitte angefangenen Einkauf abschließen!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // The info menu item opens a dialog that shows the register name.
        shadowOf(a).clickMenuItem(R.id.item_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("Testkasse", ((TextView) info.findViewById(R.id.textViewKassenName)).getText().toString());
    }
}
