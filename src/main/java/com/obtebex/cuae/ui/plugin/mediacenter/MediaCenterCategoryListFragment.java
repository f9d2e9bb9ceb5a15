/*
 * Lists the media center categories and passes each click up to the parent fragment through
 * `MediaCategoryCallback`. `doInBackground` fetches the category list through the plugin service.
 * `onPostExecute` then sets an empty-state message when needed. `createAdapterWithData` builds its
 * rows from the list held by `MediaCenterCategoryProcessor`, not from the fetch result. On tablets
 * the list is styled as a menu pane with single selection.
 */
package com.obtebex.cuae.ui.plugin.mediacenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.MediaCenterCategoryListAdapter;
import com.obtebex.cuae.model.MediaCenterCategory;
import com.obtebex.cuae.model.list.MediaCenterCategoryList;
import com.obtebex.cuae.processor.MediaCenterCategoryProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.list.PluginListFragment;

import java.util.List;

public class MediaCenterCategoryListFragment extends PluginListFragment<MediaCenterCategoryList> {
	@SuppressWarnings("unused")
	public static final String								TAG						= MediaCenterCategoryListFragment.class.getSimpleName();
	private static final String								FRAGMENT_TITLE			= "Media Center Categories List Screen";

	@Inject
	public MediaCenterCategoryProcessor						mediaCenterCategoryProcessor;
	private List<MediaCenterCategory>						mediaCenterCategories;
	private MediaCategoryCallback							mCallback;

	/**
	 * Interface to tell the parent fragment which category the user clicked.
	 * 
	 */
	public interface MediaCategoryCallback {
		/**
		 * Receives the object at the clicked row, cast to `MediaCenterCategory`.
		 */
		public void onMediaCategoryClicked(MediaCenterCategory object);
	}

	/**
	 * Static constructor
	 * 
	 * @param showAds
	 *            a {@link Boolean} indicating whether or not to show ads on this screen
	 *            
	 * @return a new instance of {@link MediaCenterCategoryListFragment}
	 */
	public static MediaCenterCategoryListFragment newInstance(boolean showAds) {
		Bundle args = new Bundle();
		// The flag is kept in the fragment arguments, so it stays with the fragment after the
		// system recreates it.
		args.putBoolean("show_ads", showAds);

		MediaCenterCategoryListFragment mediaCenterCategoryListFragment = new MediaCenterCategoryListFragment();
		mediaCenterCategoryListFragment.setArguments(args);
		return mediaCenterCategoryListFragment;
	}

	@Override
	public String getFragmentTitle() {
		return FRAGMENT_TITLE;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The callback is the parent fragment, not the activity. A parent of another type
			// makes the cast fail, and the error is thrown again with a message that names the
			// interface it needs, so a wrong setup fails when the fragment is attached.
			setCallback((MediaCategoryCallback) getParentFragment());
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getName() + " must implement " + MediaCategoryCallback.class.getName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOptions(OPTION_TITLE);
		setTitle(getString(R.string.media_center));
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Phone layouts keep their default padding, background and list behaviour.
		if (getResources().getBoolean(R.bool.is_tablet)) {
			getLayoutView().setPadding(0, 0, 0, 0);
			getLayoutView().setBackgroundResource(R.drawable.menu_pane_background);

			getListView().setVerticalScrollBarEnabled(false);
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Row 0 starts checked, so the list shows a highlighted row even before the user taps
			// one.
			getListView().setItemChecked(0, true);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// This assumes every adapter row holds a `MediaCenterCategory`, which is what
		// `MediaCenterCategoryListAdapter` is given.
		MediaCenterCategory clicked = (MediaCenterCategory) l.getItemAtPosition(position);
		getCallback().onMediaCategoryClicked(clicked);
	}

	@Override
	public ListAdapter createAdapterWithData() {
		List<MediaCenterCategory> categories = getMediaCenterCategoryProcessor().getMediaCenterCategoryList();
		
		// When the processor has no list, null is returned in place of an adapter.
		return categories != null ? new MediaCenterCategoryListAdapter(categories,
				getTheme()) : null;
	}

	@Override
	public RestMethodResult<MediaCenterCategoryList> doInBackground() {
		return getPluginService().fetchMediaCenterCategoryList(getActivity());
	}

	@Override
	public void onPostExecute(RestMethodResult<MediaCenterCategoryList> result) {
		super.onPostExecute(result);
		// `&&` binds tighter than `||`, so the message is set when the request failed, or when it
		// succeeded with a list that is present but empty. A success with a null resource or a
		// null list leaves the empty text as it was.
		if (!result.success() || result.getResource() != null && result.getResource().getList() != null && result.getResource().getList().isEmpty()) {
			setEmptyText(getString(R.string.media_center_empty));
		}
	}

	public List<MediaCenterCategory> getMediaCenterCategories() {
		return mediaCenterCategories;
	}

	public void setMediaCenterCategories(List<MediaCenterCategory> mediaCenterCategories) {
		this.mediaCenterCategories = mediaCenterCategories;
	}

	public MediaCenterCategoryProcessor getMediaCenterCategoryProcessor() {
		return mediaCenterCategoryProcessor;
	}
	
	private MediaCategoryCallback getCallback() {
		return mCallback;
	}

	private void setCallback(MediaCategoryCallback callback) {
		this.mCallback = callback;
	}
}
