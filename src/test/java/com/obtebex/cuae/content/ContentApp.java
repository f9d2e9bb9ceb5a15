package com.obtebex.cuae.content;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.obtebex.cuae.host.AppHost;

/** The app for the content-plugin tests, with what finds the screens they act on. */
class ContentApp extends AppHost {

	/** The child of a container fragment under the tag, once it has a view. */
	static <T extends Fragment> T child(Fragment parent, String tag, Class<T> type) {
		idleUntil(() -> type.isInstance(parent.getChildFragmentManager().findFragmentByTag(tag))
				&& parent.getChildFragmentManager().findFragmentByTag(tag).getView() != null, 10000);
		return type.cast(parent.getChildFragmentManager().findFragmentByTag(tag));
	}

	/** The list in the view tree, once its adapter holds rows. */
	static AdapterView<?> list(View root) {
		idleUntil(() -> find(root, AdapterView.class) != null && find(root, AdapterView.class).getAdapter() != null
				&& find(root, AdapterView.class).getAdapter().getCount() > 0, 10000);
		return find(root, AdapterView.class);
	}

	/** The HTML last loaded as data into the web view, once there is some. */
	static String loadedData(WebView webView) {
		idleUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null
				|| shadowOf(webView).getLastLoadData() != null, 10000);
		return shadowOf(webView).getLastLoadDataWithBaseURL() != null
				? shadowOf(webView).getLastLoadDataWithBaseURL().data : shadowOf(webView).getLastLoadData().data;
	}
}
