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
 * The title bar of a screen, coloured like a menu section header of the stored theme.
 */
public class TitleView extends TextView {

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTheme();
	}

	private void applyTheme() {
		// No injector in layout edit mode
		if (!isInEditMode()) {
			Theme theme = RoboGuice.getInjector(getContext()).getInstance(ThemeProcessor.class).getTheme();
			if (!TextUtils.isEmpty(theme.getMenuSectionHeader())) {
				setBackgroundColor(ThemeUtil.parseColor(theme.getMenuSectionHeader()));
			}
			if (!TextUtils.isEmpty(theme.getMenuSectionText())) {
				setTextColor(ThemeUtil.parseColor(theme.getMenuSectionText()));
			}
		}
	}
}
