package com.obtebex.cuae.adapter;

/**
 * A pager adapter that also gives the image URL of each page, by the page index.
 */
public interface PreviewPagerAdapter {

    String getImageUrl(int index);
}
