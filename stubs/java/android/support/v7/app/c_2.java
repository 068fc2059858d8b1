// Stand-in for the support library's AlertDialog and its Builder under the shrunk names c_2 and c_2.a_2.
package android.support.v7.app;

import android.content.Context;

public class c_2 extends AlertDialog {

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
