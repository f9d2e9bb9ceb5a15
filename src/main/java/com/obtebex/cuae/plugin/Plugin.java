package com.obtebex.cuae.plugin;

/**
 * A screen opened by a plugin type string (see PluginMapper). The target is an Activity or a
 * support Fragment, shown under getTag().
 */
public interface Plugin {

    Class<?> getTargetClass();

    String getTag();
}
