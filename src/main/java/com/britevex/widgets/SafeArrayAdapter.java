/*
 * An ArrayAdapter that forwards every constructor unchanged. Its getCount reports zero instead of
 * letting a NullPointerException from the base count escape, so a view asking for the size sees an
 * empty list.
 */
package com.britevex.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class SafeArrayAdapter<T> extends ArrayAdapter<T> {
    public SafeArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public SafeArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public SafeArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public SafeArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public SafeArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public SafeArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);

    }

    /**
     * Only the count is guarded; every other member behaves as in ArrayAdapter.
     */
    @Override
    public int getCount() {
        int result=0;

        try {
            result = super.getCount();
        }
        catch (NullPointerException ex)
        {
            // treated as an empty adapter
        }

        return result;
    }
}
