/*
 * Displays timing measurements as list rows. Each row has a name, minimum, mean and maximum in
 * milliseconds, plus a contact count taken from a second statistic. getView recycles or inflates a
 * row through prepareView, which caches the text views in a ViewHolder tag. It then fills the row
 * from the TimingData's statistic and count fields.
 */
package com.britevex.birthday.adapter.timing;

import com.britevex.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevex.birthday.domain.timing.SimpleStatistics;
import com.britevex.birthday.domain.timing.TimingData;
import com.britevex.widgets.SafeArrayAdapter;

public class TimingAdapter extends SafeArrayAdapter<TimingData> {
    /**
     * The count shown is the mean of the count statistic, truncated to an int. For example, a mean
     * of 12.7 displays as "12 contacts".
     */
    private void setCount(ViewHolder holder, SimpleStatistics stat) {
        String countText = Integer.toString((int) stat.getMean()) + " contacts";
        holder.count.setText(countText);
    }

    static class ViewHolder {
        public TextView count;
        public TextView name;

        public TextView maximum;
        public TextView mean;
        public TextView minimum;
    }

    public TimingAdapter(Context context, TimingData[] data) {
        // The array is handed to the parent adapter, which provides getItem and the item count.
        super(context, R.layout.item_timing_entry, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = prepareView(view, parent);
        ViewHolder holder = (ViewHolder) rowView.getTag();

        TimingData data = getItem(position);
        // The timing figures come from data.statistic, and the contact count comes from
        // data.count.
        setMeanMaxMin(holder, data.statistic);
        setCount(holder, data.count);
        return rowView;
    }

    protected View prepareView(View view, ViewGroup parent) {
        View rowView = view;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_timing_entry, parent, false);

            ViewHolder holder = new ViewHolder();
            // The tag is set before the views are looked up. This is harmless because the fields
            // are filled on the same holder object.
            rowView.setTag(holder);

            holder.count = (TextView) rowView.findViewById(R.id.count);
            holder.name = (TextView) rowView.findViewById(R.id.name);

            holder.minimum = (TextView) rowView.findViewById(R.id.minimum);
            holder.mean = (TextView) rowView.findViewById(R.id.mean);
            holder.maximum = (TextView) rowView.findViewById(R.id.maximum);
        }
        return rowView;
    }

    /**
     * A null statistic leaves the name and the three timing texts as they were, which on a
     * recycled row means the previous item's values.
     */
    public void setMeanMaxMin(ViewHolder holder, SimpleStatistics stat) {
        if (stat != null) {
            holder.name.setText(stat.getName());
            // The casts truncate toward zero. For example, a mean of 3.9 is shown as "3ms".
            int min = (int) stat.getMin();
            int average = (int) stat.getMean();
            int max = (int) stat.getMax();
            String minText = Integer.toString(min) + "ms";
            holder.minimum.setText(minText);

            String meanText = Integer.toString(average) + "ms";
            holder.mean.setText(meanText);

            String maxText = Integer.toString(max) + "ms";
            holder.maximum.setText(maxText);
        }
    }
}
