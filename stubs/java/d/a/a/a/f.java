// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (shrunk f): shows its steps one after another, each once per sequence id.
package d.a.a.a;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class f {
    private final Activity activity;
    private final String id;
    private final List<g> steps = new ArrayList<>();
    private j config = new j();

    public f(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    // setConfig, for the steps added after it
    public void a(j config) {
        this.config = config;
    }

    // addSequenceItem
    public void a(View target, String content, String dismissText) {
        steps.add(new g(activity, target, content, dismissText, config.maskColor, false));
    }

    // start: from the first step not yet dismissed under this id
    public void b() {
        show(g.prefs(activity).getInt(id, 0));
    }

    private void show(final int step) {
        if (step < steps.size()) {
            steps.get(step).show(config.delay, new Runnable() {
                @Override
                public void run() {
                    g.prefs(activity).edit().putInt(id, step + 1).apply();
                    show(step + 1);
                }
            });
        }
    }
}
