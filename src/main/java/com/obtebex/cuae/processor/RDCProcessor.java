package com.obtebex.cuae.processor;

import android.app.Application;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.android.util.Streams;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.cache.table.CustomRDCScreenTable;
import com.obtebex.cuae.model.AccountType;
import com.obtebex.cuae.model.cachet.DeviceSettings;
import com.obtebex.cuae.model.list.AccountTypesList;
import com.obtebex.cuae.model.vocab.BannerInfo;
import com.obtebex.cuae.model.vocab.BetaStateEnum;
import com.obtebex.cuae.model.vocab.CustomScreenData;
import com.obtebex.cuae.model.vocab.LoginVocab;
import com.obtebex.cuae.model.vocab.RDCBetaInfo;
import com.obtebex.cuae.model.vocab.RDCDepositVocab;
import com.obtebex.cuae.model.vocab.RDCHelpVocab;
import com.obtebex.cuae.model.vocab.RDCMenuVocab;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Singleton over the stored RDC screen data, account types and Cachet device settings. Each of
 * these is replaced as a whole, never merged.
 */
@Singleton
public class RDCProcessor {

    public static final String TAG = RDCProcessor.class.getSimpleName();

    @Inject
    private CreditUnionDbHelper database;

    @Inject
    private Application application;

    /**
     * Use this method to set the RDC vocab included in the response from the web service.
     */
    public long insertCustomVocabData(CustomScreenData customVocab) {
        //Delete old vocabs, we will only need the most currently supplied set
        getDatabase().delete("custom_rdc_screen_info", null, null);

        // Create the content values and insert them into the database
        long id = getDatabase().insertOrThrow("custom_rdc_screen_info", null, customVocab.toContentValues());
        // A -1 row id is turned into an SQLException, so callers never receive -1.
        if (id == -1) {
            throw new SQLException("Failed to insert row into custom_rdc_screen_info");
        }

        return id;
    }

    public int insertAccountTypes(AccountTypesList accountTypes) {
        // Clear the old account types from the database.
        getDatabase().delete("account_types", null, null);

        // A count of -1 from insertList becomes an SQLException. Any other count is returned
        // unchanged, including 0 for an empty list.
        int count = getDatabase().insertList("account_types", accountTypes.getList());
        if (count == -1) {
            throw new SQLException("Failed to insert row into account_types");
        }

        return count;
    }

    /**
     * Returns the url of the Cachet service to use
     *
     * @throws IllegalStateException If there is no Cachet server url
     */
    public String getCachetServer() throws IllegalStateException {

        // Get Cachet server
        Cursor cursor = getDatabase().query("custom_rdc_screen_info", new String[]{"cachet_url"}, null, null, null, null, null);
        // Stays null when no row is stored. Null, empty and whitespace-only values all end in the
        // IllegalStateException below.
        String server = null;
        if (cursor.moveToFirst()) {
            int pos = cursor.getColumnIndexOrThrow("cachet_url");
            server = cursor.getString(pos);
        }
        // The cursor is closed before the check, so the throw does not leave it open.
        cursor.close();

        // Did we have a server?
        if (Strings.isNullOrWhiteSpace(server)) {
            throw new IllegalStateException("No Cachet server stored.");
        }

        return server;
    }

    /**
     * Returns the url of the bluepoint service to use
     *
     * @throws IllegalStateException If there is no bluepoint url
     */
    public String getBluepointUrl() throws IllegalStateException {

        // Get Bluepoint url
        Cursor cursor = getDatabase().query("custom_rdc_screen_info", new String[]{"bluepoint_url"}, null, null, null, null, null);
        // Same rule as getCachetServer: no row, or a blank value, throws IllegalStateException, so
        // a returned URL is never blank.
        String url = null;
        if (cursor.moveToFirst()) {
            int pos = cursor.getColumnIndexOrThrow("bluepoint_url");
            url = cursor.getString(pos);
        }
        cursor.close();

        if (Strings.isNullOrWhiteSpace(url)) {
            throw new IllegalStateException("No bluepoint url stored.");
        }

        return url;
    }

    /**
     * Returns the stored provider
     * @throws IllegalStateException if there is no provider stored
     */
    public String getProvider() throws IllegalStateException {

        // Get the provider string
        Cursor cursor = getDatabase().query("custom_rdc_screen_info", new String[]{ "provider" }, null, null, null, null, null);
        // No row, or a blank value, throws IllegalStateException.
        String provider = null;
        if (cursor.moveToFirst()) {
            int pos = cursor.getColumnIndexOrThrow("provider");
            provider = cursor.getString(pos);
        }
        cursor.close();

        if (Strings.isNullOrWhiteSpace(provider)) {
            throw new IllegalStateException("No provider stored.");
        }

        return provider;
    }

    public AccountTypesList getAccountTypes() {

        // Get the data
        AccountTypesList accountTypesList = new AccountTypesList();
        // The list comes straight from the helper's account-type query.
        accountTypesList.setList(getDatabase().getAccountTypesList());

        return accountTypesList;
    }

    /**
     * The defaults apply only when the table has no row. A stored row replaces the default object
     * entirely, with no per-field merge.
     */
    public RDCMenuVocab getMenuVocab() {

        // Start with default vocab
        RDCMenuVocab menuVocab = getDefaultMenuVocab();

        // Get the data (will use defaults if server didn't return a value)
        Cursor cursor = getDatabase().query("custom_rdc_screen_info", CustomRDCScreenTable.Menu.ALL_COLUMNS, null, null, null, null, null);

        // Translate to RDCMenuVocab if server returned a value
        if (cursor.moveToFirst()) {
            menuVocab = new RDCMenuVocab(cursor);
        }
        cursor.close();

        return menuVocab;
    }

    /**
     * Titles come from string resources, so they follow the device's locale settings.
     */
    public RDCMenuVocab getDefaultMenuVocab() {

        // Build the default vocab from string resources
        RDCMenuVocab menuVocab = new RDCMenuVocab();
        menuVocab.setDepositButtonText(getApplication().getString(R.string.rdc_menu_option_deposit_default_title));
        menuVocab.setReviewButtonText(getApplication().getString(R.string.rdc_menu_option_review_default_title));
        menuVocab.setHelpButtonText(getApplication().getString(R.string.rdc_menu_option_help_default_title));
        menuVocab.setAccountsButtonText(getApplication().getString(R.string.rdc_menu_option_accounts_default_title));

        return menuVocab;
    }

    /**
     * Reads only the banner column. Returns null when no row is stored.
     */
    public BannerInfo getBannerInfo() {

        BannerInfo banner = null;

        String[] columns = new String[]{"banner"}; // Only banner information
        Cursor bannerCursor = getDatabase().query("custom_rdc_screen_info", columns, null, null, null, null, null);

        if (bannerCursor.moveToFirst()) {
            banner = new BannerInfo(bannerCursor);
        }
        bannerCursor.close();

        return banner;
    }

    /**
     * There is no default deposit vocab, so this returns null when no row is stored.
     */
    public RDCDepositVocab getDepositVocab() {

        // Get the data
        Cursor cursor = getDatabase().query("custom_rdc_screen_info", CustomRDCScreenTable.Deposit.ALL_COLUMNS, null, null, null, null, null);

        // Translate to RDCDepositVocab if server returned a value
        RDCDepositVocab depositVocab = null;
        if (cursor.moveToFirst()) {
            depositVocab = new RDCDepositVocab(cursor);
        }
        cursor.close();

        return depositVocab;
    }

    /**
     * Falls back to the bundled raw help text when there is no row, or the row's HTML text is
     * null. Throws IOException if reading that resource fails.
     */
    public RDCHelpVocab getHelpVocab() throws IOException {

        RDCHelpVocab helpVocab = null;

        // Get the data
        Cursor cursor = getDatabase().query("custom_rdc_screen_info", new String[]{CustomRDCScreenTable.Help.TEXT}, null, null, null, null, null);

        // Translate to RDCHelpVocab if server returned a value
        if (cursor.moveToFirst()) {
            // Translate to RDCHelpVocab
            helpVocab = new RDCHelpVocab(cursor);
            // A row with null HTML text is treated the same as having no row.
            if (helpVocab.getHTMLText() == null) {
                helpVocab = null; // No remote text, fall back to the default text
            }
        }
        cursor.close();

        // Set the help vocab to default if one was not provided by server
        if (helpVocab == null) {
            Log.d(TAG, "Supplied help text is null, using default");
            InputStream inputStream = getApplication().getResources().openRawResource(R.raw.default_help_text);
            String text = Streams.toString(inputStream);
            inputStream.close();

            helpVocab = new RDCHelpVocab();
            helpVocab.setHTMLText(text);
        }

        return helpVocab;
    }

    /**
     * When nothing is stored, signup is allowed.
     */
    public LoginVocab getDefaultLoginVocab() {
        LoginVocab vocab = new LoginVocab();
        vocab.setAllowSignup(true);

        return vocab;
    }

    /**
     * The stored row, if any, replaces the defaults entirely.
     */
    public LoginVocab getLoginVocab() {

        // Start with default
        LoginVocab vocab = getDefaultLoginVocab();

        // Get the data
        Cursor cursor = getDatabase().query("custom_rdc_screen_info", CustomRDCScreenTable.Login.ALL_COLUMNS, null, null, null, null, null);

        // Translate to LoginVocab if server returned a value
        if (cursor.moveToFirst()) {
            vocab = new LoginVocab(cursor);
        }
        cursor.close();

        return vocab;
    }

    /**
     * Returns null when no device settings row exists. Otherwise the accounts come from the first
     * row.
     */
    public String[] getAccounts() {

        DeviceSettings settings;

        Cursor cursor = getDatabase().query("cachet_device_settings", null, null, null, null, null, null);

        String[] accounts = null;

        if(cursor.moveToFirst()) {
            settings = new DeviceSettings(cursor);
            accounts = settings.getAccounts();
        }
        cursor.close();

        return accounts;
    }

    /**
     * Delete then insert, so the table holds the single given row. A -1 id becomes an
     * SQLException.
     */
    public long replaceCachetDeviceSettings(DeviceSettings resource) {
        getDatabase().delete("cachet_device_settings", null, null);

        long id = getDatabase().insertOrThrow("cachet_device_settings", null, resource.toContentValues());
        if (id == -1) {
            throw new SQLException("Failed to insert row into cachet_device_settings");
        }

        return id;
    }

    /**
     * When nothing is stored, the beta state is DISABLED.
     */
    public RDCBetaInfo getDefaultBetaInfo() {
        RDCBetaInfo skipBeta = new RDCBetaInfo();
        skipBeta.setState(BetaStateEnum.DISABLED);

        return skipBeta;
    }

    public RDCBetaInfo getBetaInfo() {

        // Start with default
        RDCBetaInfo vocab = getDefaultBetaInfo();

        // Get the data
        Cursor cursor = getDatabase().query("custom_rdc_screen_info", CustomRDCScreenTable.Beta.ALL_COLUMNS, null, null, null, null, null);

        // Translate if server returned a value
        if (cursor.moveToFirst()) {
            vocab = new RDCBetaInfo(cursor);
        }
        cursor.close();

        return vocab;
    }

    // == Utility ====================================================================================

    private CreditUnionDbHelper getDatabase() {
        return database;
    }

    void setDatabase(CreditUnionDbHelper database) {
        this.database = database;
    }

    private Application getApplication() {
        return application;
    }

    void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Names keep the list's order. An empty list gives an empty array.
     */
    public String[] getAccountNamesArray(AccountTypesList accountsList) {
        String[] accountNamesArray;
        int i = 0, size;

        List<AccountType> accountsArray = accountsList.getList();
        size = accountsArray.size();
        accountNamesArray = new String[size];
        for (i = 0; i < size; i++) {
            accountNamesArray[i] = accountsArray.get(i).getName();
        }

        return accountNamesArray;
    }

}
