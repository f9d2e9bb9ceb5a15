package com.ellelix.lite.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.ellelix.lite.R;
import com.ellelix.lite.ElleLixLite;
import com.ellelix.lite.adapter.SettingListAdapter;
import com.ellelix.lite.util.DeviceUtil;
import com.ellelix.lite.util.PreferencesUtil;
import com.ellelix.lite.util.SecurityLevelSeekListener;

/**
 * Main user interface class. Contains settings navigation, among other things.
 *
 */
public class ElleLixLiteFragment extends RoboSherlockFragment {
	/**
	 * Tag under which the activity adds this fragment, used to find it again in the fragment
	 * manager.
	 */
	public static final String TAG = ElleLixLiteFragment.class.getSimpleName();

	@Inject
	private DeviceUtil deviceUtil;
	@Inject
	private PreferencesUtil prefsUtil;
	@Inject
	private ElleLixLite elleLixLite;
	private ListView settingsListView;
	private SeekBar securityLevelSeekBar;
	private TextView findOutMoreTextView;

	/* (non-Javadoc)
	 * @see com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		final View root = inflater.inflate(R.layout.fragment_snoopwalllite, container, false);
		this.setFindOutMoreTextView((TextView) root.findViewById(R.id.elleLixLite_textView_findOutMore));
		this.setSettingsListView((ListView) root.findViewById(R.id.elleLixLite_listView));
		this.setSecurityLevelSeekBar((SeekBar) root.findViewById(R.id.elleLixLite_seekBar_protectionLevel));

		return root;
	}

	/* (non-Javadoc)
	 * @see com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.setupFindOutMoreSpannable();
		// Seek positions map to SecurityLevel ordinals, and changes are handed to the injected
		// ElleLixLite.
		this.getSecurityLevelSeekBar().setOnSeekBarChangeListener(new SecurityLevelSeekListener(this.getElleLixLite()));
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		// The listener is attached in onViewCreated before this runs. Moving the bar to the stored
		// level therefore calls back into setSecurityLevel with that same level. The adapter is
		// rebuilt on every resume, so settings changed while paused are reloaded.
		super.onResume();
		// set up the seek bar according to user preferences
		this.getSecurityLevelSeekBar().setProgress(this.getPrefsUtil().getSecurityLevel().ordinal());
		// set up and populate settings list
		this.getSettingsListView().setAdapter(new SettingListAdapter(this.getPrefsUtil()));
	}

	/**
	 * Gets and sets up the "Find out more here" link at the bottom of the screen.
	 */
	private void setupFindOutMoreSpannable() {
		final String here = this.getString(R.string.here);
		final String finalText = this.getString(R.string.find_out_more, here);
		final SpannableStringBuilder ssb = new SpannableStringBuilder(finalText);
		// The span covers the first occurrence of "here" in the formatted text. For example, "Find
		// out more here" gives start 14 and end 18.
		final int start = finalText.indexOf(here);
		final int end = start + here.length();
		ssb.setSpan(new ClickableSpan() {
			/* (non-Javadoc)
			 * @see android.text.style.ClickableSpan#onClick(android.view.View)
			 */
			@Override
			public void onClick(View widget) {
				getDeviceUtil().launchWebpage(getActivity(), "https://www.appvendor.example");
			}
			/* (non-Javadoc)
			 * @see android.text.style.ClickableSpan#updateDrawState(android.text.TextPaint)
			 */
			@Override
			public void updateDrawState(TextPaint ds) {
				// Overriding updateDrawState replaces the default link look with the brand colour
				// and no underline.
				ds.setColor(getResources().getColor(R.color.ellelix_blue));
				ds.setUnderlineText(false);
			}
		}, start, end, 0);
		// Without LinkMovementMethod the ClickableSpan never receives taps.
		this.getFindOutMoreTextView().setMovementMethod(LinkMovementMethod.getInstance());
		// SPANNABLE keeps the span attached to the text stored in the view.
		this.getFindOutMoreTextView().setText(ssb, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Gets the "Find out more here" link.
	 * @return The associated {@code TextView}.
	 */
	private TextView getFindOutMoreTextView() {
		return this.findOutMoreTextView;
	}

	/**
	 * Sets the "Find out more here" link.
	 * @param findOutMoreTextView The associated {@code TextView}.
	 */
	private void setFindOutMoreTextView(final TextView findOutMoreTextView) {
		this.findOutMoreTextView = findOutMoreTextView;
	}

	/**
	 * Gets the settings "list".
	 * @return The associated {@code ListView}.
	 */
	private ListView getSettingsListView() {
		return this.settingsListView;
	}

	/**
	 * Sets the settings "list".
	 * @param settingsListView The associated {@code ListView}.
	 */
	private void setSettingsListView(final ListView settingsListView) {
		this.settingsListView = settingsListView;
	}

	/**
	 * Gets the utility class for retrieving non-security device information.
	 * @return The associated {@code DeviceUtil}.
	 */
	private DeviceUtil getDeviceUtil() {
		return this.deviceUtil;
	}

	/**
	 * Gets the security level seek bar.
	 * @return The associated {@code SeekBar}.
	 */
	private SeekBar getSecurityLevelSeekBar() {
		return this.securityLevelSeekBar;
	}

	/**
	 * Sets the security level seek bar.
	 * @param securityLevelSeekBar The associated {@code SeekBar}.
	 */
	private void setSecurityLevelSeekBar(final SeekBar securityLevelSeekBar) {
		this.securityLevelSeekBar = securityLevelSeekBar;
	}

	/**
	 * Gets the preferences utility class for retrieving settings/preferences.
	 * @return The associated {@code PreferencesUtil}.
	 */
	private PreferencesUtil getPrefsUtil() {
		return this.prefsUtil;
	}

	/**
	 * Gets the associated app global state object.
	 * @return The associated {@code ElleLixLite}.
	 */
	private ElleLixLite getElleLixLite() {
		return this.elleLixLite;
	}
}
