/*
 * Shows the media items of one category, passed in as a parcelable argument. `doInBackground` asks
 * the plugin service for that category's items. `onPostExecute` then sets `itemsReturned`, and
 * only after that does `createAdapterWithData` build rows from `MediaItemProcessor`. A click
 * either starts an external `ACTION_VIEW` intent or asks the host activity, through
 * `LoadWebFragmentCallback`, to open the URL in a web view.
 */
package com.obtebex.cuae.ui.plugin.mediacenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.MediaItemListAdapter;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.model.MediaCenterCategory;
import com.obtebex.cuae.model.MediaItem;
import com.obtebex.cuae.model.list.MediaItemList;
import com.obtebex.cuae.processor.MediaItemProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.list.PluginListFragment;

import java.util.List;

public class MediaItemListFragment extends PluginListFragment<MediaItemList> {
	@SuppressWarnings("unused")
	public static final String	TAG					= MediaItemListFragment.class.getSimpleName();
	public static final String	KEY_CATEGORY		= "category";
	private static final String	FRAGMENT_TITLE		= "Media Center Category Item List Screen";

	private MediaCenterCategory	category;
	/**
	 * This is false from `onCreate` until the first `onPostExecute`. While it is false,
	 * `createAdapterWithData` returns null.
	 */
	private boolean itemsReturned;

	@Inject
	private MediaItemProcessor	mediaItemProcessor;
	/**
	 * This is the host activity, set in `onAttach`.
	 */
	private LoadWebFragmentCallback webCallback;

	/**
	 * Static constructor
	 * 
	 * @param category
	 *            the {@link MediaCenterCategory} associated with the {@link MediaItem}s
	 * 
	 * @return a new instance of {@link MediaItemListFragment}
	 */
	public static MediaItemListFragment newInstance(MediaCenterCategory category) {
		Bundle args = new Bundle();
		// The category is read back from these arguments in `onCreate`.
		args.putParcelable(KEY_CATEGORY, category);

		MediaItemListFragment mediaItemListFragment = new MediaItemListFragment();
		mediaItemListFragment.setArguments(args);
		return mediaItemListFragment;
	}

	@Override
	public String getFragmentTitle() {
		return FRAGMENT_TITLE;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement `LoadWebFragmentCallback`. If it does not, the cast
			// failure is thrown again with a message that names the interface.
			setWebCallback( (LoadWebFragmentCallback) activity);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getSimpleName() + " must implement " + LoadWebFragmentCallback.class.getSimpleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is reset on each create, so no adapter is built until a fetch in this instance has
		// finished.
		setItemsReturned(false);
		MediaCenterCategory category = (MediaCenterCategory) BundleChecker.getExtra(KEY_CATEGORY, getArguments());
		setCategory(category);
		setOptions(OPTION_TITLE);
		setTitle(getString(R.string.media_items));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		MediaItem item = (MediaItem) l.getItemAtPosition(position);
		// check if the url is youtube, if it is then play media
		if (item.getUrl().contains("youtube") || !item.isContentLink()) {
			playMedia(item.getUrl(), item.getContentType());
		} else {
		//load item in a web view
			getWebCallback().loadUrlInWebView(item.getUrl(), true);
		}
	}

	private void playMedia(String url, String mediaType) {
		if (mediaType != null && mediaType.startsWith("audio")) {
			mediaType = "audio/*";
		} else if (mediaType != null && mediaType.startsWith("video")) {
			mediaType = "video/*";
		}
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		// A type that is null, blank or "link" in any case sets only the URI, so the system picks
		// an app from the URI alone.
		if (!Strings.isNullOrWhiteSpace(mediaType) && !mediaType.equalsIgnoreCase("link")) {
			intent.setDataAndType(uri, mediaType);
		} else {
			intent.setData(uri);
		}
		// When no installed app can handle the intent, a toast is shown instead of starting it.
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivity(intent);
		} else {
			showAppNotAvailableWarning();
		}
	}

	private void showAppNotAvailableWarning() {
		Toast.makeText(getActivity(), R.string.no_app_for_media, Toast.LENGTH_LONG).show();
	}

	@Override
	public ListAdapter createAdapterWithData() {
		MediaItemListAdapter mediaItemListAdapter = null;
		// Before the fetch has finished, this returns null and the processor is not read.
		if (isItemsReturned()) {
			List<MediaItem> mediaItemList = getMediaItemProcessor().getMediaItemList(getCategory());
			if (mediaItemList != null) {
				MediaItemList mediaItemListObject = new MediaItemList();
				mediaItemListObject.setList(mediaItemList);
				mediaItemListAdapter = new MediaItemListAdapter(mediaItemListObject.getList(), getTheme());
			}
		}
		return mediaItemListAdapter;
	}

	@Override
	public RestMethodResult<MediaItemList> doInBackground() {
		// The fetch is scoped to the category read from the arguments.
		return getPluginService().fetchMediaItemsInCategory(getActivity(), getCategory());
	}

	@Override
	public void onPostExecute(RestMethodResult<MediaItemList> result) {
		super.onPostExecute(result);
		// From here on, calls to `createAdapterWithData` read the processor's items for the
		// category.
		setItemsReturned(true);
		// `&&` binds tighter than `||`, so the message appears when the request failed, or when it
		// succeeded with an empty list that is present. A null resource or a null list leaves the
		// empty text unchanged.
		if (!result.success() || result.getResource() != null && result.getResource().getList() != null && result.getResource().getList().isEmpty()) {
			setEmptyText(getString(R.string.media_list_empty));
		}
	}

	private MediaCenterCategory getCategory() {
		return category;
	}

	private void setCategory(MediaCenterCategory category) {
		this.category = category;
	}

	private MediaItemProcessor getMediaItemProcessor() {
		return mediaItemProcessor;
	}

	/**
	 * Being package-private lets code in this package replace the injected processor.
	 */
	void setMediaItemProcessor(MediaItemProcessor processor) {
		this.mediaItemProcessor = processor;
	}
	
	private LoadWebFragmentCallback getWebCallback() {
		return webCallback;
	}

	private void setWebCallback(LoadWebFragmentCallback webCallback) {
		this.webCallback = webCallback;
	}
	
	public boolean isItemsReturned() {
		return itemsReturned;
	}

	public void setItemsReturned(boolean itemsReturned) {
		this.itemsReturned = itemsReturned;
	}
}
