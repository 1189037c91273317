/* Stand-in for Moxie's page handle: finish closes the carrier page. */
package com.moxie.client.manager;

import android.app.Activity;

public class MoxieContext {
    private final Activity page;

    MoxieContext(Activity page) {
        this.page = page;
    }

    public void finish() {
        page.finish();
    }
}
