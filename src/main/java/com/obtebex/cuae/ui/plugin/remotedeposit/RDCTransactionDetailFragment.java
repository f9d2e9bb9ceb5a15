/*
 * Shows one earlier remote deposit in detail: a title from its summary status, the account
 * nickname, amount, submission date and time, transaction id and detailed status. It also shows
 * the front and back check images fetched through the plugin web service. Each image side pairs an
 * ImageUpdateStrategy, which owns that side's image view, error text and progress bar, with a
 * CheckImageTask that calls success or failure on it when the fetch returns. onCreateLayout starts
 * both fetches and onStop cancels them. onStart starts a new task, reusing the same strategy, for
 * any side that was cancelled before an image was stored.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.async.RDCCheckImageTask;
import com.obtebex.cuae.model.cachet.CheckImage;
import com.obtebex.cuae.model.cachet.CheckImageParams;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.TransactionStatus;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.ui.view.TitleView;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.ThemeUtil;
import com.obtebex.cuae.webservice.PluginWebService;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RDCTransactionDetailFragment extends BaseFragment {

    public static final String TAG = RDCTransactionDetailFragment.class.getSimpleName();
    
    private static final String FRAGMENT_TITLE = "RDC Previous Transaction Detail Screen";
    
    /**
     * Argument key for the transaction; the credentials key is the literal "rdc_user_credentials"
     * in both newInstance and onCreate.
     */
    private static final String KEY_TRANSACTION = "transaction";
	
    /**
     * Filled by injection and passed to every CheckImageTask this fragment creates.
     */
    @Inject
    private PluginWebService pluginWebService;
    
    private TitleView titleView;
    
    private TextView accountLabelTextView;
    private TextView dateTextView;
    private TextView timeTextView;
    private TextView amountTextView;
    private TextView transactionIdTextView;
    private TextView transactionDetailedStatusTextView;
    private TextView frontErrorTextView;
    
    private ProgressBar frontProgressBar;
    /**
     * The current fetch for each side (frontTask here, backTask below). onStart may replace either
     * one with a restarted task, so they need not be the tasks created in onCreateLayout.
     */
    private CheckImageTask frontTask;
    
    private TextView backErrorTextView;
    private ProgressBar backProgress;
    private CheckImageTask backTask;
    
    private ImageView frontImageView;
    private ImageView backImageView;
    
    private Transaction transaction;
	private UserCredentials userCredentials;
    
    public static RDCTransactionDetailFragment newInstance(UserCredentials userCredentials, Transaction transaction) {
        RDCTransactionDetailFragment frag = new RDCTransactionDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_TRANSACTION, transaction);
        args.putParcelable("rdc_user_credentials", userCredentials);
        frag.setArguments(args);

        return frag;
    }
    
    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
			
        UserCredentials credentials = BundleChecker.getExtraOrThrow("rdc_user_credentials", getArguments());
        setUserCredentials(credentials);
    	
        Transaction trans = BundleChecker.getExtraOrThrow(KEY_TRANSACTION, getArguments());
        setTransaction(trans);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_rdc_transaction_detail, container, false);
    	
    	// Must run before the strategies are built, because their constructors immediately change
    	// the visibility of the progress bars and error texts that this call stores.
    	initializeMemberViews(view);
    	
        CheckImageParams frontParams = getCheckImageParams(getTransaction(), CheckImageParams.ImageSide.FRONT);
        CheckImageParams backParams = getCheckImageParams(getTransaction(), CheckImageParams.ImageSide.REAR);
    	
        ImageUpdateStrategy frontStrategy = new ImageUpdateStrategy(getFrontImageView(), getFrontErrorTextView(), getFrontProgressBar());
        ImageUpdateStrategy backStrategy = new ImageUpdateStrategy(getBackImageView(), getBackErrorTextView(), getBackProgress());
        
        // Both tasks use the activity as context and the same credentials; only the strategy and
        // the requested side differ.
        setFrontTask(new CheckImageTask(getActivity(), getPluginWebService(), getUserCredentials(), frontStrategy));
        setBackTask(new CheckImageTask(getActivity(), getPluginWebService(), getUserCredentials(), backStrategy));
        
        // Both fetches go to the SERIAL_EXECUTOR of the app's own AsyncTask class, with the front
        // submitted first.
        getFrontTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, frontParams);
        getBackTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, backParams);
        
        return view;
    }
    
    /**
     * Builds the request for one side of the check, always as JPEG, keyed by the transaction id;
     * restartIfCancelled calls this again to rebuild identical params.
     */
    private CheckImageParams getCheckImageParams(Transaction transaction, CheckImageParams.ImageSide imageSide) {
    	return new CheckImageParams(transaction.getTransactionId(), imageSide, CheckImageParams.ImageType.JPEG);
    }

    /**
     * Starts again any image fetch that onStop cancelled before its image had loaded.
     */
    @Override
    public void onStart() {
        super.onStart();
        setFrontTask(restartIfCancelled(getFrontTask(), CheckImageParams.ImageSide.FRONT));
        setBackTask(restartIfCancelled(getBackTask(), CheckImageParams.ImageSide.REAR));
    }

    /**
     * Returns the task unchanged when there is none, when it was not cancelled, or when its
     * strategy already holds an image, so a side that loaded is not fetched twice. Otherwise it
     * resets the side to progress shown and error hidden, undoing any failure display. It then
     * starts a new task with the same strategy, so the result lands in the same views. A side
     * whose fetch failed stores no image, so if its task reports cancelled it is fetched again
     * too. The caller must store the returned task.
     */
    private CheckImageTask restartIfCancelled(CheckImageTask task, CheckImageParams.ImageSide imageSide) {
        if (task == null || !task.isCancelled() || task.getImageUpdateStrategy().getCheckImage() != null) {
            return task;
        }
        ImageUpdateStrategy strategy = task.getImageUpdateStrategy();
        strategy.showProgress(true);
        strategy.showError(false);
        CheckImageTask restarted = new CheckImageTask(getActivity(), getPluginWebService(), getUserCredentials(), strategy);
        restarted.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getCheckImageParams(getTransaction(), imageSide));
        return restarted;
    }

    @Override
    public void onStop() {
        // Both tasks are cancelled with interruption allowed; onStart later finds them through
        // isCancelled to decide which sides to restart.
        super.onStop();
        if (getBackTask() != null) {
        	getBackTask().cancel(true);
        }
        if (getFrontTask() != null) {
        	getFrontTask().cancel(true);
        }
    }
    
    /**
     * Maps the summary status string through TransactionStatus.fromString to one of three
     * tab-indicator string resources. Any other status falls back to the text of
     * TransactionStatus.UNKNOWN rather than a resource. getString needs the fragment to be
     * attached to an activity.
     */
    public String getTitle() {
        TransactionStatus status = TransactionStatus.fromString(getTransaction().getSummaryStatus());
        String result;
        
        switch (status) {
        	case ACCEPTED:
        		result = getString(R.string.history_approved_tab_indicator);
        		break;
        	case REJECTED:
        		result = getString(R.string.history_rejected_tab_indicator);
        		break;
        	case NEEDS_REVIEW:
        		result = getString(R.string.history_in_review_tab_indicator);
        		break;
        	default:
        		result = TransactionStatus.UNKNOWN.toString();
        		break;
        }

        return result;
    }
    
    private void initializeMemberViews(View parent) {
    	setTitleView((TitleView)parent.findViewById(R.id.rdc_transaction_detail_title));

        // The title is set from getTitle, which reads the transaction stored in onCreate.
        getTitleView().setText(getTitle());

    	setAccountLabelTextView((TextView)parent.findViewById(R.id.rdc_transaction_detail_account_label));
        // Each text view below gets the theme's secondary text color, converted by
        // ThemeUtil.parseColor.
        getAccountLabelTextView().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));

    	setAmountTextView((TextView)parent.findViewById(R.id.rdc_transaction_detail_amount));
        getAmountTextView().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
    	
    	setDateTextView((TextView)parent.findViewById(R.id.rdc_transaction_detail_date));
        getDateTextView().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));

    	setTimeTextView((TextView)parent.findViewById(R.id.rdc_transaction_detail_time));
        getTimeTextView().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        
        setTransactionIdTextView((TextView)parent.findViewById(R.id.rdc_transaction_detail_transaction_id));
        getTransactionIdTextView().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        
        setTransactionDetailedStatusTextView((TextView)parent.findViewById(R.id.rdc_transaction_detail_transaction_detailed_status));
        getTransactionDetailedStatusTextView().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        
        ((TextView)parent.findViewById(R.id.rdc_transaction_detail_transaction_id_label)).setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
    	
        setBackImageView((ImageView)parent.findViewById(R.id.rdc_transaction_detail_image_back));
    	setBackErrorTextView((TextView)parent.findViewById(R.id.rdc_transaction_detail_image_back_error));
    	setBackProgress((ProgressBar)parent.findViewById(R.id.rdc_transaction_detail_image_back_progress));
        
    	setFrontImageView((ImageView)parent.findViewById(R.id.rdc_transaction_detail_image_front));
    	setFrontErrorTextView((TextView)parent.findViewById(R.id.rdc_transaction_detail_image_front_error));
    	setFrontProgressBar((ProgressBar)parent.findViewById(R.id.rdc_transaction_detail_image_front_progress));
    	
    	// Runs last because it writes into the text views stored above.
    	populateTextViews();
    }

	private void populateTextViews() {
		getAccountLabelTextView().setText(getTransaction().getAccountNickname());

    	getTransactionIdTextView().setText(String.valueOf(getTransaction().getTransactionId()));
    	getTransactionDetailedStatusTextView().setText(getTransaction().getDetailedStatus());
    	
    	// Default-locale currency format, the same formatting as the success screen uses for the
    	// entered amount.
    	NumberFormat nf = NumberFormat.getCurrencyInstance();
        String amount = nf.format(Transaction.centsToDollars(getTransaction().getEnteredAmount())); 
        getAmountTextView().setText(amount);
        
        try {
            // The submitted date must match MM/dd/yyyy hh:mm:ss a, a 12-hour clock with US English
            // AM/PM markers. The date is then shown as M/dd/yyyy, which drops only the month's
            // leading zero, so month 03 and day 07 show as 3/07. The time is shown in the device's
            // default time format.
            Date date = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).parse(getTransaction().getSubmittedDate());
            DateFormat sdf = new SimpleDateFormat("M/dd/yyyy", Locale.US);
            
            getDateTextView().setText(sdf.format(date));
            
            sdf = SimpleDateFormat.getTimeInstance();
            getTimeTextView().setText(sdf.format(date));
        }
        catch(ParseException pe) {
        	Log.d(TAG, getTransaction().getSubmittedDate());
            Log.e(TAG, pe.getMessage(), pe);
            getDateTextView().setText(R.string.invalid_data);
        }
    }
    
    private TextView getAccountLabelTextView() {
        return accountLabelTextView;
    }

    private void setAccountLabelTextView(TextView accountLabelTextView) {
        this.accountLabelTextView = accountLabelTextView;
    }
    
    private TextView getAmountTextView() {
        return amountTextView;
    }

    private void setAmountTextView(TextView amountTextView) {
        this.amountTextView = amountTextView;
    }

    private TextView getDateTextView() {
        return dateTextView;
    }

    private void setDateTextView(TextView dateTextView) {
        this.dateTextView = dateTextView;
    }

    private TextView getTimeTextView() {
        return timeTextView;
    }

    private void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }
    
    private TextView getTransactionIdTextView() {
        return transactionIdTextView;
    }

    private void setTransactionIdTextView(TextView transactionIdTextView) {
        this.transactionIdTextView = transactionIdTextView;
    }
    
    private TextView getTransactionDetailedStatusTextView() {
        return transactionDetailedStatusTextView;
    }

    private void setTransactionDetailedStatusTextView(TextView transactionDetailedStatusTextView) {
        this.transactionDetailedStatusTextView = transactionDetailedStatusTextView;
    }
    
    private ImageView getFrontImageView() {
    	return frontImageView;
    }
    
    private void setFrontImageView(ImageView frontImageView) {
    	this.frontImageView = frontImageView;
    }

    private TextView getFrontErrorTextView() {
		return frontErrorTextView;
	}

	private void setFrontErrorTextView(TextView frontErrorTextView) {
		this.frontErrorTextView = frontErrorTextView;
	}
    
    private ProgressBar getFrontProgressBar() {
    	return frontProgressBar;
    }
    
    private void setFrontProgressBar(ProgressBar frontProgressBar) {
    	this.frontProgressBar = frontProgressBar;
    }
    
    private ImageView getBackImageView() {
    	return backImageView;
    }
    
    private void setBackImageView(ImageView backImageView) {
    	this.backImageView = backImageView;
    }
    
    private TextView getBackErrorTextView() {
		return backErrorTextView;
	}

	private void setBackErrorTextView(TextView backErrorTextView) {
		this.backErrorTextView = backErrorTextView;
	}
    
    private ProgressBar getBackProgress() {
		return backProgress;
	}

	private void setBackProgress(ProgressBar backProgress) {
		this.backProgress = backProgress;
	}

    private Transaction getTransaction() {
        return transaction;
    }

    private void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    private TitleView getTitleView() {
		return titleView;
	}

	private void setTitleView(TitleView titleView) {
		this.titleView = titleView;
	}

    private CheckImageTask getFrontTask() {
		return frontTask;
	}

	private void setFrontTask(CheckImageTask frontTask) {
		this.frontTask = frontTask;
	}

	private CheckImageTask getBackTask() {
		return backTask;
	}

	private void setBackTask(CheckImageTask backTask) {
		this.backTask = backTask;
	}

	private UserCredentials getUserCredentials() {
    	return userCredentials;
    }
    
    private void setUserCredentials(UserCredentials userCredentials) {
    	this.userCredentials = userCredentials;
    }
    
    private PluginWebService getPluginWebService() {
		return pluginWebService;
	}

	/**
	 * Package-visible, unlike the other setters, so code in the same package can replace the
	 * injected service.
	 */
	void setPluginWebService(PluginWebService pluginWebService) {
		this.pluginWebService = pluginWebService;
	}

    /**
     * Holds the three views for one image side and, once loaded, the fetched image.
     * restartIfCancelled checks that stored CheckImage to decide whether the side still needs
     * fetching. The class is not static, so each instance keeps a reference to the fragment.
     */
    class ImageUpdateStrategy {

    	private ImageView imageView;
    	private TextView textView;
    	private ProgressBar progressBar;
    	
    	private CheckImage checkImage;

    	/**
    	 * Puts the side into its loading state at once, with progress shown and error hidden, so
    	 * the views passed in must already have been found.
    	 */
    	public ImageUpdateStrategy(ImageView imageView, TextView textView, ProgressBar progressBar) {
    		setImageView(imageView);
    		setTextView(textView);
    		setProgressBar(progressBar);
    		
    		showProgress(true);
    		showError(false);
    	}

    	/**
    	 * Stores the image before drawing it, so a later onStart treats this side as done. The
    	 * error text is left untouched.
    	 */
    	public void success(CheckImage checkImage) {
    		showProgress(false);
    		setCheckImage(checkImage);
    		getImageView().setImageBitmap(getCheckImage().getImage());
    		getImageView().setVisibility(View.VISIBLE);
    	}

    	/**
    	 * Leaves the image view and stored image untouched and only switches progress off and the
    	 * error text on. getCheckImage therefore stays null, and the side can still be restarted.
    	 */
    	public void failure() {
    		showProgress(false);
    		showError(true);
    	}

    	public void showProgress(boolean show) {
    		getProgressBar().setVisibility(show ? View.VISIBLE : View.GONE);
    	}

    	public void showError(boolean show) {
    		getTextView().setVisibility(show ? View.VISIBLE : View.GONE);
    	}

    	private ImageView getImageView() {
    		return imageView;
    	}

    	private void setImageView(ImageView imageView) {
    		this.imageView = imageView;
    	}

    	private TextView getTextView() {
    		return textView;
    	}

    	private void setTextView(TextView textView) {
    		this.textView = textView;
    	}

    	private ProgressBar getProgressBar() {
    		return progressBar;
    	}

    	private void setProgressBar(ProgressBar progressBar) {
    		this.progressBar = progressBar;
    	}

		public CheckImage getCheckImage() {
			return checkImage;
		}

		public void setCheckImage(CheckImage checkImage) {
			this.checkImage = checkImage;
		}
    }
    
    /**
     * Adds result handling to RDCCheckImageTask: the base class's onPostExecute runs first, then
     * the outcome goes to this task's strategy.
     */
    private class CheckImageTask extends RDCCheckImageTask {

    	private ImageUpdateStrategy imageUpdateStrategy;
    	
    	public CheckImageTask(Context context, PluginWebService pluginWebService, UserCredentials userCredentials, ImageUpdateStrategy imageUpdate) {
    		super(context, pluginWebService, userCredentials);
    		setImageUpdateStrategy(imageUpdate);
    	}

    	@Override
    	protected void onPostExecute(RestMethodResult<CheckImage> result) {
    		super.onPostExecute(result);

            // A null result and an unsuccessful one are both reported as failure. On success,
            // result.getResource() is passed on, and success dereferences it for the bitmap.
            if(result != null && result.success()) {
            	getImageUpdateStrategy().success(result.getResource());
            }
            else {
            	getImageUpdateStrategy().failure();
            }
    	}

		private ImageUpdateStrategy getImageUpdateStrategy() {
			return imageUpdateStrategy;
		}

		private void setImageUpdateStrategy(ImageUpdateStrategy imageUpdateStrategy) {
			this.imageUpdateStrategy = imageUpdateStrategy;
		}
    }
}
