/*
 * Maps postal address rows to PostalAddressData, and back to ContentValues or builder operations.
 * addProjectionColumns and readColumnIndices list the same ten address columns plus the shared
 * account columns. fromCursor reads each row through the indexes that readColumnIndices cached, so
 * a cursor must come from this projection and be bound before its rows are read. There is no
 * account check here, and every row yields an item.
 */
package com.britevex.contacts2.mapping;

import android.content.ContentProviderOperation.Builder;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.britevex.contacts2.data.ContactItem;
import com.britevex.contacts2.data.CursorDataRow;
import com.britevex.contacts2.data.DataType;
import com.britevex.contacts2.data.PostalAddressData;

import java.util.Set;

public class StructuredPostalMapping extends AbstractDataMapping {

	private int labelColumn;
	private int typeColumn;
	private int formattedAddressColumn;
	private int streetColumn;
	private int poBoxColumn;
	private int neighborhoodColumn;
	private int cityColumn;
	private int regionColumn;
	private int postcodeColumn;
	private int countryColumn;
	
    public StructuredPostalMapping() {
        super(DataType.STRUCTURED_POSTAL);
    }

    @Override
    public ContentValues toContentValues(ContactItem item) {
    	PostalAddressData address = (PostalAddressData) item;
    	
    	ContentValues values = new ContentValues();

        values.put(StructuredPostal.FORMATTED_ADDRESS, address.getFormattedAddress());
        values.put(StructuredPostal.TYPE, address.getTypeCode());
        values.put(StructuredPostal.LABEL, address.getLabel());
        values.put(StructuredPostal.STREET, address.getStreet());
        values.put(StructuredPostal.POBOX, address.getPobox());
        values.put(StructuredPostal.NEIGHBORHOOD, address.getNeighborhood());
        values.put(StructuredPostal.CITY, address.getCity());
        values.put(StructuredPostal.REGION, address.getRegion());
        values.put(StructuredPostal.POSTCODE, address.getPostcode());
        values.put(StructuredPostal.COUNTRY, address.getCountry());
        
        return values;
    }

    @Override
    public void readColumnIndices(Cursor cursor) {
    	// Column indexes are cached for fromCursor, so this must run on the cursor first.
    	readColumns(cursor);
    	// Each lookup throws at once if the cursor's projection lacks the column, instead of
    	// failing later inside fromCursor.
    	poBoxColumn = cursor.getColumnIndexOrThrow(StructuredPostal.POBOX);
    	neighborhoodColumn = cursor.getColumnIndexOrThrow(StructuredPostal.NEIGHBORHOOD);
    	formattedAddressColumn = cursor.getColumnIndexOrThrow(StructuredPostal.FORMATTED_ADDRESS);
    	streetColumn = cursor.getColumnIndexOrThrow(StructuredPostal.STREET);
    	cityColumn = cursor.getColumnIndexOrThrow(StructuredPostal.CITY);
    	regionColumn = cursor.getColumnIndexOrThrow(StructuredPostal.REGION);
    	postcodeColumn = cursor.getColumnIndexOrThrow(StructuredPostal.POSTCODE);
    	countryColumn = cursor.getColumnIndexOrThrow(StructuredPostal.COUNTRY);
    	typeColumn = cursor.getColumnIndexOrThrow(StructuredPostal.TYPE);
    	labelColumn = cursor.getColumnIndexOrThrow(StructuredPostal.LABEL);
    }

    @Override
    public void addProjectionColumns(Set<String> projection) {
        addColumns(projection);
        projection.add(StructuredPostal.POBOX);
        projection.add(StructuredPostal.NEIGHBORHOOD);
        projection.add(StructuredPostal.FORMATTED_ADDRESS);
        projection.add(StructuredPostal.STREET);
        projection.add(StructuredPostal.CITY);
        projection.add(StructuredPostal.REGION);
        projection.add(StructuredPostal.POSTCODE);
        projection.add(StructuredPostal.COUNTRY);
        projection.add(StructuredPostal.TYPE);
        projection.add(StructuredPostal.LABEL);
    }
    
	@Override
	public boolean applyToBuilder(ContactItem contactItem, Builder builder) {
        // A null item gives false, so the calling build method returns null instead of an
        // operation.
        if (contactItem == null)
            return false;

        PostalAddressData address = (PostalAddressData) contactItem;

        // The formatted address and type code are always written, even when null or empty. The
        // other eight fields are written only when present. For example, an address with only a
        // city sets FORMATTED_ADDRESS as given, TYPE and CITY.
        builder.withValue(StructuredPostal.FORMATTED_ADDRESS, address.getFormattedAddress());
        builder.withValue(StructuredPostal.TYPE, address.getTypeCode());
        DataMapping.putValueIfPresent(builder, StructuredPostal.LABEL, address.getLabel());
        DataMapping.putValueIfPresent(builder, StructuredPostal.STREET, address.getStreet());
        DataMapping.putValueIfPresent(builder, StructuredPostal.POBOX, address.getPobox());
        DataMapping.putValueIfPresent(builder, StructuredPostal.NEIGHBORHOOD, address.getNeighborhood());
        DataMapping.putValueIfPresent(builder, StructuredPostal.CITY, address.getCity());
        DataMapping.putValueIfPresent(builder, StructuredPostal.REGION, address.getRegion());
        DataMapping.putValueIfPresent(builder, StructuredPostal.POSTCODE, address.getPostcode());
        DataMapping.putValueIfPresent(builder, StructuredPostal.COUNTRY, address.getCountry());
        
        return true;
	}

	@Override
	public ContactItem fromCursor(Cursor cursor) {
		CursorDataRow commonFields = null;
		
		// Account fields are read through the indexes shared with the base class.
		commonFields = CursorDataRow.fromCursor(cursor, getAccountInfo());
        
        String poBoxAddress = cursor.getString(poBoxColumn);
        String neighborhood = cursor.getString(neighborhoodColumn);
        String formattedAddress = cursor.getString(formattedAddressColumn);
        String street = cursor.getString(streetColumn);
        String cityName = cursor.getString(cityColumn);
        String region = cursor.getString(regionColumn);
        String postcode = cursor.getString(postcodeColumn);
        String country = cursor.getString(countryColumn);
        String label = cursor.getString(labelColumn);
        // Read as an int code. The label column carries the text used when the code means a custom
        // type.
        int type = cursor.getInt(typeColumn);
		
        // Arguments follow the constructor's order, not the read order above: formatted address,
        // type, label, street, PO box, neighborhood, city, region, postcode, country.
        PostalAddressData data = new PostalAddressData(formattedAddress,
        		type, label, street, poBoxAddress, neighborhood, cityName,
        		region, postcode, country, commonFields);
		
		return data;
	}

}
