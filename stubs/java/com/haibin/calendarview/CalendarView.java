// Stand-in for CalendarView by huanghaibin (com.haibin:calendarview, not served), written for this project: only the members the app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 月视图日历：标题栏（上月/年月/下月）、星期栏和日期格。点击日期即选中并回调
 * onCalendarSelect(calendar, true)；标记（setSchemeDate，键为 Calendar.toString()）显示在日期下方。
 */
public class CalendarView extends FrameLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_BG = 0xFFCFE8FF;

    private Map<String, Calendar> mSchemeDate = new HashMap<>();
    private Calendar mSelectedCalendar;
    private int mShowYear;
    private int mShowMonth;
    private OnCalendarSelectListener mCalendarSelectListener;

    private final TextView mMonthText;
    private final LinearLayout mDays;

    /**
     * The attributes only reach FrameLayout here, while the library reads its calendar attributes
     * from them; the stub fixes Sunday as the first weekday, uses its own colors and has no date
     * range.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mSelectedCalendar = newCalendar(now.get(java.util.Calendar.YEAR),
                now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        mShowYear = mSelectedCalendar.getYear();
        mShowMonth = mSelectedCalendar.getMonth();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout title = row(context);
        TextView pre = cell(context, "‹");
        pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(mShowYear, mShowMonth - 1);
            }
        });
        mMonthText = cell(context, "");
        TextView next = cell(context, "›");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(mShowYear, mShowMonth + 1);
            }
        });
        title.addView(pre, weight(1));
        title.addView(mMonthText, weight(5));
        title.addView(next, weight(1));
        content.addView(title);

        LinearLayout week = row(context);
        for (String w : WEEK) {
            week.addView(cell(context, w), weight(1));
        }
        content.addView(week);

        mDays = new LinearLayout(context);
        mDays.setOrientation(LinearLayout.VERTICAL);
        content.addView(mDays);
        update();
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    public Map<String, Calendar> getSchemeDate() {
        return mSchemeDate;
    }

    /** 设置标记，键为 Calendar.toString()（yyyyMMdd）。 */
    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        mSchemeDate = schemeDate;
        copyScheme(mSelectedCalendar);
        update();
    }

    /** 设置后会异步回调一次当前选中的日期（isClick = false）。 */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mCalendarSelectListener != null) {
                    mCalendarSelectListener.onCalendarSelect(mSelectedCalendar, false);
                }
            }
        });
    }

    private void showMonth(int year, int month) {
        if (month < 1) {
            year--;
            month = 12;
        } else if (month > 12) {
            year++;
            month = 1;
        }
        mShowYear = year;
        mShowMonth = month;
        update();
    }

    private void selectDay(int day) {
        mSelectedCalendar = newCalendar(mShowYear, mShowMonth, day);
        copyScheme(mSelectedCalendar);
        update();
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelectedCalendar, true);
        }
    }

    private void copyScheme(Calendar calendar) {
        Calendar scheme = mSchemeDate == null ? null : mSchemeDate.get(calendar.toString());
        calendar.setScheme(scheme == null ? null : scheme.getScheme());
        calendar.setSchemeColor(scheme == null ? 0 : scheme.getSchemeColor());
    }

    // 重建日期格
    private void update() {
        Context context = getContext();
        mMonthText.setText(mShowYear + "年" + mShowMonth + "月");
        mDays.removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mShowYear, mShowMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < offset + days; i++) {
            if (i % 7 == 0) {
                row = row(context);
                mDays.addView(row);
            }
            // Leading and trailing cells stay blank in this stub, while the library by default
            // fills them with days of the neighbouring months.
            if (i < offset) {
                row.addView(cell(context, ""), weight(1));
                continue;
            }
            final int day = i - offset + 1;
            Calendar calendar = newCalendar(mShowYear, mShowMonth, day);
            Calendar scheme = mSchemeDate == null ? null : mSchemeDate.get(calendar.toString());
            TextView cell = cell(context, scheme == null || scheme.getScheme() == null
                    ? String.valueOf(day) : day + "\n" + scheme.getScheme());
            if (scheme != null && scheme.getSchemeColor() != 0) {
                cell.setTextColor(scheme.getSchemeColor());
            }
            if (calendar.toString().equals(mSelectedCalendar.toString())) {
                cell.setBackgroundColor(SELECTED_BG);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(day);
                }
            });
            row.addView(cell, weight(1));
        }
        // 补齐最后一行
        while (row != null && row.getChildCount() < 7) {
            row.addView(cell(context, ""), weight(1));
        }
    }

    private static Calendar newCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView cell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        cell.setTextColor(Color.DKGRAY);
        cell.setText(text);
        return cell;
    }

    private static LinearLayout.LayoutParams weight(float weight) {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
    }

    public interface OnCalendarSelectListener {

        /**
         * This stub never calls this, since it has no date range, while the library calls it when
         * a date outside its set range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
