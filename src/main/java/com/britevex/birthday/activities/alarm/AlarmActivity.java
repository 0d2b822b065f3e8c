/*
 * Lets the user set the time of one alarm and whether it plays a sound or vibrates, then hands
 * those values back to the activity that started it. Starting values come from the intent extras
 * ID, MILLIS, SOUND, VIBRATE and SHOW_RELATIVE_TIME. Tapping a section starts DefineAbsoluteAlarm
 * or DefineRelativeAlarm with the current time in MILLIS, and the MILLIS they return replaces
 * nextEvent, which is the shared state that both text lines show. Only onApply returns RESULT_OK
 * with the edited values; leaving any other way keeps the RESULT_CANCELED set in onCreate.
 */
package com.britevex.birthday.activities.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.domain.utils.Convert;
import com.britevex.birthday.ui.general.ToggleSwitch;
import com.britevex.contacts2.alarm.Alarm;
import com.britevex.date.DateClock;
import com.britevex.date.FlexibleDate;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;
import com.britevex.util.StringUtils;

import java.util.Calendar;

public class AlarmActivity extends ThemedMockedFragmentActivity {
    /**
     * Bundle key for nextEvent, so a time already changed in this screen survives recreation
     * instead of being reset from the intent.
     */
    private static final String ALARM_TIME_IN_MS = "AlarmInMS";
    private static final int REQUEST_CODE_ABSOLUTE_ALARM = 10;
    private static final int REQUEST_CODE_RELATIVE_ALARM = 11;
    public static final String SHOW_RELATIVE_TIME = "Show Relative Time";

    /**
     * Runs updateTimeTask on the main thread, so the relative text can be changed directly from
     * it.
     */
    private Handler mHandler = new Handler();

    // Set by the calling activity:
    long alarmId;

    String time;

    /**
     * GONE when the caller asked to hide the relative-time section. updateAbsoluteTimeText also
     * reads it to choose between a plain clock time and the today/tomorrow wording, so
     * initSections must run before any text is formatted.
     */
    int sectionRemindsYouInVisibility = View.VISIBLE;

    Calendar nextEvent = Calendar.getInstance();
    /**
     * Holds the alarm time only for formatting; updateAbsoluteTimeText copies nextEvent into it
     * before each use.
     */
    Alarm nextAlarm = Alarm.createAdditional();

    CompoundButton playSound;
    CompoundButton vibrate;

    TextView absoluteTime;
    TextView relativeTime;

    View sectionRemindsYouAt;
    View sectionRemindsYouIn;
    View sectionPlaySound;
    View sectionVibrate;

    private void initSections() {
        Intent intent = getIntent();
        // A missing extra counts as true, so the relative section is shown unless a caller turns
        // it off.
        boolean showRelativeTime = intent.getBooleanExtra(SHOW_RELATIVE_TIME, true);
        sectionRemindsYouInVisibility = (showRelativeTime) ? View.VISIBLE : View.GONE;

        View sectionRemindsYouAt = findView(com.britevex.resources.R.id.sectionRemindsYouAt);
        sectionRemindsYouAt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                Intent intent = new Intent(context, DefineAbsoluteAlarm.class);
                // Both pickers receive the time currently on screen, not the original intent
                // value, so they open on the latest choice.
                intent.putExtra("MILLIS",nextEvent.getTimeInMillis());
                startActivityForResult(intent, REQUEST_CODE_ABSOLUTE_ALARM);
            }
        });

        View sectionRemindsYouIn = findView(com.britevex.resources.R.id.sectionRemindsYouIn);
        sectionRemindsYouIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getApplicationContext();
                Intent intent = new Intent(context, DefineRelativeAlarm.class);
                intent.putExtra("MILLIS",nextEvent.getTimeInMillis());
                startActivityForResult(intent, REQUEST_CODE_RELATIVE_ALARM);
            }
        });

        View sectionRemindsYouInSeparator = findView(com.britevex.resources.R.id.sectionRemindsYouInSeparator);
        // The separator shares the section's visibility, so hiding the section leaves no stray
        // divider.
        sectionRemindsYouIn.setVisibility(sectionRemindsYouInVisibility);
        sectionRemindsYouInSeparator.setVisibility(sectionRemindsYouInVisibility);
    }

    private void initTextViews() {
        absoluteTime = (TextView) findView(com.britevex.resources.R.id.absoluteTime);
        relativeTime = (TextView) findView(com.britevex.resources.R.id.relativeTime);
        updateAbsoluteTimeText();
        updateRelativeTimeText();
    }

    private void initTimeForNextEvent(Bundle savedInstanceState) {
        long now = DateClock.getCalendar().getTimeInMillis();
        Intent intent = getIntent();
        // With no MILLIS extra the alarm starts at the current time.
        long achievedMillis = intent.getLongExtra("MILLIS", now);
        long alarmInMillis = achievedMillis;

        if (savedInstanceState != null) {
            // A saved value takes priority over the intent, so a picked time is not lost on
            // rotation.
            if (savedInstanceState.containsKey(ALARM_TIME_IN_MS)) {
                alarmInMillis = savedInstanceState.getLong(ALARM_TIME_IN_MS);
            }
        }
        nextEvent.setTimeInMillis(alarmInMillis);
    }

    @Override
    protected int getLayoutResource() {
        return com.britevex.resources.R.layout.activity_alarm;
    }

    /**
     * Reads ID here and returns it unchanged in onApply, so the caller can tell which alarm was
     * edited; -1 means none was given. SOUND and VIBRATE default to on when absent.
     */
    protected void initSwitches() {
        Intent intent = getIntent();
        alarmId = intent.getLongExtra("ID", -1);

        boolean playSound = intent.getBooleanExtra("SOUND", true);
        boolean vibrate = intent.getBooleanExtra("VIBRATE", true);

        this.playSound = (CompoundButton) findView(com.britevex.resources.R.id.playSound);
        this.vibrate = (CompoundButton) findView(com.britevex.resources.R.id.vibrate);

        this.playSound.setChecked(playSound);
        this.vibrate.setChecked(vibrate);

        sectionPlaySound = findView(com.britevex.resources.R.id.sectionPlaySound);
        sectionVibrate = findView(com.britevex.resources.R.id.sectionVibrate);

        // Attaches each row to its switch so the whole row controls it.
        ToggleSwitch.addTo(sectionPlaySound, this.playSound);
        ToggleSwitch.addTo(sectionVibrate, this.vibrate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or one that returns no MILLIS leaves nextEvent and both texts
        // unchanged.
        if ((resultCode == Activity.RESULT_OK)&&(data != null))
        {
            if (data.hasExtra("MILLIS")) {
                long alarmInMillis = data.getLongExtra("MILLIS",0);
                // Set here as well as in nextEvent, although updateAbsoluteTimeText copies
                // nextEvent into nextAlarm again anyway.
                nextAlarm.setTime(alarmInMillis);
                nextEvent.setTimeInMillis(alarmInMillis);
                updateAbsoluteTimeText();
                updateRelativeTimeText();
            }
        }
    }

    @Override
    protected void onApply() {
        Intent intent = new Intent();
        intent.putExtra("ID", alarmId);
        intent.putExtra("MILLIS", nextEvent.getTimeInMillis());

        intent.putExtra("SOUND", playSound.isChecked());
        intent.putExtra("VIBRATE", vibrate.isChecked());

        // Replaces the RESULT_CANCELED set in onCreate; this is the only path that reports the
        // edits.
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMenuResourceId(com.britevex.resources.R.menu.menu_apply_cancel_help);
        setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);

        // Set first so that Back, the up icon or a crash before onApply all report the edit as
        // cancelled.
        setResult(RESULT_CANCELED);

        // Order matters: nextEvent and sectionRemindsYouInVisibility must be set before
        // initTextViews formats them, and initTextViews must set relativeTime before
        // updateTimeTask can use it.
        initTimeForNextEvent(savedInstanceState);
        initSections();
        initTextViews();
        initSwitches();

        // Clears any pending post so there is never more than one chain of updates.
        mHandler.removeCallbacks(updateTimeTask);
        // The first refresh is timed to the next minute boundary, so the countdown changes
        // together with the clock.
        mHandler.postDelayed(updateTimeTask, FlexibleDate.millisUntilNextMinute());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting task; otherwise it would keep running after the activity is
        // gone.
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ALARM_TIME_IN_MS, nextEvent.getTimeInMillis());
    }

    private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            updateRelativeTimeText();
            // Reschedules itself each time, measured again from the current moment, so each
            // refresh lands on the following minute boundary.
            mHandler.postDelayed(this, FlexibleDate.millisUntilNextMinute());
        }
    };

    private void updateAbsoluteTimeText() {
        nextAlarm.setTime(nextEvent.getTimeInMillis());
        String today = nextAlarm.formatAge(this,
                com.britevex.resources.R.string.additional_notification_today_no_age,
                com.britevex.resources.R.string.additional_notification_tomorrow_no_age);
        // With the relative section hidden the line shows only hour and minute through
        // Convert.timeToString; otherwise it shows the today/tomorrow text from formatAge.
        String time = (sectionRemindsYouInVisibility == View.GONE) ?
                Convert.timeToString(nextAlarm.getHour(),nextAlarm.getMinute(),this) :
                today;
        String message = getString(com.britevex.resources.R.string.alarm_activity_section_absolute_time);

        String resultText = StringUtils.replacePlaceholder("time", time, message);
        TextView textView = (TextView) findViewById(com.britevex.resources.R.id.absoluteTime);
        textView.setText(resultText);
    }

    protected void updateRelativeTimeText() {
        String resultText;
        // Recomputed from the current time on every call, which is why the per-minute task can
        // call this without arguments.
        int hours = Alarm.hoursUntil(nextEvent.getTimeInMillis());
        int minutes = Alarm.minutesUntil(nextEvent.getTimeInMillis());
        String message = getString(com.britevex.resources.R.string.alarm_activity_section_relative_time);
        String time = getString(com.britevex.resources.R.string.alarm_activity_time_hours_minutes);
        // Fills the hours and minutes into the time template, then puts that into the section
        // message.
        time = StringUtils.replacePlaceholder("hours", hours, time);
        time = StringUtils.replacePlaceholder("minutes", minutes, time);
        resultText = StringUtils.replacePlaceholder("time", time, message);
        relativeTime.setText(resultText);
    }

}
