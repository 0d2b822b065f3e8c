/*
 * Binds an array of contacts to list rows, showing each contact's id as the name, its note as the
 * detail line and, when enabled, its photo. getView reuses a recycled row or inflates a new one
 * through initView, then reads the row's ViewHolder back from its tag. It fills the two text views
 * and hands photo work to loadPhoto. loadPhoto shows a bitmap already held by the PhotoCache
 * singleton, or else shows a placeholder and submits the row's PhotoRequest to the sink given at
 * construction. Each row keeps one PhotoRequest for as long as it exists, so a recycled row
 * retargets that request to its new contact.
 */
package com.britevex.contacts2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.cache.ContactPhotoLoader;
import com.britevex.contacts2.cache.PhotoCache;
import com.britevex.contacts2.cache.PhotoRequest;
import com.britevex.contacts2.cache.PhotoRequestSink;
import com.britevex.widgets.SafeArrayAdapter;

public class ContactListAdapter extends SafeArrayAdapter<Contact> {
    /**
     * Receives requests for photos that the cache does not hold; it is only reached when showPhoto
     * is true.
     */
    PhotoRequestSink imageLoader;

    int layoutResource;
    int nameResourceId;
    int detailResourceId;
    int photoResourceId;
    boolean showPhoto;

    public ContactListAdapter(Context context, Contact[] contacts, PhotoRequestSink imageLoader, int layoutResource, int nameResourceId, int detailResourceId, int photoResourceId, boolean showPhoto) {
        super(context,layoutResource,contacts);
        this.imageLoader = imageLoader;
        this.layoutResource = layoutResource;
        this.nameResourceId = nameResourceId;
        this.detailResourceId = detailResourceId;
        this.photoResourceId = photoResourceId;
        this.showPhoto = showPhoto;
    }

    class ViewHolder {
        public TextView nameView;
        public TextView detailView;
        public ImageView photoView;
        public PhotoRequest photoRequest;
    }

    private View initView(View convertView) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(layoutResource, null);

            // The holder is built only for freshly inflated rows; recycled rows already carry
            // theirs in the tag, which getView reads back.
            ViewHolder holder = new ViewHolder();
            rowView.setTag(holder);
            holder.nameView = (TextView) rowView.findViewById(nameResourceId);
            holder.detailView = (TextView) rowView.findViewById(detailResourceId);
            holder.photoView = (ImageView) rowView.findViewById(photoResourceId);
            // The request is bound to this row's image view once, and loadPhoto updates it for
            // each contact the row later shows.
            holder.photoRequest = new PhotoRequest(holder.photoView);
            holder.photoView.setVisibility(showPhoto ? View.VISIBLE : View.GONE);
        }
        return rowView;
    }

    private void loadPhoto(ViewHolder holder, final Contact values) {
        if (showPhoto) {
            Bitmap bitmap = PhotoCache.getInstance().getBitmap(values);
            if (bitmap != null) {
                // Even on a cache hit the request is updated to this contact's ids before the
                // bitmap is shown, under the request's lock, so the request and the image agree on
                // which contact the row holds.
                synchronized (holder.photoRequest) {
                    holder.photoRequest.update(values.getAndroidContactId(), values.getPrimaryPhoto(), values.getLookupKeys());
                    holder.photoView.setImageBitmap(bitmap);
                }
            }
            else {
                synchronized (holder.photoRequest) {
                    // The placeholder is shown and the request is submitted only when update
                    // returns true; otherwise the row's image and the request are left as they
                    // are.
                    if (holder.photoRequest.update(values.getAndroidContactId(), values.getPrimaryPhoto(), values.getLookupKeys())) {
                        holder.photoView.setImageBitmap(ContactPhotoLoader.getPlaceholderBitmap(getContext()));
                        imageLoader.submit(holder.photoRequest);
                    }
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = initView(convertView);
        Contact values = getItem(position);
        ViewHolder holder = (ViewHolder) rowView.getTag();

        String name = values.getId();
        String detail = values.getNote();
        // A null id or note becomes an empty string, so a recycled row never keeps its previous
        // contact's text.
        if (name==null) name="";
        if (detail==null) detail="";

        // The text views are null-checked, so a layout lacking either id still gets its other
        // fields filled.
        if (holder.nameView!=null) holder.nameView.setText(name);
        if (holder.detailView!=null) holder.detailView.setText(detail);

        if (holder.photoView!=null) {
            loadPhoto(holder, values);
        }
        return rowView;
    }
}
