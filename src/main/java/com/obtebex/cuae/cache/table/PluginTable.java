package com.obtebex.cuae.cache.table;

/**
 * Cached Plugin content
 */
public interface PluginTable extends Table {
	
	/** Table name */
	public static final String TABLE_NAME 	=	"table_plugin";
	
	/** Plugin's API provided ID */
	public static final String ID 			= 	"id";
	
	/** Name of the plugin */
	public static final String NAME 		=	"name";
	
	/** Type of content provided by plugin */
	public static final String PLUGIN_TYPE 	=	"pluginType";
	
	/** Category in which the plugin resides */
	public static final String CATEGORY_ID 	=	"categoryId";
	
	/** Screen title that the plugin resides */
	public static final String DISPLAY_ON 	=	"display_on";
	
	/** Priority (listing order) associated with the plugin */
	public static final String PRIORITY 	=	"priority";
	
	/** If applicable and provided by API, the content URL associated with the plugin */
	public static final String URL 			= 	"url";
	
	/** If applicable and provided by API, the icon associated with the plugin */
	public static final String ICON_URL		=	"iconUrl";	
	
}
