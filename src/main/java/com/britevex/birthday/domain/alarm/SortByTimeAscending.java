/*
 * Orders alarms by getTime ascending; comparing explicitly instead of subtracting keeps large long
 * differences from overflowing the int result.
 */
package com.britevex.birthday.domain.alarm;

import com.britevex.contacts2.alarm.Alarm;

import java.util.Comparator;

public class SortByTimeAscending implements Comparator<Alarm> {
        @Override
        public int compare(Alarm lhs, Alarm rhs) {
            long lhsTime = lhs.getTime();
            long rhsTime = rhs.getTime();

            if (lhsTime< rhsTime) return -1;
            if (lhsTime > rhsTime) return  1;
            return 0;
        }
}
