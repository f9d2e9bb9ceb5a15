/*
 * Holds a banner URL, set directly or read from the banner column of a cursor's current row.
 */
package com.obtebex.cuae.model.vocab;

import android.database.Cursor;

public class BannerInfo {

    public static final String TAG = BannerInfo.class.getSimpleName();

    private String bannerUrl;

    public BannerInfo() {

    }

    public BannerInfo(String url) {

        setBannerUrl(url);
    }

    public BannerInfo(Cursor source) {

        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no banner
        // column.
        setBannerUrl(source.getString(source.getColumnIndexOrThrow("banner")));
    }

    public String getBannerUrl() {

        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {

        this.bannerUrl = bannerUrl;
    }

}
