/*
 * Robolectric tests for creating a register. The floating button on MainActivity builds a Kasse
 * from the settings and starts KasseAnlegen. setUp turns off the welcome dialog and the
 * first-start flag, so MainActivity opens straight to its list. fabIntent clicks the button and
 * returns the intent it started, anlegen launches KasseAnlegen with that intent and fills in the
 * date and name, and listedRegisters pauses and resumes MainActivity so its list reloads before
 * counting.
 */
package de.soltelix.henner.klimbim;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KasseAnlegenTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * fabIntent sets this field and listedRegisters reuses it, so fabIntent must run first in each
     * test that counts.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        MainActivity.show_welcome_dialog = false;
        // commit writes synchronously, so the flag is stored before MainActivity reads it.
        ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("FristStart", false).commit();
    }

    private Intent fabIntent() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.fab).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call sees a new start or
        // null.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(KasseAnlegen.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private KasseAnlegen anlegen(String name) {
        KasseAnlegen a = Robolectric.buildActivity(KasseAnlegen.class, fabIntent()).setup().get();
        ((TextView) a.findViewById(R.id.textViewDatum)).setText("15.06.2030");
        ((EditText) a.findViewById(R.id.editTextName)).setText(name);
        return a;
    }

    private int listedRegisters() {
        main.pause().resume();
        // After the reload, the list's item count equals the number of stored registers.
        return ((RecyclerView) main.get().findViewById(R.id.recycler_view_mainactivity)).getAdapter().getItemCount();
    }

    @Test
    public void settingsDefaultIsPrefilledByPlusButton() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditTextPreference max = (EditTextPreference) settings.findPreference("defaultMaxBasarNr");
        // An empty maximum makes the plus button refuse with a toast and start nothing.
        max.setText("");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.fab).performClick();
        assertEquals("Bitte die Vorschlagswerte in den Einstellungen prüfen.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        max.setText("50");
        ((EditTextPreference) settings.findPreference("defaultAnmeldegebuehr")).setText("2,50");
        Kasse k = fabIntent().getParcelableExtra("kasse");
        assertEquals(50, k.getMax_anzahl_anbieter());
        assertEquals(2.5, k.getAnmeldegebuehr(), 0.001);
        assertEquals("angelegt", k.getStatus());
        assertEquals("X", k.getHauptkasse());
        // The prefilled register has status "angelegt", main-register flag "X" and an empty date,
        // which the form must fill in.
        assertEquals("", k.getDatum());
    }

    @Test
    public void createdRegisterIsStoredWithParticipantsAndListed() {
        // With an empty date, KasseAnlegen opens the date picker as soon as it starts.
        KasseAnlegen a = Robolectric.buildActivity(KasseAnlegen.class, fabIntent()).setup().get();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // DatePicker months count from 0, so month 5 is June and the field shows "15.06.2030".
        picker.updateDate(2030, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("15.06.2030", ((TextView) a.findViewById(R.id.textViewDatum)).getText().toString());
        ((EditText) a.findViewById(R.id.editTextName)).setText("Frühjahrsbasar");
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
        assertEquals(1, listedRegisters());
        Kasse k = myMethods.dbReadKasse(MainActivity.mKassenliste.get(0), ctx);
        assertEquals("Frühjahrsbasar", k.getName());
        assertEquals("15.06.2030", k.getDatum());
        // With the settings left unchanged the maximum is 90. One participant row per number 1 to
        // 90 is stored, in ascending order.
        assertEquals(90, k.getMax_anzahl_anbieter());
        ArrayList<Teilnehmer> tn = myMethods.dbReadTeilnehmerAlleKassen(k, ctx);
        assertEquals(90, tn.size());
        for (int i = 0; i < 90; i++) assertEquals(i + 1, (int) tn.get(i).getAnbieter_nr());
    }

    @Test
    public void shortNameOrCancelStoresNothing() {
        KasseAnlegen a = anlegen("AB");
        // The two-letter name "AB" gets an error on the field, the screen stays open and nothing
        // is stored.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(a.isFinishing());
        assertNotNull(((EditText) a.findViewById(R.id.editTextName)).getError());
        assertEquals(0, listedRegisters());
        a = anlegen("Herbstbasar");
        // Cancel from the menu finishes without storing anything, even with a valid name.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_cancel));
        assertTrue(a.isFinishing());
        assertEquals(0, listedRegisters());
    }
}
