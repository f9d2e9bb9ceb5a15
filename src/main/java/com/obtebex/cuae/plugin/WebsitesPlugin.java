package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.base.webview.WebViewFragment;

/**
 * Opens the web view. It finds the website id after "websites/" in the received URI itself, so
 * the sub-item needs no bundle key.
 */
public class WebsitesPlugin implements PluginSubItem {

    @Override
    public Class<?> getTargetClass() {
        return WebViewFragment.class;
    }

    @Override
    public String getTag() {
        return WebViewFragment.TAG;
    }

    @Override
    public Class<?> getSubItemTargetClass() {
        return WebViewFragment.class;
    }

    @Override
    public String getSubItemTag() {
        return WebViewFragment.TAG;
    }

    @Override
    public String getSubItemBundleKey() {
        return null;
    }
}
