/*
 * Lists import candidates made of folder header rows and contact rows. Two view types are used so
 * the list only recycles a row for an item of the same kind. Each item carries its own selected
 * flag, which the row's check box writes to, and checking a folder gives the same state to every
 * following contact up to the next folder. selectAll, selectNone and getSelected walk the whole
 * list, and getSelected returns contact items only. The status texts for one or several matching
 * contacts are loaded once in the constructor.
 */
package com.britevex.birthday.adapter.export;

import com.britevex.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.birthday.domain.export.DataForImport;
import com.britevex.widgets.SafeArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectDataForImportAdapter extends SafeArrayAdapter<DataForImport> {

    /**
     * These codes are returned by getItemViewType and must stay between 0 and getViewTypeCount()
     * minus 1.
     */
    private static int FOLDER_TYPE = 0;
    private static int CONTACT_TYPE = 1;

    protected String singleMatch;
    protected String multipleMatches;

    public SelectDataForImportAdapter(Context context, DataForImport[] contacts) {
        super(context, R.layout.item_data_import_contact,contacts);
        singleMatch = context.getString(R.string.import_status_single_matching_contact);
        multipleMatches = context.getString(R.string.import_status_multiple_matching_contacta);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct codes that getItemViewType can return.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).folder ? FOLDER_TYPE : CONTACT_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The list recycles by view type, so a convertView passed in here already has the layout
        // for this type.
        int type = getItemViewType(position);
        DataForImport contact = getItem(position);
        View v = createView(convertView, parent, type, position,contact);
        SelectDataForImportViewHolder holder = (SelectDataForImportViewHolder) v.getTag();
        // The holder is pointed at the current item before setChecked runs below. When that fires
        // onCheckedChanged, data.selected already equals the new value, so the callback returns
        // early and leaves the row's previous item alone.
        holder.data = contact;
        holder.position = position;
        if (type==CONTACT_TYPE) {
            // A contact with no matches shows the new marker and hides the status. Example: 0
            // matches shows the marker, 1 match shows the single-match text, and 3 matches show
            // the multiple-match text.
            holder.isNewView.setVisibility(contact.data.matches.isEmpty()?View.VISIBLE:View.GONE);
            holder.statusView.setVisibility(contact.data.matches.isEmpty()?View.GONE:View.VISIBLE);
            holder.headingView.setText(contact.data.contact.getDisplayName());
            String statusText = contact.data.matches.size() > 1 ? multipleMatches : singleMatch;
            holder.statusView.setText(statusText);
            holder.selectBox.setChecked(contact.selected);
        } else if (type==FOLDER_TYPE) {
            holder.headingView.setText(contact.belongsTo.getName());
            holder.selectBox.setChecked(contact.selected);
        }
        return v;
    }

    private View createView(View convertView, ViewGroup parent, int type, int position, DataForImport contact) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            SelectDataForImportViewHolder holder = new SelectDataForImportViewHolder();

            if (type==CONTACT_TYPE) {
                v = inflater.inflate(R.layout.item_data_import_contact, parent, false);
                holder.photoView = (ImageView) v.findViewById(R.id.photo);
                holder.isNewView = (TextView) v.findViewById(R.id.isNew);
                holder.headingView = (TextView) v.findViewById(R.id.heading);
                holder.statusView = (TextView) v.findViewById(R.id.status);
                holder.selectBox = (CheckBox) v.findViewById(R.id.select);
            } else if (type==FOLDER_TYPE) {
                v = inflater.inflate(R.layout.item_data_import_folder, parent, false);
                holder.headingView = (TextView) v.findViewById(R.id.heading);
                holder.selectBox = (CheckBox) v.findViewById(R.id.select);
            }  else {
                v = null;
            }
            if (v!=null) {
                holder.selectBox.setOnCheckedChangeListener(holder);
                v.setOnClickListener(holder);
                v.setClickable(true);
                v.setTag(holder);
                // getView sets these again right after, but they are set here so the holder is
                // complete as soon as it is attached.
                holder.data = contact;
                holder.position = position;
            }
        }
        return v;
    }

    class SelectDataForImportViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        ImageView photoView;
        TextView isNewView;
        TextView headingView;
        TextView statusView;
        CheckBox selectBox;
        int position;
        DataForImport data;

        /**
         * Tapping the row toggles the check box, so the change goes through onCheckedChanged.
         */
        @Override
        public void onClick(View v) {
            selectBox.toggle();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Returning early when the flag already matches keeps rebinding in getView from
            // changing data or refreshing the list again.
            if (data.selected == isChecked) {
                return;
            }
            data.selected = isChecked;
            if (data.folder) {
                // Starts at the row after the folder. Example: with a folder at 2, contacts at 3
                // and 4 and a folder at 5, checking row 2 sets rows 3 and 4 and stops at 5.
                updateSubfolders(position+1, isChecked);
            }
            // The refresh makes the check boxes of the changed child rows show their new flags.
            notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first folder or at the end of the list, so a folder that is the last item
     * changes nothing.
     */
    protected void updateSubfolders(int position, boolean isChecked) {
        int count = getCount();
        for (int p=position;p<count;p++) {
            DataForImport contact = getItem(p);
            if (contact.folder) {
                break;
            } else {
                contact.selected = isChecked;
            }
        }
    }

    /**
     * Folder items are set as well, so their check boxes follow the same state.
     */
    private void selectAll(boolean state) {
        int count = this.getCount();
        for (int i=0;i<count;i++) {
            DataForImport contact = this.getItem(i);
            contact.selected = state;
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectAll(true);
    }

    public void selectNone() {
        selectAll(false);
    }

    /**
     * Folders are skipped even when selected; only contacts are returned, in list order.
     */
    public List<DataForImport> getSelected() {
        List<DataForImport> result = new ArrayList<DataForImport>();
        int count = this.getCount();
        for (int i=0;i<count;i++) {
            DataForImport contact = this.getItem(i);
            if (!contact.folder) {
                if (contact.selected) {result.add(contact); }
            }
        }
        return result;
    }
}
