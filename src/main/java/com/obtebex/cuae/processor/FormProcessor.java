/*
 * Stores form details in the forms table and reads them back as a whole list or by id. insertForm
 * replaces the whole table, while updateForm rewrites one existing row matched on its id.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.FormDetails;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FormProcessor {

	@Inject
    CreditUnionDbHelper dbHelper;
	
	/**
	 * Returns null only if the query gives no cursor. An empty table gives an empty list, since
	 * moveToNext is false on the first call.
	 */
	public List<FormDetails> getFormsList() {
		List<FormDetails> list = null;
		Cursor formsCursor = getDbHelper().query("forms", null, null, null, null, null, null);
		
		if (formsCursor != null) {
			
			list = new ArrayList<FormDetails>();
			
			while (formsCursor.moveToNext()) {
				FormDetails form = new FormDetails(formsCursor);
				list.add(form);
			}
			
			formsCursor.close();
		}
		
		return list;
	}
	
	/**
	 * Clears the table, then returns whatever count insertList reports for the new rows.
	 */
	public int insertForm(List<FormDetails> formsList) {
		getDbHelper().delete("forms", null, null);
		return  getDbHelper().insertList("forms", formsList);
	}
	
	/**
	 * Returns the number of rows changed. 0 means no row had the form's id, and nothing is
	 * inserted in that case.
	 */
	public int updateForm(FormDetails form) {
		String[] values = new String[] { Integer.toString(form.getId()) };
		return getDbHelper().update("forms", form.toContentValues(), "id = ?", values);
	}

	/**
	 * When no row matches, the result is the empty FormDetails built before the query, not null.
	 */
	public FormDetails getForm(Integer formId) {
		String[] values = new String[] { Integer.toString(formId) };
		FormDetails form = new FormDetails();
		
		Cursor formCursor = getDbHelper().query(
				"forms", 
				null, 
				"id = ?",
				values, 
				null, 
				null, 
				null);
		
		if (formCursor.moveToFirst()) {
			form = new FormDetails(formCursor);
		}
		formCursor.close();

		return form;
	}
	
	private CreditUnionDbHelper getDbHelper() {
		return dbHelper;
	}

	void setDbHelper(CreditUnionDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
}
