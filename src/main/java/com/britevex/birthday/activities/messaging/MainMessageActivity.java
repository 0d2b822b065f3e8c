/*
 * Main screen that lists the message templates and launches the screens that change them. Tapping
 * a template opens EditMessageActivity in edit mode for that template's name. The add menu item
 * opens the same screen for a new template, and the remove item opens DeleteMessageActivity. Each
 * of the three is started with its own request code. When any of them returns, the menu is
 * rebuilt, the list refreshed and a backup requested. The remove item is hidden while there is
 * nothing to remove beyond the default template.
 */
package com.britevex.birthday.activities.messaging;

import com.britevex.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.britevex.backup.BackupRequester;
import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.domain.messaging.UserMessage;
import com.britevex.birthday.domain.messaging.UserMessageManager;
import com.britevex.birthday.domain.messaging.UserMessageSelected;
import com.britevex.birthday.domain.messaging.UserMessageSelection;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class MainMessageActivity extends ThemedMockedFragmentActivity implements UserMessageSelected {

    /**
     * Request codes that onActivityResult uses to tell which child screen returned.
     */
    public static final int AddMessageId = 12;
    public static final int DeleteMessageId = 11;
    public static final int EditMessageId = 10;

    UserMessage selectedMessage;

    UserMessageSelection selection;

    /**
     * The three return handlers are identical: the menu is rebuilt so the remove item's visibility
     * follows the new template count.
     */
    private void onMessageAdded() {
        invalidateOptionsMenu();
        selection.refresh();
        BackupRequester.requestBackup(getApplicationContext());
    }

    private void onMessageDeleted() {
        invalidateOptionsMenu();
        selection.refresh();
        BackupRequester.requestBackup(getApplicationContext());
    }

    private void onMessageEdited() {
        invalidateOptionsMenu();
        selection.refresh();
        BackupRequester.requestBackup(getApplicationContext());
    }

    public void addNewTemplate() {
        boolean isEditMode = false;
        Intent intent = new Intent(this, EditMessageActivity.class);
        intent.putExtra(EditMessageActivity.EDIT_MODE, isEditMode);
        startActivityForResult(intent, AddMessageId);
    }

    protected void deleteTemplates() {
        startActivityForResult(new Intent(this, DeleteMessageActivity.class), DeleteMessageId);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_message_main;
    }

    protected String getSelectedName() {
        // Returns an empty name when nothing has been selected yet.
        return (selectedMessage == null) ? "" : selectedMessage.getName();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handling does not check resultCode, so the list is refreshed and a backup requested even
        // when the child screen was cancelled.
        switch (requestCode) {
        case AddMessageId:
            onMessageAdded();
            break;
        case DeleteMessageId:
            onMessageDeleted();
            break;
        case EditMessageId:
            onMessageEdited();
            break;
        default:
            // unknown request code
            break;
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMenuResourceId(R.menu.menu_remove_add_apply);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);


        selection = new UserMessageSelection(this, this);
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        UserMessageManager messageManager = UserMessageManager.getInstance(this);

        // Hides remove when there are no templates or only the default one.
        boolean removeTemplateMenu = (messageManager.hasNoMessages() || messageManager.hasOnlyTheDefault());

        if (removeTemplateMenu) {
            menu.removeItem(R.id.menu_remove);
        }

        return result;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // The inherited handler gets the first chance; add and remove are handled only when it did
        // not consume the item.
        boolean result = super.onOptionsItemSelected(item);

        if (!result) {
            if (item.getItemId() == R.id.menu_add) {
                result = true;
                addNewTemplate();
            } else if (item.getItemId() == R.id.menu_remove) {
                result = true;
                deleteTemplates();
            }
        }

        return result;
    }

	@Override
	public void userMessageSelected(UserMessage selectedMessage) {
        this.selectedMessage = selectedMessage;
        boolean isEditMode = true;
        Intent intent = new Intent(this, EditMessageActivity.class);
        // The name is the key that EditMessageActivity uses to find the template again, both on
        // load and on apply.
        intent.putExtra(EditMessageActivity.SELECTED_MESSAGE, getSelectedName());
        intent.putExtra(EditMessageActivity.EDIT_MODE, isEditMode);
        startActivityForResult(intent, EditMessageId);
	}
}
