/*
 * Feeds a list of week rows, where each row shows seven consecutive days starting from one entry
 * in days. setDate fixes the selected date and the reference month, which is Gregorian or, with
 * the alternate calendar on, Hebrew. It also rebuilds the list of row start dates and can redraw
 * the views and post a DateSelectedEvent. getView reuses row views through WeekViewHolder and
 * fills each cell with bindDay, which italicises days outside the reference month and highlights
 * the selected date. A tap on a cell goes through WeekDayClickListener and back into setDate.
 */
package com.britevex.calendar.week;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevex.calendar.R;
import com.britevex.calendar.CalendarDate;
import com.britevex.calendar.HebrewCalendar2;
import com.britevex.singletons.InstanceHolder;

import calendarutils.HebrewCalendarUtil;
import events.DateSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class WeekAdapter extends BaseAdapter {

    Context context;
    boolean backgroundSaved = false;
    /**
     * Background of the fifth cell of the first row ever inflated, captured once and reapplied by
     * bindDay so that a recycled cell drops an earlier highlight.
     */
    Drawable defaultBackground;
    boolean useAlternateCalendar;

    List<LocalDate> days = new ArrayList<LocalDate>();

    LocalDate currentDate;
    /**
     * Month number of currentDate in whichever calendar setDate was asked to use; bindDay compares
     * each cell's month against it.
     */
    int currentMonth;
    int mutedColor;

    public WeekAdapter(Context context,LocalDate date,boolean useAlternateCalendar) {
        this.context = context;
        this.useAlternateCalendar = useAlternateCalendar;

        Resources resources = context.getResources();
        mutedColor = resources.getColor(R.color.contrast_color_muted);

        setDate(date, false, useAlternateCalendar);
    }


    /**
     * Inflates a row only when no recycled view is passed in; each of the seven cells gets a
     * listener that carries its offset, 0 to 6, from the row's start date.
     */
    private View inflateItemView(View view,ViewGroup viewGroup) {
        if (view==null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adapter_item_week, viewGroup, false);

            WeekViewHolder holder = new WeekViewHolder();
            view.setTag(holder);

            holder.firstDay = (TextView) view.findViewById(R.id.first);
            holder.firstDay.setOnClickListener(new WeekDayClickListener(this,holder,0,useAlternateCalendar));
            holder.secondDay = (TextView) view.findViewById(R.id.second);
            holder.secondDay.setOnClickListener(new WeekDayClickListener(this,holder,1,useAlternateCalendar));
            holder.thirdDay = (TextView) view.findViewById(R.id.third);
            holder.thirdDay.setOnClickListener(new WeekDayClickListener(this,holder,2,useAlternateCalendar));
            holder.fourthDay = (TextView) view.findViewById(R.id.fourth);
            holder.fourthDay.setOnClickListener(new WeekDayClickListener(this,holder,3,useAlternateCalendar));
            holder.fifthDay = (TextView) view.findViewById(R.id.fifth);
            holder.fifthDay.setOnClickListener(new WeekDayClickListener(this,holder,4,useAlternateCalendar));
            holder.sixthDay = (TextView) view.findViewById(R.id.sixth);
            holder.sixthDay.setOnClickListener(new WeekDayClickListener(this,holder,5,useAlternateCalendar));
            holder.seventhDay = (TextView) view.findViewById(R.id.seventh);
            holder.seventhDay.setOnClickListener(new WeekDayClickListener(this,holder,6,useAlternateCalendar));

            if (!backgroundSaved)
            {
                defaultBackground = holder.fifthDay.getBackground();
                backgroundSaved = true;
            }
        }
        return view;
    }


    /**
     * Renders one cell and returns the following day, so successive calls walk through a week. In
     * alternate mode the shown day and the month tested against currentMonth are Hebrew, while
     * selection is still checked against the Gregorian date.
     */
    private LocalDate bindDay(TextView textView,LocalDate date)
    {
        int day = date.getDayOfMonth();
        int month = date.getMonthOfYear();
        int year = date.getYear();
        if (useAlternateCalendar) {
            CalendarDate hdate = HebrewCalendar2.hebrewDateFromGregorian(day,month,year);
            day = hdate.getDay();
            month = hdate.getMonth();
            hdate.getYear();
        }
        String dayString = Integer.toString(day);

        boolean isCurrentMonth = (month==currentMonth);

        textView.setText(dayString);
        textView.setTypeface(null, (isCurrentMonth ? Typeface.NORMAL : Typeface.ITALIC));
        // Reset comes first because a recycled cell may still carry the selection colour from the
        // row it showed before.
        textView.setBackgroundDrawable(defaultBackground);
        if (isSelectedDate(date)) textView.setBackgroundColor(mutedColor);

        return date.plusDays(1);
    }


    public LocalDate getDate(int position) {
        return days.get(position);
    }



    /**
     * With doNotify false only state is stored; with true the views are redrawn and the new
     * selection is posted through InstanceHolder.getInstance().
     */
    public void setDate(LocalDate date,boolean doNotify,boolean useAlternateCalendar) {
        currentDate = date;
        currentMonth = currentDate.getMonthOfYear();
        if (useAlternateCalendar) {
            CalendarDate hdate = HebrewCalendar2.hebrewDateFromGregorian(currentDate.getDayOfMonth(),currentDate.getMonthOfYear(),currentDate.getYear());
            currentMonth = hdate.getMonth();
        }

        days = HebrewCalendarUtil.getWeekStartDates(currentDate,useAlternateCalendar);

        if (doNotify) {
            notifyDataSetChanged();
            InstanceHolder.getInstance().post(new DateSelectedEvent(currentDate));
        }
    }


    /**
     * Has the user selected a particular day?
     * I.e. is it highlighted?
     * @param date date that should be compared to the selected date
     * @return true if it is the selected date
     */
    protected boolean isSelectedDate(LocalDate date) {
        // Compares the Gregorian year, month and day of date with those of currentDate.
        return (date.getYear()==currentDate.getYear())&&(date.getMonthOfYear()==currentDate.getMonthOfYear())&&(date.getDayOfMonth()==currentDate.getDayOfMonth());
    }
    
    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int i) {
        return getDate(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflateItemView(view,viewGroup);
        WeekViewHolder holder = (WeekViewHolder)view.getTag();

        // Kept on the holder so that the row's click listeners compute their dates from the row
        // now bound, not from the row the view was first created for.
        holder.date = getDate(i);
        LocalDate nextDate = new LocalDate(holder.date);

        // Each call returns the next day, so a row starting on day d shows d through d plus six,
        // matching the offsets given to the click listeners.
        nextDate = bindDay(holder.firstDay,nextDate);
        nextDate = bindDay(holder.secondDay,nextDate);
        nextDate = bindDay(holder.thirdDay,nextDate);
        nextDate = bindDay(holder.fourthDay,nextDate);
        nextDate = bindDay(holder.fifthDay,nextDate);
        nextDate = bindDay(holder.sixthDay,nextDate);
        nextDate = bindDay(holder.seventhDay,nextDate);

        return view;
    }
}
