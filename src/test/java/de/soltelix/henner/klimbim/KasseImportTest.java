/*
 * Exercises moving a register between two devices. A register with sales on one device is exported
 * through the main window as shared text. The text is put on the clipboard, and the import button
 * of a second device's main window hands it to KasseImportieren. kasse() also switches the
 * simulated device id, so the order of kasse() calls decides which device the code under test
 * believes it runs on. The second test checks that importing one's own register, another day's
 * register or damaged text is refused.
 */
package de.soltelix.henner.klimbim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KasseImportTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private Kasse a;

    private Kasse kasse(String geraet, String datum, String name) {
        // Setting ANDROID_ID makes the app see the given device as the current one, and each later
        // kasse() call switches it again.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, geraet);
        Kasse k = new Kasse(geraet, datum, 10, 10, 0.0, "", "", datum, "€", 50.0, "abgeschlossen", name);
        k.setKassenendbestand(53.5);
        // The register is read back after insertion so the returned object carries the id the
        // database assigned.
        return myMethods.dbReadKasse(myMethods.dbInsertKasse(k, ctx), ctx);
    }

    private void verkauf(Kasse k, int nr, int anbieter, double preis, int teile) {
        myMethods.dbInsertVerkauf(new Verkauf(k.get_id(), k.getAndroid_id(), k.getName(), nr, anbieter, preis, teile,
                k.getDatum(), "10:00:00"), ctx);
    }

    private ActivityController<KasseHaupfenster> hauptfenster(Kasse k) {
        return Robolectric.buildActivity(KasseHaupfenster.class,
                new Intent(ctx, KasseHaupfenster.class).putExtra("kasse", k)).setup();
    }

    // the first tap offers the short help ("Nein"), the second one acts
    private Intent zweimalTippen(KasseHaupfenster h, int knopf) {
        h.findViewById(knopf).performClick();
        AlertDialog hilfe = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hilfe.isShowing());
        // Choosing the negative button dismisses the help, and idling the main looper lets that
        // finish before the second tap.
        hilfe.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        h.findViewById(knopf).performClick();
        // Returns null when the second tap started no activity, which the refusal checks rely on.
        return shadowOf(h).getNextStartedActivity();
    }

    /**
     * Builds register a on device geraetA with four sale rows: provider 3 at 2.05, provider 4
     * twice at 1.25 and provider 5 at -1.05, so the turnover is 2.05 + 1.25 + 1.25 − 1.05 = 3.5.
     */
    private String exportVonA() {
        a = kasse("geraetA", "15.03.2025", "Anna");
        verkauf(a, 1, 3, 2.05, 1);
        verkauf(a, 2, 4, 1.25, 1);
        verkauf(a, 2, 4, 1.25, 1);
        verkauf(a, 3, 5, -1.05, 1);
        // The transfer button opens a chooser, and the exported text sits in EXTRA_TEXT of the
        // intent wrapped in its EXTRA_INTENT.
        Intent chooser = zweimalTippen(hauptfenster(a).get(), R.id.btnkassentransfer);
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private void zwischenablage(String text) {
        // The import button reads the primary clip, which the tests fill here.
        ctx.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("WhatsApp", text));
    }

    private KasseImportieren importieren(String text, Kasse k) {
        return Robolectric.buildActivity(KasseImportieren.class, new Intent(ctx, KasseImportieren.class)
                .putExtra("kassendaten", text).putExtra("kasse", k)).setup().get();
    }

    private static String text(KasseImportieren ki, int id) {
        return ((TextView) ki.findViewById(id)).getText().toString();
    }

    /**
     * Collects b's rows that came from other devices, keyed by provider number. The TreeMap sorts
     * the keys, and a second row for the same provider would overwrite the first, so the expected
     * string also shows whether rows were merged.
     */
    private TreeMap<Integer, String> fremdeVerkaeufe(Kasse b) {
        TreeMap<Integer, String> m = new TreeMap<>();
        for (Verkauf v : myMethods.dbReadVerkaeufeAlleKassen(b, ctx)) {
            if (!v.getAndroid_id().equals(b.getAndroid_id())) m.put(v.getAnbieter_nr(), v.getPreis() + "x" + v.getAnzahl_teile());
        }
        return m;
    }

    @Test
    public void uebernimmtFremdeKasseUndBietetBeimZweitenMalLoeschenAn() throws Exception {
        String export = exportVonA();
        Kasse b = kasse("geraetB", "15.03.2025", "Bernd");
        verkauf(b, 1, 1, 5.0, 1);
        zwischenablage(export);
        ActivityController<KasseHaupfenster> hf = hauptfenster(b);
        Intent intent = zweimalTippen(hf.get(), R.id.btnkassenimport);
        assertEquals(KasseImportieren.class.getName(), intent.getComponent().getClassName());
        // The import screen receives the clipboard text unchanged under the extra kassendaten.
        assertEquals(export, intent.getStringExtra("kassendaten"));
        hf.pause();

        KasseImportieren ki = Robolectric.buildActivity(KasseImportieren.class, intent).setup().get();
        assertEquals("Anna", text(ki, R.id.textViewKassenName));
        // Four is the number of sale rows in the export, and 3.5 € is their summed price.
        assertEquals("4", text(ki, R.id.textViewKassenendbestand));
        assertEquals("3.5 €", text(ki, R.id.textViewKassenUmsatz));
        ki.findViewById(R.id.buttonImport).performClick();
        // The import runs on a thread of a nested KasseImportieren class. Each such thread is
        // joined for up to ten seconds before the main looper runs the posted toast.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(KasseImportieren.class.getName() + "$")) t.join(10000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kasse erfolgreich importiert.", ShadowToast.getTextOfLatestToast());
        // Provider 4's two rows of 1.25 arrive as one row 2.5x2, and b's own sale for provider 1
        // is filtered out.
        assertEquals("{3=2.05x1, 4=2.5x2, 5=-1.05x1}", fremdeVerkaeufe(b).toString());
        Kasse neu = myMethods.dbReadKasse(b, ctx);
        // One import is counted, and a's end balance of 53.5 is added to b's imported end
        // balances.
        assertEquals(1, neu.getAnzahl_importe());
        assertEquals(53.5, neu.getImportierte_kassenendbestaende(), 0.001);

        hf.resume();
        // The help was answered in the first round, so a single tap now starts the import screen.
        hf.get().findViewById(R.id.btnkassenimport).performClick();
        ki = Robolectric.buildActivity(KasseImportieren.class, shadowOf(hf.get()).getNextStartedActivity()).setup().get();
        ki.findViewById(R.id.buttonImport).performClick();
        // Importing the same register again asks whether the earlier import should be removed.
        // Confirming deletes all foreign rows, keeps b's single own sale and resets both import
        // counters to zero.
        Dialog frage = ShadowDialog.getLatestDialog();
        assertNotNull(KasseHaupfensterTest.find(frage.getWindow().getDecorView(), "Kasse wurde bereits übernommen"));
        ((android.support.v7.app.AlertDialog) frage).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fremdeVerkaeufe(b).isEmpty());
        assertEquals(1, myMethods.dbReadVerkaeufeAlleKassen(b, ctx).size());
        neu = myMethods.dbReadKasse(b, ctx);
        assertEquals(0, neu.getAnzahl_importe());
        assertEquals(0.0, neu.getImportierte_kassenendbestaende(), 0.001);
    }

    @Test
    public void lehntEigeneFalschDatierteUndBeschaedigteDatenAb() {
        String export = exportVonA();
        zwischenablage(export);
        // The device id is still geraetA from exportVonA, so importing a's export on a's device is
        // refused before any screen opens.
        KasseHaupfenster eigene = hauptfenster(a).get();
        assertNull(zweimalTippen(eigene, R.id.btnkassenimport));
        assertEquals("Fehler: Du versuchst Deine eigene Kasse zu übernehmen. ", ShadowToast.getTextOfLatestToast());

        // Creating b on 16.03.2025 switches the device to geraetB, and the export dated 15.03.2025
        // makes the import screen finish with the date error.
        KasseImportieren ki = importieren(export, kasse("geraetB", "16.03.2025", "Bernd"));
        assertTrue(ki.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Fehler: Das Datum der importierten Kasse ist nicht der "));

        Kasse b = kasse("geraetB", "15.03.2025", "Bernd");
        int ende = export.indexOf("6047484950515247535455565762") - 1; // last body character before the end marker
        // Raising one character's code by one corrupts the text, which is refused as a transfer
        // error without writing any sale.
        String kaputt = export.substring(0, ende) + (char) (export.charAt(ende) + 1) + export.substring(ende + 1);
        ki = importieren(kaputt, b);
        assertTrue(ki.isFinishing());
        assertEquals("Fehler beim Übertragen der Daten.", ShadowToast.getTextOfLatestToast());
        assertTrue(myMethods.dbReadVerkaeufeAlleKassen(b, ctx).isEmpty());

        // With the start cut off, the main window shows the own-register message on a single tap
        // and opens nothing, and the import screen opened directly hides its import button.
        zwischenablage(export.substring(ende - 2)); // the beginning with the start marker is cut off
        KasseHaupfenster h = hauptfenster(b).get();
        h.findViewById(R.id.btnkassenimport).performClick();
        assertNull(shadowOf(h).getNextStartedActivity());
        assertEquals("Fehler: Du versuchst Deine eigene Kasse zu übernehmen. ", ShadowToast.getTextOfLatestToast());
        ki = importieren(export.substring(ende - 2), b);
        assertEquals(View.INVISIBLE, ki.findViewById(R.id.buttonImport).getVisibility());
    }
}
