// Stand-in for DatePicker (served by no registry): a month calendar with previous/next month buttons;
// in SINGLE mode a tap on a day reports it as "yyyy-M-d".
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;

import java.util.Calendar;

public class DatePicker extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView titleView;
    private final TextView[] dayViews = new TextView[42];
    private int year;
    private int month; // 1-based
    private DPMode mode = DPMode.SINGLE;
    private OnDatePickedListener onDatePickedListener;

    public DatePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);

        LinearLayout header = row(context);
        // Here months change only through these header arrow cells and setDate; the library's
        // DatePicker moves between months by sliding the calendar.
        TextView previous = cell(context, "\u2039");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(year, month - 1);
            }
        });
        titleView = cell(context, "");
        TextView next = cell(context, "\u203a");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(year, month + 1);
            }
        });
        header.addView(previous, new LayoutParams(0, cellHeight, 1));
        header.addView(titleView, new LayoutParams(0, cellHeight, 5));
        header.addView(next, new LayoutParams(0, cellHeight, 1));
        addView(header);

        LinearLayout week = row(context);
        for (String day : WEEK_DAYS) {
            TextView view = cell(context, day);
            view.setTextColor(Color.GRAY);
            week.addView(view, new LayoutParams(0, cellHeight, 1));
        }
        addView(week);

        for (int r = 0; r < 6; r++) {
            LinearLayout days = row(context);
            for (int c = 0; c < 7; c++) {
                final TextView view = cell(context, "");
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick((Integer) v.getTag());
                    }
                });
                dayViews[r * 7 + c] = view;
                days.addView(view, new LayoutParams(0, cellHeight, 1));
            }
            addView(days);
        }
        Calendar today = Calendar.getInstance();
        showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        return view;
    }

    /** Shows the given month; month is 1-based. */
    public void setDate(int year, int month) {
        showMonth(year, month);
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        onDatePickedListener = listener;
    }

    private void showMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        titleView.setText(this.year + "-" + this.month);
        int firstCell = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayViews.length; i++) {
            int day = i - firstCell + 1;
            TextView view = dayViews[i];
            boolean inMonth = day >= 1 && day <= days;
            // Each cell shows only the day number; the library's DatePicker also writes festival
            // and holiday marks into its day cells.
            view.setText(inMonth ? String.valueOf(day) : "");
            view.setTag(day);
            view.setEnabled(inMonth);
        }
    }

    private void onDayClick(int day) {
        if (mode == DPMode.SINGLE && onDatePickedListener != null) {
            onDatePickedListener.onDatePicked(year + "-" + month + "-" + day);
        }
    }

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }
}
