package com.obtebex.cuae.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.inject.Inject;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.analytics.Analytics;
import com.obtebex.cuae.async.ManifestTask;
import com.obtebex.cuae.async.RegisterDeviceTask;
import com.obtebex.cuae.async.SubmitUserDataTask;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.Manifest;
import com.obtebex.cuae.model.MobileAppSettings;
import com.obtebex.cuae.model.UserData;
import com.obtebex.cuae.model.UserDataPromptSetting;
import com.obtebex.cuae.processor.MobileAppSettingsProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;
import com.squareup.picasso.Picasso;

/**
 * The SplashActivity displays a splash image while the manifest is fetched in the background. Once loaded, this
 * Activity will start the LandingActivity for the app.
 */
public class SplashActivity extends RoboSherlockFragmentActivity {

    protected static final String TAG = SplashActivity.class.getSimpleName();

    @Inject
    private Analytics analytics;

    @Inject
    private MobileAppSettingsProcessor mobileAppSettingsProcessor;

    @Inject
    private SharedPreferencesUtil prefs;

    @Inject
    private CreditUnionDbHelper dbHelper;

    @Inject
    private PluginWebService pluginService;

    private ManifestTask manifestTask;

    /**
     * Set only by cancelStartupAndNotify; once true, fetchManifest builds its task but never
     * starts it.
     */
    private boolean startupCancelled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The device registers with its push id on every start (a known device is answered with
        // 201); analytics are posted only once it is registered.
        new RegisterDeviceTask(this, getPluginService(), getPrefs())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getAnalytics().populateDeviceInfo());
        getAnalytics().reportSessions();
        setContentView(R.layout.activity_splash);

        // Cleared before fetchManifest below, which skips the fetch while this flag is set.
        setStartupCancelled(false);
        loadSplashImage();

        // A subclass returning false must call fetchManifest itself, or the splash stays up with
        // nothing further happening.
        if (shouldFetchImmediately()) {
            fetchManifest();
        } else {
            Log.d(TAG, "No action to take");
        }
    }

    /**
     * Based on the orientation and the screen size of the device, load the appropriate splash image.
     */
    private void loadSplashImage() {

        boolean isTablet = DeviceUtil.isTablet(getResources());
        // Only an explicitly requested landscape orientation picks a landscape image; the device's
        // current rotation is not consulted.
        boolean isLandscape = (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        int splashImageResId = isTablet ? (isLandscape ? R.drawable.splash_xlarge_land : R.drawable.splash_xlarge)
                : (isLandscape ? R.drawable.splash_land : R.drawable.splash);

        // Reformat the splash image using the current screen dimensions.
        ImageView splashImageView = (ImageView) findViewById(R.id.splash_imageView);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Sized from the current display metrics; centerInside keeps the aspect ratio, so the
        // whole image shows without cropping.
        Picasso.with(this) //
                .load(splashImageResId) //
                .resize(displayMetrics.widthPixels, displayMetrics.heightPixels) //
                        // Scales the image so that it fits entirely inside the requested bounds.
                .centerInside() //
                .into(splashImageView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-run so the image is resized against the metrics that apply after the change.
        loadSplashImage();
    }

    /**
     * The task is null when no fetch was started, because shouldFetchImmediately returned false or
     * startup was already cancelled.
     */
    @Override
    protected void onDestroy() {

        // Check for null and cancel
        if (getManifestTask() != null) {
            getManifestTask().cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Determines whether the Manifest call should automatically be made. Override this to change the behavior and
     * control when (or if) Manifest is fetched.
     * <p/>
     * Default = true
     *
     * @return true if the manifest should be fetched in onCreate
     */
    protected boolean shouldFetchImmediately() {
        return true;
    }

    /**
     * Whether to prohibit startup when no plugin data exists in the db. If this should run even if no plugins exist,
     * then return false.
     *
     * @return true if startup should be cancelled when the db holds no plugins
     */
    protected boolean shouldHaltExecutionOnNoPluinData() {
        return true;
    }

    /**
     * Called when manifest has executed and before handling the user data prompt setting. This can be used to handle
     * customization of the Manifest response in your App.
     * <p/>
     * Returns true by default
     *
     * @param result The resulting RestMethodResult from calling Manifest
     * @return True, should we continue execution and handle the user data prompt?
     */
    protected boolean onManifestExecuted(RestMethodResult<Manifest> result) {
        return true;
    }

    /**
     * Cancels startup, logs the specified reason and notifies the user by showing a modal dialog. Once the user clicks
     * OK, this activity will finish execution.
     *
     * @param reason the reason written to the log
     */
    private void cancelStartupAndNotify(String reason) {
        Log.d(TAG, "Cancelling startup - " + reason);
        // Set before the dialog so any later fetchManifest call in this instance does nothing.
        setStartupCancelled(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.startup_error);
        builder.setMessage(R.string.startup_error_message);
        // Not cancelable, so the only way out is OK, which always finishes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Show the user data prompt dialog for collecting name and email information from the user
     */
    private void promptForUserData() {

        UserData userData = getPrefs().getUserData();

        // Stored user data means the prompt was answered before; go straight on.
        if (userData == null) {

            final View view = LayoutInflater.from(this).inflate(R.layout.user_data, null, false);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setTitle(R.string.about_yourself);

            builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Remembered so handlePromptUserSetting skips the prompt on later launches.
                    getPrefs().setUserDataSkipped(true);
                    goToLandingActivity();
                }
            });

            builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String userFirstName = ((EditText) view.findViewById(R.id.userData_firstName)).getText()
                            .toString();

                    String userLastName = ((EditText) view.findViewById(R.id.userData_lastName)).getText().toString();
                    String userEmailAddress = ((EditText) view.findViewById(R.id.userData_emailAddress)).getText()
                            .toString();

                    // Data is sent only when all three fields are non-blank; either way the user
                    // moves on below.
                    if (!Strings.isNullOrWhiteSpace(userFirstName) && !Strings.isNullOrWhiteSpace(userLastName)
                            && !Strings.isNullOrWhiteSpace(userEmailAddress)) {

                        Log.d(TAG,
                                "Submitting user data");

                        UserData userData = new UserData(userFirstName, userLastName, userEmailAddress);
                        // Started just before goToLandingActivity finishes this activity, so the
                        // submission runs on after the dialog closes.
                        new SubmitUserDataTask(SplashActivity.this, getPluginService(), getPrefs())
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userData);

                    }

                    goToLandingActivity();
                }
            });

            builder.show();

        } else {
            goToLandingActivity();
        }

    }

    /**
     * Defines behavior for prompting for user data. If the user has not skipped the prompt before and the CU's
     * setting is optional, a modal is presented; otherwise the app proceeds to the landing activity.
     */
    protected void handlePromptUserSetting() {

        boolean userDataSkipped = getPrefs().getUserDataSkipped();
        MobileAppSettings settings = getMobileAppSettingsProcessor().getMobileAppSettings();

        // Missing settings or a missing prompt setting count as "do not prompt".
        if (userDataSkipped || settings == null || settings.getUserDataPromptSetting() == null) {
            goToLandingActivity();
            return;
        }

        UserDataPromptSetting prompt = settings.getUserDataPromptSetting();

        // Only OPTIONAL shows the prompt; any other value proceeds directly.
        if (prompt == UserDataPromptSetting.OPTIONAL) {
            promptForUserData();
        } else {
            goToLandingActivity();
        }
    }

    private void goToLandingActivity() {
        // Every route to the landing screen passes through this plugin check, including both
        // prompt buttons.
        if (shouldHaltExecutionOnNoPluinData() && !getDbHelper().hasPluginList()) {
            cancelStartupAndNotify("No plugins in db");
        } else {
            startLandingActivity();
        }
    }

    /**
     * Fetch the manifest. Once it has executed and {@link #onManifestExecuted(RestMethodResult)} returns true,
     * {@link #handlePromptUserSetting()} will be called by the returned AsyncTask.
     */
    protected void fetchManifest() {

        // On completion the hook runs first; if it returns false the activity stays on the splash
        // and the subclass must move on itself.
        ManifestTask task = new ManifestTask(this, getPrefs(), getPluginService()) {

            @Override
            protected void onPostExecute(RestMethodResult<Manifest> result) {
                boolean shouldContinue = onManifestExecuted(result);
                if (shouldContinue) {
                    handlePromptUserSetting();
                } else {
                    Log.d(TAG, "Not continuing");
                }
            }
        };

        // A cancelled startup discards the task without storing or running it.
        if (!isStartupCancelled()) {
            setManifestTask(task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private void startLandingActivity() {

        Intent splashIntent = new Intent(this, LandingActivity.class);
        startActivity(splashIntent);
        // Finished so Back from the landing screen does not return to the splash.
        finish();

    }

    protected void setUsername(String username) {
        getPrefs().setUsername(username);
    }

    private PluginWebService getPluginService() {
        return pluginService;
    }

    private SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }

    private ManifestTask getManifestTask() {
        return manifestTask;
    }

    private void setManifestTask(ManifestTask manifestTask) {
        this.manifestTask = manifestTask;
    }

    private boolean isStartupCancelled() {
        return startupCancelled;
    }

    private void setStartupCancelled(boolean cancelStartup) {
        this.startupCancelled = cancelStartup;
    }

    protected Analytics getAnalytics() {
        return analytics;
    }

    public MobileAppSettingsProcessor getMobileAppSettingsProcessor() {
        return mobileAppSettingsProcessor;
    }

}
