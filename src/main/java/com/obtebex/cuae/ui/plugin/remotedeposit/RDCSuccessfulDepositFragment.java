/*
 * Shows the confirmation screen after a remote check deposit: the deposited amount, the account
 * nickname, and scaled thumbnails of the cached front and back check images. newInstance packs the
 * credentials, the transaction and the two cached image filenames into the fragment arguments.
 * onCreate reads the credentials and transaction back, onCreateLayout fills the views and requests
 * both bitmaps, and onActivityCreated wires the two buttons. Leaving the screen by either button
 * or by back press first empties the image directory through CameraUtil. The buttons then hand the
 * credentials to the callback to open the transaction review or to start a new deposit.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.interfaces.OnBackPressedListener;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.ui.view.ThemedTextView;
import com.obtebex.cuae.util.CameraUtil;

import java.text.NumberFormat;

public class RDCSuccessfulDepositFragment extends BaseRDCFragment implements OnBackPressedListener {

    public static final String TAG = RDCSuccessfulDepositFragment.class.getSimpleName();

    private static final String FRAGMENT_TITLE = "RDC Deposit Success Screen";
    
    /**
     * Argument keys for the cached image filenames and the transaction. The credentials key is
     * written inline as "rdc_user_credentials" in both newInstance and onCreate, so those two
     * literals must stay equal.
     */
    private static final String KEY_CACHED_BACK_IMAGE = "back_image";
    private static final String KEY_CACHED_FRONT_IMAGE = "front_image";
	private static final String KEY_TRANSACTION = "transaction";
    
    private Button historyButton;
    private Button newDepositButton;
    
    private ThemedTextView depositAccountTextView;
    private ThemedTextView amountTextView;
    
    private ImageView frontImageView;
    private ImageView backImageView;
    
    /**
     * Set in onCreate from the arguments and read in onCreateLayout, so onCreate must have run
     * first or the amount and nickname lookups hit null.
     */
    private Transaction transaction;

	private UserCredentials userCredentials;
    
    /**
     * The two filenames are read back in onCreateLayout rather than onCreate, so every rebuild of
     * the layout loads both thumbnails again from those names.
     */
    public static RDCSuccessfulDepositFragment newInstance(UserCredentials userCredentials, Transaction transaction, String frontImageCacheFilename, String backImageCacheFilename) {
    	RDCSuccessfulDepositFragment fragment = new RDCSuccessfulDepositFragment();

    	Bundle args = new Bundle();
        args.putParcelable("rdc_user_credentials", userCredentials);
        args.putParcelable(KEY_TRANSACTION, transaction);
        args.putString(KEY_CACHED_FRONT_IMAGE, frontImageCacheFilename);
        args.putString(KEY_CACHED_BACK_IMAGE, backImageCacheFilename);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_deposit_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserCredentials credentials = BundleChecker.getExtraOrThrow("rdc_user_credentials", getArguments());
        setUserCredentials(credentials);
        
        Transaction transaction = BundleChecker.getExtraOrThrow(KEY_TRANSACTION, getArguments());
        setTransaction(transaction);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each id below must exist in the returned view, since findViewById returns null for a
        // missing id and the later setText or setImageBitmap calls would then fail.
        View view = super.onCreateLayout(inflater, container, savedInstanceState);

        setDepositAccountTextView((ThemedTextView)view.findViewById(R.id.rdc_deposit_success_account));
        setAmountTextView((ThemedTextView)view.findViewById(R.id.rdc_deposit_success_amount));
        setFrontImageView((ImageView)view.findViewById(R.id.rdc_deposit_success_frontCheck));
        setBackImageView((ImageView)view.findViewById(R.id.rdc_deposit_success_backCheck));
        setHistoryButton((Button)view.findViewById(R.id.rdc_deposit_success_transactions));
        setNewDepositButton((Button)view.findViewById(R.id.rdc_deposit_success_new));

        // Uses the device default locale's currency format; for example 123.45 in a US locale
        // shows as $123.45.
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        String amount = nf.format(Transaction.centsToDollars(getTransaction().getEnteredAmount())); 

        getAmountTextView().setText(amount);
        getDepositAccountTextView().setText(getTransaction().getAccountNickname());

        String frontFilename = BundleChecker.getExtraOrThrow(KEY_CACHED_FRONT_IMAGE, getArguments());
        String backFilename = BundleChecker.getExtraOrThrow(KEY_CACHED_BACK_IMAGE, getArguments());

        // getDimensionPixelSize converts the dimension resources to whole pixels for the screen
        // density; the same width and height are the target size for both scaled loads.
        int width = getResources().getDimensionPixelSize(R.dimen.deposit_successful_check_width);
        int height = getResources().getDimensionPixelSize(R.dimen.deposit_successful_check_height);

        // load the back image first
        CameraUtil.loadScaledBitmap(getActivity(), backFilename, width, height, new CameraUtil.BitmapLoaderCallback() {
			@Override
			public void gotBitmap(Bitmap bitmap) {
				getBackImageView().setImageBitmap(bitmap);
			}
		});

		// then the front image
		CameraUtil.loadScaledBitmap(container.getContext(), frontFilename, width, height, new CameraUtil.BitmapLoaderCallback() {
			@Override
			public void gotBitmap(Bitmap bitmap) {
				getFrontImageView().setImageBitmap(bitmap);
			}
		});

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached here, which relies on onCreateLayout having already stored both
        // buttons. Each click clears the image cache before the callback navigates, so the cached
        // check images are removed whichever way the user moves on.
        super.onActivityCreated(savedInstanceState);

        getHistoryButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearImageCache();
				getCallback().startReview(getUserCredentials(), true);
			}
		});
        
        getNewDepositButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearImageCache();
				getCallback().startDeposit(getUserCredentials(), true);
			}
		});
    }

	@Override
	public boolean onBackPressed() {
		clearImageCache();
		// Clears the cached images and returns false; nothing else happens on back press here.
		return false;
	}
   
	/**
	 * Public, and called from both button listeners and from onBackPressed; it deletes through
	 * CameraUtil.clearDirectory with the activity as context.
	 */
	public void clearImageCache() {
		CameraUtil.clearDirectory(getActivity());
	}
	
	private UserCredentials getUserCredentials() {
    	return userCredentials;
    }
    
    private void setUserCredentials(UserCredentials userCredentials) {
    	this.userCredentials = userCredentials;
    }
	
    private ThemedTextView getDepositAccountTextView() {
        return depositAccountTextView;
    }

    private void setDepositAccountTextView(ThemedTextView depositAccountTextView) {
        this.depositAccountTextView = depositAccountTextView;
    }
    
    private ThemedTextView getAmountTextView() {
        return amountTextView;
    }

    private void setAmountTextView(ThemedTextView amountTextView) {
        this.amountTextView = amountTextView;
    }

    private ImageView getFrontImageView() {
        return frontImageView;
    }

    private void setFrontImageView(ImageView frontImageView) {
        this.frontImageView = frontImageView;
    }

    private ImageView getBackImageView() {
        return backImageView;
    }

    private void setBackImageView(ImageView backImageView) {
        this.backImageView = backImageView;
    }

    private Button getHistoryButton() {
        return historyButton;
    }

    private void setHistoryButton(Button historyButton) {
        this.historyButton = historyButton;
    }

    private Button getNewDepositButton() {
        return newDepositButton;
    }

    private void setNewDepositButton(Button newDepositButton) {
        this.newDepositButton = newDepositButton;
    }

    private Transaction getTransaction() {
        return transaction;
    }

    private void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

}
