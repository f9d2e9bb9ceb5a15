/*
 * Holds one check transaction as the server reports it. It has an id, check number and account
 * nickname, submitted and modified dates kept as strings, entered, approved and recognized amounts
 * and a fee in cents, summary and detailed status text, and a memo. The JSON constructor fills it
 * from a server object. writeToParcel and the Parcel constructor, reached through CREATOR, copy
 * all twelve fields in one fixed order. centsToDollars turns a cent amount into a float dollar
 * value.
 */
package com.obtebex.cuae.model.cachet;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.model.Resource;

import org.json.JSONException;
import org.json.JSONObject;

public class Transaction implements Parcelable, Resource {
    public static final String TAG = Transaction.class.getSimpleName();
    
    /**
     * Keys of the server's transaction object; the amount keys carry whole cents, read as longs.
     */
    public static final String KEY_TRANSACTION_ID = "TransactionId";
    public static final String KEY_CHECK_NUMBER = "CheckNumber";
    public static final String KEY_ACCOUNT_NICKNAME = "AccountNickName";
    public static final String KEY_SUBMITTED_DATE = "SubmittedDate";
    public static final String KEY_MODIFIED_DATE = "ModifiedDate";
    public static final String KEY_ENTERED_AMOUNT = "EnteredAmountInCents";
    public static final String KEY_APPROVED_AMOUNT = "ApprovedAmountInCents";
    public static final String KEY_RECOGNIZED_AMOUNT = "RecognizedAmountInCents";
    public static final String KEY_TRANSACTION_FEE = "TransactionFeeInCents";
    public static final String KEY_SUMMARY_STATUS = "SummaryStatus";
    public static final String KEY_DETAILED_STATUS = "DetailedStatus";
    public static final String KEY_MEMO = "Memo";
    
    /**
     * Key name for a transaction object; the JSON constructor does not read it and takes the
     * transaction fields directly.
     */
    public static final String KEY_TRANSACTION = "Transaction";

    /**
     * SimpleDateFormat pattern: two-digit month and day, four-digit year, then hours on a 12-hour
     * clock, minutes, seconds and an AM/PM marker.
     */
    public static final String DATE_FORMAT = "MM/dd/yyyy hh:mm:ss a";
    
    /**
     * Boxed fields, so each can be null on an empty Transaction. After JSON parsing, the detailed
     * status and memo stay null when the server sends null or leaves them out.
     */
    private Long transactionId;
    private String checkNumber;
    private String accountNickname;
    private String submittedDate;
    private String ModifiedDate;
    private Long enteredAmount;
    private Long approvedAmount;
    private Long recognizedAmount;
    private Long transactionFee;
    private String summaryStatus;
    private String detailedStatus;
    private String memo;
    
    public Transaction() {
    }
    
    /**
     * Every key except DetailedStatus and Memo must be present and convertible, or JSONException
     * is thrown.
     */
    public Transaction(JSONObject transactionJson) throws JSONException {
        setTransactionId(transactionJson.getLong(KEY_TRANSACTION_ID));
        setCheckNumber(transactionJson.getString(KEY_CHECK_NUMBER));
        setAccountNickname(transactionJson.getString(KEY_ACCOUNT_NICKNAME));
        setSubmittedDate(transactionJson.getString(KEY_SUBMITTED_DATE));
        setModifiedDate(transactionJson.getString(KEY_MODIFIED_DATE));
        setEnteredAmount(transactionJson.getLong(KEY_ENTERED_AMOUNT));
        setApprovedAmount(transactionJson.getLong(KEY_APPROVED_AMOUNT));
        setRecognizedAmount(transactionJson.getLong(KEY_RECOGNIZED_AMOUNT));
        setTransactionFee(transactionJson.getLong(KEY_TRANSACTION_FEE));
        setSummaryStatus(transactionJson.getString(KEY_SUMMARY_STATUS));
        // isNull is true for a missing key or a JSON null. Checking it first keeps getString from
        // throwing on a missing key and leaves the field null.
        if (!transactionJson.isNull(KEY_DETAILED_STATUS)) {
            setDetailedStatus(transactionJson.getString(KEY_DETAILED_STATUS));
        }
        if (!transactionJson.isNull(KEY_MEMO)) {
            setMemo(transactionJson.getString(KEY_MEMO));
        }
    }

    /**
     * Reads in the exact order writeToParcel writes; moving one line on either side shifts all
     * later values and breaks the casts.
     */
    public Transaction(Parcel in) {
        setTransactionId((Long) in.readValue(Long.class.getClassLoader()));
        setCheckNumber((String) in.readValue(String.class.getClassLoader()));
        setAccountNickname((String) in.readValue(String.class.getClassLoader()));
        setSubmittedDate((String) in.readValue(String.class.getClassLoader()));
        setModifiedDate((String) in.readValue(String.class.getClassLoader()));
        setEnteredAmount((Long) in.readValue(Long.class.getClassLoader()));
        setApprovedAmount((Long) in.readValue(Long.class.getClassLoader()));
        setRecognizedAmount((Long) in.readValue(Long.class.getClassLoader()));
        setTransactionFee((Long) in.readValue(Long.class.getClassLoader()));
        setSummaryStatus((String) in.readValue(String.class.getClassLoader()));
        setDetailedStatus((String) in.readValue(String.class.getClassLoader()));
        setMemo((String) in.readValue(String.class.getClassLoader()));
    }
    
    /**
     * Divides by 100 in float, so 1999 gives about 19.99 and 5 about 0.05. A null argument throws
     * NullPointerException on unboxing. Because the result is a float, it only approximates the
     * dollar value, and cent counts above 2^24 are already rounded before the division.
     */
    public static float centsToDollars(Long cents){

        return cents/100.0f;
    }
    
    /**
     * No database row is built for a transaction; callers get null.
     */
    public ContentValues toContentValues() {
        return null;
    }
    
    @Override
    public int describeContents() {
        // Returns 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Shares its order with the Parcel constructor; null boxed fields are written as nulls and
        // read back as null.
        dest.writeValue(getTransactionId());
        dest.writeValue(getCheckNumber());
        dest.writeValue(getAccountNickname());
        dest.writeValue(getSubmittedDate());
        dest.writeValue(getModifiedDate());
        dest.writeValue(getEnteredAmount());
        dest.writeValue(getApprovedAmount());
        dest.writeValue(getRecognizedAmount());
        dest.writeValue(getTransactionFee());
        dest.writeValue(getSummaryStatus());
        dest.writeValue(getDetailedStatus());
        dest.writeValue(getMemo());
    }
    
    public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {

        @Override
        public Transaction createFromParcel(Parcel source) {
            return new Transaction(source);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
        
    };

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public String getAccountNickname() {
        return accountNickname;
    }

    public void setAccountNickname(String accountNickname) {
        this.accountNickname = accountNickname;
    }

    public String getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(String submittedDate) {
        this.submittedDate = submittedDate;
    }

    /**
     * Backed by the field named ModifiedDate, which both the JSON path and the Parcel path set
     * through setModifiedDate.
     */
    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public Long getEnteredAmount() {
        return enteredAmount;
    }

    public void setEnteredAmount(Long enteredAmount) {
        this.enteredAmount = enteredAmount;
    }

    public Long getApprovedAmount() {
        return approvedAmount;
    }

    public void setApprovedAmount(Long approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public Long getRecognizedAmount() {
        return recognizedAmount;
    }

    public void setRecognizedAmount(Long recognizedAmount) {
        this.recognizedAmount = recognizedAmount;
    }

    public Long getTransactionFee() {
        return transactionFee;
    }

    public void setTransactionFee(Long transactionFeeInCents) {
        this.transactionFee = transactionFeeInCents;
    }

    public String getSummaryStatus() {
        return summaryStatus;
    }

    public void setSummaryStatus(String statusMessage) {
        this.summaryStatus = statusMessage;
    }

    public String getDetailedStatus() {
        return detailedStatus;
    }

    public void setDetailedStatus(String detailedStatus) {
        this.detailedStatus = detailedStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
    

}
