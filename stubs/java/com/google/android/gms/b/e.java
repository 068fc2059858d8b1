// Stand-in for Google Play services' Task under its shrunk name; a(...) is addOnCompleteListener.
package com.google.android.gms.b;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class e<T> extends Task<T> {
    public e(T result) {
        super(result);
    }

    public e<T> a(Activity activity, a_2<T> listener) {
        listener.a(this);
        return this;
    }
}
