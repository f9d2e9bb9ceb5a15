package com.obtebex.cuae.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.ThemeUtil;

import roboguice.RoboGuice;

/**
 * An EditText whose text has the primary and whose hint has the secondary text colour of the
 * stored theme.
 */
public class ThemedEditText extends EditText {

	public ThemedEditText(Context context) {
		super(context);
		applyTheme();
	}

	private void applyTheme() {
		// No injector in layout edit mode
		if (!isInEditMode()) {
			Theme theme = RoboGuice.getInjector(getContext()).getInstance(ThemeProcessor.class).getTheme();
			if (!TextUtils.isEmpty(theme.getPrimaryText())) {
				setTextColor(ThemeUtil.parseColor(theme.getPrimaryText()));
			}
			if (!TextUtils.isEmpty(theme.getSecondaryText())) {
				setHintTextColor(ThemeUtil.parseColor(theme.getSecondaryText()));
			}
		}
	}
}
