/*
 * Gives a list item view a background that depends on its state, on API 11 and later. An activated
 * item gets a themed copy of the activated nine-patch. When the theme defines a table cell
 * background color, every other state gets that color. On older API levels the view is left
 * unchanged.
 */
package com.obtebex.cuae.util;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.view.View;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.drawable.ThemedNinePatchDrawable;
import com.obtebex.cuae.model.Theme;

public class AdapterItemUtil {

	@TargetApi(11)
	public static void applyThemedState(final View v, final Theme theme) {
		if (Build.VERSION.SDK_INT >= 11) {
			NinePatchDrawable activatedDrawable = (NinePatchDrawable) v.getContext().getResources().getDrawable(R.drawable.list_background_activated);
			ThemedNinePatchDrawable themedDrawable = ThemedNinePatchDrawable.createFromNinePatchDrawable(v.getContext(), activatedDrawable);
			// Falls back to the plain resource drawable when no themed copy can be made.
			if (themedDrawable != null) {
				activatedDrawable = themedDrawable;
			}
			
			StateListDrawable sld = new StateListDrawable();
			// StateListDrawable picks the first state set that matches, so activated must be added
			// before the wildcard, which matches every state.
			sld.addState(new int[] { android.R.attr.state_activated }, activatedDrawable );
			
			// Without a non-blank cell color no wildcard entry is added, so only the activated
			// state has a drawable.
			if (theme != null && !Strings.isNullOrWhiteSpace(theme.getTableCellBackground()) ) {
				Resources resources = v.getContext().getResources();
				Drawable background;
				if (DeviceUtil.isMultipaneLayout(resources)) {
					// layer the default list background over the themed color
					ColorDrawable backgroundColorDrawable = new ColorDrawable(ThemeUtil.parseColor(theme.getTableCellBackground()));
					Drawable roundedBackgroundDrawable = resources.getDrawable(R.drawable.list_background_default);
					Drawable[] layers = {backgroundColorDrawable, roundedBackgroundDrawable};
					background = new LayerDrawable(layers);
				} else {
					background = new ColorDrawable(ThemeUtil.parseColor(theme.getTableCellBackground()));
				}
				sld.addState(StateSet.WILD_CARD, background);
			}
			
			v.setBackgroundDrawable(sld);
		}
	}
}
