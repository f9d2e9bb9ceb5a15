package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.enums.ShowBehavior;
import com.obtebex.cuae.model.vocab.RDCDepositVocab;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.ui.base.webview.TitledWebViewFragment;
import com.obtebex.cuae.util.SharedPreferencesUtil;

/**
 * Shows the deposit EULA and, depending on its show behavior, the surcharge notice.
 */
public class RDCNoticeFragment extends TitledWebViewFragment {

	// Constants
	public static final String TAG = RDCNoticeFragment.class.getSimpleName();

	/**
	 * Argument key for the mode. True shows the EULA and false shows the surcharge notice.
	 */
	public static final String KEY_IS_EULA = "is_eula";

	// Data
	private Boolean isEula = true;
	private BaseRDCFragment.RDCCallback callback;
	private RDCDepositVocab vocab;

	// Injected Data
	@Inject
	private SharedPreferencesUtil prefs;
	@Inject
	private RDCProcessor rdcProcessor;


	public static final RDCNoticeFragment newInstance(boolean isElua) {

		// Pack the arguments
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY_IS_EULA, isElua);
		RDCNoticeFragment fragment = new RDCNoticeFragment();
		fragment.setArguments(bundle);

		// Return the fragment.
		return fragment;
	}

	@Override
	public String getFragmentTitle() {
		// The title follows the current mode. The click handler updates the title view directly
		// when it switches modes.
		return getIsEula() ? getString(R.string.eula_title) : getString(R.string.surcharge_title);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The hosting activity must implement RDCCallback. The exception is rethrown with the
			// activity's class name so the cause is clear.
			setCallback((BaseRDCFragment.RDCCallback) activity);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getName() + " must implement " + BaseRDCFragment.RDCCallback.class.getName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to true, the EULA, when the key is absent.
		Boolean isEula = BundleChecker.getExtraWithDefaultValue(KEY_IS_EULA, true, savedInstanceState, getArguments());
		setIsEula(isEula);

		// Loaded in onCreate so the vocab is ready before fetchHtml and before any button click.
		setVocab(getRdcProcessor().getDepositVocab());
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setup button to either advance to the surcharge fragment or dismiss this fragment all together by
		//  upper level fragment
		getButton().setVisibility(View.VISIBLE);
		getButton().setText(getString(R.string.submit_deposit));
		getButton().setOnClickListener(new AcceptListener());

	}

	@Override
	protected void fetchHtml() {
		setHtml(getIsEula() ? getVocab().getEulaText() : getVocab().getSurchargeText());
		loadWebView();
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.deposit_check);
	}

	private RDCProcessor getRdcProcessor() {
		return rdcProcessor;
	}

	// Getters and Setters

	private RDCDepositVocab getVocab() {
		return vocab;
	}

	private void setVocab(RDCDepositVocab vocab) {
		this.vocab = vocab;
	}

	private BaseRDCFragment.RDCCallback getCallback() {
		return callback;
	}

	private void setCallback(BaseRDCFragment.RDCCallback callback) {
		this.callback = callback;
	}

	private SharedPreferencesUtil getPrefs() {
		return prefs;
	}

	private Boolean getIsEula() {
		return isEula;
	}

	private void setIsEula(Boolean isEula) {
		this.isEula = isEula;
	}

	// Next button click handler
	private class AcceptListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The first click in EULA mode records acceptance. It then shows the surcharge if its
			// behavior is ALWAYS, or ONCE and not yet accepted. Otherwise it reports the EULA
			// acceptance.
			if (getIsEula()) {
				// Save off that the user has accepted the EULA
				getPrefs().setDepositEulaAccepted(true);

				// Determine what the show behavior for the surcharge is
				if(getVocab().getSurchargeBehavior() == ShowBehavior.ALWAYS ||
					(getVocab().getSurchargeBehavior() == ShowBehavior.ONCE && !getPrefs().getDepositSurchargeAccepted())) {
					// We need to transition to the surcharge. The user wants to see it every time or has not acceped it yet
					getTitleView().setText(getString(R.string.surcharge_title));
					setHtml(getVocab().getSurchargeText());
					loadWebView();
					// Flipping the mode keeps this fragment on screen and makes the next click
					// take the surcharge branch.
					setIsEula(false);
				}
				else {
					// The surcharge does not need to be shown, so the EULA acceptance is reported to the callback
					getCallback().depositEulaAccepted();
				}
			} else {
				// Save that we have accepted the surcharge
				getPrefs().setDepositSurchargeAccepted(true);

				// Notify the callback that the surcharge was accepted
				getCallback().depositSurchargeAccepted();
			}
		}
	}

}
