/* Stand-in for Megvii's demo settings (ID-card scan orientation and side, device uuid). */
package com.megvii.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Configuration {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("megvii_configuration", Context.MODE_PRIVATE);
    }

    public static void setIsVertical(Context context, boolean vertical) {
        sp(context).edit().putBoolean("vertical", vertical).apply();
    }

    /** 1 is the front of the ID card, 2 the back. */
    public static void setCardType(Context context, int cardType) {
        sp(context).edit().putInt("card_type", cardType).apply();
    }

    public static String getUUID(Context context) {
        String uuid = sp(context).getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp(context).edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
