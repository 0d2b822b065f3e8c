/*
 * Lists stored notifications and lets the user remove all of them or a single one. On first
 * creation GetNotificationsTask reads the list in the background. After a configuration change the
 * list comes back through onRetainCustomNonConfigurationInstance, so it is not read again. Every
 * path that changes the data ends in initList, which rebuilds the adapter and toggles the remove
 * menu item. Removals open a LocalDatabase, change the notification table and close the helper in
 * a finally block, even when the change throws.
 */
package com.britevex.birthday.activities.notifications;

import com.britevex.R;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.adapter.notifications.NotificationOverviewAdapter;
import com.britevex.birthday.events.notifications.NotificationRemovedEvent;
import com.britevex.birthday.tasks.notifications.GetNotificationsTask;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.cache.PhotoLoader;
import com.britevex.contacts2.data.model.NotificationData;
import com.britevex.contacts2.database.LocalDatabase;
import com.britevex.contacts2.database.NotificationTable;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

import java.util.ArrayList;
import java.util.List;

public class NotificationOverview extends ThemedMockedFragmentActivity
{
	/**
	 * Loads contact photos for the list rows; it is stopped in onDestroy.
	 */
	PhotoLoader manager;
	List<NotificationData> notifications;
	GetNotificationsTask getNotificationTask;

	@Override
	protected int getLayoutResource()
	{
		return R.layout.activity_notification_overview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		manager=new PhotoLoader(this, new Handler(), new ContactPhotoLoader());
		
		// Hidden until initList knows there is something to remove.
		setMenuVisible(R.id.menu_remove, false);
		setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);

		setMenuResourceId(R.menu.menu_remove_help_screenshot);
		setHelpResourceId(R.string.help_url_notification_overview);
		
		// Non-null only when the activity is recreated after a configuration change and the
		// previous instance returned its list.
		notifications=(ArrayList<NotificationData>) getLastCustomNonConfigurationInstance();
		if (notifications==null)
		{
			readNotifications();
		}
		else
		{
			initList(notifications);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Cancels a read that is still running; initList separately ignores results once the
		// activity is finishing.
		if (getNotificationTask!=null) getNotificationTask.cancel(true);
		if (manager!=null) manager.stop();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId()==R.id.menu_remove) 
		{
			onRemove();
			
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	public void onRemove()
	{
		LocalDatabase helper=new LocalDatabase();
		SQLiteDatabase db = helper.getDatabase(this);
		try
		{
			// Removes the current list's entries from the table, then rebuilds the view from the
			// same list object.
			NotificationTable.removeNotifications(this, db, notifications);
			
			initList(notifications);
		}
		finally
		{
			helper.close();
		}
	}
	
	@Subscribe
	public void onRemoveSingleNotification(NotificationRemovedEvent event)
	{
		NotificationData data=event.getInfo();
		
		LocalDatabase helper=new LocalDatabase();
		SQLiteDatabase db = helper.getDatabase(this);
		try
		{
			// The entry stays in the list and is only flagged as dismissed when the delete reports
			// success; the rebuilt adapter reflects that flag.
			boolean removed=NotificationTable.deleteNotification(this, db, data);
			data.setDismissed(removed);
			
			initList(notifications);
		}
		finally
		{
			helper.close();
		}
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance()
	{
		return notifications;
	}
	
	private void initList(List<NotificationData> notifications)
	{
		// Ignores a late onPostExecute that arrives after the user has left the screen.
		if (!isFinishing())
		{
			this.notifications=notifications;
			// Clearing the reference marks the read as finished, so onDestroy no longer tries to
			// cancel it.
			getNotificationTask=null;
			setMenuVisible(R.id.menu_remove, notifications.size()>0);
			
			NotificationOverviewAdapter adapter = new NotificationOverviewAdapter(this,notifications,manager);
	
			ListView listView = (ListView) findView(R.id.listNotifications);
			listView.setAdapter(adapter);
		}
	}

	private void readNotifications()
	{
		getNotificationTask=new GetNotificationsTask(this)
		{
			@Override
			protected void onPostExecute(List<NotificationData> notifications)
			{
				initList(notifications);
			}
		};
		getNotificationTask.executeTask();
	}
}
