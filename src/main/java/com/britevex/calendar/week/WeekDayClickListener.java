/*
 * Turns a tap on one of a week row's seven cells into a date selection: the cell's offset is added
 * to the row start date, read from the shared holder at click time, and handed to setDate with
 * notification on.
 */
package com.britevex.calendar.week;

import android.view.View;

import org.joda.time.LocalDate;

public class WeekDayClickListener implements View.OnClickListener {
    WeekAdapter adapter;
    WeekViewHolder holder;
    int position;
    boolean useAlternateCalendar;

    public WeekDayClickListener(WeekAdapter adapter,WeekViewHolder holder,int position,boolean useAlternateCalendar) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.useAlternateCalendar = useAlternateCalendar;
    }


    @Override
    public void onClick(View view) {
        LocalDate date = holder.date.plusDays(position);
        adapter.setDate(date,true,useAlternateCalendar);
    }
}
