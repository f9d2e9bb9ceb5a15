package com.obtebex.cuae.interfaces;

/**
 * Implemented by fragments that handle the back key before their activity does.
 */
public interface OnBackPressedListener {
	/**
	 * @return true when the back press was handled, false to let the activity handle it
	 */
	public boolean onBackPressed();
}
