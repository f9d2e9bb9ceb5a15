/*
 * Names the cached theme table: one id column plus one column per themed element, covering
 * background, toolbar, three text roles, button, four slide-out menu parts and two table parts.
 */
package com.obtebex.cuae.cache.table;

/**
 * Cached Theme content
 */
public interface ThemeTable extends Table {

	public static final String TABLE_NAME 	=	"theme";
	
	/**
	 * This id column is a separate column from the _id row key inherited from Table; both exist on
	 * the table.
	 */
	public static final String ID 	= 	"id";					// id
	public static final String BACKGROUND 	= 	"background";
	public static final String TOOLBAR 	= 	"toolbar";
	public static final String TEXT_PRIMARY 	= 	"text_primary";
	public static final String TEXT_SECONDARY 	= 	"text_secondary";
	public static final String TEXT_ALTERNATIVE 	= 	"text_alternative";
	public static final String BUTTON 	= 	"button";
	public static final String SLIDE_OUT_SECTION_HEADER 	= 	"slide_out_section_header";
	public static final String SLIDE_OUT_SECTION_TEXT 	= 	"slide_out_section_text";
	public static final String SLIDE_OUT_MENU_ITEM_TEXT 	= 	"slide_out_menu_item_text";
	public static final String SLIDE_OUT_SEPARATOR 	= 	"slide_out_separator";
	public static final String TABLE_SEPARATOR 	= 	"table_separator";
	public static final String TABLE_CELL_BACKGROUND	=	"table_cell_background";
	
}
