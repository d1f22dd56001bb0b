// Small stand-in for the MaterialShowcaseSequence class of the library
// uk.co.deanwild.materialshowcaseview, written for this app.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several MaterialShowcaseViews one after another; the next one appears only after the
 * previous one has been dismissed.
 */
public class MaterialShowcaseSequence {

    private static final String PREFS_NAME = "material_showcaseview_prefs";

    private final Activity activity;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private String singleUseKey;
    private int nextIndex;

    /** The sequence id is not used; singleUse(key) makes a sequence show only once. */
    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(View target, String content, String dismissText) {
        MaterialShowcaseView view = new MaterialShowcaseView(activity);
        view.setTarget(target);
        view.setContentText(content);
        view.setDismissText(dismissText);
        items.add(view);
    }

    /** Show the sequence only once per install; the key is stored in a private prefs file. */
    public void singleUse(String key) {
        this.singleUseKey = key;
    }

    public void start() {
        if (items.isEmpty() || isDone()) {
            return;
        }
        nextIndex = 0;
        showNext();
    }

    private void showNext() {
        if (nextIndex >= items.size()) {
            // The key is marked done only when the last item has been dismissed, so an
            // interrupted sequence is shown again next time.
            markDone();
            return;
        }
        MaterialShowcaseView view = items.get(nextIndex++);
        // The config is applied here, so setConfig may also be called after addSequenceItem.
        view.setDelay(config.getDelay());
        view.setMaskColour(config.getMaskColor());
        view.setOnDismissListener(dismissed -> showNext());
        view.show();
    }

    private boolean isDone() {
        return singleUseKey != null && prefs().getBoolean(singleUseKey, false);
    }

    private void markDone() {
        if (singleUseKey != null) {
            prefs().edit().putBoolean(singleUseKey, true).apply();
        }
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }
}
