/*
 * Shows one rate group as a table: a bold header row of column titles, then one row per rate, with
 * each cell's width set as a percentage of the table's width. The group arrives in the arguments
 * from newInstance and may be null, in which case neither the title nor the table is filled. The
 * table is cleared and rebuilt on every resume, deferred through the global thread pool. The
 * disclaimer action in the options menu reports to the parent fragment through RatesGroupCallback.
 */
package com.obtebex.cuae.ui.plugin.rates;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.android.util.concurrent.GlobalThreadPool;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.RatesColumn;
import com.obtebex.cuae.model.RatesGroup;
import com.obtebex.cuae.model.RatesRow;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.ui.view.TitleView;
import com.obtebex.cuae.util.ThemeUtil;

import java.util.List;

public class RatesGroupFragment extends BaseFragment {

    private static final String FRAGMENT_TITLE = "Rates Group Detail Screen";
    private static final int MENU_DISCLAIMER = 1;
    public static final String KEY_RATES_GROUP = "rates_group";

    public static final String TAG = RatesGroupFragment.class.getName();

    private RatesGroup ratesGroup;
    private TableLayout tableLayout;
    private RatesGroupCallback callback;
    private TitleView titleView;
    /**
     * Divider thickness and vertical margin in pixels, converted from 1dp and 5dp in onCreate.
     */
    int dividerHeight;
    int dividerMargin;

    public static RatesGroupFragment newInstance(RatesGroup ratesGroup) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_RATES_GROUP, ratesGroup);
        RatesGroupFragment fragment = new RatesGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The parent fragment must implement the callback; a wrong type is rethrown with a
            // message naming the parent class. A null parent casts without error and leaves the
            // callback null.
            setCallback((RatesGroupCallback) getParentFragment());
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().getClass().getName() + " must implement " + RatesGroupCallback.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dp values become pixels by multiplying by the screen density and truncating: at density
        // 1.5, 1dp gives 1 px and 5dp gives 7 px.
        setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        setDividerMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        // The container passes a null group when the rates table is empty.
        RatesGroup ratesGroup = BundleChecker.getExtra(KEY_RATES_GROUP, savedInstanceState, getArguments());
        setRatesGroup(ratesGroup);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rates_group, container, false);
        setTableLayout((TableLayout) view.findViewById(R.id.ratesGroup_table));
        setTitleView((TitleView) view.findViewById(R.id.ratesGroup_title));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enabling the options menu is what makes onCreateOptionsMenu run and add the disclaimer
        // action.
        setHasOptionsMenu(true);
        if (getRatesGroup() != null) {
            getTitleView().setText(getRatesGroup().getName());
        }
    }

    @Override
    public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, MenuInflater inflater) {
        // The disclaimer action is given a custom view, so taps arrive through that view's click
        // listener rather than onOptionsItemSelected; the listener sends the current group, which
        // can be null, to the parent.
        MenuItem refreshItem = menu.add(Menu.NONE, MENU_DISCLAIMER, 1, getString(R.string.disclaimer));
        refreshItem.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS | com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View refreshButton = layoutInflater.inflate(R.layout.rates_disclaimer_button, null);
        TextView unReadCount = (TextView) refreshButton.findViewById(R.id.rates_disclaimer_button_text);

        unReadCount.setTextColor(ThemeUtil.parseColor(getTheme().getMenuSectionHeader()));

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCallback().onDisclaimerClicked(getRatesGroup());
            }
        });
        refreshItem.setActionView(refreshButton);


    }



    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; inflateTableViews clears the table first, so repeated resumes do
        // not stack rows.
        populateTable();
    }

    private void populateTable() {
        if (getRatesGroup() != null) {
            // The build goes through GlobalThreadPool.invokeOnUiThread with 100 instead of running
            // inline; addHeaders and addRows size cells from getWidth(), which is 0 until the
            // table has been laid out, and a 0 width makes every column 0 wide.
            GlobalThreadPool.invokeOnUiThread(new Runnable() {

                @Override
                public void run() {
                    inflateTableViews();
                }
            }, 100);
        }
    }

    private void inflateTableViews() {
        TableLayout tl = getTableLayout();
        Context context = tl.getContext();
        tl.removeAllViews();
        List<RatesColumn> columnList = getRatesGroup().getColumns().getList();
        List<RatesRow> rowList = getRatesGroup().getRows().getList();
        // Only the first row's value count is compared with the column count, and only when both
        // lists are non-empty; for example, 3 columns and a first row of 4 values throws with
        // "(3)" and "rows(4)" in the message.
        if (!rowList.isEmpty() && !columnList.isEmpty() && columnList.size() != rowList.get(0).getValues().size()) {
            throw new IllegalStateException("Number of columns (" + columnList.size() + ") does not match number of values in " + "rows(" + rowList.get(0).getValues().size() + ").");
        }
        tl.setBackgroundColor(ThemeUtil.parseColor(getTheme().getTableCellBackground()));
        // Headers must be added before rows because each view is appended below the previous one.
        addHeaders(context, tl, columnList);
        addRows(context, tl, rowList, columnList);
    }

    private void addRows(Context context, TableLayout tl, List<RatesRow> rowList, List<RatesColumn> columnList) {
        int tableWidth = tl.getWidth();
        for (int index = 0; index < rowList.size(); index++) {
            RatesRow row = rowList.get(index);
            TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Each value takes its width from the column at the same index, so no row may hold
            // more values than there are columns.
            for (int i = 0; i < row.getValues().size(); i++) {
                String value = row.getValues().get(i);
                // column width is a percentage of the table width
                int colWidth = (int) ((float) columnList.get(i).getWidth().intValue() / 100.0 * (float) tableWidth);
                TextView tv = new TextView(context);
                tv.setLayoutParams(new TableRow.LayoutParams(colWidth, TableRow.LayoutParams.WRAP_CONTENT));
                tv.setSingleLine(false);
                tv.setGravity(Gravity.CENTER);
                tv.setText(value.toString());
                tv.setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
                tableRow.addView(tv);
            }
            tl.addView(tableRow);
            // Dividers go only between rows: three rows get two dividers, and none follows the
            // last.
            if (index < rowList.size() - 1) {
                tl.addView(getRowDivider(context));
            }
        }
    }

    private void addHeaders(Context context, TableLayout tl, List<RatesColumn> columnList) {
        int tableWidth = tl.getWidth();
        TableRow headerRow = new TableRow(context);
        headerRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        for (RatesColumn col : columnList) {
            // A width of 25 on an 850 px table gives 212.5, truncated to 212 px; because widths
            // are percentages, the cells fill the table width only when the column widths sum to
            // 100.
            int colWidth = (int) ((float) col.getWidth().intValue() / 100.0 * (float) tableWidth);
            TextView colHeader = new TextView(context);
            colHeader.setLayoutParams(new TableRow.LayoutParams(colWidth, TableRow.LayoutParams.WRAP_CONTENT));
            colHeader.setGravity(Gravity.CENTER);
            colHeader.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
            colHeader.setText(col.getTitle());
            colHeader.setSingleLine(false);
            // Header cells differ from data cells only in using the primary text colour and bold
            // type.
            colHeader.setTypeface(null, Typeface.BOLD);
            headerRow.addView(colHeader);
        }
        tl.addView(headerRow);
        // A separator under the header row is added even when there are no data rows.
        View divider = getRowDivider(context);
        divider.setBackgroundColor(ThemeUtil.parseColor(getTheme().getTableSeparator()));

        tl.addView(divider);
    }

    private View getRowDivider(Context context) {
        View divider = new View(context);
        // TableLayout.LayoutParams are used because the divider is a direct child of the table; it
        // spans the full width, is dividerHeight tall and has dividerMargin above and below.
        android.widget.TableLayout.LayoutParams params = new android.widget.TableLayout.LayoutParams(android.widget.TableLayout.LayoutParams.MATCH_PARENT, getDividerHeight());
        params.bottomMargin = getDividerMargin();
        params.topMargin = getDividerMargin();
        divider.setLayoutParams(params);
        divider.setBackgroundColor(ThemeUtil.parseColor(getTheme().getTableSeparator()));
        return divider;
    }

    private RatesGroup getRatesGroup() {
        return ratesGroup;
    }

    private void setRatesGroup(RatesGroup ratesGroup) {
        this.ratesGroup = ratesGroup;
    }

    private TableLayout getTableLayout() {
        return tableLayout;
    }

    private void setTableLayout(TableLayout tableLayout) {
        this.tableLayout = tableLayout;
    }

    private TitleView getTitleView() {
        return titleView;
    }

    private void setTitleView(TitleView titleView) {
        this.titleView = titleView;
    }

    private RatesGroupCallback getCallback() {
        return callback;
    }

    private void setCallback(RatesGroupCallback callback) {
        this.callback = callback;
    }

    private int getDividerHeight() {
        return dividerHeight;
    }

    private void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    private int getDividerMargin() {
        return dividerMargin;
    }

    private void setDividerMargin(int dividerMargin) {
        this.dividerMargin = dividerMargin;
    }

    /**
     * Implemented by the parent fragment, which receives the group shown here when the disclaimer
     * action is tapped.
     */
    public interface RatesGroupCallback {

        void onDisclaimerClicked(RatesGroup currentRatesGroup);
    }
}
