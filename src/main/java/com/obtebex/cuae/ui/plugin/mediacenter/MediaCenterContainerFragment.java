/*
 * Pairs the media center category list, used as the menu pane, with a `MediaItemListFragment` in
 * the content pane. The content pane always lists items: for the chosen category, or for the first
 * category read from `MediaCenterCategoryTable` through the database helper when none is chosen. A
 * category click records that category as the current detail object and puts in a new item list
 * for it.
 */
package com.obtebex.cuae.ui.plugin.mediacenter;

import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.cache.table.MediaCenterCategoryTable;
import com.obtebex.cuae.model.MediaCenterCategory;
import com.obtebex.cuae.ui.base.PluginContainerFragment;

public class MediaCenterContainerFragment extends PluginContainerFragment implements MediaCenterCategoryListFragment.MediaCategoryCallback {
	public static final String	TAG				= MediaCenterContainerFragment.class.getSimpleName();
	public static final String	TAG_MENU		= TAG + "_menu";
	public static final String	TAG_CONTENT		= TAG + "_content";

	@Inject
	private CreditUnionDbHelper	dbHelper;

	@Override
	protected Fragment createNewMenuFragment() {
		// Ads are requested only when the layout is not a tablet.
		return MediaCenterCategoryListFragment.newInstance(!isTablet());
	}

	@Override
	protected String getMenuFragmentTag() {
		return TAG_MENU;
	}

	@Override
	protected Fragment createNewContentFragment(Object currentDetailObject) {
		Fragment contentFragment;
		// With no category selected, fall back to the first row of MediaCenterCategoryTable.
		if (currentDetailObject == null || !(currentDetailObject instanceof MediaCenterCategory)) {
			MediaCenterCategory mediaCenterCategory = getFirstItem();
			// The fallback category is stored as the current detail object, so the stored state
			// names the category being shown.
			setCurrentDetailObject(mediaCenterCategory);
			contentFragment = MediaItemListFragment.newInstance(mediaCenterCategory);
		} else {
			contentFragment = MediaItemListFragment.newInstance((MediaCenterCategory) currentDetailObject);
		}
		return contentFragment;
	}

	@Override
	protected String getContentFragmentTag() {
		// This yields "MediaCenterContainerFragment_MediaItemListFragment", which does not change
		// with the category shown.
		return generateContentTag(MediaItemListFragment.class);
	}

	private String generateContentTag(Class<?> cls) {
		return TAG + "_" + cls.getSimpleName();
	}

	@Override
	public void onMediaCategoryClicked(MediaCenterCategory category) {
		// The category is recorded before the swap, so the stored detail object stays in line with
		// the content pane.
		setCurrentDetailObject(category);
		MediaItemListFragment mediaItemListFragment = MediaItemListFragment.newInstance(category);
		replaceContentFragment(mediaItemListFragment);
	}

	private MediaCenterCategory getFirstItem() {
		// The helper is given both the table class and the model class, so it can read the row and
		// map it to a `MediaCenterCategory`.
		MediaCenterCategory mediaItem = getDbHelper().getFirstItemInTable(MediaCenterCategoryTable.class, MediaCenterCategory.class);
		return mediaItem;
	}

	private CreditUnionDbHelper getDbHelper() {
		return dbHelper;
	}
}
