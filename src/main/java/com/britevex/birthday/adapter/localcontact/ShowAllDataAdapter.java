/*
 * Binds rows of a contact-data cursor to a row layout that shows the family name, given name,
 * mimetype and six data columns as text. Column indexes are looked up once in the constructor from
 * the cursor passed in, so any cursor used later must have the same columns in the same positions.
 * newView inflates a row, attaches a holder of its text views and binds it at once. bindView fills
 * those views, turning null column values into empty strings.
 */
package com.britevex.birthday.adapter.localcontact;

import com.britevex.R;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.britevex.contacts2.database.DataTable;

public class ShowAllDataAdapter  extends CursorAdapter {
    int familyNameIndex;
    int givenNameIndex;
    int mimetypeIndex;
    int data1Index;
    int data2Index;
    int data3Index;
    int data4Index;
    int data5Index;
    int data6Index;

    public ShowAllDataAdapter(Context context, Cursor c) {
        // Passes false for autoRequery, so the adapter does not requery the cursor itself when its
        // content changes.
        super(context, c, false);
        // getColumnIndex gives -1 for a column the cursor lacks, and that value is stored
        // unchanged. The six data column names are the first six entries of
        // DataTable.DATA_COLUMNS.
        familyNameIndex = c.getColumnIndex("familyname");
        givenNameIndex = c.getColumnIndex("givenname");
        mimetypeIndex = c.getColumnIndex("mimetype");
        data1Index = c.getColumnIndex(DataTable.DATA_COLUMNS[0]);
        data2Index = c.getColumnIndex(DataTable.DATA_COLUMNS[1]);
        data3Index = c.getColumnIndex(DataTable.DATA_COLUMNS[2]);
        data4Index = c.getColumnIndex(DataTable.DATA_COLUMNS[3]);
        data5Index = c.getColumnIndex(DataTable.DATA_COLUMNS[4]);
        data6Index = c.getColumnIndex(DataTable.DATA_COLUMNS[5]);
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        ShowAllDataViewHolder holder = (ShowAllDataViewHolder) v.getTag();
        // A row whose tag is not set is left as it is.
        if (holder != null) {
            String familyName = getString(cursor,familyNameIndex);
            holder.familyNameView.setText(familyName);

            String givenName = getString(cursor,givenNameIndex);
            holder.givenNameView.setText(givenName);

            String mimetype = getString(cursor,mimetypeIndex);
            holder.mimetypeView.setText(mimetype);

            String data1 = getString(cursor,data1Index);
            holder.data1View.setText(data1);

            String data2 = getString(cursor,data2Index);
            holder.data2View.setText(data2);

            String data3 = getString(cursor,data3Index);
            holder.data3View.setText(data3);

            String data4 = getString(cursor,data4Index);
            holder.data4View.setText(data4);

            String data5 = getString(cursor,data5Index);
            holder.data5View.setText(data5);

            String data6 = getString(cursor,data6Index);
            holder.data6View.setText(data6);
        }
    }

    /**
     * Maps a null column value to an empty string, so every text view receives a non-null String.
     */
    protected String getString(Cursor c, int index) {
        String result = c.getString(index);
        return (result!=null)?result:"";
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_debug_local_data, null);

        ShowAllDataViewHolder holder = new ShowAllDataViewHolder();
        // The tag is attached before the holder is filled, but bindView only runs after all nine
        // views have been found.
        v.setTag(holder);

        holder.familyNameView = (TextView) v.findViewById(R.id.familyname);
        holder.givenNameView = (TextView) v.findViewById(R.id.givenname);
        holder.mimetypeView = (TextView) v.findViewById(R.id.mimetype);
        holder.data1View = (TextView) v.findViewById(R.id.data1);
        holder.data2View = (TextView) v.findViewById(R.id.data2);
        holder.data3View = (TextView) v.findViewById(R.id.data3);
        holder.data4View = (TextView) v.findViewById(R.id.data4);
        holder.data5View = (TextView) v.findViewById(R.id.data5);
        holder.data6View = (TextView) v.findViewById(R.id.data6);

        // Fills the new row straight away; CursorAdapter also calls bindView after newView, so a
        // new row is bound twice with the same cursor row.
        bindView(v, context, cursor);

        return v;
    }

    /**
     * Keeps the nine text views of one row, so bindView does not search the layout on every bind.
     */
    static class ShowAllDataViewHolder {
        public TextView familyNameView;
        public TextView givenNameView;
        public TextView mimetypeView;
        public TextView data1View;
        public TextView data2View;
        public TextView data3View;
        public TextView data4View;
        public TextView data5View;
        public TextView data6View;
    }
}
