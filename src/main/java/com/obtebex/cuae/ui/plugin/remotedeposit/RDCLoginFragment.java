/*
 * Drives the remote deposit login screen. It binds the layout's fields and buttons and, if one is
 * configured, swaps in a remote banner image. On every resume it clears the inputs and may lock
 * the form behind a beta access-code dialog. Login, username recovery and password reset each run
 * as a background task held in a field. Each task shows the shared progress view while it runs,
 * then routes its result to a success or failure dialog, or for a successful login to the host
 * callback's menu. onStop cancels any task still referenced.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.async.PasswordResetRequestTask;
import com.obtebex.cuae.async.RDCDeviceSettingsTask;
import com.obtebex.cuae.async.UsernameRequestTask;
import com.obtebex.cuae.model.SecurityRequestResponse;
import com.obtebex.cuae.model.cachet.DeviceSettings;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.vocab.BannerInfo;
import com.obtebex.cuae.model.vocab.BetaStateEnum;
import com.obtebex.cuae.model.vocab.LoginVocab;
import com.obtebex.cuae.model.vocab.RDCBetaInfo;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.ThemeUtil;
import com.obtebex.cuae.webservice.PluginWebService;
import com.squareup.picasso.Picasso;

public class RDCLoginFragment extends BaseRDCFragment {

    public static final String TAG = RDCLoginFragment.class.getSimpleName();
	public static final String KEY_USER_CREDENTIALS = "rdc_user_credentials";
	/**
	 * Returned by getFragmentTitle as fixed text rather than a string resource, so it is not
	 * localized.
	 */
	private static final String FRAGMENT_TITLE = "RDC Login Screen";

    private EditText usernameEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private Button signupButton;
    private Button forgotPasswordButton;
    private Button forgotUsernameButton;
    /**
     * Guice supplies this service, and every background task here is built with it;
     * setPluginWebService can replace it from within the package.
     */
    @Inject
    private PluginWebService pluginWebService;
    /**
     * Holds the login task only while it runs, because its onPostExecute sets this back to null.
     */
    private DeviceSettingsTask deviceSettingsTask;
    /**
     * This and the username task keep their last instance after finishing; onStop cancels whatever
     * is held.
     */
    private PasswordResetRequestTask resetTask;
    private UsernameRequestTask usernameRequestTask;
    /**
     * One progress view shared by all three tasks: each shows it in onPreExecute and hides it in
     * onPostExecute.
     */
    private View progress;
    @Inject
    private RDCProcessor rdcProcessor;
    private ImageView bannerImageView;
    /**
     * Read only for the stored username, which decides whether a VIEWER_ONLY beta state locks the
     * form.
     */
    @Inject
    private SharedPreferencesUtil prefs;
    
    /**
     * Creates the fragment with no arguments bundle; its state comes from injection and the
     * layout.
     */
    public static RDCLoginFragment newInstance() {
        RDCLoginFragment frag = new RDCLoginFragment();
        return frag;
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_login;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base class inflates the layout named by getLayoutResource, so the IDs below resolve
        // inside fragment_rdc_login.
        View view = super.onCreateLayout(inflater, container, savedInstanceState);
        
        setProgress(view.findViewById(R.id.rdc_login_progress));
        setUsernameEditText((EditText)view.findViewById(R.id.rdc_login_username));
        setPasswordEditText((EditText)view.findViewById(R.id.rdc_login_password));
        setLoginButton((Button)view.findViewById(R.id.rdc_login_button));
        setSignupButton((Button)view.findViewById(R.id.rdc_login_signup_button));
        setBannerImageView((ImageView)view.findViewById(R.id.rdc_login_image));
        setForgotPasswordButton((Button)view.findViewById(R.id.rdc_login_forgot_password_button));
        setForgotUsernameButton((Button)view.findViewById(R.id.rdc_login_forgot_username_button));
        
    	TextView registerHint = (TextView)view.findViewById(R.id.rdc_login_register_hint);
    	// The theme's primary text value is parsed from its string form into a color by ThemeUtil.
    	registerHint.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
    	
    	// Stays null when the processor has no banner info, which keeps the layout's default
    	// image.
    	String bannerUrl = null;
    	BannerInfo bannerInfo = getRdcProcessor().getBannerInfo();
    	
    	if(bannerInfo != null) {
    	    bannerUrl = bannerInfo.getBannerUrl();
    	}
    	
        // If a banner url is supplied, replace the default banner image
        if(!Strings.isNullOrWhiteSpace(bannerUrl)) {
            // Picasso fetches the image off the main thread and sets it when done; a null or
            // whitespace-only URL never reaches here.
            Picasso.with(getActivity()).load(bannerUrl).into(getBannerImageView());
        }
        
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Looks up four of the views again through the activity before the listeners below are
        // attached to them.
        setViewMembers();
        attachButtonListeners();
        applyCustomVocab();
        setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // The login task disables this button until its onPostExecute runs, so it is re-enabled on
        // every resume; both fields are emptied so typed credentials do not survive a return to
        // the screen.
        getLoginButton().setEnabled(true);
        getUsernameEditText().setText("");
        getPasswordEditText().setText("");
        // Runs after the reset above, so a locking beta state disables the freshly enabled button
        // again.
        doBetaAuthorization();
    }

    /**
     * Locks the form and shows the access-code prompt when the state is ENABLED, or VIEWER_ONLY
     * with a stored username. Any other state, or VIEWER_ONLY with no stored username, leaves the
     * form usable.
     */
    private void doBetaAuthorization() {
        // check user beta state before rendering view
        RDCBetaInfo info = getRdcProcessor().getBetaInfo();
        boolean hasUsername = getPrefs().getUsername() != null;
        
        if (info.getState() == BetaStateEnum.ENABLED ||
                (info.getState() == BetaStateEnum.VIEWER_ONLY && hasUsername==true)) {
            disableAllFields();
            showBetaPrompt();
        }
    }

    /**
     * Builds a non-cancelable dialog showing the beta HTML and a code field. A matching code
     * unlocks the form. A mismatch dismisses this dialog and shows the failure message, whose OK
     * opens a fresh prompt, so the user loops until the code matches or Cancel is pressed.
     */
    private void showBetaPrompt() {
        // Captured as final so the click listener can compare the typed code against it.
        final RDCBetaInfo info = getRdcProcessor().getBetaInfo();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rdc_beta_prompt_title);
        
        LinearLayout content = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_rdc_beta, null, false);
        WebView webView = (WebView)content.findViewById(R.id.webview);
        // The HTML is loaded directly as UTF-8 text with null base and history URLs, not fetched
        // from a server.
        webView.loadDataWithBaseURL(null, info.getHtml(), "text/html", "UTF-8", null);
        
        final EditText prompt = (EditText)content.findViewById(R.id.edittext);

        
        builder.setView(content);
        // Back presses and outside taps cannot close the prompt; only its two buttons can.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String password = prompt.getText().toString();
                
                // An exact, case-sensitive match with no trimming, so a trailing space in the
                // typed code fails.
                if(password.equals(info.getCode())){
                    enableAllFields();
                } else {
                    AlertDialog.Builder failMessage = new AlertDialog.Builder(getActivity());
                    failMessage.setTitle(R.string.failed_login);
                    failMessage.setMessage(info.getFailureMessage());
                    failMessage.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showBetaPrompt();
                        }
                    });
                    
                    // The prompt is dismissed before the failure dialog appears; that dialog's OK
                    // builds a new prompt, which reads the beta info again.
                    dialog.dismiss();
                    failMessage.show();
                }
                
            }
        });
        // A null listener only closes the dialog, leaving every field disabled until the next
        // resume rechecks the beta state.
        builder.setNegativeButton(R.string.cancel, null);
        
        AlertDialog dialog = builder.create();
        
        dialog.show();
    }
    
    /**
     * Touches the same six controls as disableAllFields, so the two stay symmetric.
     */
    private void enableAllFields() {
        getUsernameEditText().setEnabled(true);
        getPasswordEditText().setEnabled(true);
        getLoginButton().setEnabled(true);
        getSignupButton().setEnabled(true);
        getForgotPasswordButton().setEnabled(true);
        getForgotUsernameButton().setEnabled(true);
    }
    
    private void disableAllFields() {
        getUsernameEditText().setEnabled(false);
        getPasswordEditText().setEnabled(false);
        getLoginButton().setEnabled(false);
        getSignupButton().setEnabled(false);
        getForgotPasswordButton().setEnabled(false);
        getForgotUsernameButton().setEnabled(false);
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	
        // cancel(true) is requested for each task still referenced; the login reference is already
        // null once that task has completed.
        if(getDeviceSettingsTask() != null){
            getDeviceSettingsTask().cancel(true);
        }
        
        if(getResetTask() != null){
            getResetTask().cancel(true);
        }
        
        if (getUsernameRequestTask() != null){
            getUsernameRequestTask().cancel(true);
        }
    }
    
    /**
     * Re-binds four of the six controls through the activity's hierarchy; the forgot-password and
     * forgot-username buttons keep the references set in onCreateLayout.
     */
    private void setViewMembers(){
        setUsernameEditText((EditText)getActivity().findViewById(R.id.rdc_login_username));
        setPasswordEditText((EditText)getActivity().findViewById(R.id.rdc_login_password));
        setLoginButton((Button)getActivity().findViewById(R.id.rdc_login_button));
        setSignupButton((Button)getActivity().findViewById(R.id.rdc_login_signup_button));
    }
    
    private void applyCustomVocab(){
        LoginVocab vocab = getRdcProcessor().getLoginVocab();
        
        // Signup is hidden only when the vocab disallows it; otherwise the layout's default
        // visibility stands.
        if (!vocab.getAllowSignup()) {
            getSignupButton().setVisibility(View.GONE);
        }
    }
    
    private void attachButtonListeners() {
        getLoginButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, whether or not validation passes.
                DeviceUtil.hideKeyboard(getActivity(), v);
                
                if (isDataValid()){
                    // Only the username is trimmed; the password is sent exactly as typed. For
                    // example, "  alice " and " pw" become "alice" and " pw". isDataValid has
                    // already rejected fields made only of whitespace.
                    String username = getUsernameEditText().getText().toString().trim();
                    String password = getPasswordEditText().getText().toString();
                    
                    UserCredentials credentials = new UserCredentials(username, password);
                    
                    // Replaces any earlier reference; onPreExecute disables the button before the
                    // request starts, which keeps one login in flight.
                    setDeviceSettingsTask(new DeviceSettingsTask(getActivity(), getPluginWebService(), credentials));
                    getDeviceSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // isDataValid just failed, so this message is non-null and names the first
                    // empty field.
                    String message = getInvalidFieldMessage();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });

        getSignupButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
                // Sign-up is handed entirely to the host through the base class callback.
                getCallback().startSignUp();
            }
        });
                
        getForgotPasswordButton().setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
               onForgotPasswordClicked();
            } 
        });
        
        getForgotUsernameButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotUsernameClicked();
            }
        });
    }
    
    private void onForgotUsernameClicked() {
        final EditText emailAddress = new EditText(getActivity());
        emailAddress.setHint(R.string.email_address);
        // The email input type gives an address keyboard; the text is checked only for blankness
        // before sending.
        emailAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.forgot_username_title);
        builder.setMessage(R.string.forgot_username_message);
        builder.setView(emailAddress);
        builder.setPositiveButton(R.string.forgot_username_retrieve_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sent untrimmed, unlike the username used for password reset.
                sendUsernameRetrieval(emailAddress.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void sendUsernameRetrieval(String emailAddress) {
        // Blank or whitespace-only input is dropped with no message, and the dialog has already
        // closed.
        if (!Strings.isNullOrWhiteSpace(emailAddress)) {

            setUsernameRequestTask(new UsernameRequestTask(getActivity(), getPluginWebService()) {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    getProgress().setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPostExecute(RestMethodResult<SecurityRequestResponse> result) {
                    super.onPostExecute(result);
                    getProgress().setVisibility(View.GONE);

                    // On success the server's message becomes the body of the success dialog.
                    if (result.success()) {
                        onUsernameRequestSuccess(result.getResource());
                    } else {
                        onUsernameRequestFailure(result);
                    }
                }
            });

            // The email address is the task's single parameter.
            getUsernameRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, emailAddress);
        }
    }
    
    private void onUsernameRequestSuccess(SecurityRequestResponse result){
        showMessageDialog(getString(R.string.forgot_username_success_title), result.getMessage());
    }
    
    private void onUsernameRequestFailure(RestMethodResult<SecurityRequestResponse> result) {
        // A 404 shows the server's message when the response carries one, otherwise the bundled
        // failure text; every other failure status gets the generic error dialog.
        if (result.getStatusCode() == 404) {
            if(result.getResource() != null && result.getResource().getMessage() != null)
                showMessageDialog(getString(R.string.forgot_username_failure_title), result.getResource().getMessage());
            else
                showMessageDialog(R.string.forgot_username_failure_title, R.string.forgot_username_failure_message);
        } else {
            showMessageDialog(R.string.forgot_username_error_title, R.string.forgot_username_error_message);
        }
    }

    /**
     * Reads the login username field, so the user must type a username before tapping forgot
     * password; whitespace-only text gets an explanatory dialog instead of a request.
     */
    private void onForgotPasswordClicked(){
        String username = getUsernameEditText().getText().toString();
        
        if(Strings.isNullOrWhiteSpace(username)){
            onForgotPasswordNoUsername();
        } else {             
            sendPasswordResetRequest(username);
        }
    }
    
    private void sendPasswordResetRequest(String username){     
        setResetTask(new PasswordResetRequestTask(getActivity(), getPluginWebService()) {
            
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getProgress().setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(RestMethodResult<SecurityRequestResponse> result) {
                super.onPostExecute(result);
                getProgress().setVisibility(View.GONE);
                
                if(result.success()){
                    onPasswordRequestSuccess(result.getResource());
                } else {
                    onPasswordRequestFailure(result);
                }
                
            }                    
        });
        
        //Trim any whitespace off the end prior to sending request
        getResetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, username.trim());          
    }    
    
    private void onPasswordRequestSuccess(SecurityRequestResponse result){
        showMessageDialog(getString(R.string.forgot_password_success_title), result.getMessage());
    }
    
    /**
     * A 400 maps to the bad-request text. A 404 shows the server's message if present, else the
     * bad-username text. Any other code, for example 500, falls to the unknown-error text.
     */
    private void onPasswordRequestFailure(RestMethodResult<SecurityRequestResponse> result) {
        //Possible failure responses:

        if(result.getStatusCode() == 400){
            // Bad request (400)
            showMessageDialog(R.string.forgot_password_bad_request_title, 
                    R.string.forgot_password_bad_request_message);
        } else if(result.getStatusCode() == 404){
            // (404) Not Found
            if(result.getResource() != null && result.getResource().getMessage() != null)
                showMessageDialog(getString(R.string.forgot_password_bad_username_title), result.getResource().getMessage());            
            else            
                showMessageDialog(R.string.forgot_password_bad_username_title, 
                        R.string.forgot_password_bad_username_message);
        } else {
            //Catch all
            showMessageDialog(R.string.unknown_error, 
                    R.string.forgot_password_unknown_error_message);            
        }
    }    
    
    private void onForgotPasswordNoUsername(){
        showMessageDialog(R.string.forgot_password_error_no_username_title, 
                R.string.forgot_password_error_no_username_message);        
    }
    
    /**
     * Resolves both string resources and delegates, so the String overload is the one place these
     * dialogs are built.
     */
    private void showMessageDialog(int title, int message){
        showMessageDialog(getString(title), getString(message));         
    }
    
    private void showMessageDialog(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener means OK only closes the dialog.
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
    
    /**
     * Checks fields in the same order as isDataValid, so the message names the field that made
     * validation fail. A blank username with a blank password yields the notice formatted with
     * only the username hint text. Returns null when both fields are valid.
     */
    private String getInvalidFieldMessage(){
        
        String result = null;
        
        if(!isUsernameValid()){
            result = String.format(getString(R.string.required_field_notice), 
                    getString(R.string.rdc_login_default_username_hint_text));
        } else if(!isPasswordValid()){
            result = String.format(getString(R.string.required_field_notice), 
                    getString(R.string.rdc_login_default_password_hint_text));            
        }
        
        return result;
    }
    
    /**
     * A field of only spaces counts as empty, so "   " fails here even though the text is
     * non-empty.
     */
    private boolean isDataValid(){
    
        boolean result = true;
        
        if (!isUsernameValid()) {
            result = false;
        } else if (!isPasswordValid()) {
            result = false;
        }
        
       return result;
    }

    /**
     * Shows the same fixed text for every unsuccessful result; the status code and response body
     * are not read.
     */
    private void onLoginFailure(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.failed_login);
        builder.setMessage(R.string.failed_login_message);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
    
    /**
     * The credentials come from the task, so they carry the trimmed username and the untouched
     * password built on the login tap.
     */
    private void onLoginSuccess(UserCredentials userCredentials){
        getCallback().startMenu(userCredentials);
    }
    
    private boolean isUsernameValid() {
        return !Strings.isNullOrWhiteSpace(getUsernameEditText().getText().toString());
    }

    private boolean isPasswordValid() {
        return !Strings.isNullOrWhiteSpace(getPasswordEditText().getText().toString());
    }    
    
    private EditText getUsernameEditText() {
        return usernameEditText;
    }

    private void setUsernameEditText(EditText usernameEditText) {
        this.usernameEditText = usernameEditText;
    }

    private EditText getPasswordEditText() {
        return passwordEditText;
    }

    private void setPasswordEditText(EditText passwordEditText) {
        this.passwordEditText = passwordEditText;
    }
    
    private Button getLoginButton() {
        return loginButton;
    }
    
    private void setLoginButton(Button loginButton) {
        this.loginButton = loginButton;
    }
    
    private Button getSignupButton() {
        return signupButton;
    }

    private void setSignupButton(Button signupButton) {
        this.signupButton = signupButton;
    }
    
    private PluginWebService getPluginWebService() {
        return pluginWebService;
    }
    
    /**
     * Package-private setter that replaces the Guice-injected service from code in this package.
     */
    void setPluginWebService(PluginWebService pluginWebService) {
        this.pluginWebService = pluginWebService;
    }
    
    private DeviceSettingsTask getDeviceSettingsTask() {
        return deviceSettingsTask;
    }
    
    private void setDeviceSettingsTask(DeviceSettingsTask deviceSettingsTask) {
        this.deviceSettingsTask = deviceSettingsTask;
    }
    
    private View getProgress() {
        return progress;
    }
    
    private void setProgress(View progress) {
        this.progress = progress;
    }

    private RDCProcessor getRdcProcessor() {
        return rdcProcessor;
    }

    /**
     * Package-private, like setPluginWebService, replacing the injected processor that supplies
     * banner, beta and vocab data.
     */
    void setRdcProcessor(RDCProcessor rdcProcessor) {
        this.rdcProcessor = rdcProcessor;
    }

    private ImageView getBannerImageView() {
        return bannerImageView;
    }

    private void setBannerImageView(ImageView bannerImageView) {
        this.bannerImageView = bannerImageView;
    }

    private Button getForgotPasswordButton() {
        return forgotPasswordButton;
    }

    private void setForgotPasswordButton(Button forgotPasswordButton) {
        this.forgotPasswordButton = forgotPasswordButton;
    }

    private SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    private PasswordResetRequestTask getResetTask() {
        return resetTask;
    }

    private void setResetTask(PasswordResetRequestTask passwordResetTask) {
        this.resetTask = passwordResetTask;
    }

    private Button getForgotUsernameButton() {
        return forgotUsernameButton;
    }

    private void setForgotUsernameButton(Button forgotUsernameButton) {
        this.forgotUsernameButton = forgotUsernameButton;
    }

    /**
     * Public, unlike the other task accessors, so outside code can read or replace the task that
     * onStop cancels.
     */
    public UsernameRequestTask getUsernameRequestTask() {
        return usernameRequestTask;
    }

    public void setUsernameRequestTask(UsernameRequestTask usernameRequestTask) {
        this.usernameRequestTask = usernameRequestTask;
    }
    
    /**
     * Inner, non-static class so its callbacks can reach the fragment's login button and progress
     * view; each instance holds a reference to the fragment.
     */
    public class DeviceSettingsTask extends RDCDeviceSettingsTask {
        public DeviceSettingsTask(Context context, PluginWebService pluginService,
                UserCredentials userCredentials) {
            super(context, pluginService, userCredentials);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs before the background work starts, so the button is already
            // disabled before a second tap can start another login.
            getLoginButton().setEnabled(false);
            getProgress().setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(RestMethodResult<DeviceSettings> result) {
            super.onPostExecute(result);
            getLoginButton().setEnabled(true);
            getProgress().setVisibility(View.GONE);
            
            // Cleared before branching, so onStop will not cancel a finished task and the next tap
            // starts with a fresh reference.
            setDeviceSettingsTask(null);
            if(result.success()){
                onLoginSuccess(getUserCredentials());
            } else {
                onLoginFailure();
            }
        }
    }
}
