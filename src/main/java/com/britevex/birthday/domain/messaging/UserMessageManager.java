/*
 * Keeps a process-wide set of message templates, sorted by name, together with the name of the
 * selected template. The data is persisted as JSON through UserMessagesPreference in the
 * "BirthdayViewerPreferences" shared preferences. getInstance loads the singleton the first time
 * it gets a non-null context, and it re-adds a default template whenever the list is empty.
 * Selection is tracked by name rather than by reference, so removals must keep selected pointing
 * at an existing name. Most mutators change memory only; clear and deleteSelected also persist,
 * and other changes need an explicit call to store.
 */
package com.britevex.birthday.domain.messaging;

import com.britevex.R;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.domain.utils.LogEx;
import com.britevex.birthday.messaging.UserMessagesPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageManager {
    public static final String GIVEN_NAME_TEMPLATE = "${GivenName}";
    public static final String MIDDLE_NAME_TEMPLATE = "${MiddleName}";
    public static final String FAMILY_NAME_TEMPLATE = "${FamilyName}";
    public static final String DATE_TEMPLATE = "${Date}";
    public static final String AGE_TEMPLATE = "${Age}";

    /**
     * Reassigned from a string resource in getInstance and addDefaultMessage, so it follows the
     * current resource value rather than this literal.
     */
    public static String DEFAULT_MESSAGE_NAME = "Default";

    /**
     * Cached singleton; it is null until getInstance first runs with a non-null context.
     */
    protected static UserMessageManager manager = null;

    ArrayList<UserMessage> messages = new ArrayList<UserMessage>();
    /**
     * Holds the name of the selected template; an empty string means no selection.
     */
    String selected = "";
    protected static final String MESSAGES = "messages";
    protected static final String SELECTED = "selected";

    /**
     * Returns null when nothing is cached yet and the context is null. Otherwise, the returned
     * instance always has at least one message, because an empty list gets the default template
     * first.
     */
    public static UserMessageManager getInstance(Context context) {
        UserMessageManager manager = null;
        if (UserMessageManager.manager!=null) {
            if (UserMessageManager.manager.hasNoMessages()) {
                UserMessageManager.manager.addDefaultMessage(context);
            }
            manager = UserMessageManager.manager;
        } else {
            if (context != null) {
                DEFAULT_MESSAGE_NAME = context.getResources().getString(R.string.user_messages_default_message_name);
                // A mode of 0 is Context.MODE_PRIVATE. The same file and mode are used by store,
                // so loads and saves meet.
                SharedPreferences preferences = context.getSharedPreferences("BirthdayViewerPreferences", 0);
                if (preferences != null) {
                    UserMessagesPreference userMessagesPreference = new UserMessagesPreference();
                    userMessagesPreference.load(preferences);
                    UserMessageManager.manager = userMessagesPreference.get();
                    if (UserMessageManager.manager.hasNoMessages()) {
                        UserMessageManager.manager.addDefaultMessage(context);
                    }
                    manager = UserMessageManager.manager;
                }
            }
        }
        return manager;
    }

    /**
     * Re-sorts after every insertion, so the list stays in name order. Null is ignored, so the
     * list never holds null. Duplicate names are accepted; get then finds the first one.
     */
    public void add(UserMessage message) {
        if (message!=null) {
            messages.add(message);
            Collections.sort(messages,new SortByName());
        }
    }

    /**
     * Adds and selects the default template but does not store it, so it is lost unless a caller
     * persists it later.
     */
    protected void addDefaultMessage(Context context) {
        DEFAULT_MESSAGE_NAME = context.getResources().getString(R.string.user_messages_default_message_name);
        add(new UserMessage(DEFAULT_MESSAGE_NAME, context.getResources().getString(R.string.sms_default_text)));
        select(DEFAULT_MESSAGE_NAME);
    }

    public void clear(Context context) {
        messages.clear();
        store(context);
    }

    public void clearSelection() {
        for (UserMessage message : messages) {
            message.setSelected(false);
        }
    }

    /**
     * Collects the marked messages first and removes them in a second pass, because removing
     * inside the for-each over messages would throw ConcurrentModificationException. If the
     * selected name was removed, selection falls back to the first remaining message, or "" when
     * none remain.
     */
    public void deleteSelected(Context context) {
        ArrayList<UserMessage> markedForDeletion = new ArrayList<UserMessage>();
        for (UserMessage message : messages) {
            if (message.isSelected()) markedForDeletion.add(message);
        }
        for (UserMessage message : markedForDeletion) {
            messages.remove(message);
        }
        if (get(selected) == null) {
            selected = messages.isEmpty() ? "" : messages.get(0).getName();
        }
        store(context);
    }

    /**
     * Linear search by exact name that returns the first match, or null when no message has that
     * name.
     */
    public UserMessage get(String name) {
        for (UserMessage message: messages) {
            if (message.getName().equals(name)) return message;
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, so adapters built on it see later adds and removals.
     */
    public List<UserMessage> getMessages() {
        return messages;
    }

    /**
     * A fresh set each call; duplicate names collapse into one entry.
     */
    public Set<String> getNames() {
        Set<String> names = new HashSet<String>();
        for (UserMessage message :messages) {
            names.add(message.getName());
        }
        return names;
    }
    public UserMessage getSelected() {
        return get(selected);
    }

    public int getSelectedIndex() {
        int result = 0;
        if (selected.length() != 0) {
            // The indices follow the sorted order of messages. The method returns 0 when nothing
            // matches.
            for (int i=0; i<messages.size(); i++) {
                if (messages.get(i).getName().equals(selected)) return i;
            }
        }
        return result;
    }

    public boolean hasNoMessages() {
        return messages.size() == 0;
    }

    /**
     * True only when the list holds exactly one message and that message has the default name.
     */
    public boolean hasOnlyTheDefault() {
        if (messages.size() == 1) {
            UserMessage message = get(DEFAULT_MESSAGE_NAME);
            return (message != null);
        }
        return false;
    }

    /**
     * When no message has the name, get returns null. Because add never inserts null, the list is
     * then left unchanged.
     */
    public void remove(String name) {
        UserMessage message = get(name);
        messages.remove(message);
    }

    /**
     * Needs at least two messages, so it never empties the list. For example, with [A, B] and B
     * selected, B is removed and A becomes selected. The change is not stored.
     */
    public void removeSelected() {
        if (selected.length()!=0 && messages.size()>=2) {
            remove(selected);
            selected = messages.get(0).getName();
        }
    }

    /**
     * Clamps the index into range: with three messages, index 5 selects the third and -1 selects
     * the first. An empty list leaves the selection as it was.
     */
    public void select(int index) {
        if (messages.size() != 0) {
            if (index>=messages.size()) index = messages.size()-1;
            if (index<0) index = 0;
            selected = messages.get(index).getName();
        }
    }

    /**
     * The name is not checked against the list; getSelected returns null for an unknown name.
     */
    public void select(String name) {
        selected = name;
    }

    /**
     * Serializes the instance held in the static manager field, not necessarily this object.
     * commit writes synchronously before returning.
     */
    public void store(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("BirthdayViewerPreferences", 0);
        if (preferences != null) {
            UserMessagesPreference userMessagesPreference = new UserMessagesPreference();
            userMessagesPreference.set(manager);
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                userMessagesPreference.save(editor);
                editor.commit();
            }
        }
    }

    /**
     * Without a MESSAGES key, the result is an empty manager, which getInstance then seeds with
     * the default. JSONObject key order is not guaranteed, so the messages are re-sorted through
     * add, which also skips entries that UserMessage.fromJSON returned as null. A missing SELECTED
     * key throws after the messages were added, which keeps them but leaves selected as "".
     */
    public static UserMessageManager fromJSON(JSONObject jsonUserMessageManager) {
        UserMessageManager userMessageManager = new UserMessageManager();
        try {
            if (jsonUserMessageManager.has(MESSAGES)) {
                JSONObject jsonMessages = jsonUserMessageManager.getJSONObject(MESSAGES);
                ArrayList<UserMessage> messages = new ArrayList<UserMessage>();
                Iterator keys = jsonMessages.keys();
                while (keys.hasNext()) {
                    String key = (String)keys.next();
                    JSONObject jsonMessage = jsonMessages.getJSONObject(key);
                    UserMessage message = UserMessage.fromJSON(jsonMessage);
                    messages.add(message);
                }
                for (UserMessage message: messages) {
                    userMessageManager.add(message);
                }
                userMessageManager.select(jsonUserMessageManager.getString(SELECTED));
            }
        } catch (JSONException e) {
            LogEx.e(UserMessageManager.class.getName(),e);
        }
        return userMessageManager;
    }

    /**
     * Messages are stored as an object keyed by name, so two messages sharing a name keep only the
     * later one.
     */
    public JSONObject toJSON() {
        JSONObject jsonUserMessageManager = new JSONObject();
        try {
            JSONObject jsonMessages = new JSONObject();
            for (UserMessage message: messages) {
                JSONObject jsonMessage = message.toJSON();
                jsonMessages.put(message.getName(),jsonMessage);
            }
            jsonUserMessageManager.put(MESSAGES,jsonMessages);
            jsonUserMessageManager.put(SELECTED,selected);
        } catch (JSONException e) {
            LogEx.e(UserMessageManager.class.getName(),e);
        }
        return jsonUserMessageManager;
    }
}
