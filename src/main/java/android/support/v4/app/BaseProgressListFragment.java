package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtebex.cuae.ui.base.list.BaseListFragment;

/**
 * A list fragment with a layout of its own that keeps the progress and empty-text support of
 * ListFragment (setListShown, setListShownNoAnimation, setEmptyText).
 * <p>
 * ListFragment only offers these for its stock view: it finds the progress container, the list
 * container and the empty text by internal ids of this package. So the list of the layout
 * (android:id/list) is wrapped here in those containers, and the layout's android:id/empty text
 * becomes the internal empty text.
 */
public abstract class BaseProgressListFragment extends BaseListFragment {

	/**
	 * The layout of the fragment; it must hold a ListView with the id android:id/list.
	 */
	public abstract int getLayoutResourceId();

	@Override
	public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(getLayoutResourceId(), container, false);
		View list = layout.findViewById(android.R.id.list);
		if (list == null) {
			// ListFragment reports the missing list
			return layout;
		}
		Context context = inflater.getContext();
		View empty = takeEmptyView(layout, context);

		ViewGroup parent = (ViewGroup) list.getParent();
		ViewGroup.LayoutParams params = list.getLayoutParams();
		int index = parent != null ? parent.indexOfChild(list) : -1;
		if (parent != null) {
			parent.removeView(list);
		}

		FrameLayout listContainer = new FrameLayout(context);
		listContainer.setId(ListFragment.INTERNAL_LIST_CONTAINER_ID);
		listContainer.addView(list, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listContainer.addView(empty, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout progressContainer = new LinearLayout(context);
		progressContainer.setId(ListFragment.INTERNAL_PROGRESS_CONTAINER_ID);
		progressContainer.setOrientation(LinearLayout.VERTICAL);
		progressContainer.setVisibility(View.GONE);
		progressContainer.setGravity(Gravity.CENTER);
		progressContainer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleLarge),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout frame = new FrameLayout(context);
		frame.addView(progressContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(listContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		if (parent == null) {
			// The list is the whole layout
			frame.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return frame;
		}
		parent.addView(frame, index, params);
		return layout;
	}

	/**
	 * The layout's empty view, moved out of the layout, or a new text view. A text view gets the
	 * internal id that setEmptyText needs; its text from the layout is kept as the empty text.
	 */
	private View takeEmptyView(View layout, Context context) {
		View empty = layout.findViewById(android.R.id.empty);
		if (empty == null) {
			empty = new TextView(context);
		} else {
			((ViewGroup) empty.getParent()).removeView(empty);
		}

		if (empty instanceof TextView) {
			TextView emptyText = (TextView) empty;
			emptyText.setId(ListFragment.INTERNAL_EMPTY_ID);
			emptyText.setGravity(Gravity.CENTER);
			// The package-private field is not inherited through the classes between, so it is
			// reached through ListFragment.
			ListFragment listFragment = this;
			if (listFragment.mEmptyText == null && emptyText.getText().length() > 0) {
				listFragment.mEmptyText = emptyText.getText();
			}
		}
		return empty;
	}
}
