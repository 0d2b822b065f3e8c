/*
 * Callback receiving the search text on every change or submit.
 */
package com.britevex.birthday.domain.birthdays;

public interface SearchInterface {
	void onSearchChanged(String newText);
}
