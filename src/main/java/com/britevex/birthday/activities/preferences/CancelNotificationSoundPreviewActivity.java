/*
 * Activity whose only action, once its base class runs it, is to finish itself straight away.
 */
package com.britevex.birthday.activities.preferences;

import com.britevex.birthday.activities.helpers.ThemedStartActivityOnlyOnce;

public class CancelNotificationSoundPreviewActivity extends ThemedStartActivityOnlyOnce
{
	@Override
	protected void startActivityOnce()
	{
		finish();
	}
}
