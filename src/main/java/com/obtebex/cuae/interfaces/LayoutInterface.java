package com.obtebex.cuae.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the content view that BaseFragmentImpl places inside the fragment's frame.
 */
public interface LayoutInterface {
	/**
	 * Inflates the fragment's content layout
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return the content view
	 */
	public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
