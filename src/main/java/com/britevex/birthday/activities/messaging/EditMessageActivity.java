/*
 * Screen that creates a new message template or edits an existing one, chosen by the EDIT_MODE
 * extra. onCreate decides the mode and loads a working UserMessage: the stored template found by
 * name, or an empty one. When the screen is rebuilt, it takes the copy handed over by
 * onRetainCustomNonConfigurationInstance instead. onResume fills the name and text fields once and
 * wires the placeholder buttons, which insert tokens at the caret. Apply writes the capitalised
 * name and text back through UserMessageManager and stores it, reporting RESULT_OK. Any other exit
 * leaves the RESULT_CANCELED set in onCreate.
 */
package com.britevex.birthday.activities.messaging;

import com.britevex.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.britevex.birthday.activities.helpers.ThemedMockedFragmentActivity;
import com.britevex.birthday.domain.messaging.CheckNameAndEnableApply;
import com.britevex.birthday.domain.messaging.UserMessage;
import com.britevex.birthday.domain.messaging.UserMessageManager;
import com.britevex.birthday.domain.utils.TextUtils;
import com.britevex.standardfragments.AppIcon;
import com.britevex.standardfragments.ShowTitle;

public class EditMessageActivity extends ThemedMockedFragmentActivity {
    /**
     * Extra key holding the name of the template to edit; the manager looks templates up by this
     * name.
     */
    public static final String SELECTED_MESSAGE = "SELECTED_MESSAGE";
    public static final String EDIT_MODE = "EDIT_MODE";
    EditText nameTextArea;
    EditText messageTextArea;
    /**
     * Working copy whose values fill the fields; it is only written back to the manager on apply.
     */
    UserMessage tempMessage;
    /**
     * Replaced in onCreate by the EDIT_MODE extra, which defaults to false, so a missing extra
     * means a new template.
     */
    boolean isEditMode = true;

    private void initTempMessage() {
        // A copy restored after a configuration change is already set here and is kept, so typed
        // text survives a rotation.
        if (tempMessage == null) {
            if (isEditMode) {
                String selectedMessage = getIntent().getStringExtra(SELECTED_MESSAGE);
                UserMessageManager userMessageManager = UserMessageManager.getInstance(this);
                // May be null if no template has that name; initMessageGui then shows empty
                // fields.
                tempMessage = userMessageManager.get(selectedMessage);
            } else {
                tempMessage = new UserMessage("", "");
            }
        }
    }

    /**
     * Replaces the selected range with the placeholder, or inserts it at the caret when nothing is
     * selected, then puts the caret right after it. Example: text "Hi !" with the caret at 3 and
     * "${GivenName}" gives "Hi ${GivenName}!" with the caret at 3 + 12 = 15.
     */
    protected void addTemplate(String placeholder) {
        if (messageTextArea != null) {
            int start = messageTextArea.getSelectionStart();
            int end = messageTextArea.getSelectionEnd();

            String message = messageTextArea.getText().toString();

            String startSub = message.substring(0, start);
            String endSub = message.substring(end);
            startSub += placeholder;

            int newCaretIndex = startSub.length();
            String newMessage = startSub + endSub;

            messageTextArea.setText(newMessage);
            messageTextArea.setSelection(newCaretIndex);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_message_edit;
    }

    protected void initMessageGui() {
        nameTextArea = (EditText) findViewById(R.id.EditHeading);
        messageTextArea = (EditText) findViewById(R.id.EditMessage);
        String message = "";
        String name = "";

        if (tempMessage != null) {
            name = tempMessage.getName();
        }
        if (tempMessage != null) {
            message = tempMessage.getMessage();
        }

        // In edit mode the checker gets the original name, so keeping it is not treated as a
        // clash; a new template passes null. The listener is added before setText, so the check
        // also runs on the initial text.
        nameTextArea.addTextChangedListener(new CheckNameAndEnableApply(this, isEditMode ? name : null));
        nameTextArea.setText(name);
        messageTextArea.setText(message);
    }

    protected void initTemplateButtons() {

        Button addGiven = (Button) findViewById(R.id.addGiven);
        Button addMiddle = (Button) findViewById(R.id.addMiddle);
        Button addFamily = (Button) findViewById(R.id.addFamily);
        Button addAge = (Button) findViewById(R.id.addAge);
        Button addDate = (Button) findViewById(R.id.addDate);

        // Wires the buttons only when the layout has all five of them.
        if ((addGiven != null) && (addMiddle != null) && (addFamily != null) && (addAge != null) && (addDate != null)) {
            addGiven.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    addTemplate("${GivenName}");
                }
            });

            addMiddle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    addTemplate("${MiddleName}");
                }
            });

            addFamily.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    addTemplate("${FamilyName}");
                }
            });

            addAge.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    addTemplate("${Age}");
                }
            });

            addDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    addTemplate("${Date}");
                }
            });
        }


    }


	@Override
	public void onApply() {
        // If the fields were never set up or no template was loaded, nothing is saved and the
        // cancelled result stays.
        if ((nameTextArea != null) && (messageTextArea != null) && (tempMessage != null)) {
            String name = TextUtils.capitalize(nameTextArea.getText().toString());
            String message = messageTextArea.getText().toString();

            UserMessageManager userMessageManager = UserMessageManager.getInstance(this);
            if (isEditMode) {
                // Looks the template up again by its original name instead of writing into
                // tempMessage, which may be a retained copy rather than the stored object.
                UserMessage currentMessage = userMessageManager.get(getIntent().getStringExtra(SELECTED_MESSAGE));
                if (currentMessage != null) {
                    currentMessage.setName(name);
                    currentMessage.setMessage(message);
                } else {
                    // If the original template is gone, the edit is saved as a new template rather
                    // than lost.
                    userMessageManager.add(new UserMessage(name, message));
                }
            } else {
                userMessageManager.add(new UserMessage(name, message));
            }

            // Persists the change before the result is set and the screen closes.
            userMessageManager.store(this);

            setResult(Activity.RESULT_OK);
        }
        finish();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMenuResourceId(R.menu.menu_apply_cancel_help);
        setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);

        // Set first, so leaving by back or cancel reports a cancelled result; only a successful
        // apply replaces it.
        setResult(Activity.RESULT_CANCELED);

        Object preserved = getLastCustomNonConfigurationInstance();
        if (preserved != null) {
            tempMessage = (UserMessage)preserved;
        }

        isEditMode = getIntent().getBooleanExtra(EDIT_MODE, false);
        // Must follow the EDIT_MODE read, because initTempMessage chooses between loading and
        // creating based on it.
        initTempMessage();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Copies the typed text into a new tempMessage so the rebuilt screen shows it, while the
        // stored template stays as it is until apply. Assumes both fields are set.
        tempMessage = new UserMessage(nameTextArea.getText().toString(), messageTextArea.getText().toString());

        return tempMessage;
    }

    protected static final String CURRENT_STATE = "CURRENT_STATE";

	/**
	 * The GUI is set up here rather than in onCreate, on the first resume of each screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Only a new screen is filled; on a later resume the fields keep what was typed.
		if (nameTextArea != null) return;
		initMessageGui();
		initTemplateButtons();
	}


}
