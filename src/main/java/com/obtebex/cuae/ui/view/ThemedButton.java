package com.obtebex.cuae.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.ThemeUtil;

import roboguice.RoboGuice;

/**
 * A Button whose label has the button colour of the stored theme.
 */
public class ThemedButton extends Button {

	public ThemedButton(Context context) {
		super(context);
		applyTheme();
	}

	public ThemedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTheme();
	}

	private void applyTheme() {
		// No injector in layout edit mode
		if (!isInEditMode()) {
			Theme theme = RoboGuice.getInjector(getContext()).getInstance(ThemeProcessor.class).getTheme();
			if (!TextUtils.isEmpty(theme.getButton())) {
				setTextColor(ThemeUtil.parseColor(theme.getButton()));
			}
		}
	}
}
