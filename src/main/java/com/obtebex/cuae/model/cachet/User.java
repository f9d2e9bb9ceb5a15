/*
 * Holds one user's profile record and converts it between three forms: an incoming JSON object, an
 * Android Parcel for passing between components, and an outgoing JSON request body. The JSON
 * constructor treats a fixed set of keys as required and a group of identity and limit keys as
 * optional, and it never reads accounts. The Parcel constructor and writeToParcel must handle
 * every field in the same sequence, because parcel values carry no names. getJSONString sends only
 * a subset of fields nested under a "user" key, and accounts must be set before it is called.
 */
package com.obtebex.cuae.model.cachet;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.model.cachet.list.AccountList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a boxed type or object, so null stands for a value that was never set; the three
 * conversion paths differ in which fields they fill.
 */
public class User implements Parcelable, Resource
{
    public static final String TAG = User.class.getSimpleName();

    /**
     * Identifier value for User content. describeContents does not return it.
     */
    public static final int CONTENT_CACHET_USER = User.class.hashCode();

    // -------------------------------------
    //  JSON key definitions.
    // -------------------------------------
    private static final String KEY_USER                            = "user";
    /**
     * Keys read by the JSON constructor; JSONObject lookups are case-sensitive, so each string
     * must match the incoming key exactly.
     */
    private static final String KEY_USER_ID                         = "UserId";
    private static final String KEY_IS_ACTIVE_USER                  = "IsActiveUser";
    private static final String KEY_FIRST_NAME                      = "FirstName";
    private static final String KEY_LAST_NAME                       = "LastName";
    private static final String KEY_PHONE_NUMBER                    = "PhoneNumber";
    private static final String KEY_HOME_PHONE_NUMBER               = "HomePhoneNumber";
    private static final String KEY_PHONE_IDENTIFIER                = "PhoneIdentifier";
    private static final String KEY_PHONE_TYPE                      = "PhoneType";
    private static final String KEY_ADDRESS_LINE_1                  = "AddressLine1";
    private static final String KEY_ADDRESS_LINE_2                  = "AddressLine2";
    private static final String KEY_CITY                            = "City";
    private static final String KEY_STATE                           = "State";
    private static final String KEY_ZIP                             = "Zip";
    private static final String KEY_USER_NAME                       = "UserName";
    private static final String KEY_EMAIL                           = "Email";
    private static final String KEY_MOBILE_DATA_AUTOREMOVE_TIME     = "MobileDataAutoremoveTime";
    private static final String KEY_PASSWORD                        = "Password";
    private static final String KEY_DATE_OF_BIRTH                   = "DateOfBirth";
    private static final String KEY_TAX_IDENTIFER                   = "TaxIdentifier";
    private static final String KEY_KNOWN_CUSTOMER_SCORE            = "KnownCustomerScore";
    private static final String KEY_PARTNER_ID                      = "PartnerId";
    private static final String KEY_ORG_NAME                        = "OrgName";
    /**
     * Written only by getJSONString; the JSON constructor reads neither this key nor
     * KEY_ACCOUNT_TYPE_ID, and KEY_USER is likewise used only on output.
     */
    private static final String KEY_ACCOUNTS                        = "Accounts";
    private static final String KEY_ACCOUNT_TYPE_ID                 = "AccountTypeId";

    /**
     * Profile keys: the constructor reads the five numeric limits only after an isNull check, but
     * the two Boolean flags are required.
     */
    private static final String KEY_PROFILE_MAX_AMOUNT_PER_DEPOSIT  = "ProfileMaxAmountPerDeposit";
    private static final String KEY_PROFILE_MAX_DEPOSIT_PER_DAY     = "ProfileMaxDepositPerDay";
    private static final String KEY_PROFILE_MAX_ITEMS_PER_DAY       = "ProfileMaxItemsPerDay";
    private static final String KEY_PROFILE_MAX_ITEMS_PER_DEPOSIT   = "ProfileMaxItemsPerDeposit";
    private static final String KEY_PROFILE_NEEDS_MANUAL_REVIEW     = "ProfileNeedsManualReview";
    private static final String KEY_PROFILE_PREMIER_USER            = "ProfilePremierUser";
    private static final String KEY_PROFILE_ROLLING_30_DAY_LIMIT    = "ProfileRolling30DayLimit";

    // -------------------------------------
    //  Fields.
    // -------------------------------------
    private Long userId;
    /**
     * Boxed so an unset value stays null; unboxing a null getter result into a primitive throws
     * NullPointerException.
     */
    private Boolean isActiveUser;

    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String homePhoneNumber;
    private String phoneIdentifier;
    private String phoneType;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String zip;
    private String userName;
    private String email;
    /**
     * Required in incoming JSON and read with getLong, so a missing key aborts the JSON
     * constructor.
     */
    private Long mobileDataAutoremoveTime;
    /**
     * Carried in the parcel and sent in the getJSONString body.
     */
    private String password;
    private String dateOfBirth;
    private String taxIdentifier;
    private Long knownCustomerScore;
    private String partnerId;
    private String orgName;

    /**
     * Limits are read with getDouble, so counts such as items per day are also held as Double.
     */
    private Double profileMaxAmountPerDeposit;
    private Double profileMaxDepositPerDay;
    private Double profileMaxItemsPerDay;
    private Double profileMaxItemsPerDeposit;
    private Boolean profileNeedsManualReview;
    private Boolean profilePremierUser;
    private Double profileRolling30DayLimit;

    /**
     * Filled only by the Parcel constructor or setAccounts; after the JSON constructor it is null.
     */
    private AccountList accounts;

    // -------------------------------------
    //  Parcelable definition
    // -------------------------------------
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>()
    {
        // Delegates to the Parcel constructor, which reads fields back in the order writeToParcel
        // wrote them.
        public User createFromParcel( Parcel source )
        {
            return new User( source );
        }

        // Returns an array of the requested length with every slot null, as the Parcelable
        // contract expects.
        public User[] newArray( int size )
        {
            return new User[ size ];
        }
    };


    // -------------------------------------
    //  Constructors.
    // -------------------------------------
    public User()
    {
    }

    /**
     * Required keys are read with get methods that throw JSONException when the key is missing or
     * its value cannot be converted, so one bad required field aborts the whole object. Accounts
     * are not read here.
     */
    public User( JSONObject json ) throws JSONException
    {

        setUserId( json.getLong( KEY_USER_ID ) );
        setIsActiveUser( json.getBoolean( KEY_IS_ACTIVE_USER ) );

        setFirstName( json.getString( KEY_FIRST_NAME ) );
        setLastName( json.getString( KEY_LAST_NAME ) );
        setPhoneNumber( json.getString( KEY_PHONE_NUMBER ) );
        setHomePhoneNumber( json.getString( KEY_HOME_PHONE_NUMBER ) );
        setPhoneIdentifier( json.getString( KEY_PHONE_IDENTIFIER ) );
        setPhoneType( json.getString( KEY_PHONE_TYPE ) );
        setAddressLine1( json.getString( KEY_ADDRESS_LINE_1 ) );
        setAddressLine2( json.getString( KEY_ADDRESS_LINE_2 ) );
        setCity( json.getString( KEY_CITY ) );
        setState( json.getString( KEY_STATE ) );
        setZip( json.getString( KEY_ZIP ) );
        setUserName( json.getString( KEY_USER_NAME ) );
        setEmail( json.getString( KEY_EMAIL ) );
        setMobileDataAutoremoveTime( json.getLong( KEY_MOBILE_DATA_AUTOREMOVE_TIME ) );
        setPassword( json.getString( KEY_PASSWORD ) );
        setTaxIdentifier( json.getString( KEY_TAX_IDENTIFER ) );
        setPartnerId( json.getString( KEY_PARTNER_ID ) );
        setOrgName( json.getString( KEY_ORG_NAME ) );

        // Both profile flags are required, unlike the numeric profile limits that follow.
        setProfileNeedsManualReview( json.getBoolean( KEY_PROFILE_NEEDS_MANUAL_REVIEW ) );
        setProfilePremierUser( json.getBoolean( KEY_PROFILE_PREMIER_USER ) );

        // Optional values are only set when present and not null.
        if( !json.isNull( KEY_KNOWN_CUSTOMER_SCORE ) )
           setKnownCustomerScore( json.getLong( KEY_KNOWN_CUSTOMER_SCORE ) );

        // isNull is true both when the key is absent and when its value is JSON null, so
        // {"DateOfBirth": null} and an object without the key both leave dateOfBirth null.
        if( !json.isNull( KEY_DATE_OF_BIRTH ) )
            setDateOfBirth(  json.getString( KEY_DATE_OF_BIRTH ) );

        if( !json.isNull( KEY_PROFILE_MAX_AMOUNT_PER_DEPOSIT ) )
            setProfileMaxAmountPerDeposit( json.getDouble( KEY_PROFILE_MAX_AMOUNT_PER_DEPOSIT ) );

        if( !json.isNull( KEY_PROFILE_MAX_DEPOSIT_PER_DAY ) )
            setProfileMaxDepositPerDay( json.getDouble( KEY_PROFILE_MAX_DEPOSIT_PER_DAY ) );

        if( !json.isNull( KEY_PROFILE_MAX_ITEMS_PER_DAY ) )
            setProfileMaxItemsPerDay( json.getDouble( KEY_PROFILE_MAX_ITEMS_PER_DAY ) );

        if( !json.isNull( KEY_PROFILE_MAX_ITEMS_PER_DEPOSIT ) )
            setProfileMaxItemsPerDeposit( json.getDouble( KEY_PROFILE_MAX_ITEMS_PER_DEPOSIT ) );

        if( !json.isNull( KEY_PROFILE_ROLLING_30_DAY_LIMIT ) )
            setProfileRolling30DayLimit( json.getDouble( KEY_PROFILE_ROLLING_30_DAY_LIMIT ) );
    }

    /**
     * Must mirror writeToParcel field for field: readValue returns whatever value comes next, so
     * reading one field out of order shifts every later field, and the casts then throw
     * ClassCastException or store values in the wrong fields.
     */
    public User( Parcel source )
    {
        // readValue returns null where writeValue wrote null, so fields left unset survive the
        // round trip as null.
        setUserId( ( Long )source.readValue( Long.class.getClassLoader() ) );
        setIsActiveUser( ( Boolean )source.readValue( Boolean.class.getClassLoader() ) );

        setFirstName( ( String )source.readValue( String.class.getClassLoader() ) );
        setLastName( ( String )source.readValue( String.class.getClassLoader() ) );
        setPhoneNumber( ( String )source.readValue( String.class.getClassLoader() ) );
        setHomePhoneNumber( ( String )source.readValue( String.class.getClassLoader() ) );
        setPhoneIdentifier( ( String )source.readValue( String.class.getClassLoader() ) );
        setPhoneType( ( String )source.readValue( String.class.getClassLoader() ) );
        setAddressLine1( ( String )source.readValue( String.class.getClassLoader() ) );
        setAddressLine2( ( String )source.readValue( String.class.getClassLoader() ) );
        setCity( ( String )source.readValue( String.class.getClassLoader() ) );
        setState( ( String )source.readValue( String.class.getClassLoader() ) );
        setZip( ( String )source.readValue( String.class.getClassLoader() ) );
        setUserName( ( String )source.readValue( String.class.getClassLoader() ) );
        setEmail( ( String )source.readValue( String.class.getClassLoader() ) );
        setMobileDataAutoremoveTime( ( Long )source.readValue( Long.class.getClassLoader() ) );
        setPassword( ( String )source.readValue( String.class.getClassLoader() ) );
        setDateOfBirth( ( String )source.readValue( String.class.getClassLoader() ) );
        setTaxIdentifier( ( String )source.readValue( String.class.getClassLoader() ) );
        setKnownCustomerScore( ( Long )source.readValue( Long.class.getClassLoader() ) );
        setPartnerId( ( String )source.readValue( String.class.getClassLoader() ) );
        setOrgName( ( String )source.readValue( String.class.getClassLoader() ) );

        // Doubles have to read as Double objects.
        setProfileMaxAmountPerDeposit( ( Double )source.readValue( Double.class.getClassLoader() ) );
        setProfileMaxDepositPerDay( ( Double )source.readValue( Double.class.getClassLoader() ) );
        setProfileMaxItemsPerDay( ( Double )source.readValue( Double.class.getClassLoader() ) );
        setProfileMaxItemsPerDeposit( ( Double )source.readValue( Double.class.getClassLoader() ) );

        setProfileNeedsManualReview( ( Boolean )source.readValue( Boolean.class.getClassLoader() ) );
        setProfilePremierUser( ( Boolean )source.readValue( Boolean.class.getClassLoader() ) );

        setProfileRolling30DayLimit( ( Double )source.readValue( Double.class.getClassLoader() ) );

        // Read last because writeToParcel writes it last; a null AccountList written with
        // writeParcelable comes back as null.
        setAccounts( ( AccountList )source.readParcelable( AccountList.class.getClassLoader() ) );
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null and boxed values need no separate checks.
     * The sequence of calls here defines the parcel layout that the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeValue( getUserId() );
        dest.writeValue( getIsActiveUser() );

        dest.writeValue( getFirstName() );
        dest.writeValue( getLastName() );
        dest.writeValue( getPhoneNumber() );
        dest.writeValue( getHomePhoneNumber() );
        dest.writeValue( getPhoneIdentifier() );
        dest.writeValue( getPhoneType() );
        dest.writeValue( getAddressLine1() );
        dest.writeValue( getAddressLine2() );
        dest.writeValue( getCity() );
        dest.writeValue( getState() );
        dest.writeValue( getZip() );
        dest.writeValue( getUserName() );
        dest.writeValue( getEmail() );
        dest.writeValue( getMobileDataAutoremoveTime() );
        dest.writeValue( getPassword() );
        dest.writeValue( getDateOfBirth() );
        dest.writeValue( getTaxIdentifier() );
        dest.writeValue( getKnownCustomerScore() );
        dest.writeValue( getPartnerId() );
        dest.writeValue( getOrgName() );

        // The profile values go in this exact order, with the two Boolean flags between
        // items-per-deposit and the rolling limit; the reader follows the same order.
        dest.writeValue( getProfileMaxAmountPerDeposit() );
        dest.writeValue( getProfileMaxDepositPerDay() );
        dest.writeValue( getProfileMaxItemsPerDay() );
        dest.writeValue( getProfileMaxItemsPerDeposit() );
        dest.writeValue( getProfileNeedsManualReview() );
        dest.writeValue( getProfilePremierUser() );
        dest.writeValue( getProfileRolling30DayLimit() );

        // Passes the caller's flags through so AccountList writes itself under the same parcel
        // options.
        dest.writeParcelable( getAccounts(), flags );
    }

    /**
     * Resource callers receive null from this method and must check for it before use.
     */
    @Override
    public ContentValues toContentValues()
    {
        // Users are not stored as ContentValues.
        return null;
    }

    // -------------------------------------
    //  Public model-specific methods.
    // -------------------------------------
    public String getJSONString() throws JSONException
    {
        // Builds the request body from six user fields, the account array and an AccountTypeId
        // entry. JSONObject.put with a null value removes the key, so a null first name or email
        // is left out rather than sent as null.
        JSONObject userObject = new JSONObject();

        userObject.put( KEY_FIRST_NAME, getFirstName() );
        userObject.put( KEY_LAST_NAME, getLastName() );
        userObject.put( KEY_PHONE_NUMBER, getPhoneNumber() );
        userObject.put( KEY_USER_NAME, getUserName() );
        userObject.put( KEY_EMAIL, getEmail() );
        userObject.put( KEY_PASSWORD, getPassword() );
        // accounts must be set beforehand; a null AccountList throws NullPointerException here
        // before anything is returned.
        userObject.put( KEY_ACCOUNTS, getAccounts().getJSONArray() );
        userObject.put( KEY_ACCOUNT_TYPE_ID, "" ); // Always sent empty.

        // Wrapping gives the shape {"user":{"FirstName":...,"Accounts":[...],"AccountTypeId":""}};
        // toString produces compact JSON without whitespace.
        JSONObject returnJSONObject = new JSONObject();
        returnJSONObject.put( KEY_USER, userObject );

        return returnJSONObject.toString();
    }

    /**
     * Null after the default constructor until a setter or the Parcel constructor fills it.
     */
    public Long getUserId()
    {
        return userId;
    }

    public void setUserId( Long userId )
    {
        this.userId = userId;
    }

    public Boolean getIsActiveUser()
    {
        return isActiveUser;
    }

    public void setIsActiveUser( Boolean isActiveUser )
    {
        this.isActiveUser = isActiveUser;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName( String firstName )
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName( String lastName )
    {
        this.lastName = lastName;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber( String phoneNumber )
    {
        this.phoneNumber = phoneNumber;
    }

    public String getHomePhoneNumber()
    {
        return homePhoneNumber;
    }

    public void setHomePhoneNumber( String homePhoneNumber )
    {
        this.homePhoneNumber = homePhoneNumber;
    }

    public String getPhoneIdentifier()
    {
        return phoneIdentifier;
    }

    public void setPhoneIdentifier( String phoneIdentifier )
    {
        this.phoneIdentifier = phoneIdentifier;
    }

    public String getPhoneType()
    {
        return phoneType;
    }

    public void setPhoneType( String phoneType )
    {
        this.phoneType = phoneType;
    }

    public String getAddressLine1()
    {
        return addressLine1;
    }

    public void setAddressLine1( String addressLine1 )
    {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2()
    {
        return addressLine2;
    }

    public void setAddressLine2( String addressLine2 )
    {
        this.addressLine2 = addressLine2;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity( String city )
    {
        this.city = city;
    }

    public String getState()
    {
        return state;
    }

    public void setState( String state )
    {
        this.state = state;
    }

    public String getZip()
    {
        return zip;
    }

    public void setZip( String zip )
    {
        this.zip = zip;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName( String userName )
    {
        this.userName = userName;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail( String email )
    {
        this.email = email;
    }

    public Long getMobileDataAutoremoveTime()
    {
        return mobileDataAutoremoveTime;
    }

    public void setMobileDataAutoremoveTime( Long mobileDataAutoremoveTime )
    {
        this.mobileDataAutoremoveTime = mobileDataAutoremoveTime;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword( String password )
    {
        this.password = password;
    }

    /**
     * Null when the incoming JSON lacked DateOfBirth or held JSON null there.
     */
    public String getDateOfBirth()
    {
        return dateOfBirth;
    }

    public void setDateOfBirth( String dateOfBirth )
    {
        this.dateOfBirth = dateOfBirth;
    }

    public String getTaxIdentifier()
    {
        return taxIdentifier;
    }

    public void setTaxIdentifier( String taxIdentifier )
    {
        this.taxIdentifier = taxIdentifier;
    }

    /**
     * Null when the incoming JSON lacked KnownCustomerScore or held JSON null there, so callers
     * unboxing it must check first.
     */
    public Long getKnownCustomerScore()
    {
        return knownCustomerScore;
    }

    public void setKnownCustomerScore( Long knownCustomerScore )
    {
        this.knownCustomerScore = knownCustomerScore;
    }

    public String getPartnerId()
    {
        return partnerId;
    }

    public void setPartnerId( String partnerId )
    {
        this.partnerId = partnerId;
    }

    public String getOrgName()
    {
        return orgName;
    }

    public void setOrgName( String orgName )
    {
        this.orgName = orgName;
    }

    /**
     * Null after the JSON constructor; set it before calling getJSONString.
     */
    public AccountList getAccounts()
    {
        return accounts;
    }

    public void setAccounts( AccountList accounts )
    {
        this.accounts = accounts;
    }

    /**
     * Null when the incoming JSON lacked this limit; the other numeric profile limits behave the
     * same way.
     */
    public Double getProfileMaxAmountPerDeposit()
    {
        return profileMaxAmountPerDeposit;
    }

    public void setProfileMaxAmountPerDeposit( Double profileMaxAmountPerDeposit )
    {
        this.profileMaxAmountPerDeposit = profileMaxAmountPerDeposit;
    }

    public Double getProfileMaxDepositPerDay()
    {
        return profileMaxDepositPerDay;
    }

    public void setProfileMaxDepositPerDay( Double profileMaxDeposityPerDay )
    {
        this.profileMaxDepositPerDay = profileMaxDeposityPerDay;
    }

    public Double getProfileMaxItemsPerDay()
    {
        return profileMaxItemsPerDay;
    }

    public void setProfileMaxItemsPerDay( Double profileMaxItemsPerDay )
    {
        this.profileMaxItemsPerDay = profileMaxItemsPerDay;
    }

    public Double getProfileMaxItemsPerDeposit()
    {
        return profileMaxItemsPerDeposit;
    }

    public void setProfileMaxItemsPerDeposit( Double profileMaxItemsPerDeposit )
    {
        this.profileMaxItemsPerDeposit = profileMaxItemsPerDeposit;
    }

    /**
     * Always set by the JSON constructor, but may still be null on an object built with the
     * default constructor.
     */
    public Boolean getProfileNeedsManualReview()
    {
        return profileNeedsManualReview;
    }

    public void setProfileNeedsManualReview( Boolean profileNeedsManualReview )
    {
        this.profileNeedsManualReview = profileNeedsManualReview;
    }

    public Boolean getProfilePremierUser()
    {
        return profilePremierUser;
    }

    public void setProfilePremierUser( Boolean profilePremierUser )
    {
        this.profilePremierUser = profilePremierUser;
    }

    /**
     * Optional in incoming JSON, so this may return null; it is the last profile value in the
     * parcel layout.
     */
    public Double getProfileRolling30DayLimit()
    {
        return profileRolling30DayLimit;
    }

    public void setProfileRolling30DayLimit( Double profileRolling30DayLimit )
    {
        this.profileRolling30DayLimit = profileRolling30DayLimit;
    }
}
