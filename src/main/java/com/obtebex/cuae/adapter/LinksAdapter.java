package com.obtebex.cuae.adapter;

import android.content.Context;

import com.obtebex.cuae.model.Link;
import com.obtebex.cuae.model.Theme;

import java.util.List;

/**
 * Lists links by name.
 */
public class LinksAdapter extends SimpleListAdapter<Link> {

    public LinksAdapter(List<Link> links, Theme theme) {
        super(links, theme);
    }

    @Override
    protected String getText(Link link, Context context) {
        return link.getName();
    }
}
