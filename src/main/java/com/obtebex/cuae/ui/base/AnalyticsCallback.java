/*
 * Names the screen that a fragment reports under for analytics.
 */
package com.obtebex.cuae.ui.base;

public interface AnalyticsCallback {

    public String getFragmentTitle();

}
