package com.ellelix.lite.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.ellelix.lite.R;
import com.ellelix.lite.adapter.WarningListAdapter;
import com.ellelix.lite.settings.SettingsEnum;

import java.util.List;

/**
 * Warning screen shown from the warning notification: lists the settings detected as vulnerable.
 *
 */
public class WarningFragment extends RoboSherlockFragment {
	/**
	 * Tag under which the activity adds this fragment.
	 */
	public static final String TAG = WarningFragment.class.getSimpleName();

	/**
	 * Creates the warning screen.
	 * @param extras The notification intent's extras, holding the offending settings under
	 * {@link ElleLixLiteActivity#KEY_SETTINGS}.
	 * @return The new fragment.
	 */
	public static Fragment newInstance(final Bundle extras) {
		final WarningFragment fragment = new WarningFragment();
		fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));

		return fragment;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_warning, container, false);

		final ListView warningList = (ListView) root.findViewById(R.id.elleLixLite_warning_list);
		// A missing list gives an empty adapter.
		warningList.setAdapter(new WarningListAdapter(this.getSettings()));

		root.findViewById(R.id.elleLixLite_warning_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		return root;
	}

	/**
	 * Gets the settings detected as vulnerable.
	 * @return The settings from the arguments, or {@code null} when none were given.
	 */
	@SuppressWarnings("unchecked")
	private List<SettingsEnum> getSettings() {
		return (List<SettingsEnum>) this.getArguments().getSerializable(ElleLixLiteActivity.KEY_SETTINGS);
	}
}
