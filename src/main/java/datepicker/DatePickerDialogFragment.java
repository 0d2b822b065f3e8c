/*
 * Shows a date picker inside an AlertDialog and reports the chosen date over an event bus reached
 * through InstanceHolder.getInstance(). newInstance packs the starting date, the calendar type and
 * a caller token into the arguments. onCreateDialog reads those, or saved state, then builds the
 * views and wires the arrows, headings and year picker. None of those controls sets selectedDate:
 * each posts a DateSelectedEvent, and onDateUpdated, registered in onCreate, stores the date and
 * redraws. In the Hebrew calendar the headings and the picker show a Hebrew date converted from
 * selectedDate's fields, while OK posts a DateDefinedEvent with the date and the token.
 */
package datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.squareup.otto.Subscribe;
import com.britevex.calendar.CalendarDate;
import com.britevex.calendar.CalendarType;
import com.britevex.calendar.HebrewCalendar2;
import com.britevex.calendar.MonthNames;
import com.britevex.preferences.MinimumYearPreference;
import com.britevex.singletons.InstanceHolder;
import com.britevex.ui.R;
import com.britevex.calendar.week.WeekAdapter;
import com.britevex.util.StringUtils;

import java.io.Serializable;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import hebrew.HebrewCalendarUtil;
import events.DateDefinedEvent;
import events.DateSelectedEvent;

public class DatePickerDialogFragment extends DialogFragment {
	/**
	 * Shared by every instance, set by newInstance and restored from saved state, so the last
	 * created or restored dialog decides the chronology that initDate and the year bounds use.
	 */
	private static Chronology chronology;

    ListView monthList;
    TextView yearHeading;
    TextView dayHeading;
    TextView monthHeading;
    TextView monthYearHeading;
    View addMonthButton;
    View subtractMonthButton;
    ViewSwitcher viewSwitcher;
    NumberPicker yearPicker;

    /**
     * Index of the ViewSwitcher child that is showing, 0 or 1. highlightView, showMonthList and
     * commitYear branch on it, and onSaveInstanceState saves the switcher's own value under
     * ARG_SELECTED_VIEW.
     */
    int displayedView = 0;
    /**
     * Replaced in onCreate and onCreateDialog by the stored preference; getMinYear may overwrite
     * it with 1860 for the Islamic, Ethiopic and Coptic calendars.
     */
    int minYear = 1860;

    /**
     * The date being edited. Only initDate and onDateUpdated assign it, so a control change takes
     * effect only once it arrives as a DateSelectedEvent.
     */
    LocalDate selectedDate;

    CalendarType calendarType;

    /**
     * Set by the caller through newInstance and returned unchanged in the DateDefinedEvent that OK
     * posts.
     */
    int token;
    int secondaryColor;
    int accentColor;

	/**
	 * Records the date's fields, the calendar type's name, the token and view 0 in the arguments.
	 * It sets the shared chronology from initialDate, which is not written into the arguments.
	 */
	static public DatePickerDialogFragment newInstance(LocalDate initialDate, CalendarType calendarType, int token) {
		DatePickerDialogFragment frag = new DatePickerDialogFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_DAY, initialDate.getDayOfMonth());
		args.putInt(ARG_MONTH, initialDate.getMonthOfYear());
		args.putInt(ARG_YEAR, initialDate.getYear());
		chronology = initialDate.getChronology();
		String value = calendarType.name();
		args.putString(ARG_CALENDAR, value);
		args.putInt(ARG_TOKEN, token);
		args.putInt(ARG_SELECTED_VIEW, 0);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Copies the year, month and day fields unchanged into a LocalDate built with the ISO
	 * chronology; no calendar conversion happens here.
	 */
	private LocalDate toLocalDate(CalendarDate calendarDate) {
		return new LocalDate(calendarDate.getYear(),calendarDate.getMonth(),calendarDate.getDay());
	}

	/**
	 * Builds a new WeekAdapter for the given date on each call, so the list follows every date
	 * delivered to onDateUpdated.
	 */
	private void updateMonthList(Context context, LocalDate date) {
		boolean isHebrew = calendarType.equals(CalendarType.HEBREW);
		WeekAdapter adapter = new WeekAdapter(context,date, isHebrew);
		monthList.setAdapter(adapter);
	}

	/**
	 * Needs bindViews to have run first. With arguments from newInstance the view is 0; with saved
	 * state it is the child that was showing.
	 */
	private void restoreState(Bundle savedInstanceState) {
		displayedView = savedInstanceState.getInt(DatePickerDialogFragment.ARG_SELECTED_VIEW);
		viewSwitcher.setDisplayedChild(displayedView);
		highlightView(displayedView);
	}

    /**
     * In the Hebrew calendar the picker's range and value are Hebrew years, taken from
     * getCalendarDate, getMinYear and getMaxYear; otherwise they are years of the date's
     * chronology. A change posts a DateSelectedEvent instead of setting selectedDate.
     */
    private void setupYearPicker(LocalDate date) {
        int yearGregorian = date.getYear();
        int actualYear;
        if (calendarType.equals(CalendarType.HEBREW)) {
            actualYear = getCalendarDate().getYear();
        }else{
            actualYear = yearGregorian;
        }

        int minYear = getMinYear();
        int maxYear = getMaxYear();

        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(actualYear);

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (calendarType.equals(CalendarType.HEBREW)) {
                    // The new Hebrew year is set on the Hebrew form of the current date and
                    // normalized before its fields become a LocalDate.
                    CalendarDate dateAdjusted = HebrewCalendarUtil.setYear(getCalendarDate(), newVal);
                    CalendarDate dateNormalized = HebrewCalendar2.normalizeHebrewDate(dateAdjusted);
                    LocalDate updatedDate = toLocalDate(dateNormalized);
                    InstanceHolder.getInstance().post(new DateSelectedEvent(updatedDate));
                }else{
                    LocalDate updatedDate = selectedDate.withYear(newVal);
                    InstanceHolder.getInstance().post(new DateSelectedEvent(updatedDate));
                }
            }
        });
    }

    /**
     * Starts from today, the Gregorian type and token 0, then takes every value from the bundle
     * when one is given. The bundle must hold ARG_CALENDAR, because Enum.valueOf throws on a null
     * name. The chronology is replaced only when the bundle carries one, so a bundle from
     * newInstance keeps the static value.
     */
    private void initDate(Bundle savedInstanceState) {
        final LocalDate newDate = new LocalDate();
        int year = newDate.getYear();
        int month = newDate.getMonthOfYear();
        int day = newDate.getDayOfMonth();

        calendarType = CalendarType.GREGORIAN;
        token = 0;

        if (savedInstanceState != null) {
            year = savedInstanceState.getInt(ARG_YEAR);
            month = savedInstanceState.getInt(ARG_MONTH);
            day = savedInstanceState.getInt(ARG_DAY);
            String typeName = savedInstanceState.getString(ARG_CALENDAR);
            CalendarType type = CalendarType.valueOf(typeName);
            calendarType = type;
            token = savedInstanceState.getInt(ARG_TOKEN);
            Chronology saved = (Chronology) savedInstanceState.getSerializable(ARG_CHRONOLOGY);
            if (saved != null) chronology = saved;
        }

        // The fields are read in the static chronology; if they do not form a valid date there,
        // the LocalDate constructor throws.
        selectedDate = new LocalDate(year,month,day, chronology);
    }

    /**
     * Takes day, month and year from the date, or in the Hebrew calendar from getCalendarDate,
     * which reads selectedDate rather than the parameter. It pads the day to 2 characters and the
     * year to 4 (day 5 becomes " 5"), fills the month and year placeholders of the resource
     * template, then applies the highlight colors again.
     */
    private void updateHeadings(final LocalDate date) {
        FragmentActivity context = getActivity();

        int day = date.getDayOfMonth();
        int month = date.getMonthOfYear();
        int year = date.getYear();
        boolean isLeapYear = false;
        if (calendarType.equals(CalendarType.HEBREW)) {
            CalendarDate calendarDate = getCalendarDate();
            day = calendarDate.getDay();
            month = calendarDate.getMonth();
            year = calendarDate.getYear();
            // The month names are numbered for a leap year (7 = Adar II), so a common year's
            // months from Nisan on take the next name.
            isLeapYear = HebrewCalendar2.isLeapYear(calendarDate);
            if (!isLeapYear && month >= 7) month = month + 1;
        }

        String dayString = String.format(Locale.US, "%2d", day);
        String monthName = MonthNames.monthName(month,isLeapYear,calendarType,context);
        String selectedYear = String.format(Locale.US, "%4d", year);


        String template = getString(R.string.date_picker_month_year);
        String monthYear = StringUtils.replacePlaceholder("month",monthName,template);
        monthYear = StringUtils.replacePlaceholder("year",selectedYear,monthYear);

        monthYearHeading.setText(monthYear);
        yearHeading.setText(selectedYear);
        monthHeading.setText(monthName);
        dayHeading.setText(dayString);

        highlightView(displayedView);
    }

    /**
     * Current year in the shared chronology. In the Hebrew calendar the current date's fields go
     * to hebrewDateFromGregorian in day, month, year order, and its Hebrew year is used.
     */
    private int getMaxYear() {
        int maxYear;
        DateTime now = new DateTime().withChronology(chronology);
        maxYear = now.getYear();

        if (calendarType.equals(CalendarType.HEBREW)) {
            maxYear = HebrewCalendar2.hebrewDateFromGregorian(now.getDayOfMonth(),now.getMonthOfYear(),now.getYear()).getYear();
        }
        return maxYear;
    }

    /**
     * Index 0 gives the year heading the accent color and the month and day headings the secondary
     * one; index 1 does the reverse. Any other value leaves all three secondary, and
     * monthYearHeading is never recolored.
     */
    private void highlightView(int selectedIndex) {
        int colorYear = selectedIndex==0 ? accentColor : secondaryColor;
        int colorMonthYear = selectedIndex==1 ? accentColor : secondaryColor;
        int colorMonth = selectedIndex==1 ? accentColor : secondaryColor;

        yearHeading.setTextColor(colorYear);
        monthHeading.setTextColor(colorMonthYear);
        dayHeading.setTextColor(colorMonth);
    }

    /**
     * Takes 1 January of minYear at 10:00 in the default ISO chronology, converts it into the
     * shared chronology and returns its year. For Islamic, Ethiopic and Coptic it first resets the
     * field to 1860, overriding the preference until onCreateDialog loads it again. The Hebrew
     * calendar ignores minYear and returns the Hebrew year of 1 January 1860.
     */
    private int getMinYear() {
        boolean islamic = calendarType.equals(CalendarType.ISLAM);
        boolean ethiopian = calendarType.equals(CalendarType.ETHIOPIC);
        boolean coptic = calendarType.equals(CalendarType.COPTIC);

        if (islamic || ethiopian || coptic) {
            minYear = 1860;
        }

        DateTime time = new DateTime(minYear ,1,1,10,0).withChronology(chronology);
        int year = time.getYear();
        if (calendarType.equals(CalendarType.HEBREW)) {
            year = HebrewCalendar2.hebrewDateFromGregorian(1,1,1860).getYear();
        }

        return year;
    }

    /**
     * Tapping the year heading switches to child 1; tapping the day or month heading commits the
     * picker value and returns to child 0.
     */
    private void setupHeadingClicks() {
        yearHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthList();
            }
        });
        dayHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitYear();
            }
        });
        monthHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitYear();
            }
        });
    }

    /**
     * Treats selectedDate's fields as Gregorian and passes them in day, month, year order.
     */
    private CalendarDate getCalendarDate() {
        int year = selectedDate.getYear();
        int month = selectedDate.getMonthOfYear();
        int day = selectedDate.getDayOfMonth();
        return HebrewCalendar2.hebrewDateFromGregorian(day,month,year);
    }

    private void setupArrowClicks() {
        subtractMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shiftMonth(-1);
            }
        });
        addMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shiftMonth(1);
            }
        });
    }

    /**
     * Does nothing when child 1 is already showing.
     */
    protected void showMonthList() {
        if (displayedView == 1) return;
        viewSwitcher.setDisplayedChild(1);
        displayedView = 1;
        highlightView(displayedView);
    }

    /**
     * Outside the Hebrew calendar the month wraps within the year: December 2020 plus one gives
     * January 2021, and withYear pulls it back to January 2020. Joda keeps the day valid, so 31
     * January plus one gives the last day of February.
     */
    protected void shiftMonth(int deltaMonth) {
        final int currentYear = selectedDate.getYear();

        if (calendarType.equals(CalendarType.HEBREW)) {
            LocalDate update = shiftHebrewMonth(deltaMonth);
            InstanceHolder.getInstance().post(new DateSelectedEvent(update));
        }else{
            LocalDate calendarDate = selectedDate.plusMonths(deltaMonth);
            int updatedYear = calendarDate.getYear();
            if (updatedYear!=currentYear) calendarDate = calendarDate.withYear(currentYear);

            final LocalDate newDate = calendarDate;
            InstanceHolder.getInstance().post(new DateSelectedEvent(newDate));
        }
    }

    /**
     * Must run before restoreState and the setup methods, because they all use these views.
     */
    protected void bindViews(View view) {
        viewSwitcher = (ViewSwitcher)view.findViewById(R.id.viewSwitcher);
        yearPicker = (NumberPicker) view.findViewById(R.id.selectYear);
        yearHeading = (TextView) view.findViewById(R.id.headingYear);
        dayHeading = (TextView) view.findViewById(R.id.headingDay);
        monthHeading = (TextView) view.findViewById(R.id.headingMonth);
        monthYearHeading = (TextView) view.findViewById(R.id.headingMonthYear);
        subtractMonthButton = view.findViewById(R.id.subtractMonth);
        addMonthButton = view.findViewById(R.id.addMonth);
        monthList = (ListView) view.findViewById(R.id.listView);
    }

    /**
     * Applies HebrewCalendarUtil.addMonths to the Hebrew form of selectedDate, normalizes the
     * result and copies its fields into a LocalDate.
     */
    protected LocalDate shiftHebrewMonth(int deltaMonth) {
        CalendarDate currentDate = getCalendarDate();
        HebrewCalendarUtil.addMonths(currentDate, deltaMonth);
        int updatedMonth = currentDate.getMonth();

        CalendarDate normalized = HebrewCalendar2.normalizeHebrewDate(currentDate);
        return toLocalDate(normalized);
    }

    /**
     * Acts only while child 1 is showing. In the Hebrew calendar the picker holds a Hebrew year:
     * it is set on the Hebrew form of selectedDate and normalized, and the normalized year number
     * is then applied to selectedDate with withYear. The result is posted as an event, and child 0
     * is shown again.
     */
    protected void commitYear() {
        if (displayedView == 0) return;
        yearPicker.clearFocus();
        int updatedYear = yearPicker.getValue();
        if (calendarType.equals(CalendarType.HEBREW)) {
            CalendarDate adjusted = getCalendarDate();
            adjusted.setYear(updatedYear);
            CalendarDate normalized = HebrewCalendar2.normalizeHebrewDate(adjusted);
            updatedYear = normalized.getYear();
        }
        final LocalDate newDate = selectedDate.withYear(updatedYear);
        InstanceHolder.getInstance().post(new DateSelectedEvent(newDate));
        viewSwitcher.setDisplayedChild(0);
        displayedView = 0;
        highlightView(displayedView);
    }

    /**
     * Registers with the bus here and unregisters in onDestroy, so onDateUpdated receives events
     * for that whole span.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        InstanceHolder.getInstance().register(this);

        minYear = MinimumYearPreference.loadMinimumYear(getActivity());

        secondaryColor = getResources().getColor(R.color.contrast_color);
        accentColor = getResources().getColor(R.color.primary_color_accented);
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state takes precedence over the arguments; both use the same ARG keys.
        Bundle args = savedInstanceState;
        if (args==null) args = getArguments();

        FragmentActivity context = getActivity();

        minYear = MinimumYearPreference.loadMinimumYear(context);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View root = inflater.inflate(R.layout.dialog_date_picker, null, false);

        bindViews(root);

        // initDate must come before the calls below, because they read calendarType, selectedDate
        // and the shared chronology.
        initDate(args);

        restoreState(args);

		updateHeadings(selectedDate);
        setupArrowClicks();
        updateMonthList(context, selectedDate);
        setupHeadingClicks();
        setupYearPicker(selectedDate);

		builder.setView(root);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// selectedDate is read when OK is tapped, so the event carries the last
						// date delivered to onDateUpdated.
						InstanceHolder.getInstance().post(new DateDefinedEvent(selectedDate,token));
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		return builder.create();
	}

    /**
     * Receives every DateSelectedEvent on the bus, including the ones this fragment posts itself.
     * It is where each user change is stored and redrawn.
     */
    @Subscribe
    public void onDateUpdated(DateSelectedEvent event) {
        selectedDate = event.getDate();
        updateHeadings(selectedDate);
        updateMonthList(getActivity(), selectedDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InstanceHolder.getInstance().unregister(this);
    }

    /**
     * Keys shared by the arguments from newInstance and the saved state, so initDate and
     * restoreState read both alike. ARG_CHRONOLOGY appears only in saved state.
     */
    public static String ARG_YEAR = "year";
	public static String ARG_MONTH = "month";
	public static String ARG_DAY = "day";
	public static String ARG_CALENDAR = "calendar";
	public static String ARG_SELECTED_VIEW = "selectedView";
    public static String ARG_TOKEN = "token";
    private static final String ARG_CHRONOLOGY = "chronology";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		final int year = selectedDate.getYear();
		final int month = selectedDate.getMonthOfYear();
		final int day = selectedDate.getDayOfMonth();
		final int selectedView = viewSwitcher.getDisplayedChild();
		final String calendarType2 = calendarType.name();
		outState.putInt(DatePickerDialogFragment.ARG_DAY, day);
		outState.putInt(DatePickerDialogFragment.ARG_MONTH, month);
		outState.putInt(DatePickerDialogFragment.ARG_YEAR, year);
		outState.putInt(DatePickerDialogFragment.ARG_SELECTED_VIEW, selectedView);
		outState.putString(DatePickerDialogFragment.ARG_CALENDAR, calendarType2);
        outState.putInt(DatePickerDialogFragment.ARG_TOKEN, token);
        // Saves the chronology so initDate can restore it; the cast relies on Joda chronologies
        // being Serializable.
        outState.putSerializable(ARG_CHRONOLOGY, (Serializable) selectedDate.getChronology());
	}
}
