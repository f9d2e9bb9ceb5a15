package com.obtebex.cuae.adapter;

import android.widget.BaseAdapter;

import com.obtebex.cuae.model.Theme;

/**
 * Adapter base class that holds a Theme for styling the adapter views
 */
public abstract class ThemedAdapter extends BaseAdapter {

    private Theme theme;

    public ThemedAdapter(Theme theme) {
        setTheme(theme);
    }

    /**
     * setTheme does not refresh any views, so a new theme shows on the next bind.
     */
    protected Theme getTheme() {
        return theme;
    }

    protected void setTheme(Theme theme) {
        this.theme = theme;
    }

}
