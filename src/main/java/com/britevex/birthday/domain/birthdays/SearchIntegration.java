/*
 * Wires the activity's search action view to a SearchInterface listener. It finds the
 * action_search item, points its SearchView at the activity's searchable configuration and shows
 * it expanded. Typed changes and submits both become the same onSearchChanged call; nothing
 * happens if the item or its view is missing.
 */
package com.britevex.birthday.domain.birthdays;

import com.britevex.R;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;


public class SearchIntegration {
	SearchInterface listener;

	public SearchIntegration(SearchInterface listener) {
		this.listener = listener;
	}

	public void onAddSearchToOptionsMenu(final Activity context, Menu menu) {
		SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);

		MenuItem searchMenuItem = menu.findItem(R.id.action_search);
		if (searchMenuItem != null) {
			SearchView searchMenu = (SearchView) searchMenuItem.getActionView();
			if (searchMenu != null) {
				searchMenu.setSearchableInfo(searchManager.getSearchableInfo(context.getComponentName()));
				searchMenu.setIconifiedByDefault(false);

				SearchView.OnQueryTextListener textListener = new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextChange(String newText) {
						listener.onSearchChanged(newText);
						return true;
					}

					@Override
					public boolean onQueryTextSubmit(String query) {
						listener.onSearchChanged(query);
						// Returning true marks the submit handled, so the SearchView does not
						// launch its default search intent.
						return true;
					}
				};

				searchMenu.setOnQueryTextListener(textListener);
			}
		}

	}
}
