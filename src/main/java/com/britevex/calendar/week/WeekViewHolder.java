package com.britevex.calendar.week;

import android.widget.TextView;

import org.joda.time.LocalDate;

/**
 * The seven day cells of one week row and the date of its first cell.
 */
class WeekViewHolder {
    TextView firstDay;
    TextView secondDay;
    TextView thirdDay;
    TextView fourthDay;
    TextView fifthDay;
    TextView sixthDay;
    TextView seventhDay;
    LocalDate date;
}
