/*
 * Lets the user pick the heading, subtitle and background colours of notifications, or switch back
 * to default colours, and shows a live preview. The colours are held in
 * NotificationColorPreference, which is loaded in onCreate and saved in onPause. Every change is
 * written there first, and then initPreview reads it back to repaint the sample and the swatches.
 * Tapping a row records which element is being edited and its current colour, then opens a managed
 * colour picker through showDialog. The picker's OK callback stores the chosen colour for that
 * element.
 */
package com.britevex.birthday.activities.notifications;

import com.britevex.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.preferences.notifications.NotificationColorPreference;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

import yuku.ambilwarna.AmbilWarnaDialog;

public class NotificationColors extends ThemedMockedFragmentActivity
{
	/**
	 * Root of the sample notification; its background always mirrors the stored background colour.
	 */
	View background;
	/**
	 * Hidden with INVISIBLE while default colours are in use, so the screen layout does not shift.
	 */
	View previewLayout;
	/**
	 * Null-checked in initPreview, so a layout without this view is tolerated.
	 */
	View rightPart;
	CheckBox useDefault;

	TextView heading;
	TextView subtitle;
	ImageView icon;

	/**
	 * Clickable rows; each one opens the colour picker for a single element.
	 */
	View headingLayout;
	View subtitleLayout;
	View backgroundLayout;

	/**
	 * Small swatches that show each stored colour beside its row.
	 */
	View headingColorPreview;
	View subtitleColorPreview;
	View backgroundColorPreview;

	private void initGuiElements()
	{
		useDefault = (CheckBox) findView(R.id.useDefaultColors);
		previewLayout = findView(R.id.previewLayout);
		rightPart = findViewById(R.id.rightPart);
		background = findView(R.id.notificationPreview);

		heading = (TextView) findView(R.id.heading);
		subtitle = (TextView) findView(R.id.message);
		icon = (ImageView) findView(R.id.image);

		headingLayout = findView(R.id.headingLayout);
		subtitleLayout = findView(R.id.subtitleLayout);
		backgroundLayout = findView(R.id.backgroundLayout);

		backgroundColorPreview = findViewById(R.id.backgroundColorPreview);
		headingColorPreview = findViewById(R.id.headingColorPreview);
		subtitleColorPreview = findViewById(R.id.subtitleColorPreview);
	}

	/**
	 * Each row reads its element's stored colour at click time, so the picker starts from the
	 * latest value and not from one captured when the handlers were attached.
	 */
	private void initHandlers()
	{
		useDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				useDefaultChangedTo(isChecked);
			}
		});
		
		headingLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int currentColor = NotificationColorPreference.getHeadingColor();
				startColorSelectionFor(SelectedColor.Heading, currentColor);
			}
		});

		subtitleLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int currentColor = NotificationColorPreference.getSubtitleColor();
				startColorSelectionFor(SelectedColor.Subtitle, currentColor);
			}
		});
		
		backgroundLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int currentColor = NotificationColorPreference.getBackgroundColor();
				startColorSelectionFor(SelectedColor.Background, currentColor);
			}
		});	
	}
	
	/**
	 * Repaints everything from the preference store, so it can run any number of times. It is
	 * called on resume, after a colour is picked and after the default toggle changes.
	 */
	private void initPreview()
	{
		previewLayout.setVisibility(NotificationColorPreference.isUseDefaultColors()?View.INVISIBLE:View.VISIBLE);
		if (rightPart!=null) rightPart.setVisibility(NotificationColorPreference.isUseDefaultColors()?View.INVISIBLE:View.VISIBLE);
		
		heading.setText(R.string.notification_color_heading_example);
		subtitle.setText(R.string.notification_color_subtitle_example);
		icon.setImageResource(R.drawable.notification_preview_icon);
		
		// The same stored value paints both the sample notification and the matching swatch
		// further down.
		int backgroundColor = NotificationColorPreference.getBackgroundColor();
		background.setBackgroundColor(backgroundColor);

		int headingColor = NotificationColorPreference.getHeadingColor();
		heading.setTextColor(headingColor);
		
		int subtitleColor = NotificationColorPreference.getSubtitleColor();
		subtitle.setTextColor(subtitleColor);
		
		backgroundColorPreview.setBackgroundColor(backgroundColor);
		headingColorPreview.setBackgroundColor(headingColor);
		subtitleColorPreview.setBackgroundColor(subtitleColor);
	}

	private void initSettings()
	{
		// Runs after initPreview in onResume. setChecked fires the listener only when the state
		// really changes, and then the listener just stores the same value and repaints.
		useDefault.setChecked(NotificationColorPreference.isUseDefaultColors());
	}

	/**
	 * Routes the picked colour to the element recorded by startColorSelectionFor. For example,
	 * after a tap on the subtitle row selectedElement is Subtitle, so OK changes only the subtitle
	 * colour, and initPreview then repaints the sample text and its swatch.
	 */
	protected void changeColorTo(int newColor)
	{
		switch (selectedElement)
		{
			case Background:
				NotificationColorPreference.setBackgroundColor(newColor);
				break;

			case Heading:
				NotificationColorPreference.setHeadingColor(newColor);
				break;

			case Subtitle:
				NotificationColorPreference.setSubtitleColor(newColor);
				break;
		}

		initPreview();
	}

	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_notification_colors;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);

		// Must happen before onResume, because initPreview and initSettings read these values.
		NotificationColorPreference.load(this);

		initGuiElements();
		initHandlers();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// This local shadows the AmbilWarnaDialog field: the field keeps the picker object and the
		// local holds the Android Dialog handed back to the framework.
		Dialog dialog;
		switch (id)
		{
			case COLOR_PICKER_DIALOG:
				// startColorSelectionFor removes the old picker first, so each opening starts from
				// initialColor.
				this.dialog = new AmbilWarnaDialog(this, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener()
				{
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color)
					{
						// color is the color selected by the user.
						changeColorTo(color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog)
					{
						// cancel was selected by the user
					}
				});
				dialog = this.dialog.getDialog();
				break;

			default:
				dialog =super.onCreateDialog(id);
		}
		
		return dialog;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Persists any colour or toggle change made while the screen was visible.
		NotificationColorPreference.save(this);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
			case COLOR_PICKER_DIALOG:
				// onPrepareDialog runs before every showing, so this sets that picker view to the
				// colour of the element now being edited; the null check covers a dialog without
				// that view.
				View viewById = dialog.findViewById(R.id.ambilwarna_oldColor);
				if (viewById != null) viewById.setBackgroundColor(initialColor);
				break;
		}

		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		initPreview();
		initSettings();
	}

	/**
	 * The element and its start colour go into fields before showDialog, because the dialog
	 * callbacks read them later instead of receiving them as arguments.
	 */
	protected void startColorSelectionFor(SelectedColor selectedElement, int currentColor)
	{
		int startColor = currentColor;
		this.initialColor = startColor;
		this.selectedElement = selectedElement;

		// The picker keeps its colour, so it is built anew for each row with that row's colour.
		removeDialog(COLOR_PICKER_DIALOG);
		showDialog(COLOR_PICKER_DIALOG);
	}
	
	protected void useDefaultChangedTo(boolean newValue)
	{
		NotificationColorPreference.setUseDefaultColors(newValue);
		initPreview();
	}
	
	/**
	 * Picker instance created in onCreateDialog.
	 */
	AmbilWarnaDialog dialog;

	/**
	 * Element that the next picked colour is written to; startColorSelectionFor replaces it on
	 * every row tap.
	 */
	SelectedColor selectedElement = SelectedColor.Background;

	int initialColor;

	protected enum SelectedColor
	{
		Background, Heading, Subtitle
	}

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	private static final int COLOR_PICKER_DIALOG = 666;
}
