// Stand-in for MaterialShowcaseView's ShowcaseConfig (shrunk j): delay and mask colour of a sequence's steps.
package d.a.a.a;

public class j {
    long delay;
    int maskColor = 0xDD000000;

    // setDelay
    public void a(long delay) {
        this.delay = delay;
    }

    // setMaskColor
    public void a(int maskColor) {
        this.maskColor = maskColor;
    }
}
