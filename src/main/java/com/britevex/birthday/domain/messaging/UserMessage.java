/*
 * Holds a named message template that contains placeholder tokens such as ${GivenName}. The raw
 * template stays in message, while displayMessage holds a rendered copy. The rendered copy starts
 * equal to the template, and updateDisplayMessage rewrites it with one contact's values. toJSON
 * and fromJSON carry only the name and the raw template, so a restored message starts with its raw
 * text and is unselected.
 */
package com.britevex.birthday.domain.messaging;

import com.britevex.birthday.domain.utils.LogEx;
import com.britevex.birthday.domain.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ${Date}
 * ${Age}
 * ${FamilyName}
 * ${MiddleName}
 * ${GivenName}
 *
 */

public class UserMessage {
    /**
     * Marks the message for bulk removal by UserMessageManager.deleteSelected; it is not
     * persisted.
     */
    boolean selected;
    String name;
    String message;
    /**
     * Rendered text for display; setMessage resets it to the raw template.
     */
    String displayMessage;
    protected static final String NAME = "name";
    protected static final String MESSAGE = "message";

    public UserMessage(String name,String message) {
        this.name = name;
        this.message = message;
        this.displayMessage = message;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * Hands each placeholder token and its value to TextUtils.replaceAll in a fixed order: given,
     * middle and family name, then age, then date. Only the local copy changes; the stored
     * template is never modified.
     */
    public String getDisplayMessage(String givenName,String middleName,String familyName,String age,String date) {
        String displayMessage = message;
        displayMessage = TextUtils.replaceAll(UserMessageManager.GIVEN_NAME_TEMPLATE,givenName,displayMessage);
        displayMessage = TextUtils.replaceAll(UserMessageManager.MIDDLE_NAME_TEMPLATE,middleName,displayMessage);
        displayMessage = TextUtils.replaceAll(UserMessageManager.FAMILY_NAME_TEMPLATE,familyName,displayMessage);
        displayMessage = TextUtils.replaceAll(UserMessageManager.AGE_TEMPLATE, age, displayMessage);
        displayMessage = TextUtils.replaceAll(UserMessageManager.DATE_TEMPLATE,date,displayMessage);
        return displayMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Resetting displayMessage discards any values rendered earlier, so callers must call
     * updateDisplayMessage again to show contact data.
     */
    public void setMessage(String message) {
        this.message = message;
        this.displayMessage = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * Returns null instead of a partial object when a put fails.
     */
    public JSONObject toJSON() {
        JSONObject jsonUserMessage = null;
        try {
            jsonUserMessage = new JSONObject();
            jsonUserMessage.put(NAME,getName());
            jsonUserMessage.put(MESSAGE,getMessage());
        } catch (JSONException e) {
            LogEx.e(UserMessage.class.getName(),e);
            jsonUserMessage = null;
        }
        return jsonUserMessage;
    }

    /**
     * Returns null for a null argument, or when either key is missing, since getString then throws
     * and the exception is only logged.
     */
    public static UserMessage fromJSON(JSONObject jsonUserMessage) {
        UserMessage userMessage = null;
        if (jsonUserMessage!=null) {
            try {
                String name = jsonUserMessage.getString(NAME);
                String message = jsonUserMessage.getString(MESSAGE);
                userMessage = new UserMessage(name,message);
            } catch (JSONException e) {
                LogEx.e(UserMessage.class.getName(),e);
            }
        }
        return userMessage;
    }

    /**
     * Caches the rendered text so that getDisplayMessage() returns it without needing arguments.
     */
    public void updateDisplayMessage(String givenName, String middleName, String familyName, String age, String birthday) {
        this.displayMessage = getDisplayMessage(givenName,middleName,familyName,age,birthday);
    }
}
