package com.obtebex.cuae.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.obtebex.cuae.host.AppHost;

import org.robolectric.shadows.ShadowDialog;

/** Starts the app for the content-plugin tests and finds what they act on. */
class ContentApp extends AppHost {

	/** Starts the servers and the app, skips the user-data prompt and shows the start-up plugin. */
	ContentApp launch() throws Exception {
		startServers();
		startSplash();
		Dialog prompt = ShadowDialog.getLatestDialog();
		if (prompt != null && prompt.isShowing()) {
			((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle(100);
		}
		startLanding();
		deliverIntents();
		return this;
	}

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

	/** Clicks the list row whose texts contain the text. */
	static void click(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				idle(200);
				return;
			}
		}
		throw new AssertionError("no row with " + text + " in\n" + texts(list));
	}

	/** The HTML last loaded as data into the web view, once there is some. */
	static String loadedData(WebView webView) {
		idleUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null
				|| shadowOf(webView).getLastLoadData() != null, 10000);
		return shadowOf(webView).getLastLoadDataWithBaseURL() != null
				? shadowOf(webView).getLastLoadDataWithBaseURL().data : shadowOf(webView).getLastLoadData().data;
	}

	static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup && !(view instanceof AdapterView)) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
