/*
 * Guice module supplying CuaeHttpClient through a provider method built from the injected Context.
 */
package com.obtebex.cuae.config;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.obtebex.cuae.async.CuaeHttpClient;

public class RoboConfigModule extends AbstractModule {

    @Override
    protected void configure() {
        // no explicit bindings; objects are supplied through @Provides methods
    }
    
    /**
     * Unscoped, so every injection of CuaeHttpClient gets a new one.
     */
    @Provides
    public CuaeHttpClient providesCuaeHttpClient(Context context) {
        return new CuaeHttpClient(context);
    }

}
