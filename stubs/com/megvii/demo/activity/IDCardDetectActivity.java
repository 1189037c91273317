/* Stand-in for Megvii's ID-card scanning page (a camera device): with no camera it ends at once
 * without a picture (RESULT_CANCELED). Only reached once a licence exists, which never happens. */
package com.megvii.demo.activity;

import android.app.Activity;
import android.os.Bundle;

public class IDCardDetectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
