/*
 * Hosts the plug-in screens in the R.id.content container and switches between them in response to
 * deep-link intents and to callbacks from the calculator, forms, media, rates, locations and
 * remote-deposit fragments. Deep links arrive through onNewIntent, are resolved by PluginMapper
 * from the URI host, and are then routed through showPlugin or showPluginSubItem to showScreen.
 * showScreen either starts an Activity or swaps in a Fragment through replaceFragment. Every
 * fragment swap goes through replaceFragment, which can skip a swap when a fragment of the same
 * class is already shown, and always closes the sliding drawer. Analytics session calls follow the
 * activity lifecycle, and a ToolbarTask loads the toolbar logo when a username is stored.
 */
package com.obtebex.cuae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.analytics.Analytics;
import com.obtebex.cuae.async.ToolbarImageTask;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.interfaces.LocationCallback;
import com.obtebex.cuae.interfaces.OnBackPressedListener;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.model.MediaCenterCategory;
import com.obtebex.cuae.model.PluginDetail;
import com.obtebex.cuae.model.RatesGroup;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.plugin.Plugin;
import com.obtebex.cuae.plugin.PluginMapper;
import com.obtebex.cuae.plugin.PluginSubItem;
import com.obtebex.cuae.plugin.RemoteDepositPlugin;
import com.obtebex.cuae.processor.PluginProcessor;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.ui.base.BaseSlidingMenuActivity;
import com.obtebex.cuae.ui.base.webview.WebViewFragment;
import com.obtebex.cuae.ui.plugin.calculator.AutoLoanCalculatorFragment;
import com.obtebex.cuae.ui.plugin.calculator.CalculatorListFragment;
import com.obtebex.cuae.ui.plugin.calculator.LoanAmortizationCalculatorFragment;
import com.obtebex.cuae.ui.plugin.calculator.LoanCalculatorFragment;
import com.obtebex.cuae.ui.plugin.calculator.MortgagePaymentCalculatorFragment;
import com.obtebex.cuae.ui.plugin.calculator.SimpleCalculatorFragment;
import com.obtebex.cuae.ui.plugin.calculator.SimpleTipCalculatorFragment;
import com.obtebex.cuae.ui.plugin.forms.FormDetailFragment;
import com.obtebex.cuae.ui.plugin.forms.FormsListFragment;
import com.obtebex.cuae.ui.plugin.locations.LocationDetailFragment;
import com.obtebex.cuae.ui.plugin.mediacenter.MediaCenterCategoryListFragment;
import com.obtebex.cuae.ui.plugin.mediacenter.MediaItemListFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupDisclaimerFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupListFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.BaseRDCFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCAddAccountFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCDepositFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHelpFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHistoryFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCLoginFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMenuFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMyAccountFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCNoticeFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCNotificationsFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCSignUpFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCSuccessfulDepositFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCTransactionDetailFragment;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.ThemeUtil;
import com.obtebex.cuae.webservice.PluginWebService;
import com.ellelix.lite.ElleLixLite;

import java.util.List;

/**
 * Hosts the plug-in content and handles plug-in (deep link) intents.
 */
public class LandingActivity extends BaseSlidingMenuActivity implements
        LoadWebFragmentCallback, LocationCallback, CalculatorListFragment.CalculatorListCallback,
        FormsListFragment.FormsListCallback, MediaCenterCategoryListFragment.MediaCategoryCallback,
        RatesGroupFragment.RatesGroupCallback, RatesGroupListFragment.RatesGroupListCallback,
        BaseRDCFragment.RDCCallback {
    /**
     * Bundle key under which the full deep-link URI string is passed to the target activity's
     * extras or to the target fragment's arguments.
     */
    public static final String RECEIVED_URI = "received_uri";

    public static final String TAG = LandingActivity.class.getName();

    @Inject
    private PluginProcessor pluginProcessor;

    @Inject
    private PluginUtil pluginUtil;

    @Inject
    private PluginWebService pluginWebService;

    @Inject
    private SharedPreferencesUtil prefs;

    @Inject
    private Analytics analytics;

    /**
     * Started again on every onResume; nothing else in this class uses it.
     */
    @Inject
    private ElleLixLite elleLixLite;
    /**
     * Supplies the deposit provider name and URL path that onNewIntent uses to decide whether a
     * remote-deposit link opens as a web page instead.
     */
    @Inject
    private RDCProcessor rdcProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the analytics session; the resume, pause and destroy callbacks below report to the
        // same session.
        getAnalytics().startSession();

        // getIdentifier returns 0 when the platform has no action_bar_title id, so the next check
        // falls back to the app's own title view id.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");

        if (titleId == 0) {
            titleId = R.id.abs__action_bar_title;
        }

        // The title view may also be missing from the layout, so the colour is applied only when
        // findViewById finds it.
        if (titleId != 0) {
            TextView title = (TextView) findViewById(titleId);
            if (title != null) {
                title.setTextColor(ThemeUtil.parseColor(getThemeProcessor().getTheme().getMenuSectionHeader()));
            }
        }

        // A non-null state means the activity is being recreated and its fragments are restored
        // from that state, so the startup screen is shown only on first creation.
        if (savedInstanceState == null) {
            PluginDetail pluginDetail = getPluginProcessor().getStartupPlugin();

            // A configured startup plugin is started through PluginUtil with its URL; without one,
            // the NEWS plugin's fragment is placed directly in the content area without a
            // back-stack entry.
            if (pluginDetail != null) {
                getPluginUtil().startPlugin(this, pluginDetail.getUrl(), "default", this, false);
            } else {
                try {
                    // No startup plugin configured, fall back to the NEWS plugin
                    Plugin plugin = PluginMapper.getPlugin(PluginMapper.PluginEnum.NEWS.getPluginType());
                    Fragment fragment = Fragment.instantiate(this, plugin.getTargetClass().getName());
                    replaceFragment(fragment, plugin.getTag(), false);
                } catch (InstantiationException e) {
                    Log.e(TAG, "Unable to instantiate NEWS plugin.", e);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "Plugin most likely doesn't have a publicly visible constructor.", e);
                }
            }
        }

        // The toolbar logo task runs only when a username is stored in preferences.
        if (getPrefs().getUsername() != null) {
            new ToolbarTask(this, getPluginWebService())
                    .execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // elleLixLite is started on every resume, not only the first one, and the drawer is closed
        // so a returning user sees the content rather than the menu.
        elleLixLite.start();
        closeDrawer();
        getAnalytics().onResumeSession();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getAnalytics().onPauseSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getAnalytics().onDestroySession();
    }

    @Override
    public void onBackPressed() {
        boolean handledByFragment = false;
        // The current fragment in R.id.content gets the first chance to consume Back; if it does
        // not implement OnBackPressedListener or returns false, the default handling pops the back
        // stack or finishes the activity.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);

        if (currentFragment != null
                && currentFragment instanceof OnBackPressedListener) {
            handledByFragment = ((OnBackPressedListener) currentFragment).onBackPressed();
        }

        if (!handledByFragment) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents carrying a true plugin_intent extra are routed; any other new intent is
        // ignored here apart from the superclass call.
        if (intent.getBooleanExtra("plugin_intent", false)) {
            Uri data = intent.getData();
            // Defaults to true, so a deep link pushes a back-stack entry unless the sender asks
            // otherwise.
            boolean isAddToBackstack = intent.getBooleanExtra("add_to_backstack", true);
            boolean implemented = false;
            PluginSubItem plugin;
            Plugin topLevelPlugin;
            List<String> pathSegments = data.getPathSegments();

            // A URI with no path selects a top-level plugin by its host, for example host "rates"
            // with no path; a URI with a path, for example host "locations" and path "/42",
            // selects a sub item by host and passes the first segment "42" to it.
            if (pathSegments.isEmpty()) {
                try {
                    topLevelPlugin = PluginMapper.getPlugin(data.getHost());
                } catch (Exception e) {
                    // A failure to resolve a top-level plugin is rethrown unchecked and ends this
                    // call with an exception, unlike the sub-item branch, which logs and falls
                    // through to the toast.
                    throw new RuntimeException(e);
                }

                if (topLevelPlugin != null) {
                    // A remote-deposit link is redirected to a web page only when the deposit
                    // provider equals the string checked here; any other provider shows the
                    // deposit plugin normally.
                    if (topLevelPlugin.getClass().equals(RemoteDepositPlugin.class)
                            && rdcProcessor.getProvider().equals("bluepoint")) {

                        PluginSubItem pluginSubItem = null;

                        try {
                            pluginSubItem = PluginMapper.getPluginSubItem(PluginMapper.PluginEnum.WEBSITES.getPluginType());
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                        }

                        if (pluginSubItem != null) {
                            // Removes every "/api" occurrence from base_url, so a value such as
                            // "server/api" becomes "server" before the deposit provider path is
                            // appended.
                            String baseUrl = getString(R.string.base_url);
                            baseUrl = baseUrl.replace("/api", "");
                            Uri uri = Uri.parse(baseUrl + rdcProcessor.getBluepointUrl());
                            // No path segment is passed, so if the websites sub item defines a
                            // bundle key, that key is stored with a null value.
                            showPluginSubItem(pluginSubItem, uri, null, isAddToBackstack);
                        }
                    } else {
                        showPlugin(topLevelPlugin, data, isAddToBackstack);
                    }

                    // This is set even when the websites sub item could not be resolved, so the
                    // toast below appears only for hosts PluginMapper does not map.
                    implemented = true;
                }
            } else {
                try {
                    plugin = PluginMapper.getPluginSubItem(data.getHost());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    plugin = null;
                }

                if (plugin != null) {
                    // Only the first path segment is used; for a path such as "/42/extra", "extra"
                    // is ignored.
                    showPluginSubItem(plugin, data, pathSegments.get(0), isAddToBackstack);
                    implemented = true;
                }
            }

            // Unmapped hosts end here and show a toast instead of changing the screen.
            if (!implemented) {
                Toast.makeText(this, "Not yet implemented.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sub-item screens skip the duplicate-class check, so one detail fragment can replace another
     * of the same class, such as a second location detail.
     */
    private void showPluginSubItem(PluginSubItem plugin, Uri data, String pathSegment, boolean addToBackStack) {
        Bundle b = new Bundle();
        b.putString(RECEIVED_URI, data.toString());

        // The path segment is stored only when the sub item names a bundle key to hold it; the
        // full URI is always stored.
        if (plugin.getSubItemBundleKey() != null) {
            b.putString(plugin.getSubItemBundleKey(), pathSegment);
        }

        showScreen(plugin.getSubItemTargetClass(), plugin.getSubItemTag(), b, false, addToBackStack);
    }

    /**
     * Top-level plugin screens use the duplicate check, so opening a plugin that is already on
     * screen leaves the current fragment in place.
     */
    private void showPlugin(Plugin plugin, Uri data, boolean addToBackStack) {
        Bundle b = new Bundle();
        b.putString(RECEIVED_URI, data.toString());

        showScreen(plugin.getTargetClass(), plugin.getTag(), b, true, addToBackStack);
    }

    private void showScreen(Class<?> clazz, String tag, Bundle args, boolean checkDuplicates, boolean addToBackStack) {
        // For an activity target, the tag, duplicate check and back-stack flag are unused, and the
        // arguments travel as intent extras.
        if (Activity.class.isAssignableFrom(clazz)) {
            Intent intent = new Intent(LandingActivity.this, clazz);
            intent.putExtras(args);
            startActivity(intent);
        } else if (Fragment.class.isAssignableFrom(clazz)) {
            // Fragment.instantiate creates the fragment through its no-argument constructor, and
            // the arguments are set before it is attached so it can read them when created.
            Fragment fragment = Fragment.instantiate(LandingActivity.this, clazz.getName());
            fragment.setArguments(args);
            replaceFragment(fragment, tag, addToBackStack, checkDuplicates);
        } else {
            // Any target class that is neither an Activity nor a Fragment ends the call with this
            // exception.
            throw new ClassCastException("Target class must be an instance of Activity or Fragment.");
        }
    }

    /**
     * This overload always checks for duplicates, so each callback below is ignored when a
     * fragment of the same class already fills the content area.
     */
    private void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
        replaceFragment(fragment, tag, addToBackStack, true);
    }

    private void replaceFragment(Fragment fragment, String tag,
                                 boolean addToBackStack, boolean checkDuplicates) {
        // check for the desired fragment already in view
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);

        // The swap runs when duplicate checking is off, when the container is empty, or when the
        // current fragment's class differs; only the class is compared, never the arguments.
        if (!checkDuplicates ||
                (currentFragment == null || !currentFragment.getClass().equals(fragment.getClass()))) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.content, fragment, tag);

            // The back-stack entry is named with the fragment's tag, so Back undoes this replace.
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        }

        // The drawer is closed even when the swap was skipped as a duplicate, so choosing the
        // current screen from the menu still dismisses the menu.
        closeDrawer();
    }

    //CalculatorListCallback
    @Override
    public void simpleCalculatorClicked() {
        // Each calculator choice pushes a new calculator fragment onto the back stack so Back
        // returns to the calculator list.
        Fragment fragment = new SimpleCalculatorFragment();
        replaceFragment(fragment, SimpleCalculatorFragment.TAG, true);
    }

    @Override
    public void tipClicked() {
        Fragment fragment = new SimpleTipCalculatorFragment();
        replaceFragment(fragment, SimpleTipCalculatorFragment.TAG, true);
    }

    @Override
    public void loanAmortizationClicked() {
        Fragment fragment = new LoanAmortizationCalculatorFragment();
        replaceFragment(fragment, LoanAmortizationCalculatorFragment.TAG, true);
    }

    @Override
    public void mortgagePaymentClicked() {
        Fragment fragment = new MortgagePaymentCalculatorFragment();
        replaceFragment(fragment, MortgagePaymentCalculatorFragment.TAG, true);
    }

    @Override
    public void loanClicked() {
        Fragment fragment = new LoanCalculatorFragment();
        replaceFragment(fragment, LoanCalculatorFragment.TAG, true);
    }

    @Override
    public void autoLoanClicked() {
        Fragment fragment = new AutoLoanCalculatorFragment();
        replaceFragment(fragment, AutoLoanCalculatorFragment.TAG, true);
    }

    @Override
    public void loadUrlInWebView(String url, boolean addToBackStack) {
        // Unlike the other callbacks, the caller decides whether this web page gets a back-stack
        // entry.
        Log.d(TAG, "Loading '" + url + "'.");
        Fragment fragment = WebViewFragment.newInstance(url);
        replaceFragment(fragment, WebViewFragment.TAG, addToBackStack);
    }

    @Override
    public void onRatesGroupClicked(RatesGroup ratesGroup) {
        Fragment fragment = RatesGroupFragment.newInstance(ratesGroup);
        replaceFragment(fragment, RatesGroupFragment.TAG, true);
    }

    @Override
    public void onDisclaimerClicked(RatesGroup ratesGroup) {
        // Only the disclaimer prompt and text are passed, not the whole rates group.
        Fragment fragment = RatesGroupDisclaimerFragment.newInstance(ratesGroup.getDisclaimerPrompt(), ratesGroup.getDisclaimerText());
        replaceFragment(fragment, RatesGroupDisclaimerFragment.TAG, true);
    }

    /**
     * Location list updates need no action in this activity, so this callback is intentionally
     * empty.
     */
    @Override
    public void onLocationListUpdated(List<Location> locations) {

    }

    @Override
    public void onLocationClicked(Location location) {
        Fragment fragment = LocationDetailFragment.newInstance(location);
        replaceFragment(fragment, LocationDetailFragment.TAG, true);
    }

    /**
     * The map button needs no action in this activity, so this callback is intentionally empty.
     */
    @Override
    public void onMapButtonPressed() {

    }

    @Override
    public void startLogin() {
        Fragment fragment = RDCLoginFragment.newInstance();
        replaceFragment(fragment, RDCLoginFragment.TAG, true);
    }

    @Override
    public void startDeposit(UserCredentials userCredentials, boolean popBackstack) {
        // When asked, the top back-stack entry is popped first, so the screen that requested the
        // deposit is not returned to by Back.
        if (popBackstack) {
            getSupportFragmentManager().popBackStack();
        }

        Fragment fragment = RDCDepositFragment.newInstance(userCredentials);
        replaceFragment(fragment, RDCDepositFragment.TAG, true);
    }

    @Override
    public void startDepositSuccess(UserCredentials userCredentials, Transaction transaction, String frontImage, String backImage) {
        // The top back-stack entry is always popped before the success screen is pushed; if the
        // deposit form was pushed last, Back from the success screen skips it.
        getSupportFragmentManager().popBackStack();

        Fragment fragment = RDCSuccessfulDepositFragment.newInstance(userCredentials, transaction, frontImage, backImage);
        replaceFragment(fragment, RDCSuccessfulDepositFragment.TAG, true);
    }

    @Override
    public void startReview(UserCredentials userCredentials, boolean popBackstack) {
        // Same optional pop as startDeposit, applied before showing the history.
        if (popBackstack) {
            getSupportFragmentManager().popBackStack();
        }

        Fragment fragment = RDCHistoryFragment.newInstance(userCredentials);
        replaceFragment(fragment, RDCHistoryFragment.TAG, true);
    }

    @Override
    public void startHelp() {
        Fragment fragment = RDCHelpFragment.newInstance();
        replaceFragment(fragment, RDCHelpFragment.TAG, true);
    }

    @Override
    public void startMyAccounts(UserCredentials userCredentials) {
        Fragment fragment = RDCMyAccountFragment.newInstance(userCredentials);
        replaceFragment(fragment, RDCMyAccountFragment.TAG, true);
    }

    @Override
    public void startNotifications(UserCredentials userCredentials) {
        Fragment fragment = RDCNotificationsFragment.newInstance(userCredentials);
        replaceFragment(fragment, RDCNotificationsFragment.TAG, true);
    }

    @Override
    public void startSignUp() {
        Fragment fragment = RDCSignUpFragment.newInstance();
        replaceFragment(fragment, RDCSignUpFragment.TAG, true);
    }

    @Override
    public void startAddAccount(UserCredentials userCredentials) {
        Fragment fragment = RDCAddAccountFragment.newInstance(userCredentials);
        replaceFragment(fragment, RDCAddAccountFragment.TAG, true);
    }

    @Override
    public void startAddAccount(User user) {
        Fragment fragment = RDCAddAccountFragment.newInstance(user);
        replaceFragment(fragment, RDCAddAccountFragment.TAG, true);
    }

    @Override
    public void startMenu(UserCredentials userCredentials) {
        Fragment fragment = RDCMenuFragment.newInstance(userCredentials);
        replaceFragment(fragment, RDCMenuFragment.TAG, true);
    }

    @Override
    public void startTransactionDetail(UserCredentials userCredentials, Transaction transaction) {
        Fragment fragment = RDCTransactionDetailFragment.newInstance(userCredentials, transaction);
        replaceFragment(fragment, RDCTransactionDetailFragment.TAG, true);
    }

    @Override
    public void startEula() {
        // The notice fragment takes a flag: true here shows the end-user agreement, and false in
        // startSurcharge shows the surcharge notice.
        Fragment fragment = RDCNoticeFragment.newInstance(true);
        replaceFragment(fragment, RDCNoticeFragment.TAG, true);
    }

    @Override
    public void startSurcharge() {
        Fragment fragment = RDCNoticeFragment.newInstance(false);
        replaceFragment(fragment, RDCNoticeFragment.TAG, true);
    }

    @Override
    public void depositSurchargeAccepted() {
        // Pops the notice pushed by startSurcharge, then finds the deposit form by the tag it was
        // added with in startDeposit and submits it; if no fragment has that tag, nothing is
        // submitted.
        getSupportFragmentManager().popBackStack();
        RDCDepositFragment depositFragment = (RDCDepositFragment) getSupportFragmentManager().findFragmentByTag(RDCDepositFragment.TAG);

        if (depositFragment != null) {
            depositFragment.submitDeposit();
        }
    }

    @Override
    public void depositEulaAccepted() {
        // Follows the same steps as depositSurchargeAccepted, for the notice pushed by startEula.
        getSupportFragmentManager().popBackStack();
        RDCDepositFragment depositFragment = (RDCDepositFragment) getSupportFragmentManager().findFragmentByTag(RDCDepositFragment.TAG);

        if (depositFragment != null) {
            depositFragment.submitDeposit();
        }
    }

    @Override
    public void onMediaCategoryClicked(MediaCenterCategory category) {
        Fragment fragment = MediaItemListFragment.newInstance(category);
        replaceFragment(fragment, MediaItemListFragment.TAG, true);
    }

    @Override
    public void onFormsListItemClicked(int formId) {
        Fragment fragment = FormDetailFragment.newInstance(formId);
        replaceFragment(fragment, FormDetailFragment.TAG, true);
    }

    private PluginProcessor getPluginProcessor() {
        return pluginProcessor;
    }

    /**
     * Package-private setters let other code in this package replace the injected processor and
     * util.
     */
    void setPluginProcessor(PluginProcessor pluginProcessor) {
        this.pluginProcessor = pluginProcessor;
    }

    private PluginUtil getPluginUtil() {
        return pluginUtil;
    }

    void setPluginUtil(PluginUtil pluginUtil) {
        this.pluginUtil = pluginUtil;
    }

    public PluginWebService getPluginWebService() {
        return pluginWebService;
    }

    public SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    private Analytics getAnalytics() {
        return analytics;
    }

    /**
     * An inner class, so its onPostExecute can reach this activity's action bar through
     * LandingActivity.this.
     */
    public final class ToolbarTask extends ToolbarImageTask {
        public ToolbarTask(final Context context, final PluginWebService pluginService) {
            super(context, pluginService);
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            super.onPostExecute(result);

            // A null bitmap, for example when no logo was loaded, leaves the action bar logo
            // unchanged.
            if (result != null) {
                LandingActivity.this.getSupportActionBar().setDisplayUseLogoEnabled(true);
                LandingActivity.this.getSupportActionBar()
                        .setLogo(new BitmapDrawable(LandingActivity.this.getResources(), result));
            }

            // The title is shown only when getTitle() returns non-null; otherwise the title area
            // is hidden.
            boolean hasTitle = (getTitle() != null);
            LandingActivity.this.getSupportActionBar().setDisplayShowTitleEnabled(hasTitle);

            if (hasTitle) {
                LandingActivity.this.getSupportActionBar().setTitle(getTitle());
            }
        }
    }
}
