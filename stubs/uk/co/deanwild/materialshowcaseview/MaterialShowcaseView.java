// Small stand-in for the MaterialShowcaseView class of the library uk.co.deanwild.materialshowcaseview,
// written for this app. It covers only what the app uses: a coloured overlay with a hint text and a
// dismiss button, placed next to a target view.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen overlay shown over the activity's decor view. It carries the mask colour as
 * background and shows title, content and dismiss text near the target view.
 */
public class MaterialShowcaseView extends FrameLayout {

    /** Used when no mask colour is set: semi-transparent black. */
    static final int DEFAULT_MASK_COLOUR = 0xCC000000;

    /** Told when the overlay has been dismissed (used by MaterialShowcaseSequence). */
    interface OnDismissListener {
        void onDismissed(MaterialShowcaseView view);
    }

    private final Activity activity;
    private View target;
    private int maskColour = DEFAULT_MASK_COLOUR;
    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence dismissText;
    private boolean dismissOnTouch;
    private long delay;
    private OnDismissListener listener;
    private boolean dismissed;

    public MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Clickable, so the overlay swallows all touches meant for the views below it.
        setClickable(true);
        setOnClickListener(v -> {
            if (dismissOnTouch) {
                dismiss();
            }
        });
    }

    void setTarget(View target) { this.target = target; }
    void setMaskColour(int maskColour) { this.maskColour = maskColour; }
    void setTitleText(CharSequence titleText) { this.titleText = titleText; }
    void setContentText(CharSequence contentText) { this.contentText = contentText; }
    void setDismissText(CharSequence dismissText) { this.dismissText = dismissText; }
    void setDismissOnTouch(boolean dismissOnTouch) { this.dismissOnTouch = dismissOnTouch; }
    void setDelay(long delay) { this.delay = delay; }
    void setOnDismissListener(OnDismissListener listener) { this.listener = listener; }

    /** Adds the overlay to the activity after the delay (posted on the main looper). */
    public void show() {
        new Handler(Looper.getMainLooper()).postDelayed(this::attach, delay);
    }

    private void attach() {
        if (activity.isFinishing() || activity.isDestroyed() || getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        setBackgroundColor(maskColour);
        removeAllViews();
        addView(createTextBox(), textBoxLayoutParams(decor));
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay from its parent and tells the listener (only once). */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (listener != null) {
            listener.onDismissed(this);
        }
    }

    private LinearLayout createTextBox() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(24);
        box.setPadding(padding, padding, padding, padding);

        if (!TextUtils.isEmpty(titleText)) {
            TextView title = createText(titleText, 20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, dp(8));
            box.addView(title);
        }
        if (!TextUtils.isEmpty(contentText)) {
            box.addView(createText(contentText, 16));
        }
        if (!TextUtils.isEmpty(dismissText)) {
            TextView dismiss = createText(dismissText, 18);
            dismiss.setTypeface(Typeface.DEFAULT_BOLD);
            dismiss.setPadding(0, dp(16), 0, dp(8));
            dismiss.setClickable(true);
            dismiss.setOnClickListener(v -> dismiss());
            box.addView(dismiss);
        }
        return box;
    }

    private TextView createText(CharSequence text, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    /**
     * Below the target when it lies in the upper half of the window, above it otherwise; in the
     * middle when there is no target or it is not laid out yet.
     */
    private LayoutParams textBoxLayoutParams(ViewGroup decor) {
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int windowHeight = decor.getHeight() > 0
                ? decor.getHeight() : getResources().getDisplayMetrics().heightPixels;
        if (target == null || !target.isLaidOut() || target.getHeight() == 0 || windowHeight == 0) {
            params.gravity = Gravity.CENTER_VERTICAL;
            return params;
        }
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int top = location[1];
        int bottom = top + target.getHeight();
        if ((top + bottom) / 2 < windowHeight / 2) {
            params.gravity = Gravity.TOP;
            params.topMargin = bottom;
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = Math.max(0, windowHeight - top);
        }
        return params;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Chained configuration of a single showcase view. */
    public static class Builder {

        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.setTarget(target);
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            view.setMaskColour(maskColour);
            return this;
        }

        public Builder setTitleText(CharSequence titleText) {
            view.setTitleText(titleText);
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            view.setContentText(contentText);
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            view.setDismissText(dismissText);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.setDismissOnTouch(dismissOnTouch);
            return this;
        }

        public Builder setDelay(long delayMillis) {
            view.setDelay(delayMillis);
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        /** build() and show the view after the delay. */
        public MaterialShowcaseView show() {
            MaterialShowcaseView built = build();
            built.show();
            return built;
        }
    }
}
