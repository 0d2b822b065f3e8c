/*
 * Screen for choosing message templates to delete. Each tap on a template flips its selected flag.
 * Apply deletes every selected template through the shared UserMessageManager instance. Cancel and
 * back clear the selection instead, so the marks do not stay on the shared templates. onCreate
 * builds the list in deleting mode and fills it with the person's name, age and birthday extras.
 * Each extra is read alongside its matching placeholder token.
 */
package com.britevex.birthday.activities.messaging;

import com.britevex.R;

import android.os.Bundle;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.domain.messaging.UserMessage;
import com.britevex.birthday.domain.messaging.UserMessageManager;
import com.britevex.birthday.domain.messaging.UserMessageSelected;
import com.britevex.birthday.domain.messaging.UserMessageSelection;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class DeleteMessageActivity extends ThemedMockedFragmentActivity implements UserMessageSelected {
    UserMessageSelection selection;


    protected void clearSelection() {
        UserMessageManager.getInstance(this).clearSelection();
    }

    protected void deleteSelected() {
        // Passes this activity as context, so the manager can act on the templates marked through
        // userMessageSelected.
        UserMessageManager.getInstance(this).deleteSelected(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_message_delete;
    }

    @Override
	public void onApply() {
        // Deletion must run before finish, while the selection held by the manager is still
        // intact.
        deleteSelected();
        finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
        // The selection lives in the manager singleton rather than in this screen, so it must be
        // cleared even after the inherited back handling has run.
        clearSelection();
	}

	@Override
	public void onCancel() {
        clearSelection();
        finish();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuResourceId(R.menu.menu_apply_cancel_help);
        setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);
        selection = new UserMessageSelection(this, this);
        // Switches the list to deleting mode before setData, so the data is shown in that mode.
        selection.forDeleting();

        String familyName = getStringExtra("FamilyName", "${FamilyName}");
        String givenName = getStringExtra("GivenName", "${GivenName}");
        String middleName = getStringExtra("MiddleName", "${MiddleName}");
        String age = getStringExtra("Age", "${Age}");
        String birthday = getStringExtra("Birthday", "${Date}");

        selection.setData(givenName, middleName, familyName, age, birthday);
	}

	@Override
	public void userMessageSelected(UserMessage selectedMessage) {
        // Toggles rather than sets, so a second tap on the same template unmarks it.
        selectedMessage.setSelected(!selectedMessage.isSelected());
	}
}
