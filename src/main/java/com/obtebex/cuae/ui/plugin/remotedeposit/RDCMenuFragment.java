/*
 * Shows the remote deposit menu: a banner image, two text blocks from the menu vocabulary and a
 * list of five options that hand control to the hosting callback. newInstance packs the user
 * credentials into the arguments, and onCreateLayout unpacks them and stores the views in fields.
 * onActivityCreated then calls customizeUI, which fills those views from the processor's
 * vocabulary and banner info, and only afterwards installs the click listener. onItemClick matches
 * the tapped row's label against the same vocabulary to choose the callback, so the labels shown
 * and the labels compared must come from the same source.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.vocab.BannerInfo;
import com.obtebex.cuae.model.vocab.RDCMenuVocab;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.util.AdapterItemUtil;
import com.obtebex.cuae.util.ThemeUtil;
import com.obtebex.cuae.webservice.PluginWebService;
import com.squareup.picasso.Picasso;

public class RDCMenuFragment extends BaseRDCFragment
	implements	AdapterView.OnItemClickListener {

	//Constants
	public static final String TAG = RDCMenuFragment.class.getSimpleName();

	private static final String FRAGMENT_TITLE = "RDC Menu Screen";

	private static final int LIST_ITEM_DEPOSIT = 0;
	private static final int LIST_ITEM_REVIEW = 1;
	private static final int LIST_ITEM_HELP = 2;
	private static final int LIST_ITEM_ACCOUNTS = 3;
	private static final int LIST_ITEM_NOTIFICATIONS = 4;

	//Views
	private ImageView imageView;
	private ListView listView;
	private TextView topText;
	private TextView bottomText;

	//Data
	@Inject
	private PluginWebService pluginWebService;
	@Inject
	private RDCProcessor rdcProcessor;
	private RDCMenuVocab vocab;
	private BannerInfo bannerInfo;
	private UserCredentials userCredentials;

	/**
	 * Instantiate a new instance of {@link RDCMenuFragment}.
	 *
	 * @return The {@link RDCMenuFragment} instance.
	 */
	public static RDCMenuFragment newInstance(UserCredentials userCredentials) {

		// Create new fragment.
		RDCMenuFragment fragment = new RDCMenuFragment();

		// Add arguments.
		Bundle args = new Bundle();
		// The key must match the one read back in onCreateLayout, or the credentials are not found
		// when the view is built.
		args.putParcelable("rdc_user_credentials", userCredentials);
		fragment.setArguments(args);

		// Return the fragment.
		return fragment;
	}

	@Override
	public String getFragmentTitle() {

		return FRAGMENT_TITLE;
	}

	@Override
	public int getLayoutResource() {

		// Return the layout resource.
		return R.layout.fragment_rdc_menu;
	}

	@Override
	public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Create the view.
		View view = super.onCreateLayout(inflater, container, savedInstanceState);

		// Restores the credentials that newInstance packed; every option except Help passes them
		// on to the callback.
		UserCredentials userCredentials = BundleChecker.getExtraOrThrow("rdc_user_credentials", getArguments());
		setUserCredentials(userCredentials);

		// The view fields set here are read later by customizeUI and onItemClick, so they must be
		// assigned before onActivityCreated runs.
		setTopText((TextView)view.findViewById(R.id.rdc_menu_top_text));
		setBottomText((TextView)view.findViewById(R.id.rdc_menu_bottom_text));
		setImageView((ImageView)view.findViewById(R.id.rdc_menu_image));
		setListView((ListView)view.findViewById(R.id.rdc_menu_list));

		// Return the view.
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs before the listener is attached, so the vocabulary field that onItemClick compares
		// against is already set when the first tap can arrive.
		customizeUI();

		getListView().setOnItemClickListener(this);

	}

	private void customizeUI() {


		// The vocabulary is kept in a field because onItemClick needs the same label strings again
		// to decide which option was tapped.
		setVocab(getRdcProcessor().getMenuVocab());

		setBannerInfo(getRdcProcessor().getBannerInfo());

		// Set the banner
		if(getBannerInfo()!=null && !TextUtils.isEmpty(getBannerInfo().getBannerUrl())) {
			// Picasso is only asked to load when banner info exists and its URL is non-empty;
			// otherwise the image view keeps whatever the layout gives it.
			Picasso.with(getActivity()).load(getBannerInfo().getBannerUrl()).into(getImageView());
		}

		getTopText().setText(getVocab().getTopText());
		getBottomText().setText(getVocab().getBottomText());

		// The row order is deposit, review, help, accounts, notifications. The notifications label
		// comes from a string resource rather than the vocabulary, and onItemClick checks it
		// against that same resource.
		String[] listItems = {getVocab().getDepositButtonText(), getVocab().getReviewButtonText(), getVocab().getHelpButtonText(), getVocab().getAccountsButtonText(), getString(R.string.rdc_menu_notifications)};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, listItems){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows can be recycled through convertView, so the theme's text color and item
				// state are applied again on every call rather than only when a row is first
				// created.
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view.findViewById(android.R.id.text1);
				tv.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
				AdapterItemUtil.applyThemedState(view, getTheme());
				return view;
			}
		};

		getListView().setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The option is chosen by the row's text, not by position or id.
		String itemText = ((TextView)view.findViewById(android.R.id.text1)).getText().toString();

		// Branches are tried in order and the first equal label wins; for example, if the deposit
		// and review labels were both "Deposit", tapping either row would start a deposit.
		if (itemText.equals(getVocab().getDepositButtonText())) { // Deposit
			getCallback().startDeposit(getUserCredentials(), false);
		}
		else if (itemText.equals(getVocab().getReviewButtonText())) { // Deposit History
			getCallback().startReview(getUserCredentials(), false);
		}
		else if (itemText.equals(getVocab().getHelpButtonText())) { // Help
			getCallback().startHelp();
		}
		else if(itemText.equals(getVocab().getAccountsButtonText())) { // Accounts
			getCallback().startMyAccounts(getUserCredentials());
		}
		else if(itemText.equals(getString(R.string.rdc_menu_notifications))) {
			getCallback().startNotifications(getUserCredentials());
		}
		else {
			// Reached only when the row text matches none of the five labels.
			Toast.makeText(getActivity(), R.string.rdc_menu_option_unknown, Toast.LENGTH_SHORT).show();
		}
	}

	private TextView getTopText() {
		return topText;
	}

	private void setTopText(TextView topText) {
		this.topText = topText;
	}

	private TextView getBottomText() {
		return bottomText;
	}

	private void setBottomText(TextView bottomText) {
		this.bottomText = bottomText;
	}

	private ImageView getImageView() {
		return imageView;
	}

	private void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	private ListView getListView() {
		return listView;
	}

	private void setListView(ListView listView) {
		this.listView = listView;
	}

	// Getters and Setters

	private RDCProcessor getRdcProcessor() {
		return rdcProcessor;
	}

	/**
	 * Package-private, so code in the same package can replace the injected processor.
	 */
	void setRdcProcessor(RDCProcessor rdcProcessor) {
		this.rdcProcessor = rdcProcessor;
	}

	private RDCMenuVocab getVocab() {
		return vocab;
	}

	private void setVocab(RDCMenuVocab vocab) {
		this.vocab = vocab;
	}

	private BannerInfo getBannerInfo() {
		return bannerInfo;
	}

	private void setBannerInfo(BannerInfo bannerInfo) {
		this.bannerInfo = bannerInfo;
	}

	private UserCredentials getUserCredentials() {
		return userCredentials;
	}

	private void setUserCredentials(UserCredentials userCredentials) {
		this.userCredentials = userCredentials;
	}

	public PluginWebService getPluginWebService() {
		return pluginWebService;
	}
}
