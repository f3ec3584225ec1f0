/*
 * Builds a three-wheel year/month/day picker from an inflated layout and keeps a DateValues record
 * of the label last selected on each wheel. The year wheel spans the 120 years up to the current
 * year and starts 20 years back, while the month and day wheels loop. Changing or tapping a wheel
 * runs a listener that rebuilds the affected adapters, because each adapter fixes its highlighted
 * index when it is constructed, and then re-clamps the day to the month's length. When the
 * selected year is the current one, the change listeners cut the month wheel off at the current
 * month, and within that month the day wheel ends at today.
 */
package com.obdera.accmobile.personal.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.obdera.accmobile.personal.wheel.NumericWheelAdapter;
import com.obdera.accmobile.personal.wheel.WheelView;
import com.obdera.framework.utils.UiUtil;
import com.obdera.gdjianli.R;

import app.core.ui.widget.wheel.ArrayWheelAdapter;
import app.core.ui.widget.wheel.OnWheelChangedListener;
import app.core.ui.widget.wheel.OnWheelClickedListener;
import app.core.common.holder.BaseHolder;
import app.util2.Logger;

import java.util.Calendar;

public class DatePickerHolder extends BaseHolder<Object, Object> {

    /**
     * Assigned in the constructor from the inflated layout and read by the listeners below; the
     * year wheel's current item is an offset from the current year minus 120.
     */
    protected WheelView monthWheel;
    protected WheelView yearWheel;
    protected WheelView dayWheel;
    protected Context context;
    private TextView cancelView;
    private TextView okView;

    public TextView getCancelView() {
        return cancelView;
    }

    /**
     * Labels currently selected on each wheel, suffix included; the listeners read year and month
     * back from here to decide whether the current-month limits apply.
     */
    private DateValues dateValues = new DateValues();

    private String[] months = {"1月", "2月", "3月", "4月",
            "5月", "6月", "7月", "8月", "9月",
            "10月", "11月", "12月"};

    /**
     * Highest zero-based month index; wheel items are clamped to 0..11 before being handed to
     * Calendar.MONTH.
     */
    private int maxMonth = 11;
    /**
     * 返回月份的Adapter
     */
    protected class MonthAdapter extends ArrayWheelAdapter<String> {

        /**
         * Index most recently passed to getItem, so configureTextView can tell whether the view it
         * styles belongs to the selected entry.
         */
        private int currentPosition;

        public MonthAdapter(Context context, String[] monthList, int currentPosition) {
            super(context, monthList);
            // The selected index is stored in the superclass's currentIndex field and is not
            // changed afterwards, which is why setMonth and setMonthWheel build a new adapter to
            // move the highlight.
            this.currentIndex = currentPosition;
            setTextColor(0xFFACACAC);
            setTextSize(17);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup viewGroup) {
            currentPosition = index;
            return super.getItem(index, convertView, viewGroup);
        }

        @Override
        public void configureTextView(TextView view) {
            super.configureTextView(view);
            // Unselected entries keep the grey set in the constructor; only the entry at the
            // selected index is drawn black.
            if (currentPosition == currentIndex){
                view.setTextColor(Color.BLACK);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * 数字Adapter，显示时加上后缀，如 年、日
     */
    protected abstract class SuffixWheelAdapter extends NumericWheelAdapter {

        private int currentPosition;
        private int selectedIndex;

        protected abstract CharSequence getSuffix();

        public SuffixWheelAdapter(Context context, int minValue, int maxValue, int currentIndex) {
            super(context, minValue, maxValue);
            this.selectedIndex = currentIndex;
            setTextColor(0xFFACACAC);
            setTextSize(17);

        }

        @Override
        public View getItem(int index, View convertView, ViewGroup viewGroup) {
            currentPosition = index;
            return super.getItem(index, convertView, viewGroup);
        }

        @Override
        public void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentPosition == selectedIndex){
                view.setTextColor(Color.BLACK);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            CharSequence text = super.getItemText(index);

            CharSequence suffix = getSuffix();

            // Appends the subclass suffix to the number text; DateValues later strips exactly that
            // one trailing character.
            return new StringBuilder().append(text).append(suffix).toString();
        }
    }

    /**
     * Year labels for the first setup; setYear installs PastYearAdapter with the same range and
     * suffix.
     */
    private class YearAdapter extends SuffixWheelAdapter {

        public YearAdapter(Context context, int minValue, int maxValue, int currentIndex) {
            super(context, minValue, maxValue, currentIndex);
        }

        @Override
        protected CharSequence getSuffix() {
            return "年";
        }

    }

    private class PastYearAdapter extends SuffixWheelAdapter {

        public PastYearAdapter(Context context, int minValue, int maxValue, int currentIndex) {
            super(context, minValue, maxValue, currentIndex);
        }

        @Override
        protected CharSequence getSuffix() {
            return "年";
        }
    }

    /**
     * Day adapter used only by initWheels; updateDayWheel installs DayAdapter and setDayWheel
     * installs PartialDayAdapter.
     */
    private class InitDayAdapter extends SuffixWheelAdapter {

        public InitDayAdapter(Context context, int minValue, int maxValue, int currentIndex) {
            super(context, minValue, maxValue, currentIndex);
        }

        @Override
        protected CharSequence getSuffix() {
            return "日";
        }
    }

    private class DayAdapter extends SuffixWheelAdapter {

        public DayAdapter(Context context, int minValue, int maxValue, int currentIndex) {
            super(context, minValue, maxValue, currentIndex);
        }

        @Override
        protected CharSequence getSuffix() {
            return "日";
        }
    }

    /**
     * Day adapter for a range that stops at maxSize, used when the day wheel must end at today.
     */
    private class PartialDayAdapter extends SuffixWheelAdapter {

        public PartialDayAdapter(Context context, int minValue, int maxValue, int currentIndex) {
            super(context, minValue, maxValue, currentIndex);
        }

        @Override
        protected CharSequence getSuffix() {
            return "日";
        }
    }

    /**
     * Number of days in the selected month of the selected year: wheel index 100 with month index
     * 1 gives February of the year 20 before the current one, so 28 or 29.
     */
    private int getMaxDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
                - (5 * 4 * 6) + yearWheel.getCurrentItem());

        int month = Math.min(monthWheel.getCurrentItem(), maxMonth);
        calendar.set(Calendar.MONTH, Math.max(0, month));
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Runs on the first global layout, when the layout params exist, and sets all three wheels to
     * a third of the screen height; the listener then removes itself so it does not run again.
     */
    private void adjustWheelHeights() {
        yearWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams yearParam = yearWheel.getLayoutParams();
                ViewGroup.LayoutParams monthParam = monthWheel.getLayoutParams();
                ViewGroup.LayoutParams dayParam = dayWheel.getLayoutParams();

                dayParam.height = yearParam.height = monthParam.height = UiUtil.SCREEN_HEIGHT/3;

                yearWheel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Views must be looked up before adjustWheelHeights and initWheels, which both read the wheel
     * fields; only the month and day wheels are cyclic, so the year wheel stops at both ends of
     * its range.
     */
    public DatePickerHolder(Context context) {
        super(View.inflate(context, R.layout.date_layout, null));

        this.context = context;
        monthWheel = (WheelView) rootView.findViewById(R.id.month);
        yearWheel = (WheelView) rootView.findViewById(R.id.year);
        dayWheel = (WheelView) rootView.findViewById(R.id.day);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        okView = (TextView) rootView.findViewById(R.id.tv_ok);
        monthWheel.setDrawShadows(false);
        yearWheel.setDrawShadows(false);
        dayWheel.setDrawShadows(false);

        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);

        // set the wheel heights so all three wheels have equal height
        adjustWheelHeights();
        initWheels(context);
    }

    /**
     * Selects today's month, the year 20 before the current one and today's day of month, and
     * attaches change and click listeners to each wheel. The day wheel is set up last because its
     * length depends on the year and month already selected.
     */
    public void initWheels(Context context) {
        Calendar calendar = Calendar.getInstance();
        int nowMonth = calendar.get(Calendar.MONTH);
        MonthAdapter monthAdapter = new MonthAdapter(context, months, nowMonth);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(nowMonth);
        monthWheel.addChangingListener(monthChangedListener);
        monthWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int currentValue) {
                setMonth(currentValue);
                int n = getMaxDay();
                // Clamps the day to the new month's length and keeps it zero-based: day index 30
                // in a 30-day month gives min(30, 31) - 1 = 29, the 30th.
                updateDayWheel(Math.min(n, dayWheel.getCurrentItem() + 1) - 1);
            }
        });
        dateValues.month = months[nowMonth];

        int nowYear = calendar.get(Calendar.YEAR);
        // Range runs from 120 years back to the current year, so index 100 is the current year
        // minus 20 and index 120 is the current year.
        YearAdapter yearAdapter = new YearAdapter(context, nowYear - (5 * 4 * 6), nowYear, 100);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(100);
        yearWheel.addChangingListener(yearChangedListener);
        yearWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int currentValue) {
                setYear(currentValue);
                int n = getMaxDay();
                updateDayWheel(Math.min(n, dayWheel.getCurrentItem() + 1) - 1);
            }
        });
        dateValues.year = yearAdapter.getItemText(100).toString();

        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - (5 * 4 * 6) + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Keeps today's day of month as a zero-based index, so the 15th is index 14.
        int index = calendar.get(Calendar.DATE) - 1;
        InitDayAdapter dayAdapter = new InitDayAdapter(context, 1, maxDay, index);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(index);
        dayWheel.addChangingListener(dayChangedListener);
        dayWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int currentValue) {
                updateDayWheel(currentValue);
            }
        });
        dateValues.day = dayAdapter.getItemText(index).toString();
        dateValues.toString();
    }

    /**
     * When the selected year and month are the current ones, the day wheel is rebuilt to end at
     * today, and the selection is pulled back to today if it went past it. Otherwise the
     * full-length wheel is rebuilt at the current item so the highlight follows the scroll.
     */
    OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            int yearNow = dateValues.getYear();
            int monthNow = dateValues.getMonth();
            if (yearNow == Calendar.getInstance().get(Calendar.YEAR) && monthNow == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                setDayWheel(Math.min(newValue, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            } else {
                updateDayWheel(dayWheel.getCurrentItem());
            }
        }
    };

    /**
     * Rebuilds the year wheel to move its highlight, then re-clamps the day to the month length.
     * In the current year the month wheel is cut to the months so far and reset to the current
     * month, and the day wheel is cut at today when that month is selected. In any other year the
     * full twelve-month list is restored at the selected month. Exceptions from this second part
     * are swallowed.
     */
    OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            setYear(yearWheel.getCurrentItem());
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - (5 * 4 * 6) + yearWheel.getCurrentItem());
            calendar.set(Calendar.MONTH, Math.max(0, Math.min(monthWheel.getCurrentItem(), maxMonth)));
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            updateDayWheel(Math.min(maxDay, dayWheel.getCurrentItem() + 1) - 1);

            try {
                int nowYear = dateValues.getYear();
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                if (nowYear == currentYear) {
                    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    setMonthWheel(currentMonth - 1, currentMonth);
                    int dateMonth = dateValues.getMonth();
                    if (dateMonth == currentMonth) {
                        setDayWheel(currentDay - 1, currentDay);
                    }

                } else {
                    setMonth(dateValues.getMonth() - 1);
                }
            } catch (Exception e) {
                // ignored
            }
        }
    };

    /**
     * Holds the selected wheel labels, each ending in a one-character suffix. getYear, getMonth
     * and toString drop that last character, so they need the fields filled by initWheels first;
     * on the initial empty strings substring(0, -1) throws.
     */
    private static class DateValues {
        public String year = "";
        public String month = "";
        public String day = "";

        public DateValues() {
        }

        /**
         * Left-pads to two characters by prefixing two zeros and keeping the last two: 3 becomes
         * 003 and then 03, while 12 becomes 0012 and then 12.
         */
        private String padTwoDigits(String strToPad) {
            strToPad = "00" + strToPad;
            int length = strToPad.length();
            return strToPad.substring(length - 2);
        }

        public int getYear() {
            return Integer.valueOf(year.substring(0, year.length() - 1));
        }

        public int getMonth() {
            return Integer.valueOf(month.substring(0, month.length() - 1));
        }

        @Override
        public String toString() {
            String yearStr = year.substring(0, year.length() - 1);
            String monthStr = month.substring(0, month.length() - 1);
            String dayStr = day.substring(0, day.length() - 1);

            // Gives year-MM-DD, for example month 3 and day 7 appear as 03 and 07 after the year.
            return yearStr + "-" + padTwoDigits(monthStr) + "-" + padTwoDigits(dayStr);
        }
    }

    /**
     * day is a zero-based index into a full 1..maxDay range for the selected year and month; it is
     * not clamped here, so callers pass min(maxDay, index + 1) - 1.
     */
    public void updateDayWheel(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
                - (5 * 4 * 6) + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, Math.max(0, Math.min(maxMonth, monthWheel.getCurrentItem())));
        int maxDayIndex = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        DayAdapter dayAdapter = new DayAdapter(context, 1, maxDayIndex, day);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(day, true);
        dateValues.day = dayAdapter.getItemText(day).toString();
        dateValues.toString();
    }

    /**
     * Shows only days 1..maxSize and selects currentIndex; callers pass today's day of month as
     * maxSize and at most today minus one as the index.
     */
    public void setDayWheel(int currentIndex, int maxSize) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
                + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, Math.max(0, Math.min(maxMonth, monthWheel.getCurrentItem())));

        PartialDayAdapter dayAdapter = new PartialDayAdapter(context, 1, maxSize, currentIndex);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(currentIndex, true);
        dateValues.day = dayAdapter.getItemText(currentIndex).toString();
        dateValues.toString();
    }

    /**
     * month is a zero-based index clamped to 0..11; a new adapter is built so the highlight moves
     * to the new selection.
     */
    public void setMonth(int month) {
        int realMonth = Math.max(0, Math.min(month, months.length - 1));
        MonthAdapter monthAdapter = new MonthAdapter(this.context, months, realMonth);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(realMonth, true);
        dateValues.month = months[realMonth];
    }

    public void setMonthWheel(int currentIndex, int maxSize) {
        // A size of zero would leave no month to select, so the wheel is left as it is.
        if (maxSize == 0){
            return;
        }
        String[] monthsValue = new String[maxSize];
        for (int i = 0; i < maxSize; i++){
            monthsValue[i] = months[i];
        }
        // Clamps to the shortened list: maxSize 5 and currentIndex 8 give index 4, the fifth
        // month.
        int realMonth = Math.max(0, Math.min(currentIndex, monthsValue.length - 1));
        MonthAdapter monthAdapter = new MonthAdapter(this.context, monthsValue, realMonth);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(realMonth, true);
        dateValues.month = monthsValue[realMonth];
    }

    /**
     * year is a wheel index, not a calendar year: index 100 stores the label for the current year
     * minus 20.
     */
    public void setYear(int year) {
        final Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        PastYearAdapter yearAdapter = new PastYearAdapter(context, nowYear - (5 * 4 * 6), nowYear, year);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(year, true);
        dateValues.year = yearAdapter.getItemText(year).toString();
    }

    /**
     * Log tag for errors caught in monthChangedListener.
     */
    private String TAG = DatePickerHolder.class.getSimpleName();

    /**
     * In the current year the month list is cut to the months so far, with the new item clamped to
     * the last of them. The day wheel then ends at today when the current month is selected, and
     * is otherwise clamped to the month's length. In other years the full month list is rebuilt at
     * the selected item before the day is clamped.
     */
    OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (dateValues.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
                try {
                    int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                    setMonthWheel(newValue, nowMonth);
                    int dateMonth = dateValues.getMonth();
                    if (dateMonth == nowMonth) {
                        // day wheel ends at today; the index is zero-based
                        setDayWheel(nowDay - 1, nowDay);
                    } else {
                        int n = getMaxDay();
                        updateDayWheel(Math.min(n, dayWheel.getCurrentItem() + 1) - 1);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }
            } else {
                setMonth(monthWheel.getCurrentItem());
                int n = getMaxDay();
                updateDayWheel(Math.min(n, dayWheel.getCurrentItem() + 1) - 1);
            }

        }
    };

}
