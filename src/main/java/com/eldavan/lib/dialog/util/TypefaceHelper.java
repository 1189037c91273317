/*
 * Loads fonts from the app's assets under fonts/<name> and caches each Typeface by name in a
 * process-wide map guarded by that map's lock.
 */
package com.eldavan.lib.dialog.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class TypefaceHelper {           
    private static final SimpleArrayMap<String, Typeface> typefaceCache = new SimpleArrayMap<>();

    @SuppressWarnings("ResourceType")
    public static Typeface loadTypeface(Context context, String name) {
      synchronized (typefaceCache) {
        if (!typefaceCache.containsKey(name)) {
          try {
            // A failed load returns null and caches nothing, so a later call for the same name
            // tries the asset again.
            Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", name));
            typefaceCache.put(name, t);
            return t;
          } catch (RuntimeException e) {
            return null;
          }
        } else {
          return typefaceCache.get(name);
        }
      }
    }
  }
