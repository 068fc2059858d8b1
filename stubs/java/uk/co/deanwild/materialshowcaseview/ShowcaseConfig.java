// Stand-in for MaterialShowcaseView's ShowcaseConfig: delay and mask colour of a sequence's steps.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;
    int maskColor = 0xDD000000;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }
}
