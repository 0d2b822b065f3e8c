/*
 * Adapts the generic boolean preference row to the middle-endian date-order setting. The
 * constructor passes the row's title and its two subtitle strings. The getter and setter read and
 * write the stored flag.
 */
package com.britevex.birthday.fragments.preferences.date_and_calendar;

import com.britevex.R;

import com.britevex.birthday.domain.contacts.db.Refresh;
import com.britevex.preferences.MiddleEndianPreference;
import com.britevex.standardfragments.BooleanPreferenceFragment;

public class SectionMonthDayMonth extends BooleanPreferenceFragment {

    public SectionMonthDayMonth() {
        super(
                R.string.preferences_middle_endian,
                R.string.preferences_middle_endian_subtitle_month_day,
                R.string.preferences_middle_endian_subtitle_day_month
        );
    }

    @Override protected boolean getSettingValue() {
        return MiddleEndianPreference.loadMiddleEndian(getApplicationContext());
    }

    /**
     * A refresh is requested after saving, so date texts already shown are rebuilt in the new
     * order.
     */
    @Override protected void setSettingValue(boolean newValue) {
        MiddleEndianPreference.saveMiddleEndian(getApplicationContext(), newValue);
        Refresh.requested();
    }

}
