package com.obtebex.cuae.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.table.CustomRDCScreenTable;
import com.obtebex.cuae.cache.table.Table;
import com.obtebex.cuae.model.AccountType;
import com.obtebex.cuae.model.Calculator;
import com.obtebex.cuae.model.Category;
import com.obtebex.cuae.model.Contact;
import com.obtebex.cuae.model.Form;
import com.obtebex.cuae.model.FormDetails;
import com.obtebex.cuae.model.Home;
import com.obtebex.cuae.model.PluginDetail;
import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.model.SocialMediaItem;
import com.obtebex.cuae.model.Special;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * A single shared helper for the local cache. Public reads and writes are synchronized on this
 * instance, so they run one at a time.
 */
@Singleton
public class CreditUnionDbHelper extends BaseSQLiteOpenHelper {

	/**
	 * This is the database file name. Changing it opens a new, empty file, and the old file is
	 * left on disk.
	 */
	public static final String DATABASE_NAME = "creditunion.db";

	/**
	 * Raising this number makes the platform call onUpgrade the next time an existing database
	 * file is opened.
	 */
	private static final int DATABASE_VERSION = 76;

	@Inject
	private SharedPreferencesUtil prefs;

	/**
	 * Only the context goes through the constructor. prefs is field-injected after construction,
	 * which works because onUpgrade runs on the first database open, not here.
	 */
	@Inject
	public CreditUnionDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The manifest version is reset only after the base upgrade returns. If that throws, the
		// stored value is left unchanged.
		super.onUpgrade(db, oldVersion, newVersion);
		// invalidate the stored manifest version
		prefs.setCurrentManifestVersion(-1);
	}

	public void clearTables() {
		clearTables(getWritableDatabase());
	}

	/**
	 * Drop and create share one transaction. SQLite DDL is transactional, so a failure while
	 * creating rolls the drops back and the previous schema stays in place.
	 */
	private void clearTables(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			dropTables(db);
			createTables(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Tries an UPDATE keyed on the column named by id, and inserts only when no row matched.
	 * values must contain a key equal to id; otherwise values.get(id) is null and toString throws.
	 * Example: id "id" with values id=42 updates rows where id = '42'; with none matched, it
	 * inserts a new row. Returns true or throws.
	 */
	public boolean insertOrUpdate(SQLiteDatabase database, String tableName, ContentValues values, String id) {
		int count = database.update(tableName, values, id + " = ?", new String[] { values.get(id).toString() });
		if (count < 1) {
			// insertOrThrow reports failure by throwing SQLException. The -1 check also covers a
			// -1 return.
			long rowId = database.insertOrThrow(tableName, null, values);
			if (rowId == -1) {
				throw new SQLException("Failed to insert or update row into " + tableName);
			}
		}
		return true;
	}

	/**
	 * Returns whatever bulkInsert returns for the converted rows. Rows are added to the existing
	 * ones; callers that replace a table delete it first.
	 */
	public synchronized <T extends Resource> int insertList(String tableName, List<T> list) {
		ContentValues[] valueList = getContentValuesFromList(list);
		return bulkInsert(tableName, valueList);
	}

	/**
	 * Runs the upsert in its own transaction. uniqueField must be a key present in the item's
	 * content values. Returns true or throws.
	 */
	public synchronized <T extends Resource> boolean insertOrUpdateResource(String tableName, T item, String uniqueField) {
		ContentValues values = item.toContentValues();
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			insertOrUpdate(db, tableName, values, uniqueField);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return true;
	}

	/**
	 * Keeps the list order; an empty list gives an empty array.
	 */
	private <T extends Resource> ContentValues[] getContentValuesFromList(List<T> list) {
		ContentValues[] valueList = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++) {
			T item = list.get(i);
			valueList[i] = item.toContentValues();
		}
		return valueList;
	}

	/**
	 * True when table_plugin holds any row, whatever its category.
	 */
	public synchronized boolean hasPluginList() {
		SQLiteDatabase db = getWritableDatabase();
		boolean isAvailable = false;
		db.beginTransaction();
		try {
			Cursor c = db.query("table_plugin", new String[] { "id" }, null, null, null, null, null);
			isAvailable = c.getCount() > 0;
			c.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return isAvailable;
	}

	public synchronized List<PluginDetail> getPluginList() {
		return getPluginList(-1);
	}

	/**
	 * Any negative categoryId means no filter and returns every plugin; 0 is a real filter. The id
	 * is a long, so only digits and an optional sign reach the SQL: 3 gives "categoryId = 3". No
	 * ORDER BY is given, so row order is whatever SQLite returns.
	 */
	public synchronized List<PluginDetail> getPluginList(long categoryId) {
		String selectClause = null;
		if (categoryId >= 0) {
			selectClause = "categoryId = " + categoryId;
		}
		
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		List<PluginDetail> pluginList = new ArrayList<PluginDetail>();
		try {
			Cursor c = db.query("table_plugin", null, selectClause, null, null, null, null);
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				PluginDetail model = new PluginDetail(c);
				pluginList.add(model);
			}

			c.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return pluginList;
	}

	public synchronized List<Category> getCategoryList() {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		List<Category> categoryList = new ArrayList<Category>();
		try {
			Cursor c = db.query("table_category", null, null, null, null, null, null);
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				// getColumnIndexOrThrow throws IllegalArgumentException if the result has no _id
				// column.
				long id = c.getLong(c.getColumnIndexOrThrow("_id"));
				// This runs inside the open transaction on the same thread. The synchronized lock
				// is reentrant and the nested beginTransaction joins the outer one, so the plugin
				// reads see the same data as the category cursor.
				List<PluginDetail> pluginList = getPluginList(id);
				Category model = new Category(c, pluginList);
				categoryList.add(model);
			}

			c.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return categoryList;
	}

	public synchronized List<Special> getSpecialsList(Context context) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		List<Special> specialsList = new ArrayList<Special>();
		try {
			Cursor c = db.query("table_specials", null, null, null, null, null, null);

			while (c.moveToNext()) {
				Special special = new Special(c);
				// Specials without images for this context are skipped, so the list can be shorter
				// than the table.
				if (special.hasImageUrls(context)) {
					specialsList.add(special);
				}
			}

			c.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return specialsList;
	}

	/**
	 * A null locationId returns only contacts with global = 1. A non-null locationId returns only
	 * contacts with that location_id; global contacts are not added to it. The cursor is closed in
	 * finally, so an exception from the Contact constructor still releases it.
	 */
	public synchronized List<Contact> getContactsList(Integer locationId) {
		final SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		String selection = null;
		String[] selectionArgs = null;
		
		if (locationId != null) {
			selection = "location_id=?";
			selectionArgs = new String[] { locationId.toString() };
		} else {
			selection = "global=?";
			selectionArgs = new String[] { "1" };
		}
		
		List<Contact> contactList = new ArrayList<Contact>();
		Cursor c = db.query("contacts", null, selection, selectionArgs, null, null, null);

		try {
			while (c.moveToNext()) {
				Contact contact = new Contact(c);
				contactList.add(contact);
			}
			db.setTransactionSuccessful();
		} finally {
			c.close();
			db.endTransaction();
		}
		return contactList;
	}

	public synchronized List<FormDetails> getFormsList() {
		final SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		List<FormDetails> formList = new ArrayList<FormDetails>();
		Cursor c = db.query("forms", null, null, null, null, null, null);

		try {
			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// does not run and an empty list is returned.
			c.moveToFirst();
			while (!c.isAfterLast()) {
				FormDetails form = new FormDetails(c);
				formList.add(form);
				c.moveToNext();
			}
			db.setTransactionSuccessful();
		} finally {
			c.close();
			db.endTransaction();
		}
		return formList;
	}

	public synchronized List<AccountType> getAccountTypesList() {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		List<AccountType> accountTypeList = new ArrayList<AccountType>();
		try {
			Cursor c = db.query("account_types", null, null, null, null, null, null);

			while (c.moveToNext()) {
				AccountType contact = new AccountType(c);
				accountTypeList.add(contact);
			}

			c.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return accountTypeList;
	}

	/**
	 * Updates the row whose id matches the form, otherwise inserts one. forms.id is UNIQUE, so at
	 * most one row is changed.
	 */
	public synchronized boolean insertFormDetails(FormDetails form) {
		return insertOrUpdateResource("forms", form, "id");
	}

	/**
	 * The delete and insert are separate calls. The synchronized readers in this class cannot run
	 * between them because they share this instance's lock.
	 */
	public synchronized int insertFormsList(List<Form> list) {
		delete("forms", null, null);
		return insertList("forms", list);
	}

	public synchronized int insertContactList(List<Contact> list) {
		delete("contacts", null, null);
		return insertList("contacts", list);
	}

	public synchronized int insertSpecialList(List<Special> specials) {
		delete("table_specials", null, null);
		return insertList("table_specials", specials);
	}

	/**
	 * Replaces all categories and plugins in one transaction, so a failed insert rolls back the
	 * deletes as well. The result counts plugin rows only: two categories holding 3 and 4 plugins
	 * return 7. Categories with no plugins add 0.
	 */
	public synchronized int insertCategoryList(List<Category> list) {
		SQLiteDatabase db = getWritableDatabase();
		int count = 0;
		db.beginTransaction();
		try {
			db.delete("table_category", null, null);
			db.delete("table_plugin", null, null);

			for (Category item : list) {
				ContentValues values = item.toContentValues();
				
				// Because _id is INTEGER PRIMARY KEY, the returned row id is the category's _id.
				// AUTOINCREMENT means it is never reused, even right after the delete above. The
				// next line uses it to link each plugin to its category.
				long categoryId = db.insertOrThrow("table_category", null, values);
				if (categoryId != -1) {
					//insert plugin
					List<PluginDetail> pList = item.getPluginList().getList();
					for (PluginDetail pItem : pList) {
						ContentValues values2 = pItem.toContentValues();
						// This overwrites any categoryId already in the plugin's values.
						// getPluginList(long) later filters on this column, with the value read
						// from table_category._id.
						values2.put("categoryId", categoryId);
						long id2 = db.insertOrThrow("table_plugin", null, values2);
						if (id2 == -1) {
							throw new SQLException("Failed to insert row into table_plugin");
						}
						count++;
					}
				} else {
					throw new SQLException("Failed to insert row into table_category");
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	public synchronized List<Calculator> getCalculators() {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		List<Calculator> calculatorList = new ArrayList<Calculator>();
		try {
			Cursor c = db.query("table_calculator", null, null, null, null, null, "priority");

			while (c.moveToNext()) {
				Calculator calculator = new Calculator(c);
				calculatorList.add(calculator);
			}

			c.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return calculatorList;
	}

	/**
	 * Replaces all calculator rows in one transaction and returns how many were inserted. An empty
	 * list leaves the table empty and returns 0.
	 */
	public synchronized long insertCalculators(List<Calculator> list) {
		SQLiteDatabase db = getWritableDatabase();
		long count = 0;
		db.beginTransaction();
		try {
			db.delete("table_calculator", null, null);

			for (Calculator item : list) {
				ContentValues values = item.toContentValues();
				long id = db.insertOrThrow("table_calculator", null, values);
				if (id == -1) {
					throw new SQLException("Failed to insert row into table_calculator");
				}
				count++;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	public synchronized List<SocialMediaItem> getSocialMediaItems() {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		List<SocialMediaItem> itemList = new ArrayList<SocialMediaItem>();
		try {
			Cursor c = db.query("social_media", null, null, null, null, null, null);

			while (c.moveToNext()) {
				SocialMediaItem calculator = new SocialMediaItem(c);
				itemList.add(calculator);
			}

			c.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return itemList;
	}

	public synchronized long insertSocialMedia(List<SocialMediaItem> list) {
		delete("social_media", null, null);
		return insertList("social_media", list);
	}

	/**
	 * Returns null when the table is empty; only the first row is read.
	 */
	public synchronized Home getHome() {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		Home home = null;
		try {
			Cursor c = db.query("table_home", null, null, null, null, null, null);
			if (c.moveToFirst()) {
				home = new Home(c);
			}

			c.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return home;
	}

	/**
	 * Keeps at most one home row by deleting first, in the same transaction. The returned row id
	 * still grows on every call because of AUTOINCREMENT.
	 */
	public synchronized long insertHome(Home home) {
		SQLiteDatabase db = getWritableDatabase();
		long id = 0;
		db.beginTransaction();
		try {
			db.delete("table_home", null, null);
			id = db.insertOrThrow("table_home", null, home.toContentValues());
			if (id == -1) {
				throw new SQLException("Failed to insert row into table_home");
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return id;
	}

	/**
	 * Appends one item without removing existing rows and returns its new row id. The parameter
	 * named list is a single item.
	 */
	public synchronized <T extends Resource> long insertResource(T list, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		long id = 0;
		db.beginTransaction();
		try {
			id = db.insertOrThrow(tableName, null, list.toContentValues());
			if (id == -1) {
				throw new SQLException("Failed to insert row into " + tableName);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return id;
	}

	/**
	 * Each CREATE TABLE here fails if the table already exists, so dropTables must run first, as
	 * clearTables does. Every table created here needs a dropTable entry with the exact same name
	 * below. The terms table is named table_about.
	 */
	@Override
	protected void createTables(SQLiteDatabase db) {
		createPluginTable(db);
		createCategoryTable(db);
		createNewsTable(db);
		createSpecialsTable(db);
		createLinkTable(db);
		createCalculatorTable(db);
		createSocialMediaTable(db);
		createRatesGroupTable(db);
		createRatesColumnTable(db);
		createRatesRowTable(db);
		createRatesValueTable(db);
		createHomeTable(db);
		createTermsTable(db);
		createContactsTable(db);
		createBranchLocationsTable(db);
		createBranchTimeGroupsTable(db);
		createBranchHoursTable(db);
		createAtmLocationsTable(db);
		createAtmTimeGroupsTable(db);
		createAtmHoursTable(db);
		createRDCCustomScreenTable(db);
		createFormsTable(db);
		createThemeTable(db);
		createCachetDeviceSettingsTable(db);
		createMediaCenterCategoryTable(db);
		createMediaItemsTable(db);
		createAccountTypesTable(db);
		createAdvertisementAdsTable(db);
		createAdvertisementSettingsTable(db);
		createMobileBankingTable(db);
		createLocationOptionsTable(db);
		createMessageTable(db);
		createSharedNetworkTable(db);
		createCustomScreenTable(db);
		createWebsitesTable(db);
		createMobileAppSettingsTable(db);
		createElleLixTable(db);
	}

	/**
	 * Table names here must match the CREATE TABLE statements above letter for letter, or
	 * clearTables will fail when it recreates that table.
	 */
	@Override
	protected void dropTables(SQLiteDatabase db) {
		dropTable(db, "table_plugin");
		dropTable(db, "table_category");
		dropTable(db, "news_plugin");
		dropTable(db, "table_specials");
		dropTable(db, "link_plugin");
		dropTable(db, "table_calculator");
		dropTable(db, "social_media");
		dropTable(db, "table_rates_group");
		dropTable(db, "table_rates_columns");
		dropTable(db, "table_rates_row");
		dropTable(db, "table_rates_value");
		dropTable(db, "table_home");
		dropTable(db, "table_about");
		dropTable(db, "contacts");
		dropTable(db, "branch_locations");
		dropTable(db, "branch_timegroup");
		dropTable(db, "branch_hours");
		dropTable(db, "atm_locations");
		dropTable(db, "atm_timegroup");
		dropTable(db, "atm_hours");
		dropTable(db, "custom_rdc_screen_info");
		dropTable(db, "forms");
		dropTable(db, "theme");
		dropTable(db, "media_categories");
		dropTable(db, "cachet_device_settings");
		dropTable(db, "media_categories");
		dropTable(db, "media_items");
		dropTable(db, "account_types");
		dropTable(db, "advertisements_ads");
		dropTable(db, "advertisement_settings");
		dropTable(db, "mobile_banking");
		dropTable(db, "location_options");
		dropTable(db, "messages");
		dropTable(db, "shared_network");
		dropTable(db, "custom_screen");
		dropTable(db, "websites");
		dropTable(db, "mobile_app_settings");
		dropTable(db, "ElleLixSettingsTable");
	}
	
	private void createElleLixTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ElleLixSettingsTable ( ");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("root INTEGER NOT NULL, ");
		builder.append("accessibility INTEGER NOT NULL, ");
		builder.append("adb INTEGER NOT NULL, ");
		builder.append("keyboard INTEGER NOT NULL, ");
		builder.append("kill_background INTEGER NOT NULL");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: ElleLixSettingsTable");
		db.execSQL(sql);
	}

	private void createMessageTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE messages ( ");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("message_id INTEGER NOT NULL, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("body TEXT, ");
		builder.append("reply_to TEXT, ");
		builder.append("push_alert TEXT, ");
		builder.append("APPEAR_AT TEXT, ");
		builder.append("disappear_at TEXT, ");
		builder.append("read TEXT ");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: messages");
		db.execSQL(sql);
	}

	private void createAccountTypesTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE account_types ( ");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("trans_code TEXT NOT NULL ");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: account_types");
		db.execSQL(sql);
	}

	private void createMediaItemsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE media_items ( ");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("external_id INTEGER, ");
		builder.append("content_type TEXT, ");
		builder.append("description TEXT NOT NULL, ");
		builder.append("title TEXT NOT NULL, ");
		builder.append("url TEXT, ");
		builder.append("thumb_url TEXT");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: media_items");
		db.execSQL(sql);
	}

	private void createCachetDeviceSettingsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE cachet_device_settings ( ");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("account_list TEXT ");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: cachet_device_settings");
		db.execSQL(sql);
	}

	private void createThemeTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE theme ( ");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER NOT NULL, ");
		builder.append("background TEXT NOT NULL, ");
		builder.append("button INTEGER NOT NULL, ");
		builder.append("slide_out_menu_item_text TEXT NOT NULL, ");
		builder.append("slide_out_section_header TEXT NOT NULL, ");
		builder.append("slide_out_section_text TEXT NOT NULL, ");
		builder.append("slide_out_separator TEXT NOT NULL, ");
		builder.append("table_cell_background TEXT NOT NULL, ");
		builder.append("table_separator TEXT NOT NULL, ");
		builder.append("text_alternative TEXT NOT NULL, ");
		builder.append("text_primary TEXT NOT NULL, ");
		builder.append("text_secondary TEXT NOT NULL, ");
		builder.append("toolbar TEXT NOT NULL ");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: theme");
		db.execSQL(sql);
	}

	private void createMediaCenterCategoryTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE media_categories ( ");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER NOT NULL, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("item_ids TEXT NOT NULL ");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: media_categories");
		db.execSQL(sql);
	}

	private void createRDCCustomScreenTable(SQLiteDatabase db) {
		// Column names come from the CustomRDCScreenTable constants so that readers and this
		// schema share them. Each fragment ends with ", " except betaHtml, which closes the column
		// list. A column added after it needs that comma moved.
		String topText = CustomRDCScreenTable.Menu.TOP_TEXT + " TEXT, " ;
        String bottomText = CustomRDCScreenTable.Menu.BOTTOM_TEXT + " TEXT, " ;
        String depositButton = CustomRDCScreenTable.Menu.DEPOSIT_BUTTON_TEXT + " TEXT, " ;
        String reviewDepositButton = CustomRDCScreenTable.Menu.REVIEW_BUTTON_TEXT + " TEXT, " ;
        String helpButton = CustomRDCScreenTable.Menu.HELP_BUTTON_TEXT + " TEXT, " ;
        String myAccountsButton = CustomRDCScreenTable.Menu.MY_ACCOUNTS_BUTTON + " TEXT, " ;
        String helpText = CustomRDCScreenTable.Help.TEXT + " TEXT, " ;
        String backCameraTopText = CustomRDCScreenTable.Deposit.BACK_CAMERA_TOP_TEXT + " TEXT, " ;
        String backCameraTopWatermarkText = CustomRDCScreenTable.Deposit.BACK_CAMERA_WATERMARK_TEXT_1 + " TEXT, " ;
        String backCameraBottomWatermarkText = CustomRDCScreenTable.Deposit.BACK_CAMERA_WATERMARK_TEXT_2 + " TEXT, " ;
        String eulaBehavior = CustomRDCScreenTable.Deposit.EULA_BEHAVIOR + " INTEGER, " ;
        String eulaText = CustomRDCScreenTable.Deposit.EULA_TEXT + " TEXT, " ;
        String frontCameraTopText = CustomRDCScreenTable.Deposit.FRONT_CAMERA_TOP_TEXT + " TEXT, " ;
        String frontCameraBottomText = CustomRDCScreenTable.Deposit.FRONT_CAMERA_WATERMARK_TEXT + " TEXT, " ;
        String acceptedNotification = CustomRDCScreenTable.Push.ACCEPTED_NOTIFICATION + " TEXT, " ;
        String enrollmentAccepted = CustomRDCScreenTable.Push.ENROLLMENT_ACCEPTED + " TEXT, " ;
        String enrollmentRejected = CustomRDCScreenTable.Push.ENROLLMENT_REJECTED + " TEXT, " ;
        String rejectedNotification = CustomRDCScreenTable.Push.REJECTED_NOTIFICATION + " TEXT, " ;
        String denyBasedOnLocation = CustomRDCScreenTable.Security.DENY_BASED_ON_LOCATION + " INTEGER, " ;
        String ignoreGPSInUnpublished = CustomRDCScreenTable.Security.IGNORE_GPS_IN_UNPUBLISHED_VIEW + " INTEGER, " ;
        String invalidCountryText = CustomRDCScreenTable.Security.INVALID_COUNTRY_MESSAGE + " TEXT, " ;
        String invalidLocationText = CustomRDCScreenTable.Security.INVALID_LOCATION_MESSAGE + " TEXT, " ;
        String jailbrokenText = CustomRDCScreenTable.Security.JAILBROKEN_ROOTED_MESSAGE + " TEXT, " ;
        String latitude = CustomRDCScreenTable.Security.LATITUDE + " REAL, " ;
        String longitude = CustomRDCScreenTable.Security.LONGITUDE + " REAL, " ;
        String radius = CustomRDCScreenTable.Security.RADIUS + " REAL, " ;
        String limitToAllCountries = CustomRDCScreenTable.Security.LIMIT_TO_ALL_COUNTRIES + " INTEGER, " ;
        String limitToCanada = CustomRDCScreenTable.Security.LIMIT_TO_CANADA + " INTEGER, " ;
        String limitToMexico = CustomRDCScreenTable.Security.LIMIT_TO_MEXICO + " INTEGER, " ;
        String limitToUk = CustomRDCScreenTable.Security.LIMIT_TO_UK + " INTEGER, " ;
        String limitToUs = CustomRDCScreenTable.Security.LIMIT_TO_US + " INTEGER, " ;
        String preventJailbroken = CustomRDCScreenTable.Security.PREVENT_JAILBROKEN + " INTEGER, " ;
        String preventRooted = CustomRDCScreenTable.Security.PREVENT_ROOTED + " INTEGER, " ;
        String locationAction = CustomRDCScreenTable.Security.UNABLE_TO_DETERMINE_LOCATION_ACTION + " TEXT, " ;
        String betaEnabled = CustomRDCScreenTable.Beta.ENABLED + " TEXT, " ;
        String betaCode = CustomRDCScreenTable.Beta.CODE + " TEXT, " ;
        String betaMessage = CustomRDCScreenTable.Beta.FAILURE_MESSAGE + " TEXT, " ;
        String betaHtml = CustomRDCScreenTable.Beta.HTML + " TEXT " ;
        
        // Concatenation order here sets the column order of the table.
        String sql = "CREATE TABLE custom_rdc_screen_info ( " + 
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "id INTEGER, " +
            "banner TEXT, " +
            "cachet_url TEXT NOT NULL, " +
            "bluepoint_url TEXT NOT NULL, " +
            "provider TEXT NOT NULL, " +
            "login_allow_signup INTEGER, " + 
            topText + bottomText + 
            depositButton + reviewDepositButton + helpButton + myAccountsButton + helpText + 
            backCameraTopText + backCameraTopWatermarkText + backCameraBottomWatermarkText + 
            eulaBehavior + eulaText + frontCameraTopText + frontCameraBottomText + 
            "surcharge_show_on INTEGER, " + 
            "surcharge_text TEXT, " + 
            acceptedNotification + enrollmentAccepted + enrollmentRejected + rejectedNotification + 
            denyBasedOnLocation + ignoreGPSInUnpublished + invalidCountryText + invalidLocationText + 
            jailbrokenText + latitude + longitude + radius + 
            limitToAllCountries + limitToCanada + limitToMexico + limitToUk + limitToUs + 
            preventJailbroken + preventRooted + locationAction + 
            betaEnabled + betaCode + betaMessage + betaHtml + 
            ");";
		Log.i(getLogTag(), "Creating DB table: custom_rdc_screen_info");
		db.execSQL(sql);
	}

	private void createBranchHoursTable(SQLiteDatabase db) {
		String sql = getHoursCreateString("branch_hours");
		Log.i(getLogTag(), "Creating DB table: branch_hours");
		db.execSQL(sql);
	}

	private void createBranchTimeGroupsTable(SQLiteDatabase db) {
		String sql = getTimeGroupsCreateString("branch_timegroup");
		Log.i(getLogTag(), "Creating DB table: branch_timegroup");
		db.execSQL(sql);
	}

	private void createBranchLocationsTable(SQLiteDatabase db) {
		String sql = getLocationCreateString("branch_locations");
		Log.i(getLogTag(), "Creating DB table: branch_locations");
		db.execSQL(sql);
	}

	private void createAtmHoursTable(SQLiteDatabase db) {
		String sql = getHoursCreateString("atm_hours");
		Log.i(getLogTag(), "Creating DB table: atm_hours");
		db.execSQL(sql);
	}

	private void createAtmTimeGroupsTable(SQLiteDatabase db) {
		String sql = getTimeGroupsCreateString("atm_timegroup");
		Log.i(getLogTag(), "Creating DB table: atm_timegroup");
		db.execSQL(sql);
	}

	private void createAtmLocationsTable(SQLiteDatabase db) {
		String sql = getLocationCreateString("atm_locations");
		Log.i(getLogTag(), "Creating DB table: atm_locations");
		db.execSQL(sql);
	}

	/**
	 * Branch and ATM locations share this layout. The id column is UNIQUE, so a second row with
	 * the same id is rejected by the constraint.
	 */
	private String getLocationCreateString(String tableName) {
		return "CREATE TABLE " + tableName + " ( " + 
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			"id INTEGER UNIQUE NOT NULL, " + 
			"name TEXT NOT NULL, " + 
			"image_url TEXT, " + 
			"url TEXT, " + 
			"primary_time_group_id INTEGER, " + 
			"type TEXT NOT NULL, " + 
			"street TEXT NOT NULL, " + 
			"city TEXT NOT NULL, " +
			"country TEXT, " +
			"state TEXT NOT NULL, " + 
			"zip TEXT NOT NULL, " + 
			"lat REAL, " + 
			"lng REAL, " + 
			"timezone INTEGER " + 
			");";
	}

	/**
	 * Time groups point at a location through location_id, and hours point at a time group through
	 * timegroup_id. This layout is shared by branches and ATMs.
	 */
	private String getTimeGroupsCreateString(String tableName) {
		return 
			"CREATE TABLE " + tableName + " ( " + 
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			"location_id INTEGER NOT NULL, " + 
			"group_id INTEGER NOT NULL, " + 
			"group_name TEXT NOT NULL" + 
			");";
	}

	/**
	 * hours_id is UNIQUE, so each hours entry can be stored only once per table.
	 */
	private String getHoursCreateString(String tableName) {
		return 
			"CREATE TABLE " + tableName + " ( " + 
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			"timegroup_id INTEGER NOT NULL, " + 
			"hours_id INTEGER UNIQUE NOT NULL, " +
			"day TEXT NOT NULL, " + 
			"closed INTEGER NOT NULL, " +
			"opens_at TEXT NOT NULL, " + 
			"closes_at TEXT NOT NULL, " + 
			"comment TEXT, " + 
			"display_comment INTEGER NOT NULL " + 
			");";
	}

	private void createContactsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE contacts ( ");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER NOT NULL, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("title TEXT, ");
		builder.append("value TEXT NOT NULL, ");
		builder.append("type TEXT NOT NULL, ");
		builder.append("location_id INTEGER, ");
		builder.append("global INTEGER NOT NULL ");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: contacts");
		db.execSQL(sql);
	}

	private void createTermsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE table_about (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("body TEXT NOT NULL");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: table_about");
		db.execSQL(sql);
	}

	private void createHomeTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE table_home (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER NOT NULL, ");
		builder.append("mobile TEXT NOT NULL, ");
		builder.append("tablet TEXT ");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: table_home");
		db.execSQL(sql);
	}

	private void createSocialMediaTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE social_media (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER NOT NULL, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("icon_url TEXT, ");
		builder.append("url TEXT NOT NULL");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: social_media");
		db.execSQL(sql);
	}

	private void createCalculatorTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE table_calculator (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		// Calculator ids are stored as text, unlike the integer ids in most other tables.
		builder.append("id TEXT NOT NULL, ");
		builder.append("priority INTEGER NOT NULL");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: table_calculator");
		db.execSQL(sql);
	}

	private void createSpecialsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE table_specials (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("cms_id INTEGER, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("url TEXT NOT NULL, ");
		builder.append("mobile_landscape TEXT, ");
		builder.append("mobile_portrait TEXT, ");
		builder.append("tablet_landscape TEXT, ");
		builder.append("tablet_portrait TEXT, ");
		builder.append("scale_type INTEGER, ");
		builder.append("display_seconds INTEGER NOT NULL");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: table_specials");
		db.execSQL(sql);
	}

	private void createCategoryTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE table_category (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("title TEXT NOT NULL");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: table_category");
		db.execSQL(sql);
	}

	private void createPluginTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE table_plugin (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER NOT NULL, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("priority INTEGER NOT NULL, ");
		builder.append("pluginType TEXT NOT NULL, ");
		// Nullable here; insertCategoryList fills it with the owning category's _id.
		builder.append("categoryId INTEGER, ");
		builder.append("iconUrl TEXT NOT NULL, ");
		builder.append("url TEXT NOT NULL, ");
		builder.append("display_on INTEGER NOT NULL");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: table_plugin");
		db.execSQL(sql);
	}

	private void createNewsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE news_plugin (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER UNIQUE NOT NULL, ");
		builder.append("title TEXT NOT NULL, ");
		builder.append("summary TEXT NOT NULL, ");
		// SQLite has no boolean type. BOOLEAN gets NUMERIC affinity, so values are stored as
		// numbers.
		builder.append("date_shown BOOLEAN NOT NULL, ");
		builder.append("appear_at TEXT NOT NULL, ");
		builder.append("disappear_at TEXT NOT NULL, ");
		builder.append("icon_url TEXT, ");
		builder.append("reply_to TEXT NOT NULL, ");
		builder.append("body TEXT");
		builder.append(");");
		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: news_plugin");
		db.execSQL(sql);
	}

	private void createLinkTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE link_plugin (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("url TEXT NOT NULL, ");
		builder.append("display_on INTEGER NOT NULL, ");
		builder.append("external_browser INTEGER NOT NULL");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: link_plugin");
		db.execSQL(sql);
	}

	private void createRatesGroupTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE table_rates_group (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("disclaimerPrompt TEXT NOT NULL, ");
		builder.append("disclaimerText TEXT NOT NULL");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: table_rates_group");
		db.execSQL(sql);
	}

	private void createRatesColumnTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE table_rates_columns (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("title TEXT NOT NULL, ");
		builder.append("width INTEGER NOT NULL, ");
		builder.append("ratesGroupId INTEGER NOT NULL");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: table_rates_columns");
		db.execSQL(sql);
	}

	private void createRatesRowTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE table_rates_row (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("ratesGroupId INTEGER NOT NULL");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: table_rates_row");
		db.execSQL(sql);
	}

	private void createRatesValueTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE table_rates_value (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("value TEXT NOT NULL, ");
		builder.append("ratesRowId INTEGER NOT NULL");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: table_rates_value");
		db.execSQL(sql);
	}

	private void createFormsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE forms (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER UNIQUE NOT NULL, ");
		builder.append("icon_url TEXT NOT NULL, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("post TEXT, ");
		builder.append("hint TEXT, ");
		builder.append("components_json TEXT");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: forms");
		db.execSQL(sql);
	}

	private void createAdvertisementAdsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE advertisements_ads (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER UNIQUE NOT NULL, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("url TEXT NOT NULL, ");
		builder.append("duration INTEGER NOT NULL, ");
		builder.append("mobile_portrait TEXT NOT NULL, ");
		builder.append("mobile_landscape TEXT NOT NULL, ");
		builder.append("tablet_portrait TEXT NOT NULL, ");
		builder.append("tablet_landscape TEXT NOT NULL");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: advertisements_ads");
		db.execSQL(sql);
	}

	private void createAdvertisementSettingsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE advertisement_settings (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("random_choice INTEGER NOT NULL, ");
		builder.append("display_style INTEGER NOT NULL");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: advertisement_settings");
		db.execSQL(sql);
	}

	private void createMobileBankingTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE mobile_banking (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER NOT NULL, ");
		builder.append("service TEXT NOT NULL, ");
		builder.append("mobile_url TEXT NOT NULL, ");
		builder.append("mobile_toolbar_hidden INTEGER NOT NULL, ");
		builder.append("tablet_url TEXT NOT NULL, ");
		builder.append("tablet_toolbar_hidden INTEGER NOT NULL, ");
		builder.append("mobile_optimized INTEGER NOT NULL, ");
		builder.append("optimization_insertion TEXT, ");
		builder.append("optimization_script_url TEXT, ");
		builder.append("optimization_styles_url TEXT, ");
		builder.append("optimization_script_filename TEXT, ");
		builder.append("optimization_styles_filename TEXT, ");
		builder.append("external_browser INTEGER");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: mobile_banking");
		db.execSQL(sql);
	}

	private void createLocationOptionsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE location_options (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("value TEXT NOT NULL");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: location_options");
		db.execSQL(sql);
	}

	private void createSharedNetworkTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE shared_network (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER NOT NULL, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("url TEXT NOT NULL, ");
		builder.append("icon_url TEXT");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: shared_network");
		db.execSQL(sql);
	}

	private void createCustomScreenTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE custom_screen (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER NOT NULL, ");
		builder.append("tab_name TEXT NOT NULL, ");
		builder.append("content TEXT NOT NULL, ");
		builder.append("background_image_url TEXT, ");
		builder.append("show_browser_toolbar INTEGER");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: custom_screen");
		db.execSQL(sql);
	}

	private void createWebsitesTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE websites (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("id INTEGER NOT NULL, ");
		builder.append("name TEXT NOT NULL, ");
		builder.append("url TEXT NOT NULL, ");
		builder.append("icon_url TEXT, ");
		builder.append("show_browser_toolbar INTEGER, ");
		builder.append("display_on TEXT, ");
		builder.append("attempt_to_scale INTEGER, ");
		builder.append("external_browser INTEGER ");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: websites");
		db.execSQL(sql);
	}

	private void createMobileAppSettingsTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();

		builder.append("CREATE TABLE mobile_app_settings (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		builder.append("app_icon TEXT NOT NULL, ");
		builder.append("title TEXT NOT NULL, ");
		builder.append("toolbar_image_url TEXT, ");
		builder.append("user_data_prompt_setting INTEGER");
		builder.append(");");

		String sql = builder.toString();
		Log.i(getLogTag(), "Creating DB table: mobile_app_settings");
		db.execSQL(sql);
	}
	
	/**
	 * Looks up the public static TABLE_NAME and _ID fields on tableClass by reflection. getField
	 * also finds public fields inherited from supertypes, and get(null) needs them to be static.
	 * modelClass must have a public constructor that takes a Cursor. Reflection failures are
	 * rethrown as unchecked RuntimeException. An exception thrown inside the model constructor
	 * arrives wrapped in InvocationTargetException.
	 */
	public <T extends Resource> T getFirstItemInTable(Class<? extends Table> tableClass, Class<T> modelClass) {
		T model = null;
		try {
			Field tableField = tableClass.getField("TABLE_NAME");
			String tableName = (String) tableField.get(null);
			Field idField = tableClass.getField("_ID");
			String idName = (String) idField.get(null);
			// select min id from table
			String [] columns = new String [] {"MIN(" + idName + ")"};
			Cursor c = query(tableName, columns, null, null, null, null, null);
			if (c.moveToFirst()) {
				// The lowest _id is the earliest inserted row still present, because AUTOINCREMENT
				// ids only grow.
				int id = c.getInt(0);
				
				// select all of the columns for the row
				c = query(tableName, null, idName + " = ?", new String [] {String.valueOf(id)}, null, null, null);
				if (c.moveToFirst()) {
					// getConstructor finds only public constructors, so a non-public Cursor
					// constructor ends in NoSuchMethodException.
					Constructor<? extends Resource> constructor = modelClass.getConstructor(new Class<?> [] {Cursor.class});
					model = modelClass.cast(constructor.newInstance(c));
				}
				c.close();
			}
		} catch (NoSuchFieldException e) {
			Log.e(getLogTag(), e.getMessage(), e);
			throw new RuntimeException("An expected field was not available", e);
		} catch (IllegalArgumentException e) {
			Log.e(getLogTag(), e.getMessage(), e);
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			Log.e(getLogTag(), e.getMessage(), e);
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			Log.e(getLogTag(), e.getMessage(), e);
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			Log.e(getLogTag(), e.getMessage(), e);
			throw new RuntimeException("Desired constructor does not exist in target class: " + modelClass.getName(), e);
		} catch (InvocationTargetException e) {
			Log.e(getLogTag(), e.getMessage(), e);
			throw new RuntimeException(e);
		} 
		return model;
	}
	
	@Override
	protected String getLogTag() {
		return CreditUnionDbHelper.class.getSimpleName();
	}
}
