// Small stand-in for the ShowcaseConfig class of the library uk.co.deanwild.materialshowcaseview,
// written for this app.
package uk.co.deanwild.materialshowcaseview;

/** Settings shared by all items of a MaterialShowcaseSequence. */
public class ShowcaseConfig {

    private long delay;
    private int maskColor = MaterialShowcaseView.DEFAULT_MASK_COLOUR;

    /** Delay in milliseconds before each item is shown. */
    public void setDelay(long delayMillis) {
        this.delay = delayMillis;
    }

    public long getDelay() {
        return delay;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }
}
