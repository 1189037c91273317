/* Stand-in for Megvii's ID-card licence manager (a licence service): it never holds a licence. */
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {
    public IDCardQualityLicenseManager(Context context) {
    }

    /** Seconds the cached licence stays valid; 0 means there is none. */
    public long checkCachedLicense() {
        return 0;
    }

    /** The request context for the licence server: the device's uuid. */
    public String getContext(String uuid) {
        return uuid;
    }
}
