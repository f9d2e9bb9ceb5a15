/*
 * Names the calculator cache table and its two columns, an id and a priority.
 */
package com.obtebex.cuae.cache.table;

public interface CalculatorTable extends Table {
    public final static String TABLE_NAME = "table_calculator";

    //Columns
    public final static String ID = "id";
    public final static String PRIORITY = "priority";
}
