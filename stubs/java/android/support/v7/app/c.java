// Stand-in for the support library's AlertDialog and its Builder under the shrunk names c and c.a.
package android.support.v7.app;

import android.content.Context;

public class c extends AlertDialog {

    public static class a extends AlertDialog.Builder {
        public a(Context context) {
            super(context);
        }
    }
}
