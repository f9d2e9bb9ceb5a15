/*
 * Collects a deposit amount, a destination account and photos of both sides of a check, then
 * submits them in the background and routes the outcome. Tapping a check preview opens the camera
 * for that side; the returned file name is stored and a scaled preview is loaded into the matching
 * image view. The continue button checks the form in a fixed order and may first divert to the
 * EULA or surcharge screens through the host activity's callback. Otherwise it calls
 * submitDeposit. Because the instance is retained, the stored photo file names outlive view
 * recreation and are redrawn once the new views are laid out.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.RDCAccountSpinnerAdapter;
import com.obtebex.cuae.async.RDCDepositTask;
import com.obtebex.cuae.model.cachet.CheckDeposit;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.enums.ShowBehavior;
import com.obtebex.cuae.model.vocab.RDCDepositVocab;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.camera.CameraActivity;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.CameraUtil;
import com.obtebex.cuae.util.DialogUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.ThemeUtil;
import com.obtebex.cuae.webservice.PluginWebService;

/**
 * This Fragment allows a user to input an amount and select an account to make a deposit to.
 * Photos of the front and back of the check are taken with the
 * {@link com.obtebex.cuae.ui.camera.CameraActivity} class.
 */
public class RDCDepositFragment extends BaseRDCFragment {

    public static final String TAG = RDCDepositFragment.class.getSimpleName();

    private static final String FRAGMENT_TITLE = "RDC Deposit Screen";

    /**
     * Builds a RDCDepositFragment with the parameters needed to make a remote deposit
     *
     * @param userCredentials The logged in information that deposits are made with
     */
    public static RDCDepositFragment newInstance(UserCredentials userCredentials) {
        RDCDepositFragment frag = new RDCDepositFragment();

        Bundle args = new Bundle();
        // Stored under the same key that onCreateLayout reads back, so a fragment built through
        // this factory carries its credentials into every view creation.
        args.putParcelable("rdc_user_credentials", userCredentials);
        frag.setArguments(args);

        return frag;
    }

    /*
     *
     * Member Variables
     *
     */
    @Inject
    private RDCProcessor rdcProcessor;

    private Spinner accountSpinner;
    private EditText amountEditText;
    private ImageView frontCheckImage;
    private ImageView backCheckImage;

    private Button continueButton;
    /**
     * Despite the name, this holds the file name of the front photo returned by the camera, not a
     * decoded bitmap. It stays null until a front capture succeeds, and ContinueListener refuses
     * to go on while it is null.
     */
    private String frontBitmap;
    /**
     * Same for the back photo: a file name, null until a back capture succeeds.
     */
    private String backBitmap;
    private UserCredentials userCredentials;
    /**
     * Vocabulary loaded from the processor in onCreate; its EULA and surcharge behaviors decide
     * whether ContinueListener diverts before submitting.
     */
    private RDCDepositVocab depositVocab;

    @Inject
    private PluginWebService pluginService;

    @Inject
    private SharedPreferencesUtil prefs;

    /**
     * Account labels loaded once in onCreate and handed straight to the spinner adapter.
     */
    private String[] accounts;

    /*
     *
     * Public Member Methods
     *
     */

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement RDCCallback, since the EULA, surcharge and success
        // screens are all started through it. A host that does not is rejected with a
        // ClassCastException naming both types.
        try {
            setCallback((RDCCallback) activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " +
                    RDCCallback.class.getName());
        }
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rdc_deposit, container, false);
        // Reads back the credentials newInstance stored; this runs at each view creation, which
        // comes after onCreate.
        UserCredentials credentials = (UserCredentials) BundleChecker.getExtraOrThrow(
                "rdc_user_credentials", getArguments());
        setUserCredentials(credentials);
        setAccountSpinner((Spinner) root.findViewById(R.id.rdc_deposit_account));
        setAmountEditText((EditText) root.findViewById(R.id.rdc_deposit_amount));

        setFrontCheckImage((ImageView) root.findViewById(R.id.rdc_deposit_frontCheck));
        setBackCheckImage((ImageView) root.findViewById(R.id.rdc_deposit_backCheck));

        setContinueButton((Button) root.findViewById(R.id.rdc_deposit_continue));

        // Theme colors are applied at inflation: the amount text uses the primary text color, and
        // both preview backgrounds share the table cell color.
        getAmountEditText().setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));

        int background = ThemeUtil.parseColor(getTheme().getTableCellBackground());
        root.findViewById(R.id.rdc_deposit_frontCheckBackground)
                .setBackgroundColor(background);
        root.findViewById(R.id.rdc_deposit_backCheckBackground)
                .setBackgroundColor(background);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the photo file names, vocab and accounts across
        // configuration changes. Android does not run onCreate again for a retained fragment, so
        // the processor is queried once per instance.
        setRetainInstance(true);

        setDepositVocab(getRdcProcessor().getDepositVocab());

        setAccounts(getRdcProcessor().getAccounts());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_deposit;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getContinueButton().setOnClickListener(new ContinueListener());

        // true marks the front preview and false the back; CheckListener picks the camera request
        // code from this flag.
        getFrontCheckImage().setOnClickListener(new CheckListener(true));
        getBackCheckImage().setOnClickListener(new CheckListener(false));

        // The spinner shows the accounts loaded in onCreate, styled by the current theme.
        getAccountSpinner().setAdapter(new RDCAccountSpinnerAdapter(getActivity(),
                getAccounts(),
                getTheme()));

        // Image views report zero width and height until their first layout, so the preview reload
        // waits for a layout pass, and the listener removes itself so it runs once. On a fresh
        // fragment the stored name is null and nothing loads; after recreation the retained file
        // name is redrawn.
        getFrontCheckImage().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        getFrontCheckImage().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Resolves to the String overload, which stores the name and loads the
                        // preview; the ImageView overload only swaps the view field.
                        setFrontCheckImage(getFrontBitmap());
                    }
                });

        // The back preview reloads the same way, though its target size comes from dimension
        // resources rather than from the laid-out view.
        getBackCheckImage().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        getBackCheckImage().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        setBackCheckImage(getBackBitmap());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-enable the continue button
        getContinueButton().setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode,
            int resultCode,
            Intent data) {

        String fileName;

        // The front and back request codes must match CheckListener. A cancelled or failed
        // capture keeps the previous photo, and other codes go to super.
        if (requestCode == CameraActivity.FRONT_CHECK_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                // The camera returns the photo's file name under "file_name". If that extra is
                // absent, the null is ignored by the setter, so the previous photo and preview
                // stay in place.
                fileName = data.getStringExtra("file_name");
                setFrontCheckImage(fileName);
            }
        } else if (requestCode == CameraActivity.BACK_CHECK_REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {
                fileName = data.getStringExtra("file_name");
                setBackCheckImage(fileName);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     *
     * Private Methods
     *
     */
    private void setFrontCheckImage(String fileName) {

        // A null name is ignored, leaving the stored name and preview unchanged; this keeps the
        // layout-time reload from clearing anything on a fresh fragment.
        if (fileName != null) {

            // The name is stored before the load starts, so validation and submission do not
            // depend on gotBitmap running.
            setFrontBitmap(fileName);

            // These are the view's current measured sizes, which are zero before its first layout;
            // that is why onActivityCreated defers the reload.
            int width = getFrontCheckImage().getWidth();
            int height = getFrontCheckImage().getHeight();

            // The scaled bitmap arrives through the callback and is set on whatever view the field
            // holds at that moment.
            CameraUtil.loadScaledBitmap(getActivity(),
                    fileName,
                    width,
                    height,
                    new CameraUtil.BitmapLoaderCallback() {

                        @Override
                        public void gotBitmap(Bitmap bitmap) {
                            getFrontCheckImage().setImageBitmap(bitmap);
                        }
                    });
        }
    }

    private void setBackCheckImage(String fileName) {

        // Same null rule as the front preview.
        if (fileName != null) {

            setBackBitmap(fileName);

            // The back preview is sized from the deposit_successful_check dimension resources
            // instead of the view's measured size, so it does not depend on a layout pass having
            // happened.
            int width = getResources().getDimensionPixelSize(R.dimen.deposit_successful_check_width);
            int height = getResources().getDimensionPixelSize(R.dimen.deposit_successful_check_height);

            CameraUtil.loadScaledBitmap(getActivity(),
                    fileName,
                    width,
                    height,
                    new CameraUtil.BitmapLoaderCallback() {

                        @Override
                        public void gotBitmap(Bitmap bitmap) {
                            getBackCheckImage().setImageBitmap(bitmap);
                        }
                    });
        }
    }

    /**
     * Submits the selected {@link CheckDeposit} for deposit asynchronously
     */
    public void submitDeposit() {

        // Disable the continue button while the deposit is being submitted
        getContinueButton().setEnabled(false);

        String amount = getAmountEditText().getText().toString();
        // Converts dollars to cents before rounding: "12.5" becomes 1250.0 and then 1250. Rounding
        // absorbs binary floating-point error, since a product such as 1.1 * 100 gives
        // 110.00000000000001, which rounds to 110. A third decimal rounds to the nearest cent, so
        // "12.349" gives 1235.
        double amountNumber = Double.parseDouble(amount) * 100;
        Long amountInCents = Math.round(amountNumber);

        // The adapter was built from the String account array, so the selected item is one of
        // those labels; ContinueListener has already rejected position 0.
        String account = (String) getAccountSpinner().getSelectedItem();

        // Both photos travel as their stored file names.
        CheckDeposit deposit = new CheckDeposit(account,
                amountInCents,
                getFrontBitmap(),
                getBackBitmap());

        // Created here and captured by the task so that onPreExecute can show it and onPostExecute
        // can dismiss it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());

        // An anonymous subclass lets the result handlers reach this fragment. It runs on the
        // thread pool executor with the deposit as its single argument.
        new RDCDepositTask(getActivity(), getPluginService(), getUserCredentials()) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                dialog.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage(RDCDepositFragment.this.getString(R.string.depositing));
                dialog.show();
            }

            @Override
            protected void onPostExecute(RestMethodResult<Transaction> result) {

                // Re-enabled before anything else, whatever the outcome, so a failed deposit can
                // be retried.
                RDCDepositFragment.this.getContinueButton().setEnabled(true);


                if (dialog != null && dialog.isShowing()) {

                    try {
                        Log.d(TAG, "dismissing dialog");
                        dialog.dismiss();
                    } catch (Exception e) {
                        // Some devices throw an exception when
                        // attempting to dismiss the dialog. Catching this
                        // ensures the app does not crash.
                    }
                }
                // If the activity has finished, we can't do much more since
                // the callback will be null
                if (RDCDepositFragment.this.getActivity() == null) {

                    Log.d(TAG, "activity is null. returning");

                } else {

                    // There are three outcomes. Success hands the returned transaction and both
                    // photo file names to the activity. Status 400 shows the server's message in
                    // an error dialog. Any other failure only shows a short toast.
                    if (result.success()) {

                        Log.d(TAG, "success.  starting deposit success fragment");

                        //forward result to activity
                        RDCDepositFragment.this.getCallback().startDepositSuccess(getUserCredentials(),
                                result.getResource(),
                                RDCDepositFragment.this.getFrontBitmap(),
                                RDCDepositFragment.this.getBackBitmap());
                    } else if (result.getStatusCode() == 400) {

                        Log.d(TAG, "failed. showing error");

                        DialogUtil.showErrorDialog(RDCDepositFragment.this.getActivity(),
                                RDCDepositFragment.this.getString(R.string.failed_to_submit_deposit),
                                result.getStatusMsg());

                    } else {

                        Log.d(TAG, "failed. showing toast");

                        // indicate that we failed
                        Toast.makeText(RDCDepositFragment.this.getActivity(),
                                R.string.failed_to_submit_deposit,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deposit);
    }

    /**
     * The EULA is due when the vocab says ALWAYS, or when it says ONCE and prefs record no
     * acceptance yet. Any other value, including null, skips it.
     */
    private boolean showEula() {
        ShowBehavior behavior = getDepositVocab().getEulaBehavior();
        return (behavior == ShowBehavior.ALWAYS ||
                (behavior == ShowBehavior.ONCE && !getPrefs().getDepositEulaAccepted()));
    }

    /**
     * Same rule as showEula, using the surcharge behavior and its own acceptance flag.
     */
    private boolean showSurcharge() {
        ShowBehavior behavior = getDepositVocab().getSurchargeBehavior();
        return (behavior == ShowBehavior.ALWAYS ||
                (behavior == ShowBehavior.ONCE && !getPrefs().getDepositSurchargeAccepted()));
    }

    /*
     *
     * Private Classes
     *
     */
    private class ContinueListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            String amount = getAmountEditText().getText().toString();

            // Checks run in order, and only the first failure is reported: the account (position 0
            // counts as none chosen), a numeric amount, the front photo, then the back photo. Only
            // after all four pass are the EULA and then the surcharge considered. When either is
            // due, this click does not submit the deposit.
            if (getAccountSpinner().getSelectedItemPosition() == 0) {

                String toast = getString(R.string.missing_required_field,
                        getString(R.string.deposit_account));
                Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();

            } else if (!Strings.isNumeric(amount)) {

                String toast = getString(R.string.missing_required_field,
                        getString(R.string.amount));
                Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();

            } else if (getFrontBitmap() == null) {

                String toast = getString(R.string.missing_required_field,
                        getString(R.string.front_of_check));
                Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();

            } else if (getBackBitmap() == null) {

                String toast = getString(R.string.missing_required_field,
                        getString(R.string.back_of_check));
                Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();

            } else if (showEula()) {
                getCallback().startEula();
            } else if (showSurcharge()) {
                getCallback().startSurcharge();
            } else {
                submitDeposit();
            }
        }
    }

    /**
     * When a user taps on an image view, an {@link Intent} is made to the {@link com.obtebex.cuae.ui.camera.CameraActivity},
     * which allows the user to take a photo of the front or back of a check as specified by a boolean flag
     */
    private class CheckListener implements View.OnClickListener {

        /**
         * Fixed at construction; it selects both the "front" extra and the request code.
         */
        private boolean isFront;

        CheckListener(boolean isFront) {
            this.isFront = isFront;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            intent.putExtra("front", isFront);

            // onActivityResult matches these same codes to decide which preview receives the
            // photo.
            int requestCode = isFront ? CameraActivity.FRONT_CHECK_REQUEST_CODE : CameraActivity.BACK_CHECK_REQUEST_CODE;

            startActivityForResult(intent, requestCode);
        }
    }

    /*
     *
     * Getters / Setters
     *
     */
    private RDCProcessor getRdcProcessor() {
        return rdcProcessor;
    }

    private Spinner getAccountSpinner() {
        return accountSpinner;
    }

    private void setAccountSpinner(Spinner accountSpinner) {
        this.accountSpinner = accountSpinner;
    }

    private EditText getAmountEditText() {
        return amountEditText;
    }

    private void setAmountEditText(EditText amountEditText) {
        this.amountEditText = amountEditText;
    }

    private ImageView getFrontCheckImage() {
        return frontCheckImage;
    }

    private void setFrontCheckImage(ImageView frontCheckImage) {
        this.frontCheckImage = frontCheckImage;
    }

    private ImageView getBackCheckImage() {
        return backCheckImage;
    }

    private void setBackCheckImage(ImageView backCheckImage) {
        this.backCheckImage = backCheckImage;
    }

    private Button getContinueButton() {
        return continueButton;
    }

    private void setContinueButton(Button continueButton) {
        this.continueButton = continueButton;
    }

    private String getFrontBitmap() {
        return frontBitmap;
    }

    private void setFrontBitmap(String frontBitmap) {
        this.frontBitmap = frontBitmap;
    }

    private String getBackBitmap() {
        return backBitmap;
    }

    private void setBackBitmap(String backBitmap) {
        this.backBitmap = backBitmap;
    }

    private UserCredentials getUserCredentials() {
        return userCredentials;
    }

    private void setUserCredentials(UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }

    private PluginWebService getPluginService() {
        return pluginService;
    }

    private SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    private RDCDepositVocab getDepositVocab() {
        return depositVocab;
    }

    private void setDepositVocab(RDCDepositVocab depositVocab) {
        this.depositVocab = depositVocab;
    }

    private String[] getAccounts() {
        return accounts;
    }

    /**
     * Set once in onCreate; the array is passed as is to the spinner adapter.
     */
    private void setAccounts(String[] accounts) {
        this.accounts = accounts;
    }
}
