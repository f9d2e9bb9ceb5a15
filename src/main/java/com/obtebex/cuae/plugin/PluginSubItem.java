package com.obtebex.cuae.plugin;

/**
 * A plugin that also opens one of its items from a path segment, "<schema>://<type>/<segment>".
 * The segment is put in the arguments under getSubItemBundleKey(), unless that key is null.
 */
public interface PluginSubItem extends Plugin {

    Class<?> getSubItemTargetClass();

    String getSubItemTag();

    String getSubItemBundleKey();
}
