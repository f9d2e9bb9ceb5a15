/*
 * Lets a spinner choose several items at once. When closed, it shows the hint text if nothing is
 * selected; otherwise it shows the selected items' labels, joined with ", " in the order they were
 * picked. When open, each row shows its label and a checkbox that reflects whether the item is in
 * selectedItems. Tapping a row toggles that item, redraws through notifyDataSetChanged, and then
 * passes the whole selection list to the OnSelectionChangedListener, if one is set. Subclasses
 * supply labels through getDropDownItemText, and the theme is optional: when it is null, default
 * colors stay.
 */
package com.obtebex.cuae.adapter.plugins;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.CUSpinnerAdapter;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSpinnerMultiChoiceAdapter<T> extends BaseAdapter implements CUSpinnerAdapter<T> {

    public static final String TAG = BaseSpinnerMultiChoiceAdapter.class.getSimpleName();

    private List<T> items;
    private List<T> selectedItems;
    private OnSelectionChangedListener<T> onSelectionChangedListener;
    private String hintText;
    private Theme theme;

    public BaseSpinnerMultiChoiceAdapter(Theme theme, String hintText){
        // Both constructors start with an empty selection, so the closed spinner shows the hint
        // until an item is toggled.
        selectedItems = new ArrayList<T>();
        setItems(new ArrayList<T>());
        setHintText(hintText);
        setTheme(theme);
    }

    public BaseSpinnerMultiChoiceAdapter(Theme theme, List<T> items, String hintText){
        selectedItems = new ArrayList<T>();
        // The list is held by reference, and every position in this adapter indexes straight into
        // it.
        setItems(items);
        setHintText(hintText);
        setTheme(theme);
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public T getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if(view==null){
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        String text = "";
        // For example, items picked in the order C then A give "C, A"; the separator goes only
        // between entries, never after the last.
        if (getSelectedItems().isEmpty()) {
            text = getHintText();
        } else {
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i<getSelectedItems().size(); i++){
                T item = getSelectedItems().get(i);
                sb.append(getDropDownItemText(item));
                if(i<getSelectedItems().size()-1){
                    sb.append(", ");
                }
            }

            text = sb.toString();
        }

        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // With a null theme the text keeps the layout's color.
        if(getTheme() != null) {
            textView.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
        }
        textView.setText(text);
        return textView;
    }

    @Override
    public View getDropDownView(final int position, View view, ViewGroup parent) {

        final T item = getItem(position);

        if(view==null){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
            // The background is set only when a row is first inflated; recycled rows keep the one
            // they already have.
            if(getTheme()!=null) {
                ThemeUtil.applyTableCellBackground(view, getTheme());
            }
        }

        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        if(getTheme() != null) {
            textView.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
        }
        textView.setText(getDropDownItemText(item));

        CheckBox checkBox = (CheckBox) view.findViewById(android.R.id.checkbox);
        // contains compares with equals, so the checkmark follows value equality rather than
        // position; two equal items in the list both show as checked.
        checkBox.setChecked(getSelectedItems().contains(item));

        // The listener is replaced on every bind, so it always holds this row's current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle happens first, so the listener receives the updated list. That is the
                // live selectedItems list itself, not a copy.
                toggleSelectedItemPosition(position);
                if(getOnSelectionChangedListener() !=null) {
                    getOnSelectionChangedListener().onChange(getSelectedItems());
                }
            }
        });

        return view;
    }

    /**
     * indexOf uses equals. An item not yet selected is appended, which keeps the selection order;
     * an item already selected has its first match removed. For example, selected [B] plus a tap
     * on A gives [B, A], and another tap on B gives [A].
     */
    public void toggleSelectedItemPosition(int position) {
        T item = getItem(position);
        int selectedIndex = getSelectedItems().indexOf(item);
        if (selectedIndex == -1) {
            getSelectedItems().add(item);
        } else {
            getSelectedItems().remove(selectedIndex);
        }

        // This redraws both the closed summary text and the checkboxes in the open dropdown.
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getSelectedItems() {
        return selectedItems;
    }

    /**
     * No notifyDataSetChanged is called here, so the text and checkboxes show the new selection
     * only at the next redraw.
     */
    public void setSelectedItems(List<T> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public OnSelectionChangedListener<T> getOnSelectionChangedListener() {
        return onSelectionChangedListener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener<T> onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }

    /**
     * This label is used both for each dropdown row and inside the joined summary text.
     */
    protected abstract String getDropDownItemText(T item);

    protected Theme getTheme() {
        return theme;
    }

    protected void setTheme(Theme theme) {
        this.theme = theme;
    }

    public interface OnSelectionChangedListener<T>{
        public void onChange(List<T> selectedItems);
    }

}
