/*
 * Callback that hands the template a user tapped back to its listener.
 */
package com.britevex.birthday.domain.messaging;

public interface UserMessageSelected {
        void userMessageSelected(UserMessage userMessage);
}
