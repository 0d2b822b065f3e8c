/*
 * Inherits MoreActivity unchanged, except that the home-version actions hook does nothing.
 */
package com.britevex.birthday.activities.main;

import com.britevex.marketing.activities.MoreActivity;

public class More extends MoreActivity {
	@Override
	protected void onInitHomeVersionActions() {
	}

}
