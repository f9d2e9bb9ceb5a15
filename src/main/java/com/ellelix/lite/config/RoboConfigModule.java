package com.ellelix.lite.config;

import com.google.inject.AbstractModule;

public class RoboConfigModule extends AbstractModule {
    /**
     * Binds nothing, so injection uses RoboGuice's default bindings.
     */
    @Override
    protected void configure() {
        /**
         * RoboGuice Config: Custom bindings, if needed, for RoboGuice
         */

    }
}
