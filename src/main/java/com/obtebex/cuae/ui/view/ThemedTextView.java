package com.obtebex.cuae.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.ThemeUtil;

import roboguice.RoboGuice;

/**
 * A TextView in the primary text colour of the stored theme.
 */
public class ThemedTextView extends TextView {

	public ThemedTextView(Context context) {
		super(context);
		applyTheme();
	}

	public ThemedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTheme();
	}

	private void applyTheme() {
		// No injector in layout edit mode
		if (!isInEditMode()) {
			Theme theme = RoboGuice.getInjector(getContext()).getInstance(ThemeProcessor.class).getTheme();
			if (!TextUtils.isEmpty(theme.getPrimaryText())) {
				setTextColor(ThemeUtil.parseColor(theme.getPrimaryText()));
			}
		}
	}
}
