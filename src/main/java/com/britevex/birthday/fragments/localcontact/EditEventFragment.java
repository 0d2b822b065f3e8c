/*
 * Edits one contact event (its date, calendar system, type and note) on a working copy of an
 * EventItem, so the item passed to setEvent stays unchanged until a caller reads getEvent.
 * setEvent and setToken must come before onResume, because onResume hands the current event object
 * and token to the click, calendar, type and year listeners it creates. A date arrives either from
 * the platform date picker through onDateSet or from a bus DateDefinedEvent that carries the same
 * token. The first date moves the fragment out of its undefined state and posts NewEventDefined.
 * onPause writes the note back and detaches the watchers that onResume attached.
 */
package com.britevex.birthday.fragments.localcontact;

import com.britevex.R;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.adapter.localcontact.EventTypeAdapter2;
import com.britevex.birthday.events.localcontact.EventDeleted;
import com.britevex.birthday.events.localcontact.NewEventDefined;
import com.britevex.birthday.listeners.localcontact.CalendarSelectedListener;
import com.britevex.birthday.listeners.localcontact.EditEventOnClickedListener2;
import com.britevex.birthday.listeners.localcontact.EventTypeSelectedListener;
import com.britevex.birthday.listeners.localcontact.YearUnknownChangedListener2;
import com.britevex.calendar.CalendarType;
import com.britevex.calendar.CalendarUtils;
import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.data.DateFormatter;
import com.britevex.contacts2.data.EventItem;
import com.britevex.date.DateFormat2;
import com.britevex.singletons.InstanceHolder;
import com.britevex.util.StringUtils;
import events.DateDefinedEvent;

import org.joda.time.LocalDate;

public class EditEventFragment extends EditDataFragment implements DatePickerDialog.OnDateSetListener, TextWatcher {

	/**
	 * Working copy that every listener and view writes into; setEvent replaces it with a clone.
	 */
	EventItem event = new EventItem();

	/**
	 * Stays null for a new event; once set, deletion reports this object instead of the copy.
	 */
	EventItem originalEvent = null;

	/**
	 * Tells this fragment's DateDefinedEvent apart from those meant for other event editors on the
	 * same bus.
	 */
	protected int token;

	EditText editEvent;
	TextView label;

	Spinner type;
	Spinner selectCalendar;

	CheckBox yearUndefined;

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the label view rather than the Editable; label is the only view this watcher is
		// attached to, so both hold the same text.
		event.setNote(label.getText().toString());

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Copies source, ids, calendar, format, date with its show-year flag, type code and note, but
	 * not sub-events, which setEvent clones one by one. A null note becomes an empty string.
	 */
	public EventItem cloneEvent(EventItem original) {
		EventItem clone = new EventItem();

		clone.setSource(original.getSource());
		clone.setLocalId(original.getLocalId());
		clone.setAndroidId(original.getAndroidId());

		clone.setCalendarType(original.getCalendarType());
		clone.setDateFormat(original.getDateFormat());
		clone.setDate(original.getDate(), original.isShowYear());

		clone.setKindOrdinal(original.getTypeCode());

		String note = StringUtils.emptyIfNull(original.getNote());
		clone.setNote(note);

		return clone;
	}

	/**
	 * The calendar spinner only matters when the year is shown, so it is removed from the layout
	 * otherwise.
	 */
	protected int getCalendarVisibility() {
		return event.isShowYear() ? View.VISIBLE : View.GONE;
	}

	/**
	 * Returns null while the fragment is still undefined, which leaves the date field empty.
	 */
	public String getDisplayTextForEvent(Context context) {
		String text = null;
		if (!isUndefined()) {
			CalendarType calendarType = event.getCalendarType();
			LocalDate date = event.getDate();

			text = DateFormatter.formatDate(calendarType, date,
					event.isShowYear(), 0, context);
		}
		return text;
	}

	/**
	 * Maps a calendar system to its position in the calendar spinner; USE_DEFAULT and any unlisted
	 * type give 0, for example HEBREW gives 2.
	 */
	public static int fromCalendarSystem(CalendarType type) {
		int selection = 0;
		switch (type) {
		case GREGORIAN:
			selection = 1;
			break;
		case HEBREW:
			selection = 2;
			break;
		case ISLAM:
			selection = 3;
			break;
		case BUDDHIST:
			selection = 4;
			break;
		case COPTIC:
			selection = 5;
			break;
		case ETHIOPIC:
			selection = 6;
			break;
		}
		return selection;
	}

	public EventItem getEvent() {
		return event;
	}

	public EventItem getOriginalEvent() {
		return originalEvent;
	}

	/**
	 * Rebuilds the adapter on each resume and selects the position for the copy's calendar type.
	 */
	protected void initCalendarSelection() {
		CalendarType calendarType = event.getCalendarType();

		int position = fromCalendarSystem(calendarType);

		ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.edit_contact_calendar_array,
						android.R.layout.simple_spinner_dropdown_item);
		selectCalendar.setAdapter(spinnerArrayAdapter);
		selectCalendar.setSelection(position);
	}

	/**
	 * The adapter turns the stored kind index into a spinner position, so the two numbers may
	 * differ.
	 */
	protected void initTypeSelection() {
		int patternIndex = event.getKindIndex();

		EventTypeAdapter2 adapter = new EventTypeAdapter2(getActivity(), event);
		int position = adapter.indexFromType(patternIndex);
		type.setAdapter(adapter);
		type.setSelection(position);
	}

	@Override
	protected void onContactDataSourceChanged(ContactSource newDataSource) {
		event.setSource(newDataSource);
		// Contacts stored in the Android source always keep their dates in ISO 8601 format.
		if (newDataSource.equals(ContactSource.ANDROID))
			event.setDateFormat(DateFormat2.ISO_8601_DATE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retained across configuration changes so the working copy and token survive rotation.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_edit_event,
				container, false);

		editEvent = (EditText) view.findViewById(R.id.editEvent);

		label = (EditText) view.findViewById(R.id.label);

		type = (Spinner) view.findViewById(R.id.type);

		selectCalendar = (Spinner) view
				.findViewById(R.id.selectCalendar);

		yearUndefined = (CheckBox) view
				.findViewById(R.id.yearUndefined);

		// Must run after the views are inflated.
		onConnectDelete();

		return view;
	}

	@Override
	public void onDataDeleted() {
		// Listeners match the deleted item by the object they handed in, which is the original
		// when editing an existing event.
		if (this.originalEvent == null) {
			InstanceHolder.getInstance().post(
					new EventDeleted(EditEventFragment.this, event));
		} else {
			InstanceHolder.getInstance().post(
					new EventDeleted(EditEventFragment.this, originalEvent));
		}
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {

		LocalDate date = new LocalDate(year, month + 1, day); // month is
																// zero-based
		event.setDate(date, event.isShowYear());

		// Checked after the date is stored so NewEventDefined is posted once, on the first date
		// only.
		if (isUndefined()) {
			setStateToDefined();
			InstanceHolder.getInstance().post(new NewEventDefined());
		}

		updateEventText();

	}

	@Subscribe
	public void onEventDateDefined(DateDefinedEvent dateDefinedEvent) {
		// Every subscribed editor receives the event, so one whose token differs ignores it.
		if (dateDefinedEvent.getToken() == token) {
			// Passes the date through shiftDaysIso with an offset of 0 days before storing it.
			LocalDate date = CalendarUtils.shiftDaysIso(
					dateDefinedEvent.getDate(), 0);
			event.setDate(date, event.isShowYear());

			if (isUndefined()) {
				setStateToDefined();
				InstanceHolder.getInstance().post(new NewEventDefined());
			}

			updateEventText();
		}
	}

	public void onEventHasYearChanged(boolean enabled) {
		// Dropping the year also resets the calendar to the default, which is position 0 in the
		// spinner.
		if (!enabled) {
			event.setCalendarType(CalendarType.USE_DEFAULT);
			selectCalendar.setSelection(0);
		}
		selectCalendar.setVisibility(getCalendarVisibility());

		updateEventText();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Saves the note while the label watcher is still attached.
		onUpdateEvent();

		editEvent.setOnFocusChangeListener(null);
		label.removeTextChangedListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		initCalendarSelection();
		initTypeSelection();

		view.setVisibility(getViewVisibility());

		editEvent.setOnClickListener(new EditEventOnClickedListener2(
				getActivity(), getFragmentManager(), event, this, token));
		editEvent.setOnFocusChangeListener(new EditEventOnClickedListener2(
				getActivity(), getFragmentManager(), event, this, token));

		// onPause removes this watcher again, so it is attached only once.
		label.addTextChangedListener(this);

		selectCalendar.setVisibility(getCalendarVisibility());
		selectCalendar.setOnItemSelectedListener(new CalendarSelectedListener(
				event, this));

		type.setOnItemSelectedListener(new EventTypeSelectedListener(event,
				label));

		// The checkbox is restored before its listener is attached, so restoring it does not fire
		// the listener.
		yearUndefined.setChecked(!event.isShowYear());
		yearUndefined.setOnCheckedChangeListener(new YearUnknownChangedListener2(
				event, this));

		updateEventText();

		// Runs after the label watcher is attached, so afterTextChanged writes the same note back
		// into the copy.
		label.setText(event.getNote());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onUpdateEvent() {
		// Focus is cleared before the label text is read and saved into the copy.
		if (label.hasFocus()) {
			label.clearFocus();
		}
		event.setNote(label.getText().toString());
	}

	public void setEvent(EventItem event) {
		this.originalEvent = event;

		// The copy gets its own cloned sub-events, so edits never reach the original's sub-events.
		this.event = cloneEvent(event);
		// Copy the subitems as well
		for (EventItem eventItem : event.getSubEvents()) {
			EventItem subEvent = cloneEvent(eventItem);
			this.event.addSubEvent(subEvent);
		}

		state = EditState.EDIT_EXISTING;
	}

	public void setToken(int token) {
		this.token = token;
	}

	public void updateEventText() {
		String text = getDisplayTextForEvent(getActivity());
		editEvent.setText(text);
	}

}
