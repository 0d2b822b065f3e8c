/*
 * Holds a contact's structured name parts and a display name, and serves them through
 * NamedContact. Every field starts as "", and the constructors and setters pass text through
 * emptyIfNull, so getters never see null from these paths. The display name in fullName is also
 * what getNickname and getId return. Of the four constructors, only the one taking namePrefix sets
 * it; the others leave it "".
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactSource;
import com.britevex.contacts2.fields.NamedContact;
import com.britevex.util.StringUtils;

public class StructuredNameData extends DataItem implements NamedContact
{
	/**
	 * Field initializers run after super(...) and before each constructor body. So namePrefix
	 * stays "" in constructors that never set it, and the no-argument form has every field "".
	 */
	protected String fullName = "";
    protected String familyName = "";
    protected String givenName = "";
    protected String middleName = "";
    protected String suffix = "";
    protected String phoneticGivenName = "";
    protected String phoneticMiddleName = "";
    protected String phoneticFamilyName = "";
    protected String phoneticSuffix = "";
    protected String namePrefix = "";
    
    public StructuredNameData()
    {
        super(ContactSource.LOCAL, DataType.STRUCTURED_NAME, -1,-1,null);
    }

    /**
     * The only constructor taking both an explicit ContactSource and a cursor row. namePrefix is
     * not a parameter and stays "". fullName becomes the display name read by getDisplayName,
     * getNickname and getId.
     */
    public StructuredNameData(
            long localId,
            long androidId,
    		String fullName, 
    		String familyName, 
    		String givenName, 
    		String middleName, 
    		String suffix, 
    		String phoneticGivenName, 
    		String phoneticMiddleName, 
    		String phoneticFamilyName, 
    		String phoneticSuffix, 
    		CursorDataRow data,
    		ContactSource source
    		)
    {
        super(source, DataType.STRUCTURED_NAME, localId,androidId,data);

        this.fullName = StringUtils.emptyIfNull(fullName);
        this.familyName = StringUtils.emptyIfNull(familyName);
        this.givenName = StringUtils.emptyIfNull(givenName);
        this.middleName = StringUtils.emptyIfNull(middleName);
        this.suffix = StringUtils.emptyIfNull(suffix);
        this.phoneticGivenName = StringUtils.emptyIfNull(phoneticGivenName);
        this.phoneticMiddleName = StringUtils.emptyIfNull(phoneticMiddleName);
        this.phoneticFamilyName = StringUtils.emptyIfNull(phoneticFamilyName);
        this.phoneticSuffix = StringUtils.emptyIfNull(phoneticSuffix);
    }

    /**
     * A name read from the app's own table: given and family name go to the same fields as in
     * the setters, and no display name is stored with it.
     */
    public StructuredNameData(long localId, long contactId, String givenName, String familyName,
            String middleName, String namePrefix, String suffix, String phoneticGivenName,
            String phoneticMiddleName, String phoneticFamilyName, String phoneticSuffix,
            String photoUri, ContactSource source)
    {
        // super gets a null row. Each setter below applies emptyIfNull, so a null part becomes "".
        // fullName keeps its initializer "", so getId also returns "" until setDisplayName is
        // called.
        super(source, DataType.STRUCTURED_NAME, localId, contactId, null);
        setGivenName(givenName);
        setFamilyName(familyName);
        setMiddleName(middleName);
        setNamePrefix(namePrefix);
        setSuffix(suffix);
        setPhoneticGivenName(phoneticGivenName);
        setPhoneticMiddleName(phoneticMiddleName);
        setPhoneticFamilyName(phoneticFamilyName);
        setPhoneticSuffix(phoneticSuffix);
    }

    public StructuredNameData(
    		String fullName, 
    		String familyName, 
    		String givenName, 
    		String middleName, 
    		String suffix, 
    		String phoneticGivenName, 
    		String phoneticMiddleName, 
    		String phoneticFamilyName, 
    		String phoneticSuffix, 
    		CursorDataRow data
    		)
    {
        // Same null handling as the first row constructor, but without a source argument:
        // DataItem's two-argument constructor gets the row instead.
        super(DataType.STRUCTURED_NAME,data);
        this.fullName = StringUtils.emptyIfNull(fullName);
        this.familyName = StringUtils.emptyIfNull(familyName);
        this.givenName = StringUtils.emptyIfNull(givenName);
        this.middleName = StringUtils.emptyIfNull(middleName);
        this.suffix = StringUtils.emptyIfNull(suffix);
        this.phoneticGivenName = StringUtils.emptyIfNull(phoneticGivenName);
        this.phoneticMiddleName = StringUtils.emptyIfNull(phoneticMiddleName);
        this.phoneticFamilyName = StringUtils.emptyIfNull(phoneticFamilyName);
        this.phoneticSuffix = StringUtils.emptyIfNull(phoneticSuffix);
    }
    
	public void setFamilyName(String familyName) {
		this.familyName = StringUtils.emptyIfNull(familyName);
	}

	/**
	 * getNickname, getDisplayName and getId all return fullName, so a single setDisplayName call
	 * changes all three.
	 */
	@Override
	public String getNickname() {
		return this.fullName;
	}

	public String getDisplayName() {
		return this.fullName;
	}

	/**
	 * A null display name is stored as "", which getId then returns.
	 */
	@Override
	public void setDisplayName(String displayName) {
		this.fullName = StringUtils.emptyIfNull(displayName);
	}

	public void setGivenName(String givenName) {
		this.givenName = StringUtils.emptyIfNull(givenName);
	}

	/**
	 * The name prefix, e.g. a title.
	 */
	public String getPrefix() {
		return namePrefix;
	}

	public void setNamePrefix(String namePrefix) {
		this.namePrefix = StringUtils.emptyIfNull(namePrefix);
	}

	public void setMiddleName(String middleName) {
		this.middleName = StringUtils.emptyIfNull(middleName);
	}

	public void setSuffix(String suffix) {
		this.suffix = StringUtils.emptyIfNull(suffix);
	}

	public String getSuffix() {
		return suffix;
	}

	public void setPhoneticGivenName(String phoneticGivenName) {
		this.phoneticGivenName = StringUtils.emptyIfNull(phoneticGivenName);
	}

	/**
	 * Names with the same display name share an id, and every name without a display name has the
	 * id "".
	 */
	@Override
	public String getId() {
		return this.fullName;
	}

	public void setPhoneticMiddleName(String phoneticMiddleName) {
		this.phoneticMiddleName = StringUtils.emptyIfNull(phoneticMiddleName);
	}

	@Override
	public String getFamilyName() {
		return familyName;
	}

	public void setPhoneticFamilyName(String phoneticFamilyName) {
		this.phoneticFamilyName = StringUtils.emptyIfNull(phoneticFamilyName);
	}

	public String getPhoneticGivenName() {
		return phoneticGivenName;
	}

	public void setPhoneticSuffix(String phoneticSuffix) {
		this.phoneticSuffix = StringUtils.emptyIfNull(phoneticSuffix);
	}

	@Override
	public String getGivenName() {
		return givenName;
	}

	public String getPhoneticMiddleName() {
		return phoneticMiddleName;
	}

	public String getPhoneticFamilyName() {
		return phoneticFamilyName;
	}

	public String getPhoneticSuffix() {
		return phoneticSuffix;
	}

	@Override
	public String getMiddleName() {
		return middleName;
	}
	
	/**
	 * Example: given "Ann", middle "", family "Lee" and display "Ann Lee" give "Ann  Lee;Ann Lee",
	 * with a double space where the middle name is empty; prefix and phonetic parts are left out.
	 */
	@Override
	public String toString() {
		return givenName+" "+middleName+" "+familyName+";"+fullName;
	}
	
}
