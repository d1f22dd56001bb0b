/*
 * Checks the start screen's list of registers with Robolectric. Registers are written to the
 * database first. start() then builds MainActivity, idles the main looper and lays the list out so
 * its cards can be tapped. Taps, long presses and popup-menu choices are judged by the next
 * started activity, the latest toast or dialog, and the status read back from the database. The
 * static layout() helper is also used by the other test classes.
 */
package de.soltelix.henner.klimbim;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // show_welcome_dialog is static, so it is reset before each test, and only the welcome
        // test turns it on.
        MainActivity.show_welcome_dialog = false;
    }

    private Kasse kasse(String datum, int status) {
        Kasse k = new Kasse("dev", datum, 20, 10, 2.0, "", "", "01.01.2024", "€", 0.0, ctx.getString(status), "Test");
        k.setHauptkasse("X");
        // The returned register carries the database id that later reads and assertions use.
        return myMethods.dbInsertKasse(k, ctx);
    }

    private void notFirstStart() {
        // With FristStart, spelled as the app uses it, set to false, MainActivity skips the
        // first-start dialog.
        ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("FristStart", false).commit();
    }

    private RecyclerView start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling runs the work the activity posted during setup, such as the dialogs the tests
        // then look up.
        shadowOf(getMainLooper()).idle();
        return layout(activity.findViewById(R.id.recycler_view_mainactivity));
    }

    // lays the list out on a phone-sized screen, so its view holders exist
    static RecyclerView layout(RecyclerView rv) {
        // getChildAt in title() and popupItem(), and findViewHolderForAdapterPosition in other
        // classes, both depend on this measure and layout pass at an exact 1080 × 1920 size.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private String title(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.textViewTitle)).getText().toString();
    }

    private void popupItem(RecyclerView rv, int pos, int id) {
        rv.getChildAt(pos).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The chosen item goes straight to the popup's click listener instead of being tapped on
        // screen.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    private Intent started(Class<?> cls) {
        // Consumes the next started intent and fails if it targets another activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed action finish on the main looper before the database is read.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsRegistersNewestFirstWithoutDeleted() {
        notFirstStart();
        kasse("01.06.2030", R.string.kasse_status_angelegt);
        // The register dated 02.06.2030 is deleted, so two remain, ordered by date with the newest
        // first.
        myMethods.dbDeleteKasse(kasse("02.06.2030", R.string.kasse_status_angelegt), ctx);
        kasse("03.06.2030", R.string.kasse_status_abgeschlossen);
        RecyclerView rv = start();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Kasse vom 03.06.2030", title(rv, 0));
        assertEquals("Kasse vom 01.06.2030", title(rv, 1));
    }

    @Test
    public void firstStartDialogOkOpensSettings() {
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without notFirstStart() the first-start dialog appears, and confirming it opens the
        // settings and stores FristStart as false.
        assertNotNull(KasseHaupfensterTest.find(dialog.getWindow().getDecorView(), "Erstmaliger Start"));
        confirmLatestDialog();
        started(SettingsActivity.class);
        assertFalse(ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getBoolean("FristStart", true));
    }

    @Test
    public void welcomePanelTapShowsHintOnPlusButtonWhenNoRegister() {
        notFirstStart();
        MainActivity.show_welcome_dialog = true;
        start();
        // Showing the welcome dialog clears the flag, so the dialog appears once.
        assertFalse(MainActivity.show_welcome_dialog);
        android.app.Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        welcome.findViewById(R.id.llWelcomeScreen).performClick();
        // The panel tap closes the dialog within 300 ms of looper time. With no register stored, a
        // hint then points at the plus button.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(welcome.isShowing());
        assertNotNull(KasseHaupfensterTest.find(activity.getWindow().getDecorView(), "Tippe hier, um eine neue Kasse anzulegen."));
    }

    @Test
    public void cardTapAndPopupMenuOpenScreensAndDeleteSoftDeletes() {
        notFirstStart();
        Kasse k = kasse("01.06.2030", R.string.kasse_status_angelegt);
        RecyclerView rv = start();
        KasseHaupfensterTest.langDruecken(rv.getChildAt(0)); // the long press only opens the menu
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A plain tap opens the register's main window with the same id.
        rv.getChildAt(0).performClick();
        assertEquals(k.get_id(), ((Kasse) started(KasseHaupfenster.class).getParcelableExtra("kasse")).get_id());
        popupItem(rv, 0, R.id.action_bearbeiten);
        assertEquals(k.get_id(), ((Kasse) started(KasseBearbeiten.class).getParcelableExtra("kasse")).get_id());
        popupItem(rv, 0, R.id.action_starten);
        started(KasseHaupfenster.class);
        popupItem(rv, 0, R.id.action_loeschen);
        // After confirming, the register is kept with status gelöscht, and tapping its card no
        // longer opens anything.
        confirmLatestDialog();
        assertEquals("gelöscht", myMethods.dbReadKasse(k, ctx).getStatus());
        rv.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deletingOpenedAndEditingClosedRegisterRefused() {
        notFirstStart();
        Kasse closed = kasse("01.06.2030", R.string.kasse_status_abgeschlossen);
        Kasse opened = kasse("02.06.2030", R.string.kasse_status_eroeffnet);
        RecyclerView rv = start();
        // Newest first puts the opened register of 02.06.2030 at position 0 and the closed one at
        // position 1.
        popupItem(rv, 0, R.id.action_loeschen);
        // Deleting needs status abgeschlossen, and a closed register can no longer be edited. Both
        // requests are refused with a toast and no status change.
        assertEquals("Um eine Kasse zu löschen muss sie abgeschlossen sein.", ShadowToast.getTextOfLatestToast());
        assertEquals("eröffnet", myMethods.dbReadKasse(opened, ctx).getStatus());
        popupItem(rv, 1, R.id.action_bearbeiten);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("kann nicht mehr bearbeitet werden"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("abgeschlossen", myMethods.dbReadKasse(closed, ctx).getStatus());
    }

    @Test
    public void listEmptyAfterLastRegisterDeletedAndResumed() {
        notFirstStart();
        kasse("01.06.2030", R.string.kasse_status_angelegt);
        RecyclerView rv = start();
        popupItem(rv, 0, R.id.action_loeschen);
        confirmLatestDialog();
        // Pausing and resuming reloads the list, which then leaves out the deleted register.
        controller.pause().resume();
        assertEquals(0, rv.getAdapter().getItemCount());
    }
}
