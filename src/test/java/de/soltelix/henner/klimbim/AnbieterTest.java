/*
 * Robolectric tests for the vendor list and the vendor edit screen, run against the app database
 * through myMethods. Helpers insert vendors directly and read names back either from the list
 * adapter or from the database. The edit helper fills the three fields of AnbieterBearbeiten and
 * presses the home arrow, which acts as save. The tests cover sorting and filtering in
 * AnbieterListe, deletion via the context menu and its confirmation dialog, insert versus update
 * depending on whether an "anbieter" extra is passed, and refusal of a duplicate or too-short
 * name.
 */
package de.soltelix.henner.klimbim;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnbieterTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private Anbieter insert(String name) {
        Anbieter a = new Anbieter(name);
        return myMethods.dbInsertAnbieter(a, ctx);
    }

    /**
     * It reads the adapter's items, so it returns what the list shows after filtering, not what is
     * stored. Each item is cast to String.
     */
    private static List<String> shown(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) names.add((String) ad.getItem(i));
        return names;
    }

    private static List<String> dbNames(Context c) {
        List<String> names = new ArrayList<>();
        for (Anbieter a : myMethods.dbReadAlleAnbieter(c)) names.add(a.getName());
        return names;
    }

    /**
     * A null extra opens the screen for a new vendor, and a non-null one edits that vendor. The
     * returned activity lets the caller check isFinishing: true when the save was accepted, false
     * when it was refused.
     */
    private AnbieterBearbeiten edit(Anbieter extra, String name, String tel, String notiz) {
        Intent intent = new Intent(ctx, AnbieterBearbeiten.class);
        if (extra != null) intent.putExtra("anbieter", extra);
        AnbieterBearbeiten a = Robolectric.buildActivity(AnbieterBearbeiten.class, intent).setup().get();
        a.etName.setText(name);
        a.etTelefon.setText(tel);
        a.etNotiz.setText(notiz);
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        return a;
    }

    @Test
    public void listSortsFiltersAndDeletes() {
        for (String n : new String[]{"bert", "Carl", "Anna Maier", "anton"}) insert(n);
        AnbieterListe activity = Robolectric.buildActivity(AnbieterListe.class).setup().get();
        ListView lv = activity.findViewById(R.id.ListView01);
        // Lowercase names sort between capitalized ones, so the order ignores case.
        assertEquals(List.of("Anna Maier", "anton", "bert", "Carl"), shown(lv));
        ((EditText) activity.findViewById(R.id.editText1)).setText("ar");
        // The filter "ar" keeps one entry, matched inside the name, so filtering works on
        // substrings, not prefixes.
        assertEquals(List.of("Carl"), shown(lv));
        // The context-menu info is faked with position 0, which after filtering is the only
        // visible entry. The deletion must therefore hit that filtered entry, not the first stored
        // one.
        RoboMenuItem item = new RoboMenuItem(R.id.action_loeschen) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        };
        activity.onContextItemSelected(item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work that the dialog click queued on the main thread before the asserts.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("Anna Maier", "anton", "bert"), shown(lv));
        // Checking the database as well as the list shows the entry is removed from storage, not
        // only hidden, and that the other three remain.
        assertFalse(dbNames(ctx).contains("Carl"));
        assertEquals(3, dbNames(ctx).size());
    }

    @Test
    public void newVendorInsertedAndEditedVendorUpdated() {
        assertTrue(edit(null, "Anna Maier", "0711 123", "Kinderkleidung").isFinishing());
        List<Anbieter> all = myMethods.dbReadAlleAnbieter(ctx);
        assertEquals(1, all.size());
        assertEquals("0711 123", all.get(0).getTelefonNr());
        assertEquals("Kinderkleidung", all.get(0).getNotiz());
        // Passing the stored vendor back in makes the screen update that row: the count stays 1
        // and all three fields change.
        assertTrue(edit(all.get(0), "Anna Huber", "0711 999", "Spielzeug").isFinishing());
        all = myMethods.dbReadAlleAnbieter(ctx);
        assertEquals(1, all.size());
        assertEquals("Anna Huber", all.get(0).getName());
        assertEquals("0711 999", all.get(0).getTelefonNr());
        assertEquals("Spielzeug", all.get(0).getNotiz());
    }

    @Test
    public void duplicateOrShortNameRefused() {
        insert("Anna Maier");
        // This name differs from the stored one only by a missing space and is still refused as
        // existing with a toast.
        AnbieterBearbeiten a = edit(null, "AnnaMaier", "", "");
        assertEquals("Name ist bereits vorhanden.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A two-letter name is rejected with an error on the name field instead of a toast.
        a = edit(null, "Al", "", "");
        assertEquals("Name ist zu kurz", a.etName.getError().toString());
        assertFalse(a.isFinishing());
        // Neither refused attempt wrote to the database.
        assertEquals(List.of("Anna Maier"), dbNames(ctx));
    }
}
