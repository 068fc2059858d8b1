// Stand-in for uCrop's UCropFragment: only its result holder is used.
package com.yalantis.ucrop;

import android.content.Intent;

public class UCropFragment {
    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;
    }
}
