package com.ellelix.lite.util;

import android.widget.SeekBar;

import com.ellelix.lite.ElleLixLite;
import com.ellelix.lite.settings.SecurityLevel;

/**
 * Simple implementation of a seek bar listener to translate progress into snooping detection
 * sensitivity ({@link SecurityLevel}).
 *
 */
public class SecurityLevelSeekListener implements SeekBar.OnSeekBarChangeListener {
	/** The {@code ElleLixLite} instance to queue changes. */
	private ElleLixLite elleLixLite;

	/**
	 * Creates a new {@code SecurityLevelSeekListener} instance for the given {@code ElleLixLite}
	 * instance to manage changes in seek bar position.
	 * @param elleLixLite The {@code ElleLixLite} instance to queue changes.
	 */
	public SecurityLevelSeekListener(final ElleLixLite elleLixLite) {
		this.setElleLixLite(elleLixLite);
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar,
	 * int, boolean)
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress maps directly to SecurityLevel ordinals 0 to 2, so the seek bar's max must stay
		// 2. fromUser is ignored, so programmatic changes such as the one in onResume also write
		// the level.
		switch (progress) {
		case 0: // off
			this.getElleLixLite().setSecurityLevel(SecurityLevel.OFF);
			break;
		case 1: // warn only
			this.getElleLixLite().setSecurityLevel(SecurityLevel.WARN);
			break;
		case 2: // warn and block
			this.getElleLixLite().setSecurityLevel(SecurityLevel.BLOCK);
			break;
		default: // "can't/won't happen"
			// Any other position resets the bar to 0. That re-enters this method and sets OFF.
			seekBar.setProgress(0);
		};
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// nothing to do
	}

	/* (non-Javadoc)
	 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// nothing to do
	}

	/**
	 * Gets the {@code ElleLixLite} instance to queue changes.
	 * @return The {@code ElleLixLite} instance to queue changes.
	 */
	private ElleLixLite getElleLixLite() {
		return this.elleLixLite;
	}

	/**
	 * Sets the {@code ElleLixLite} instance to queue changes.
	 * @param elleLixLite The {@code ElleLixLite} instance to queue changes.
	 */
	private void setElleLixLite(final ElleLixLite elleLixLite) {
		this.elleLixLite = elleLixLite;
	}
}
