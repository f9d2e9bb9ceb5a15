package com.obtebex.cuae.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Theme;

/**
 * Helper class that applies a {@link Theme} color to a {@link View}
 */
public class ThemeUtil {

    // Strips ';' characters before parsing the color string
    public static int parseColor(String color) throws IllegalArgumentException {
        // For example, "#FF0000;" becomes "#FF0000". Input that still does not parse throws
        // IllegalArgumentException, and null throws NullPointerException.
        return Color.parseColor(color.replace(";", ""));
    }

    /**
     * Sets background color to an Android {@link View} to match the Web equivalent, but only if both the {@link View} and the {@link Theme} are not null
     *
     * @param view  View to apply a background Color to
     * @param theme Theme containing background Color
     */
    public static void applyTableCellBackground(View view, Theme theme) {
        // A null, empty or whitespace-only value leaves the background unchanged. A malformed
        // color still throws from parseColor.
        if (view != null && theme != null && !Strings.isNullOrWhiteSpace(theme.getTableCellBackground())) {
            view.setBackgroundColor(parseColor(theme.getTableCellBackground()));
        }
    }
    /**
     * Creates a spinner adapter filled with the entries of a string array resource
     *
     * @param context       Context used to load the resources
     * @param arrayResource String array resource holding the entries
     * @return ArrayAdapter holding the entries
     */
    public static ArrayAdapter<CharSequence> setCalculatorSpinnerAdapter(Context context, int arrayResource){
        // The collapsed item uses the app's layout and the drop-down uses the platform layout. The
        // resource must be a string array.
        String[] entries = context.getResources().getStringArray(arrayResource);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }
}
