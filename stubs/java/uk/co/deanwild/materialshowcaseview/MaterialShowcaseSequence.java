// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence: shows its steps one after another, each once per sequence id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> steps = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    // Applies to the steps added after it
    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(View target, String content, String dismissText) {
        steps.add(new MaterialShowcaseView(activity, target, content, dismissText, config.maskColor, false));
    }

    // Starts from the first step not yet dismissed under this id
    public void start() {
        show(MaterialShowcaseView.prefs(activity).getInt(id, 0));
    }

    private void show(final int step) {
        if (step < steps.size()) {
            steps.get(step).show(config.delay, new Runnable() {
                @Override
                public void run() {
                    MaterialShowcaseView.prefs(activity).edit().putInt(id, step + 1).apply();
                    show(step + 1);
                }
            });
        }
    }
}
