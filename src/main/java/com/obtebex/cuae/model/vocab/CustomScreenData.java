/*
 * Gathers customised remote-deposit screen settings: id, banner and server URLs, provider, and
 * several nested vocabulary objects. It is filled either from a JSON object or from one cached
 * database row. toContentValues flattens itself and every nested vocabulary into a single row, and
 * the cursor constructor reads that row back. The nested objects read the same cursor row, so
 * their column names must not collide with each other or with the top-level ones.
 */
package com.obtebex.cuae.model.vocab;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.model.list.AccountTypesList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomScreenData implements VocabularyResource {

    private static final String KEY_ID = "id";
    private static final String KEY_BANNER = "banner_url";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_MENU = "menu";
    private static final String KEY_HELP = "help";
    private static final String KEY_DEPOSIT = "deposit";
    private static final String KEY_SECURITY = "security";
    private static final String KEY_PUSH = "push";
    private static final String KEY_CACHET_ACCOUNTS = "cachet_accounts";
    private static final String KEY_CACHET_SERVER_URL = "cachet_url_mobile";
    private static final String KEY_BETA = "beta";
    private static final String KEY_BLUEPOINT_URL = "bluepoint_url";
    private static final String KEY_PROVIDER = "provider";

    /**
     * Used when the JSON has no provider key; any provider other than BLUEPOINT makes the
     * constructor read the cachet URL.
     */
    private static final String PROVIDER_DEFAULT = "cachet";
    private static final String BLUEPOINT = "bluepoint";

    public static final String TAG = CustomScreenData.class.getSimpleName();

    /**
     * Only the JSON constructor sets this; the cursor constructor and toContentValues skip it, so
     * a copy rebuilt from the cache has a null account types list.
     */
    private AccountTypesList accountTypesList;
    private RDCMenuVocab mobileDepositMenuScreen;
    private RDCHelpVocab helpVocab;
    private RDCDepositVocab depositVocab;
    private RDCSecurityVocab securityVocab;
    private RDCPushVocab pushVocab;
    private LoginVocab loginScreen;
    private RDCBetaInfo betaInfo;

    private Integer id;
    private String banner;
    private String cachetServer;
    private String bluepointUrl;
    private String provider;

    /**
     * Every key except provider is required, and a missing one throws JSONException. Only one of
     * the two server URLs is read: with provider "bluepoint" the bluepoint URL, otherwise the
     * cachet one, and the other stays null.
     */
    public CustomScreenData(JSONObject json) throws JSONException {
        setId(json.getInt(KEY_ID));
        setBanner(json.getString(KEY_BANNER));
        setProvider(json.optString(KEY_PROVIDER, PROVIDER_DEFAULT));
        if (getProvider().equals(BLUEPOINT)) {
            setBluepointUrl(json.getString(KEY_BLUEPOINT_URL));
        } else {
            setCachetServer(json.getString(KEY_CACHET_SERVER_URL));
        }
        setLoginScreen(new LoginVocab(json.getJSONObject(KEY_LOGIN)));
        setMobileDepositMenuScreen(new RDCMenuVocab(json.getJSONObject(KEY_MENU)));
        setHelpVocab(new RDCHelpVocab(json.getJSONObject(KEY_HELP)));
        setDepositVocab(new RDCDepositVocab(json.getJSONObject(KEY_DEPOSIT)));
        setSecurityVocab(new RDCSecurityVocab(json.getJSONObject(KEY_SECURITY)));
        setPushVocab(new RDCPushVocab(json.getJSONObject(KEY_PUSH)));
        setAccountTypesList(new AccountTypesList(json.getJSONArray(KEY_CACHET_ACCOUNTS)));
        setBetaInfo(new RDCBetaInfo(json.getJSONObject(KEY_BETA)));
    }

    /**
     * Reads the top-level columns from the cursor's current row and hands the same cursor to each
     * nested vocabulary; the account types list is left null.
     */
    public CustomScreenData(Cursor source) {
        setId(source.getInt(source.getColumnIndexOrThrow("id")));
        setBanner(source.getString(source.getColumnIndexOrThrow("banner")));
        setCachetServer(source.getString(source.getColumnIndexOrThrow("cachet_url")));
        setBluepointUrl(source.getString(source.getColumnIndexOrThrow("bluepoint_url")));
        setProvider(source.getString(source.getColumnIndexOrThrow("provider")));
        setLoginScreen(new LoginVocab(source));
        setMobileDepositMenuScreen(new RDCMenuVocab(source));
        setHelpVocab(new RDCHelpVocab(source));
        setDepositVocab(new RDCDepositVocab(source));
        setSecurityVocab(new RDCSecurityVocab(source));
        setPushVocab(new RDCPushVocab(source));
        setBetaInfo(new RDCBetaInfo(source));
    }

    public CustomScreenData() {
    }

    /**
     * Needs every nested vocabulary set, or the call on a null one throws NullPointerException.
     * putAll lets a later nested set overwrite an earlier key of the same name.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", getId());
        values.put("banner", getBanner());
        // The getters turn null into an empty string, so a "bluepoint" provider stores "" as its
        // cachet URL and a reloaded copy reads "" rather than null.
        values.put("cachet_url", getCachetServer());
        values.put("bluepoint_url", getBluepointUrl());
        values.put("provider", getProvider());
        values.putAll(getLoginScreen().toContentValues());
        values.putAll(getMobileDepositMenuScreen().toContentValues());
        values.putAll(getHelpVocab().toContentValues());
        values.putAll(getDepositVocab().toContentValues());
        values.putAll(getSecurityVocab().toContentValues());
        values.putAll(getPushVocab().toContentValues());
        values.putAll(getBetaInfo().toContentValues());
        return values;
    }

    public Integer getId() {

        return id;
    }

    public void setId(Integer id) {

        this.id = id;
    }

    public String getBanner() {

        return banner;
    }

    public void setBanner(String banner) {

        this.banner = banner;
    }

    public LoginVocab getLoginScreen() {

        return loginScreen;
    }

    public void setLoginScreen(LoginVocab loginScreen) {

        this.loginScreen = loginScreen;
    }

    public RDCMenuVocab getMobileDepositMenuScreen() {

        return mobileDepositMenuScreen;
    }

    public void setMobileDepositMenuScreen(RDCMenuVocab mobileDepositMenuScreen) {

        this.mobileDepositMenuScreen = mobileDepositMenuScreen;
    }

    public RDCHelpVocab getHelpVocab() {

        return helpVocab;
    }

    public void setHelpVocab(RDCHelpVocab helpVocab) {

        this.helpVocab = helpVocab;
    }

    public RDCDepositVocab getDepositVocab() {

        return depositVocab;
    }

    public void setDepositVocab(RDCDepositVocab depositVocab) {

        this.depositVocab = depositVocab;
    }

    public RDCSecurityVocab getSecurityVocab() {

        return securityVocab;
    }

    public void setSecurityVocab(RDCSecurityVocab securityVocab) {

        this.securityVocab = securityVocab;
    }

    public RDCPushVocab getPushVocab() {

        return pushVocab;
    }

    public void setPushVocab(RDCPushVocab pushVocab) {

        this.pushVocab = pushVocab;
    }

    public AccountTypesList getAccountTypesList() {

        return accountTypesList;
    }

    public void setAccountTypesList(AccountTypesList accountTypesList) {

        this.accountTypesList = accountTypesList;
    }

    /**
     * Returns "" instead of null, so callers can use the value without a null check.
     */
    public String getCachetServer() {

        return cachetServer == null ? "" : cachetServer;
    }

    public void setCachetServer(String cachetServer) {

        this.cachetServer = cachetServer;
    }

    public RDCBetaInfo getBetaInfo() {

        return betaInfo;
    }

    public void setBetaInfo(RDCBetaInfo betaInfo) {

        this.betaInfo = betaInfo;
    }

    public String getBluepointUrl() {
        return bluepointUrl == null ? "" : bluepointUrl;
    }

    public void setBluepointUrl(String bluepointUrl) {
        this.bluepointUrl = bluepointUrl;
    }

    /**
     * Returns "" when unset; in the JSON constructor optString has already supplied a value, so
     * the BLUEPOINT comparison there never sees null.
     */
    public String getProvider() {
        return provider == null ? "" : provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
