/*
 * Tests the screen that assigns provider names to a register's numbered participants. data()
 * stores a register with four participants and one known provider. open() starts PersonenZuordnen
 * on the register as read from the database, and name() reaches one row's name field. Names typed
 * into the rows are saved when the activity pauses.
 */
package de.soltelix.henner.klimbim;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PersonenZuordnenTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private Kasse kasse;
    /**
     * Database id of the stored provider Anna Bauer, compared against the participants' provider
     * ids.
     */
    private int anna;

    private ActivityController<PersonenZuordnen> start() {
        data();
        return open();
    }

    private void data() {
        kasse = myMethods.dbInsertKasse(new Kasse("geraet1", "24.12.2026", 4, 10, 2.0, "", "", "01.12.2026",
                "€", 0.0, "eröffnet", "Basar"), ctx);
        for (int nr = 1; nr <= 4; nr++) {
            myMethods.dbInsertTeilnehmer(new Teilnehmer(kasse.get_id(), nr), ctx);
        }
        anna = myMethods.dbInsertAnbieter(new Anbieter("Anna Bauer"), ctx).get_id();
    }

    private ActivityController<PersonenZuordnen> open() {
        // The register is reread so the screen starts from its stored state.
        return Robolectric.buildActivity(PersonenZuordnen.class,
                new Intent(ctx, PersonenZuordnen.class).putExtra("kasse", myMethods.dbReadKasse(kasse, ctx))).setup();
    }

    private static AutoCompleteTextView name(PersonenZuordnen a, int pos) {
        RecyclerView rv = MainActivityTest.layout(a.findViewById(R.id.recycler_view_personen_zuordnen));
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.autoCompleteTextView);
    }

    private ArrayList<Teilnehmer> teilnehmer() {
        return myMethods.dbReadTeilnehmerAlleKassen(kasse, ctx);
    }

    @Test
    public void leavingLinksKnownAndCreatesUnknownVendors() {
        ActivityController<PersonenZuordnen> c = start();
        // AnnaBauer without the space still links to the stored provider. Karl Krause becomes a
        // new provider, and the untouched row keeps provider id 0.
        name(c.get(), 0).setText("AnnaBauer");
        name(c.get(), 1).setText("Karl Krause");
        c.pause();
        ArrayList<Anbieter> alle = myMethods.dbReadAlleAnbieter(ctx);
        assertEquals(2, alle.size());
        assertEquals("Karl Krause", alle.get(1).getName());
        ArrayList<Teilnehmer> tn = teilnehmer();
        assertEquals(anna, (int) tn.get(0).getAnbieter_id());
        assertEquals(alle.get(1).get_id(), (int) tn.get(1).getAnbieter_id());
        assertEquals(0, (int) tn.get(2).getAnbieter_id());
    }

    @Test
    public void nameUsedTwiceIsReported() {
        ActivityController<PersonenZuordnen> c = start();
        name(c.get(), 0).setText("Anna Bauer");
        name(c.get(), 1).setText("Karl Krause");
        name(c.get(), 2).setText("Anna Bauer");
        // Rows 3 and 4 repeat rows 1 and 2, KarlKrause matching despite the missing space, so the
        // toast names participants 3 and 4. Row 1 stays linked and Karl Krause is still stored,
        // giving two providers.
        name(c.get(), 3).setText("KarlKrause");
        c.pause();
        assertEquals("Fehler: Name mehrfach vergeben bei Anbieter: 3, 4.", ShadowToast.getTextOfLatestToast());
        assertEquals(anna, (int) teilnehmer().get(0).getAnbieter_id());
        assertEquals(2, myMethods.dbReadAlleAnbieter(ctx).size());
    }

    @Test
    public void numberThatSoldIsLocked() {
        data();
        // Participant 2 is linked to Anna, and a sale for provider 2 is stored before the screen
        // opens.
        Teilnehmer tn2 = teilnehmer().get(1);
        tn2.setAnbieter_id(anna);
        myMethods.dbUpdateTeilnehmer(tn2, ctx);
        myMethods.dbInsertVerkauf(new Verkauf(kasse.get_id(), "geraet1", "Basar", 1, 2, 4.0, 1,
                "24.12.2026", "10:00:00"), ctx);
        PersonenZuordnen a = open().get();
        // A number with sales shows its name in a disabled field, while participant 1, without
        // sales, stays editable.
        assertFalse(name(a, 1).isEnabled());
        assertEquals("Anna Bauer", name(a, 1).getText().toString());
        assertTrue(name(a, 0).isEnabled());
    }
}
