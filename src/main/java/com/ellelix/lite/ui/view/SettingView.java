package com.ellelix.lite.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the settings list (root of {@code R.layout.item_setting}): a description and a toggle.
 *
 * The row uses the first text view and the first compound button (check box, switch, toggle) laid
 * out inside it, and adds the ones the layout does not hold.
 *
 */
public class SettingView extends LinearLayout {
	private TextView description;
	private CompoundButton settingToggle;

	public SettingView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.findChildren(this);

		if (this.getDescription() == null) {
			final TextView text = new TextView(this.getContext());
			// Across the row, the text takes the width the toggle leaves.
			if (this.getOrientation() == LinearLayout.HORIZONTAL) {
				this.addView(text, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			} else {
				this.addView(text, 0);
			}
			this.setDescription(text);
		}

		if (this.getSettingToggle() == null) {
			final CheckBox toggle = new CheckBox(this.getContext());
			this.addView(toggle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.setSettingToggle(toggle);
		}

		this.setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * Looks for the description and toggle among the views under {@code parent}, depth first.
	 * @param parent The group to search.
	 */
	private void findChildren(final ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			final View child = parent.getChildAt(i);

			if (child instanceof CompoundButton) {
				if (this.getSettingToggle() == null) {
					this.setSettingToggle((CompoundButton) child);
				}
			} else if (child instanceof TextView && !(child instanceof Button)) {
				if (this.getDescription() == null) {
					this.setDescription((TextView) child);
				}
			} else if (child instanceof ViewGroup) {
				this.findChildren((ViewGroup) child);
			}
		}
	}

	/**
	 * Gets the text describing the setting.
	 * @return The associated {@code TextView}.
	 */
	public TextView getDescription() {
		return this.description;
	}

	private void setDescription(final TextView description) {
		this.description = description;
	}

	/**
	 * Gets the toggle turning the setting on and off.
	 * @return The associated {@code CompoundButton}.
	 */
	public CompoundButton getSettingToggle() {
		return this.settingToggle;
	}

	private void setSettingToggle(final CompoundButton settingToggle) {
		this.settingToggle = settingToggle;
	}
}
