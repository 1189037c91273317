/*
 * Shows a bottom popup with year, month and day wheels set to today's date and reports the chosen
 * date through OnSelectDateListener. Each wheel position is an offset: the year position plus
 * MIN_YEAR gives the year, and the month and day positions plus one give the month (1 to 12) and
 * the day. When the year or month wheel moves, its listener rebuilds the day adapter with the
 * length getDaysInMonth gives for the new pair. It also pulls the day back if the day now runs
 * past the end of the month. As with the other bottom helpers, the host window is dimmed while the
 * popup is open and restored on dismissal.
 */
package com.eldavan.mmmy.tools.helper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.planet.walletx.R;
import com.eldavan.lib.base.utils.ExConvertUtils;
import com.eldavan.lib.base.utils.ExUtils;
import com.eldavan.lib.base.utils.ExViewUtils;
import com.eldavan.lib.widget.wheelview.OnWheelChangedListener;
import com.eldavan.lib.widget.wheelview.WheelView;
import com.eldavan.mmmy.tools.adapter.CalendarTextAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerHelper {

    private Context context;

    private PopupWindow popupWindow;
    /**
     * Static, so all instances share it. Wheel positions map to years by adding this base, so
     * position 0 is 1960.
     */
    private static int MIN_YEAR = 1960;
    /**
     * Also static. show overwrites it with the current year, so the year wheel ends at this year,
     * and the new value carries over to every instance after the first show.
     */
    private static int MAX_YEAR = 2050;

    private CalendarTextAdapter yearAdapter;
    private CalendarTextAdapter monthAdapter;
    private CalendarTextAdapter dayAdapter;

    /**
     * Months are stored as strings because getDaysInMonth checks String.valueOf(month) against
     * these lists; a month in neither list takes the February branch.
     */
    private String longMonths[] = {"1", "3", "5", "7", "8", "10", "12"};
    private String shortMonths[] = {"4", "6", "9", "11"};

    private List<String> longMonthList = Arrays.asList(longMonths);
    private List<String> shortMonthList = Arrays.asList(shortMonths);

    public DatePickerHelper(Context context) {
        this.context = context;
    }

    public void show(View parent, final OnSelectDateListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_datapicker_wheel_selector, null);

        // 初始化wheelview
        final WheelView yearWheel = (WheelView) contentView.findViewById(R.id.wheel_date_year);
        yearWheel.setCyclic(false);
        final WheelView monthWheel = (WheelView) contentView.findViewById(R.id.wheel_date_month);
        final WheelView dayWheel = (WheelView) contentView.findViewById(R.id.wheel_date_day);

        // 操作按钮
        TextView confirm = (TextView) contentView.findViewById(R.id.tv_date_picker_confirm);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_date_picker_cancel);

        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), so it serves directly as the month wheel
        // position, while month numbers add one.
        int curMonth = c.get(Calendar.MONTH);
        // Calendar.DATE is the day of the month starting at 1, so the day wheel position is curDay
        // - 1.
        int curDay = c.get(Calendar.DATE);

        MAX_YEAR = curYear;

        //年
        yearAdapter = new CalendarTextAdapter(context, curYear - MIN_YEAR, MIN_YEAR, MAX_YEAR);
        yearWheel.setViewAdapter(yearAdapter);
        // The position is the offset from MIN_YEAR; in 2024, for example, it is 2024 - 1960 = 64.
        yearWheel.setCurrentItem(curYear - MIN_YEAR);

        //月
        monthAdapter = new CalendarTextAdapter(context, curMonth, 1, 12);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(curMonth);

        //日
        int monthMaxDay = getDaysInMonth(curYear, curMonth + 1);
        // Sizes the day wheel to the current month; curMonth + 1 turns the zero-based month into 1
        // to 12, so February 2024 gives 29 days and a 1 to 29 wheel.
        dayAdapter = new CalendarTextAdapter(context, curDay - 1, 1, monthMaxDay);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(curDay - 1);

        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Turns the new year position back into a calendar year so the day count can be
                // worked out for it.
                int year_num = newValue + MIN_YEAR;

                //日期
                dayAdapter = new CalendarTextAdapter(context, dayWheel.getCurrentItem(), 1, getDaysInMonth(year_num, monthWheel.getCurrentItem() + 1));
                // Clamps the day to the new month length. Example: 29 Feb 2024 with the year moved
                // to 2023 gives getDaysInMonth(2023, 2) = 28; since 28 + 1 = 29 is greater than
                // 28, the day position becomes 27, which is day 28.
                if (dayWheel.getCurrentItem() + 1 > getDaysInMonth(year_num, monthWheel.getCurrentItem() + 1)) {
                    dayWheel.setCurrentItem(getDaysInMonth(year_num, monthWheel.getCurrentItem() + 1) - 1);
                }
                // The rebuilt adapter is attached after the clamp, so the wheel shows the new day
                // range.
                dayWheel.setViewAdapter(dayAdapter);
            }
        };
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The month wheel position is zero-based, so adding one gives a month number in
                // the 1 to 12 range used by getDaysInMonth.
                int month_num = newValue + 1;
                //日期
                dayAdapter = new CalendarTextAdapter(context, dayWheel.getCurrentItem(), 1, getDaysInMonth(yearWheel.getCurrentItem() + MIN_YEAR, month_num));
                // Example: 31 March with the month moved to April gives 30 days; since 31 is
                // greater than 30, the day position becomes 29, which is day 30.
                if (dayWheel.getCurrentItem() + 1 > getDaysInMonth(yearWheel.getCurrentItem() + MIN_YEAR, month_num)) {
                    dayWheel.setCurrentItem(getDaysInMonth(yearWheel.getCurrentItem() + MIN_YEAR, month_num) - 1);
                }

                dayWheel.setViewAdapter(dayAdapter);
            }
        };

        // Only the year and month wheels get listeners, because the day range depends on them and
        // not the other way round.
        yearWheel.addChangingListener(wheelListener_year);
        monthWheel.addChangingListener(wheelListener_month);

        //确定
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Converts the positions back to a date; for example, positions 64, 1 and 28
                    // give 2024, 2 and 29.
                    listener.onDateSelected(yearWheel.getCurrentItem() + MIN_YEAR, monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
                }
                popupWindow.dismiss();
            }
        });

        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Same popup shape as the other bottom helpers: full screen width, 205dp tall, focusable.
        popupWindow = new PopupWindow(
                contentView,
                ExViewUtils.getScreenWidth(),
                ExConvertUtils.dpToPx(205f),
                true);
        popupWindow.setAnimationStyle(R.style.BottomSheetDialogAnim);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ExUtils.setWindowAlpha(context, 1f);
            }
        });

        // Dims the host window until the dismiss listener above restores full alpha.
        ExUtils.setWindowAlpha(context, 0.5f);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 根据年 月 获取对应的月份 天数
     */
    private int getDaysInMonth(int year, int month) {
        // Any month value outside both lists, including ones beyond 1 to 12, falls through and
        // returns 28 or 29.
        if (longMonthList.contains(String.valueOf(month))) {
            return 31;
        } else if (shortMonthList.contains(String.valueOf(month))) {
            return 30;
        } else {
            if (isLeapYear(year)) {
                return 29;
            } else {
                return 28;
            }
        }
    }

    // 判断是否为闰年
    private boolean isLeapYear(int year) {
        // Gregorian rule: 2024 is a leap year, 1900 is not (divisible by 100 but not by 400), and
        // 2000 is.
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }


    /**
     * 滚轮选择后的选中文本样式
     */
    private void updateTextStyle(String text, CalendarTextAdapter adapters) {
        ArrayList<View> arrayList = adapters.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            if (text.equals(textView.getText().toString())) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    /**
     * Gets the calendar year, a month from 1 to 12 and a day starting at 1, already converted from
     * wheel positions.
     */
    public interface OnSelectDateListener {
        void onDateSelected(int year, int month, int day);
    }
}
