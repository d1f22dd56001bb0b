/*
 * Robolectric tests for the register main window KasseHaupfenster and the help pages of
 * AnleitungWebView. kasse stores a register with the given status and reads it back, and start
 * launches the window and advances the main looper by 250 ms. find searches the view tree for a
 * TextView with exactly the given text, and langDruecken performs a long press with touch events.
 * The tests cover the status icon and the tips shown once, the share button that offers help
 * before exporting a closed register, and long presses on share and import that only offer help.
 * They also cover the refusal to share an open register and the mapping of help ids to asset
 * pages.
 */
package de.soltelix.henner.klimbim;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KasseHaupfensterTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private Kasse kasse(String status) {
        Kasse k = myMethods.dbInsertKasse(new Kasse("geraetA", "15.03.2025", 10, 10, 0.0, "", "",
                "01.03.2025", "€", 50.0, status, "Anna"), ctx);
        return myMethods.dbReadKasse(k, ctx);
    }

    private KasseHaupfenster start(Kasse k) {
        KasseHaupfenster a = Robolectric.buildActivity(KasseHaupfenster.class,
                new Intent(ctx, KasseHaupfenster.class).putExtra("kasse", k)).setup().get();
        // Advancing the clock by 250 ms runs main-thread work scheduled within that time, such as
        // the tips the tests look for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return a;
    }

    static TextView find(View v, String text) {
        // contentEquals compares the characters of the CharSequence, so styled text still matches.
        // The first match in depth-first order is returned, or null if there is none.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void zeigtDatumStatusUndTippsNurEinmal() {
        KasseHaupfenster a = start(kasse("angelegt"));
        assertEquals("15.03.2025", ((TextView) a.findViewById(R.id.tvdatum)).getText().toString());
        ImageView status = a.findViewById(R.id.ivStatus);
        // getCreatedFromResId tells which drawable resource the icon came from: the clock for
        // "angelegt" here, the lock for "abgeschlossen" below.
        assertEquals(R.drawable.ic_clock_black, shadowOf(status.getDrawable()).getCreatedFromResId());
        View decor = a.getWindow().getDecorView();
        assertNotNull(find(decor, "Tippe hier, um mit dem Kassieren zu beginnen."));
        // Each tip has an OK button. Dismissing the first tip brings the second after the delay,
        // and after the second no OK remains.
        find(decor, "OK").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNotNull(find(decor, "Tippe kurz um die Funktion zu starten.\n\nTippe lang um Hilfe zu erhalten."));
        find(decor, "OK").performClick();
        assertNull(find(decor, "OK"));

        KasseHaupfenster b = start(kasse("abgeschlossen"));
        // A closed register shows no start tip.
        assertNull(find(b.getWindow().getDecorView(), "Tippe hier, um mit dem Kassieren zu beginnen."));
        assertEquals(R.drawable.ic_lock_black,
                shadowOf(((ImageView) b.findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void teilenBietetErstHilfeUndExportiertDannDieAbgeschlosseneKasse() {
        Kasse k = kasse("abgeschlossen");
        KasseHaupfenster a = start(k);
        // The first tap on share shows the "Kurzeinweisung" help. Its positive button opens help
        // page "40" and exports nothing.
        a.findViewById(R.id.btnkassentransfer).performClick();
        AlertDialog hilfe = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kurzeinweisung", shadowOf(hilfe).getTitle().toString());
        hilfe.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent anleitung = shadowOf(a).getNextStartedActivity();
        assertEquals(AnleitungWebView.class.getName(), anleitung.getComponent().getClassName());
        assertEquals("40", anleitung.getStringExtra("anleitung"));
        // An empty exportiert value means no export was recorded.
        assertTrue(myMethods.dbReadKasse(k, ctx).getExportiert().isEmpty());

        // The second tap shares: a chooser wraps a send intent whose text starts with
        // "Kassenimport von " and the register name, and exportiert is then set.
        a.findViewById(R.id.btnkassentransfer).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Kassenimport von Anna"));
        assertFalse(myMethods.dbReadKasse(k, ctx).getExportiert().isEmpty());
    }

    // finger down, held past the long-press timeout, then lifted
    static void langDruecken(View v) {
        // Both events use the same down time. The one-second idle goes past the long-press
        // timeout, so the long-press handling runs before the finger is lifted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void langesDrueckenBietetNurHilfe() {
        Kasse k = kasse("abgeschlossen");
        KasseHaupfenster a = start(k);
        // The clipboard holds text, so the import button has content available. Still no activity,
        // toast or export follows, so the long presses only offered help.
        ctx.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("WhatsApp", "Hallo"));
        for (int knopf : new int[]{R.id.btnkassentransfer, R.id.btnkassenimport}) {
            a.findViewById(knopf).performClick(); // the first short tap offers the help
            // The first-tap help is declined here. The final tap goes straight to the chooser,
            // which shows the help is not offered again.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            langDruecken(a.findViewById(knopf));
            AlertDialog hilfe = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(hilfe.isShowing());
            hilfe.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // Neither long press started an activity, showed a toast or marked the register exported.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(myMethods.dbReadKasse(k, ctx).getExportiert().isEmpty());

        a.findViewById(R.id.btnkassentransfer).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void teilenEinerOffenenKasseWirdAbgelehnt() {
        Kasse k = kasse("eröffnet");
        KasseHaupfenster a = start(k);
        // The help is declined first. The second tap is refused for an opened register with a
        // toast, starts nothing and leaves exportiert empty.
        a.findViewById(R.id.btnkassentransfer).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btnkassentransfer).performClick();
        assertEquals("Bitte zuerst die eigene Kassen abrechnen.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(myMethods.dbReadKasse(k, ctx).getExportiert().isEmpty());
    }

    @Test
    public void anleitungenZeigenDieHilfeseiten() throws Exception {
        String[][] seiten = {{"10", "kasse_anlegen.html"}, {"40", "kassenexport.html"}, {"50", "kassenimport.html"}};
        for (String[] s : seiten) {
            AnleitungWebView a = Robolectric.buildActivity(AnleitungWebView.class,
                    new Intent(ctx, AnleitungWebView.class).putExtra("anleitung", s[0])).setup().get();
            WebView web = a.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + s[1], shadowOf(web).getLastLoadedUrl());
            // open throws if the asset is missing, which fails the test; close releases the
            // stream.
            a.getAssets().open(s[1]).close();
        }
    }
}
