/*
 * Picker that shows the message templates filled in with a person's details and returns the one
 * tapped. onCreate creates the selection list. onResume loads the name, age and birthday extras
 * into it on every resume. A tap puts the template's name under SELECTED_MESSAGE in the result
 * with RESULT_OK and closes the screen.
 */
package com.britevex.birthday.activities.messaging;

import com.britevex.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.domain.messaging.UserMessage;
import com.britevex.birthday.domain.messaging.UserMessageSelected;
import com.britevex.birthday.domain.messaging.UserMessageSelection;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class SelectMessageActivity extends ThemedMockedFragmentActivity implements
        UserMessageSelected {
    public static final String SELECTED_MESSAGE = "SELECTED_MESSAGE";
    UserMessageSelection selection;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_message_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuResourceId(R.menu.menu_cancel);

        setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);
        selection = new UserMessageSelection(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Unlike the delete screen, these extras are read without placeholder fallbacks.
        String familyName = getStringExtra("FamilyName");
        String middleName = getStringExtra("MiddleName");
        String givenName = getStringExtra("GivenName");
        String age = getStringExtra("Age");
        String birthday = getStringExtra("Birthday");

        // Runs on each resume, so the list is filled again whenever the screen returns to the
        // foreground.
        selection.setData(givenName, middleName, familyName, age, birthday);
    }

    @Override
    public void userMessageSelected(UserMessage selectedMessage) {
        // Only the template's name is returned; the caller must resolve it to the message itself.
        String message = selectedMessage.getName();

        // The launching intent is reused as the result data, so its extras go back to the caller
        // along with the chosen name.
        Intent intent = getIntent();
        intent.putExtra(SELECTED_MESSAGE, message);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }
}
