package com.obtebex.cuae.adapter;

import android.widget.SpinnerAdapter;

/**
 * A spinner adapter whose items are of type T.
 */
public interface CUSpinnerAdapter<T> extends SpinnerAdapter {

    T getItem(int position);
}
