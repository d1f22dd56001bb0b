/*
 * Robolectric tests for editing a stored register in KasseBearbeiten. kasse inserts a register
 * with one participant row per number 1 to max, start opens the screen for it, pick drives the
 * number-picker dialog, and save presses the home arrow, which stores or refuses. The tests cover
 * saving changes and raising the maximum, lowering it when the dropped numbers are free or linked
 * to a vendor, keeping the screen open on invalid entries, and the main window refusing to open
 * the editor for a closed register.
 */
package de.soltelix.henner.klimbim;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KasseBearbeitenTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private Kasse kasse(int max, String status) {
        Kasse k = myMethods.dbInsertKasse(new Kasse("geraet1", "24.12.2026", max, 10, 2.0, "", "", "01.12.2026",
                "€", 0.0, status, "Basar"), ctx);
        for (int nr = 1; nr <= max; nr++) {
            myMethods.dbInsertTeilnehmer(new Teilnehmer(k.get_id(), nr), ctx);
        }
        // Returning the row read back from the database gives the screen the stored values and id.
        return myMethods.dbReadKasse(k, ctx);
    }

    private KasseBearbeiten start(Kasse k) {
        return Robolectric.buildActivity(KasseBearbeiten.class,
                new Intent(ctx, KasseBearbeiten.class).putExtra("kasse", k)).setup().get();
    }

    // opens the number picker by clicking the field, enters the digits the wheels show, presses OK
    private static void pick(KasseBearbeiten a, int field, String digits) {
        a.findViewById(field).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.textViewBezeichung)).setText(digits);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the OK handling queued on the main thread before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(KasseBearbeiten a) {
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    }

    private ArrayList<Teilnehmer> teilnehmer(Kasse k) {
        return myMethods.dbReadTeilnehmerAlleKassen(k, ctx);
    }

    @Test
    public void savesChangesAndAddsParticipants() {
        Kasse k = kasse(10, "angelegt");
        KasseBearbeiten a = start(k);
        ((EditText) a.findViewById(R.id.editTextName)).setText("Herbstbasar");
        pick(a, R.id.textViewProvision, "15");
        // There is one digit per wheel, so "012" means 12. Raising the maximum from 10 to 12 adds
        // participant rows 11 and 12.
        pick(a, R.id.textViewMaxAnbieter, "012");
        ((TextView) a.findViewById(R.id.textViewAnmeldeGebuehr)).setText("3.5");
        save(a);
        assertTrue(a.isFinishing());
        Kasse neu = myMethods.dbReadKasse(k, ctx);
        assertEquals("Herbstbasar", neu.getName());
        assertEquals(15, neu.getProvision());
        assertEquals(3.5, neu.getAnmeldegebuehr(), 0.001);
        assertEquals(12, neu.getMax_anzahl_anbieter());
        ArrayList<Teilnehmer> tn = teilnehmer(k);
        assertEquals(12, tn.size());
        // The twelfth row (index 11) has number 12, so the new rows continue the sequence.
        assertEquals(12, (int) tn.get(11).getAnbieter_nr());
    }

    @Test
    public void loweringRemovesFreeNumbersButIsRefusedForLinkedOnes() {
        Kasse frei = kasse(12, "angelegt");
        KasseBearbeiten a = start(frei);
        // Lowering 12 to 10 deletes rows 11 and 12 when no vendor is linked to them.
        pick(a, R.id.textViewMaxAnbieter, "010");
        save(a);
        assertTrue(a.isFinishing());
        assertEquals(10, myMethods.dbReadKasse(frei, ctx).getMax_anzahl_anbieter());
        assertEquals(10, teilnehmer(frei).size());

        Kasse belegt = kasse(12, "angelegt");
        Teilnehmer tn11 = teilnehmer(belegt).get(10);
        // Linking row 11 (index 10) to vendor id 5 makes the same lowering fail. A toast names
        // number 11, the screen stays open, and neither the maximum nor the rows change.
        tn11.setAnbieter_id(5);
        myMethods.dbUpdateTeilnehmer(tn11, ctx);
        a = start(belegt);
        pick(a, R.id.textViewMaxAnbieter, "010");
        save(a);
        assertEquals("Anbieternr. 11 bereits vergeben.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(12, myMethods.dbReadKasse(belegt, ctx).getMax_anzahl_anbieter());
        assertEquals(12, teilnehmer(belegt).size());
    }

    @Test
    public void invalidEntriesKeepScreenOpen() {
        Kasse k = kasse(10, "angelegt");
        KasseBearbeiten a = start(k);
        // 9 is below the accepted minimum, the name has two letters and the date is empty. One
        // save sets an error on all three fields.
        pick(a, R.id.textViewMaxAnbieter, "009");
        EditText name = a.findViewById(R.id.editTextName);
        name.setText("ab");
        TextView datum = a.findViewById(R.id.textViewDatum);
        datum.setText("");
        save(a);
        assertFalse(a.isFinishing());
        assertNotNull(((TextView) a.findViewById(R.id.textViewMaxAnbieter)).getError());
        assertNotNull(name.getError());
        assertNotNull(datum.getError());
        a.findViewById(R.id.textViewMaxAnbieter).performClick(); // Cancel keeps "9" below the minimum
        // Cancel leaves the field at 9, so the second save still fails although the name and date
        // are valid again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        name.setText("Basar");
        datum.setText("24.12.2026");
        save(a);
        assertFalse(a.isFinishing());
        // Neither failed save stored anything: the name, the maximum of 10 and the ten rows are
        // those from the setup.
        Kasse alt = myMethods.dbReadKasse(k, ctx);
        assertEquals("Basar", alt.getName());
        assertEquals(10, alt.getMax_anzahl_anbieter());
        assertEquals(10, teilnehmer(k).size());
    }

    @Test
    public void refusedForClosedRegister() {
        Kasse k = kasse(10, "abgeschlossen");
        // The check runs in the main window before the editor starts, so no activity is launched.
        KasseHaupfenster h = Robolectric.buildActivity(KasseHaupfenster.class,
                new Intent(ctx, KasseHaupfenster.class).putExtra("kasse", k)).setup().get();
        shadowOf(h).clickMenuItem(R.id.action_kasse_bearbeiten);
        assertEquals("Die Kasse bereits abgerechnet und kann nicht mehr bearbeitet werden.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(h).getNextStartedActivity());
    }
}
