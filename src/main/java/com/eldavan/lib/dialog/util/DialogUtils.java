/*
 * Static helpers for the dialog code. They read single attributes from a Context's theme (colors,
 * color state lists, strings, gravity, drawables, dimensions and booleans), derive colors, set
 * view backgrounds across API levels, and show or hide the keyboard for a MaterialDialog's input
 * field. Most theme readers obtain a one-attribute TypedArray, read index 0 with a fallback and
 * recycle the array in a finally block, so the array is released even when reading throws. Color
 * state lists built from a plain color go through buildTextColorStateList, which pairs the color
 * with a faded disabled variant.
 */
package com.eldavan.lib.dialog.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldavan.lib.dialog.GravityEnum;
import com.eldavan.lib.dialog.MaterialDialog;

public class DialogUtils {

  /**
   * Keeps RGB as it is and multiplies only the alpha channel, rounding to the nearest int; for
   * example an opaque color with factor 0.4 gets alpha round(255 * 0.4) = 102.
   */
  public static int scaleAlpha(int color, float factor) {
    final int alpha = Math.round(Color.alpha(color) * factor);
    final int red = Color.red(color);
    final int green = Color.green(color);
    final int blue = Color.blue(color);
    return Color.argb(alpha, red, green, blue);
  }

  public static int getThemeColor(Context context, @AttrRes int attr) {
    return getThemeColorOrDefault(context, attr, 0);
  }

  /**
   * Returns def when the theme leaves the attribute unset; getThemeColor passes 0, so its callers
   * cannot tell an unset attribute from transparent black.
   */
  public static int getThemeColorOrDefault(Context context, @AttrRes int attr, int def) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      int color = a.getColor(0, def);
      return color;
    } finally {
      a.recycle();
    }
  }


  /**
   * A raw color value is widened into an enabled/disabled pair by buildTextColorStateList. Any
   * other value, such as a color selector resource, is resolved by TypedArray, and def is returned
   * when the attribute is unset or resolves to nothing.
   */
  public static ColorStateList getThemeColorStateList(Context context, @AttrRes int attr, ColorStateList def) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      TypedValue value = a.peekValue(0);
      if (value == null) return def;

      if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
          value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
        return buildTextColorStateList(context, value.data);
      }

      ColorStateList result = a.getColorStateList(0);
      if (result != null) return result;
      return def;
    } finally {
      a.recycle();
    }
  }

  /**
   * Resolves references first (the true flag), then treats a plain color the same way
   * getThemeColorStateList does; any other value is loaded as a selector resource.
   */
  public static ColorStateList resolveColorStateList(Context context, @ColorRes int res) {
    TypedValue value = new TypedValue();
    context.getResources().getValue(res, value, true);

    if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
        value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
      return buildTextColorStateList(context, value.data);
    }
    return context.getResources().getColorStateList(res);
  }

  /**
   * Returns the attribute's resolved string, or null when the resolved value carries no string.
   */
  public static String getThemeString(Context context, @AttrRes int attr) {
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(attr, value, true);
    return (String) value.string;
  }

  /**
   * Encodes a gravity as the integer codes that getThemeGravity decodes: CENTER is 1, END is 2 and
   * anything else is 0. The two switches must stay in step.
   */
  private static int gravityToInt(GravityEnum gravity) {
    switch (gravity) {
      case CENTER:
        return 1;
      case END:
        return 2;
      default:
        return 0;
    }
  }

  /* Gets a GravityEnum from a theme attribute */
  public static GravityEnum getThemeGravity(Context context, @AttrRes int attr, GravityEnum def) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      // The default passes through the same encoding, so an unset attribute returns def itself;
      // for example def END gives default 2, which decodes back to END. Any value other than 1 or
      // 2 maps to START.
      switch (a.getInt(0, gravityToInt(def))) {
        case 1:
          return GravityEnum.CENTER;
        case 2:
          return GravityEnum.END;
        default:
          return GravityEnum.START;
      }
    } finally {
      a.recycle();
    }
  }

  public static Drawable getThemeDrawable(Context context, @AttrRes int attr) {
    return getThemeDrawableOrDefault(context, attr, null);
  }

  /**
   * When the attribute has no drawable, this returns def if def is non-null and null otherwise;
   * getThemeDrawable always passes null.
   */
  private static Drawable getThemeDrawableOrDefault(Context context, @AttrRes int attr, Drawable def) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      Drawable d = a.getDrawable(0);
      if (d == null && def != null) return def;
      return d;
    } finally {
      a.recycle();
    }
  }

  /**
   * Returns -1 when the attribute is unset, so callers can tell "not themed" apart from a real
   * size of 0.
   */
  public static int getThemeDimensionPixelSize(Context context, @AttrRes int attr) {
    return getThemeDimensionOrDefault(context, attr, -1);
  }

  private static int getThemeDimensionOrDefault(Context context, @AttrRes int attr, int def) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      return a.getDimensionPixelSize(0, def);
    } finally {
      a.recycle();
    }
  }


  public static boolean getThemeBoolean(Context context, @AttrRes int attr, boolean def) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
    try {
      return a.getBoolean(0, def);
    } finally {
      a.recycle();
    }
  }


  public static boolean getThemeBooleanDefaultFalse(Context context, @AttrRes int attr) {
    return getThemeBoolean(context, attr, false);
  }


  /**
   * Weights the channels 0.299/0.587/0.114 to get a brightness in 0..255, and returns true when
   * one minus brightness/255 is at least 0.5, that is when brightness is at most 127.5. Black
   * gives 1 - 0 = 1 and returns true; white gives 1 - 1 = 0 and returns false.
   */
  public static boolean isLightColor(int color) {
    return 1 - (0.299 * Color.red(color)
        + 0.587 * Color.green(color)
        + 0.114 * Color.blue(color)) / 255 >=
        0.5;
  }

  /**
   * View.setBackground exists only from API 16, so older devices fall back to
   * setBackgroundDrawable.
   */
  @SuppressWarnings("deprecation")
  public static void setViewBackground(View view, Drawable background) {
    if (Build.VERSION.SDK_INT < 16) {
      view.setBackgroundDrawable(background);
    } else {
      view.setBackground(background);
    }
  }

  /**
   * The DialogInterface must be a MaterialDialog, or the cast throws. Dialogs without an input
   * field are left untouched. Posting to the field defers the focus and keyboard request until the
   * view's message queue runs it. SHOW_IMPLICIT asks for the keyboard without forcing it.
   */
  public static void showSoftInput(final DialogInterface context, final MaterialDialog.Builder builder) {
    final MaterialDialog dialog = (MaterialDialog) context;
    if (dialog.getInputEditText() == null) return;
    dialog.getInputEditText().post(new Runnable() {
      @Override
      public void run() {
        dialog.getInputEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager) builder.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.showSoftInput(dialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
      }
    });
  }

  /**
   * Follows the same path as showSoftInput, but the posted task hides the keyboard using the input
   * field's window token; it still requests focus on the field first.
   */
  public static void hideSoftInput(final DialogInterface context, final MaterialDialog.Builder builder) {
    final MaterialDialog dialog = (MaterialDialog) context;
    if (dialog.getInputEditText() == null) return;
    dialog.getInputEditText().post(new Runnable() {
      @Override
      public void run() {
        dialog.getInputEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager) builder.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(dialog.getInputEditText().getWindowToken(), 0);
        }
      }
    });
  }


  /**
   * A primaryColor of 0 means "use the theme's textColorPrimary", so fully transparent black
   * cannot be requested. Order matters: ColorStateList picks the first matching state set and the
   * empty set matches everything, so the disabled entry must come first. The disabled color is the
   * same color at 40% of its alpha, so opaque becomes alpha 102.
   */
  public static ColorStateList buildTextColorStateList(Context context, int primaryColor) {
    int fallback = getThemeColor(context, android.R.attr.textColorPrimary);
    if (primaryColor != 0) fallback = primaryColor;

    final int[][] states = new int[][]{
        new int[]{-android.R.attr.state_enabled}, // disabled
        new int[]{} // enabled
    };

    final int[] colors = new int[]{
        scaleAlpha(fallback, 0.4f),
        fallback
    };
    return new ColorStateList(states, colors);
  }
}
