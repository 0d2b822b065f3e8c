/*
 * Converts PostalAddressData to ContentValues over the first to tenth ExtendedContactColumns and
 * rebuilds it from local table rows. addProjectionColumns names the columns, readColumnIndices
 * caches their positions once per cursor, and fromCursor reads every row through them. The
 * formatted address sits in the first column and the city in the second, so the column numbers do
 * not follow the constructor's argument order.
 */
package com.britevex.contacts2.datahandlers;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.PostalAddressData;
import com.britevex.contacts2.database.ExtendedContactColumns;

import java.util.Set;

public class StructuredPostalHandler extends DataHandlerBase {
    /**
     * Cursor column positions set by readColumnIndices; each is named after the field that
     * fromCursor reads through it.
     */
    private int dataIdIndex;
    private int contactIdIndex;
    private int cityIndex;
    private int countryIndex;
    private int formattedAddressIndex;
    private int labelIndex;
    private int neighborhoodIndex;
    private int poBoxIndex;
    private int postcodeIndex;
    private int regionIndex;
    private int streetIndex;
    private int typeIndex;

    public StructuredPostalHandler() {
        super(DataType.STRUCTURED_POSTAL);
    }

    @Override
    public ContentValues toContentValues(ContactItem item) {
        // A null item yields null instead of ContentValues; an item of another ContactItem type
        // fails this cast with ClassCastException.
        PostalAddressData dataItem = (PostalAddressData) item;
        ContentValues itemValues = null;

        if (dataItem != null) {
            itemValues = new ContentValues();
            // Each field's write column is fixed here; fromCursor reads that field through the
            // index readColumnIndices set for it.
            itemValues.put(ExtendedContactColumns.secondExtendedColumn,dataItem.getCity());
            itemValues.put(ExtendedContactColumns.thirdExtendedColumn,dataItem.getCountry());
            itemValues.put(ExtendedContactColumns.firstExtendedColumn,dataItem.getFormattedAddress());
            itemValues.put(ExtendedContactColumns.fourthExtendedColumn,dataItem.getLabel());
            itemValues.put(ExtendedContactColumns.fifthExtendedColumn,dataItem.getNeighborhood());
            itemValues.put(ExtendedContactColumns.sixthExtendedColumn,dataItem.getPobox());
            itemValues.put(ExtendedContactColumns.seventhExtendedColumn,dataItem.getPostcode());
            itemValues.put(ExtendedContactColumns.eighthExtendedColumn,dataItem.getRegion());
            itemValues.put(ExtendedContactColumns.ninthExtendedColumn,dataItem.getStreet());
            // The type code is the only numeric field; fromCursor reads it back with getInt, while
            // every other column is read as a string.
            itemValues.put(ExtendedContactColumns.tenthExtendedColumn,dataItem.getTypeCode());
        }

        return itemValues;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
        // data_id and contact_id_foreign_key are named by literal strings; getColumnIndexOrThrow
        // throws IllegalArgumentException if these or any extended column is absent from the
        // cursor.
        dataIdIndex = cursor.getColumnIndexOrThrow("data_id");
        contactIdIndex = cursor.getColumnIndexOrThrow("contact_id_foreign_key");
        cityIndex = cursor.getColumnIndexOrThrow(ExtendedContactColumns.secondExtendedColumn);
        countryIndex = cursor.getColumnIndexOrThrow(ExtendedContactColumns.thirdExtendedColumn);
        formattedAddressIndex = cursor.getColumnIndexOrThrow(ExtendedContactColumns.firstExtendedColumn);
        labelIndex = cursor.getColumnIndexOrThrow(ExtendedContactColumns.fourthExtendedColumn);
        neighborhoodIndex = cursor.getColumnIndexOrThrow(ExtendedContactColumns.fifthExtendedColumn);
        poBoxIndex = cursor.getColumnIndexOrThrow(ExtendedContactColumns.sixthExtendedColumn);
        postcodeIndex = cursor.getColumnIndexOrThrow(ExtendedContactColumns.seventhExtendedColumn);
        regionIndex = cursor.getColumnIndexOrThrow(ExtendedContactColumns.eighthExtendedColumn);
        streetIndex = cursor.getColumnIndexOrThrow(ExtendedContactColumns.ninthExtendedColumn);
        typeIndex = cursor.getColumnIndexOrThrow(ExtendedContactColumns.tenthExtendedColumn);
    }

    @Override
    public void addProjectionColumns(Set<String> projection) {
        // Must list every column that readColumnIndices looks up, or getColumnIndexOrThrow throws.
        projection.add("data_id");
        projection.add("contact_id_foreign_key");
        projection.add(ExtendedContactColumns.secondExtendedColumn);
        projection.add(ExtendedContactColumns.thirdExtendedColumn);
        projection.add(ExtendedContactColumns.firstExtendedColumn);
        projection.add(ExtendedContactColumns.fourthExtendedColumn);
        projection.add(ExtendedContactColumns.fifthExtendedColumn);
        projection.add(ExtendedContactColumns.sixthExtendedColumn);
        projection.add(ExtendedContactColumns.seventhExtendedColumn);
        projection.add(ExtendedContactColumns.eighthExtendedColumn);
        projection.add(ExtendedContactColumns.ninthExtendedColumn);
        projection.add(ExtendedContactColumns.tenthExtendedColumn);
    }

    @Override
    public ContactItem fromCursor(Cursor cursor) {
        // Text values are passed on as the cursor returns them, with no emptyIfNull step as in the
        // name handler.
        long id = cursor.getLong(dataIdIndex);
        long contactId = cursor.getLong(contactIdIndex);
        String city = cursor.getString(cityIndex);
        String country = cursor.getString(countryIndex);
        String formattedAddress = cursor.getString(formattedAddressIndex);
        String label = cursor.getString(labelIndex);
        String neighborhood = cursor.getString(neighborhoodIndex);
        String poBox = cursor.getString(poBoxIndex);
        String postcode = cursor.getString(postcodeIndex);
        String region = cursor.getString(regionIndex);
        String street = cursor.getString(streetIndex);
        // The integer read here is the code that toContentValues stored in tenthExtendedColumn
        // from getTypeCode.
        int type = cursor.getInt(typeIndex);

        // Arguments run city, country, formatted address, label, neighborhood, PO box, postcode,
        // region, street, type, the same order in which the index fields are declared.
        ContactItem result = new PostalAddressData(id,contactId,city,country,formattedAddress,label,neighborhood,poBox,postcode,region,street,type);
        return result;
    }


}
