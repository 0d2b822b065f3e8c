/*
 * Postal address item for contact matching. formattedAddress serves as the sort key, and
 * postalType as the type code. The local and cursor constructors take the same parts in different
 * orders. Neither replaces null with "", so getters, getSortKey and toString pass a null part on
 * as it is.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.merge.Matchable;

public class PostalAddressData extends DataItem implements Matchable {
	protected String city;
	protected String country;
	protected String formattedAddress;
	protected String label;
	protected String neighborhood;
	protected String pobox;
	protected String postcode;
	protected String region;
	protected String street;
	protected int postalType;

    /**
     * Empty placeholder: ids -1, every text part "" and type 1, so getSortKey returns "" here.
     */
    public PostalAddressData()
    {
    	super(ContactSource.LOCAL, DataType.STRUCTURED_POSTAL, -1,-1,null);
    	city = "";
    	country = "";
    	formattedAddress = "";
    	label = "";
    	neighborhood = "";
    	pobox = "";
    	postcode = "";
    	region = "";
    	street = "";
    	postalType = 1;
    }
    
	/**
	 * Local record with no cursor row. The text parts come in alphabetical order of their field
	 * names, city through street, with the type last.
	 */
	public PostalAddressData(
			long localId,
			long account,
            String city,
			String country,
			String formattedAddress,
            String label,
            String neighborhood,
            String pobox,
			String postcode,
            String region,
            String street,
            int postalType
			)
	{
        super(ContactSource.LOCAL, DataType.STRUCTURED_POSTAL, localId,account,null);
		this.city = city;
		this.country = country;
		this.formattedAddress = formattedAddress;
		this.label = label;
		this.neighborhood = neighborhood;
		this.pobox = pobox;
		this.postcode = postcode;
		this.region = region;
		this.street = street;
		this.postalType = postalType;
	}

	/**
	 * The parameters come in a different order from the local constructor, and itemType is stored
	 * in postalType. Callers must follow this exact order, because most of the arguments are Strings
	 * and the compiler cannot catch a swap.
	 */
	public PostalAddressData(
			String formattedAddress, 
			int itemType, 
			String label, 
			String street, 
			String pobox, 
			String neighborhood,
			String city, 
			String region, 
			String postcode, 
			String country, 
			CursorDataRow row
			)
	{
    	super(DataType.STRUCTURED_POSTAL,row);
		this.city = city;
		this.country = country;
		this.formattedAddress = formattedAddress;
		this.label = label;
		this.neighborhood = neighborhood;
		this.pobox = pobox;
		this.postcode = postcode;
		this.region = region;
		this.street = street;
		this.postalType = itemType;
	}

	public String getFormattedAddress() {
		return formattedAddress;
	}

	@Override
	public int getTypeCode() {
    	return postalType;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Only the formatted text is compared, so two addresses with equal street, city and postcode
	 * but differently formatted text get different sort keys.
	 */
	@Override
	public String getSortKey() {
		return formattedAddress;
	}

	public String getStreet() {
		return street;
	}

	public String getPobox() {
		return pobox;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public String getCity() {
		return city;
	}

	public String getRegion() {
		return region;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getCountry() {
		return country;
	}
	
	/**
	 * Lists every field with its name; a null part shows as "null".
	 */
	@Override
	public String toString() {
		return "city: "+city+", country: "+ country +", formattedAddress: "+formattedAddress+", label: "+label+", neighborhood: "+neighborhood+", pobox: "+pobox+", postcode: "+postcode+", region: "+region+", street: "+street+", type: "+postalType;
	}
}
