/*
 * Stores and rebuilds rate tables spread over four tables: groups, their column headers, their
 * rows, and each row's cell values. Writing replaces all four tables, linking columns and rows to
 * their group through ratesGroupId and values to their row through ratesRowId, using the ids
 * returned by each insert. Reading loads a group row, then fills its columns and rows by querying
 * on that group id, and each row's values by the row's _id.
 */
package com.obtebex.cuae.processor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.RatesColumn;
import com.obtebex.cuae.model.RatesGroup;
import com.obtebex.cuae.model.RatesRow;
import com.obtebex.cuae.model.list.RatesColumnList;
import com.obtebex.cuae.model.list.RatesRowList;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for processing Rates related information. Retrieves rates information
 * from {@link com.obtebex.cuae.cache.CreditUnionDbHelper}.
 */
@Singleton
public class RatesGroupProcessor {

    @Inject
    CreditUnionDbHelper dbHelper;

    /**
     * id must be non-null because toString is called on it. The same id selects the group by _id
     * and its columns and rows by ratesGroupId, so it must be the id the group received when
     * inserted. Returns null when no group has that id.
     */
    public RatesGroup getRatesGroup(Integer id) {

        String[] selectionArgs = new String[]{id.toString()};
        Cursor cursor = getDbHelper().query("table_rates_group", null, "_id=?", selectionArgs, null, null, null);
        RatesGroup ratesGroup = null;
        if (cursor.moveToFirst()) {
            ratesGroup = new RatesGroup(cursor);
            ratesGroup.setColumns(getColumnList(id));
            ratesGroup.setRows(getRowList(id));
        }
        cursor.close();

        return ratesGroup;
    }

    /**
     * Returns an empty list, not null, when no groups are stored.
     */
    public List<RatesGroup> getRatesGroups() {

        List<RatesGroup> ratesGroups = new ArrayList<RatesGroup>();

        Cursor cursor = getDbHelper().query("table_rates_group", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            RatesGroup ratesGroup = new RatesGroup(cursor);
            ratesGroups.add(ratesGroup);
        }
        cursor.close();

        // The group cursor is already closed here, so only one cursor stays open while each
        // group's columns and rows are loaded.
        for (RatesGroup ratesGroup : ratesGroups) {
            // getLocalId supplies the key matched against ratesGroupId in the column and row
            // tables.
            Integer localId = ratesGroup.getLocalId();
            ratesGroup.setColumns(getColumnList(localId));
            ratesGroup.setRows(getRowList(localId));
        }

        return ratesGroups;
    }

    /**
     * Replaces all stored rate data and returns how many groups were written; columns, rows and
     * values are not counted. For two groups with three rows each, the result is 2.
     */
    public int insertRatesGroupList(List<RatesGroup> ratesGroups) {

        int count = 0;

        // All four tables are cleared so no columns, rows or values remain pointing at group or
        // row ids from an earlier write.
        getDbHelper().delete("table_rates_group", null, null);
        getDbHelper().delete("table_rates_columns", null, null);
        getDbHelper().delete("table_rates_row", null, null);
        getDbHelper().delete("table_rates_value", null, null);

        for (RatesGroup ratesGroup : ratesGroups) {
            // The returned id becomes the link for this group's children: if the group is stored
            // as row 3, each of its columns and rows gets ratesGroupId 3.
            long ratesGroupId = getDbHelper().insertOrThrow("table_rates_group", null, ratesGroup.toContentValues());
            if (ratesGroupId == -1) {
                throw new SQLException("Failed to insert row into table_rates_group");
            }

            // Insert the Rates Columns for the current Rates Group
            List<RatesColumn> ratesColumns = ratesGroup.getColumns().getList();
            for (RatesColumn column : ratesColumns) {
                ContentValues values = column.toContentValues();
                // Reference the rates group in which the column belongs
                values.put("ratesGroupId", ratesGroupId);
                long ratesColumnId = getDbHelper().insertOrThrow("table_rates_columns", null, values);
                if (ratesColumnId == -1) {
                    throw new SQLException("Failed to insert row into table_rates_columns");
                }
            }

            // Insert the rows for the current Rates Group
            List<RatesRow> ratesRows = ratesGroup.getRows().getList();
            for (RatesRow row : ratesRows) {
                ContentValues rowContentValues = row.toContentValues();
                // Reference the rates group in which the row belongs
                rowContentValues.put("ratesGroupId", ratesGroupId);
                // This id is stored as ratesRowId on each value below; getRowList later reads it
                // back from _id to find them.
                long ratesRowId = getDbHelper().insertOrThrow("table_rates_row", null, rowContentValues);
                if (ratesRowId == -1) {
                    throw new SQLException("Failed to insert row into table_rates_row");
                }

                // Insert each value that corresponds with an added column
                List<String> ratesValues = row.getValues();
                // Each string becomes its own value row holding only the text and the parent row
                // id.
                for (String value : ratesValues) {
                    ContentValues values = new ContentValues();
                    values.put("value", value);
                    values.put("ratesRowId", ratesRowId);
                    long ratesValueId = getDbHelper().insertOrThrow("table_rates_value", null, values);
                    if (ratesValueId == -1) {
                        throw new SQLException("Failed to insert row into table_rates_value");
                    }
                }
            }

            count++;
        }

        return count;
    }

    /**
     * An id with no stored columns yields an empty list.
     */
    private RatesColumnList getColumnList(Integer id) {

        RatesColumnList columnList = new RatesColumnList();

        // Get all column headers associated with a certain Rates Group
        Cursor columnCursor = getDbHelper().query("table_rates_columns", null, "ratesGroupId=?",
                new String[]{id.toString()}, null, null, null);

        while (columnCursor.moveToNext()) {
            RatesColumn column = new RatesColumn(columnCursor);
            columnList.getList().add(column);
        }
        columnCursor.close();

        return columnList;
    }

    /**
     * Only the values are copied into each new RatesRow, fetched by the row's _id.
     */
    private RatesRowList getRowList(Integer id) {

        // Get all RatesRow's for this Rates Group
        Cursor rowCursor = getDbHelper().query("table_rates_row", null, "ratesGroupId=?",
                new String[]{id.toString()}, null, null, null);

        RatesRowList rowList = new RatesRowList();
        while (rowCursor.moveToNext()) {

            RatesRow ratesRow = new RatesRow();

            // Get all values for each row
            int ratesRowIdPosition = rowCursor.getColumnIndexOrThrow("_id");
            int rowId = rowCursor.getInt(ratesRowIdPosition);
            // A value cursor is opened per row and closed before the next row is read, so at most
            // two cursors are open at once.
            Cursor valueCursor = getDbHelper().query("table_rates_value", null, "ratesRowId=?",
                    new String[]{String.valueOf(rowId)}, null, null, null);

            List<String> valueList = new ArrayList<String>();

            while (valueCursor.moveToNext()) {
                int valuePosition = valueCursor.getColumnIndexOrThrow("value");
                String value = valueCursor.getString(valuePosition);
                valueList.add(value);
            }
            valueCursor.close();

            ratesRow.setValues(valueList);
            rowList.getList().add(ratesRow);
        }
        rowCursor.close();

        return rowList;
    }

    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }

    void setDbHelper(CreditUnionDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
