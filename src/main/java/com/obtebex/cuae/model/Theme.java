package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.obtebex.cuae.cache.table.ThemeTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's colours, each a "#RRGGBB" string. The JSON keys are the theme table's column names
 * (ThemeTable); several getters go by other names (menuItemText is "slide_out_menu_item_text",
 * primaryText is "text_primary", ...).
 */
public class Theme implements Resource {

	private Integer id;
	private String toolbar;
	private String background;
	private String button;
	private String primaryText;
	private String secondaryText;
	private String alternativeText;
	private String menuSectionHeader;
	private String menuSectionText;
	private String menuItemText;
	private String menuSeparator;
	private String tableSeparator;
	private String tableCellBackground;

	public Theme() {
	}

	/**
	 * Every key is required, since every column is NOT NULL.
	 */
	public Theme(JSONObject jsonObject) throws JSONException {
		setId(jsonObject.getInt(ThemeTable.ID));
		setToolbar(jsonObject.getString(ThemeTable.TOOLBAR));
		setBackground(jsonObject.getString(ThemeTable.BACKGROUND));
		setButton(jsonObject.getString(ThemeTable.BUTTON));
		setPrimaryText(jsonObject.getString(ThemeTable.TEXT_PRIMARY));
		setSecondaryText(jsonObject.getString(ThemeTable.TEXT_SECONDARY));
		setAlternativeText(jsonObject.getString(ThemeTable.TEXT_ALTERNATIVE));
		setMenuSectionHeader(jsonObject.getString(ThemeTable.SLIDE_OUT_SECTION_HEADER));
		setMenuSectionText(jsonObject.getString(ThemeTable.SLIDE_OUT_SECTION_TEXT));
		setMenuItemText(jsonObject.getString(ThemeTable.SLIDE_OUT_MENU_ITEM_TEXT));
		setMenuSeparator(jsonObject.getString(ThemeTable.SLIDE_OUT_SEPARATOR));
		setTableSeparator(jsonObject.getString(ThemeTable.TABLE_SEPARATOR));
		setTableCellBackground(jsonObject.getString(ThemeTable.TABLE_CELL_BACKGROUND));
	}

	/**
	 * The "button" column is declared INTEGER but holds the colour text like the others; SQLite
	 * keeps text that is not a number as text, so it is read back with getString.
	 */
	public Theme(Cursor c) {
		setId(c.getInt(c.getColumnIndexOrThrow(ThemeTable.ID)));
		setToolbar(c.getString(c.getColumnIndexOrThrow(ThemeTable.TOOLBAR)));
		setBackground(c.getString(c.getColumnIndexOrThrow(ThemeTable.BACKGROUND)));
		setButton(c.getString(c.getColumnIndexOrThrow(ThemeTable.BUTTON)));
		setPrimaryText(c.getString(c.getColumnIndexOrThrow(ThemeTable.TEXT_PRIMARY)));
		setSecondaryText(c.getString(c.getColumnIndexOrThrow(ThemeTable.TEXT_SECONDARY)));
		setAlternativeText(c.getString(c.getColumnIndexOrThrow(ThemeTable.TEXT_ALTERNATIVE)));
		setMenuSectionHeader(c.getString(c.getColumnIndexOrThrow(ThemeTable.SLIDE_OUT_SECTION_HEADER)));
		setMenuSectionText(c.getString(c.getColumnIndexOrThrow(ThemeTable.SLIDE_OUT_SECTION_TEXT)));
		setMenuItemText(c.getString(c.getColumnIndexOrThrow(ThemeTable.SLIDE_OUT_MENU_ITEM_TEXT)));
		setMenuSeparator(c.getString(c.getColumnIndexOrThrow(ThemeTable.SLIDE_OUT_SEPARATOR)));
		setTableSeparator(c.getString(c.getColumnIndexOrThrow(ThemeTable.TABLE_SEPARATOR)));
		setTableCellBackground(c.getString(c.getColumnIndexOrThrow(ThemeTable.TABLE_CELL_BACKGROUND)));
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(ThemeTable.ID, getId());
		values.put(ThemeTable.TOOLBAR, getToolbar());
		values.put(ThemeTable.BACKGROUND, getBackground());
		values.put(ThemeTable.BUTTON, getButton());
		values.put(ThemeTable.TEXT_PRIMARY, getPrimaryText());
		values.put(ThemeTable.TEXT_SECONDARY, getSecondaryText());
		values.put(ThemeTable.TEXT_ALTERNATIVE, getAlternativeText());
		values.put(ThemeTable.SLIDE_OUT_SECTION_HEADER, getMenuSectionHeader());
		values.put(ThemeTable.SLIDE_OUT_SECTION_TEXT, getMenuSectionText());
		values.put(ThemeTable.SLIDE_OUT_MENU_ITEM_TEXT, getMenuItemText());
		values.put(ThemeTable.SLIDE_OUT_SEPARATOR, getMenuSeparator());
		values.put(ThemeTable.TABLE_SEPARATOR, getTableSeparator());
		values.put(ThemeTable.TABLE_CELL_BACKGROUND, getTableCellBackground());
		return values;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getToolbar() {
		return toolbar;
	}

	public void setToolbar(String toolbar) {
		this.toolbar = toolbar;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getButton() {
		return button;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public String getPrimaryText() {
		return primaryText;
	}

	public void setPrimaryText(String primaryText) {
		this.primaryText = primaryText;
	}

	public String getSecondaryText() {
		return secondaryText;
	}

	public void setSecondaryText(String secondaryText) {
		this.secondaryText = secondaryText;
	}

	public String getAlternativeText() {
		return alternativeText;
	}

	public void setAlternativeText(String alternativeText) {
		this.alternativeText = alternativeText;
	}

	public String getMenuSectionHeader() {
		return menuSectionHeader;
	}

	public void setMenuSectionHeader(String menuSectionHeader) {
		this.menuSectionHeader = menuSectionHeader;
	}

	public String getMenuSectionText() {
		return menuSectionText;
	}

	public void setMenuSectionText(String menuSectionText) {
		this.menuSectionText = menuSectionText;
	}

	public String getMenuItemText() {
		return menuItemText;
	}

	public void setMenuItemText(String menuItemText) {
		this.menuItemText = menuItemText;
	}

	public String getMenuSeparator() {
		return menuSeparator;
	}

	public void setMenuSeparator(String menuSeparator) {
		this.menuSeparator = menuSeparator;
	}

	public String getTableSeparator() {
		return tableSeparator;
	}

	public void setTableSeparator(String tableSeparator) {
		this.tableSeparator = tableSeparator;
	}

	public String getTableCellBackground() {
		return tableCellBackground;
	}

	public void setTableCellBackground(String tableCellBackground) {
		this.tableCellBackground = tableCellBackground;
	}

}
