/* Stand-in for Megvii's licence fetcher (a licence server that can't be reached): it always
 * refuses, so no licence is ever cached. */
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

public class Manager {
    public Manager(Context context) {
    }

    public void registerLicenseManager(IDCardQualityLicenseManager licenseManager) {
    }

    public boolean takeLicenseFromNetwork(String context) {
        return false;
    }
}
