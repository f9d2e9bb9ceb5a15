/*
 * Supplies the shared base for the remote deposit screens. When attached, it binds the hosting
 * activity as an RDCCallback, and it inflates each subclass's layout from getLayoutResource. It
 * also puts a logout action in the options menu. The logout view is inflated by hand so its label
 * can take the theme's menu section header color. Clicking it unwinds the back stack and then asks
 * the callback to start login. Subclasses reach the activity only through getCallback, so any
 * activity hosting them must implement RDCCallback.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.ThemeUtil;

public abstract class BaseRDCFragment extends BaseFragment {

    public static final String TAG = BaseRDCFragment.class.getSimpleName();

    private static final int MENU_LOGOUT = 1;

    private RDCCallback callback;
    private int imageHeight;

    public BaseRDCFragment() { }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called for the fragment, so the logout
        // action would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails at attach time; the rethrow keeps the ClassCastException type but names
        // the activity class and the interface it lacks.
        try {
            setCallback((RDCCallback)activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + RDCCallback.class.getName());
        }
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem settings = menu.add(0, MENU_LOGOUT, 1, getString(com.obtebex.cuae.R.string.rdc_logout));
        settings.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        LayoutInflater menuInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View logoutButton = menuInflater.inflate(com.obtebex.cuae.R.layout.rdc_logout_button, null);

        TextView buttonText = (TextView) logoutButton.findViewById(com.obtebex.cuae.R.id.rdc_logout_button_text);
        buttonText.setTextColor(ThemeUtil.parseColor(getTheme().getMenuSectionHeader()));

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops every back stack entry above the one with id 0, keeping that entry, before
                // login starts.
                getSherlockActivity().getSupportFragmentManager().popBackStack(0, 0);
                getCallback().startLogin();
            }
        });
        // With an action view set, taps reach the listener above rather than
        // onOptionsItemSelected.
        settings.setActionView(logoutButton);
    }

    public abstract int getLayoutResource();

    protected RDCCallback getCallback() {
        return callback;
    }

    protected void setCallback(RDCCallback callback) {
        this.callback = callback;
    }

    protected int getImageHeight() {
        return imageHeight;
    }

    protected void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Navigation requests the hosting activity carries out for these fragments; the two
     * startAddAccount overloads line up with the two RDCAddAccountFragment.newInstance variants.
     */
    public interface RDCCallback {
        public void startLogin();
        public void startSignUp();
        public void startMyAccounts(UserCredentials userCredentials);
        public void startEula();
        public void startDeposit(UserCredentials userCredentials, boolean useCamera);
        public void depositEulaAccepted();
        public void depositSurchargeAccepted();
        public void startSurcharge();
        public void startAddAccount(User user);
        public void startAddAccount(UserCredentials userCredentials);
        public void startReview(UserCredentials userCredentials, boolean useCamera);
        public void startTransactionDetail(UserCredentials userCredentials, Transaction transaction);
        public void startHelp();
        public void startMenu(UserCredentials userCredentials);
        public void startNotifications(UserCredentials userCredentials);
        public void startDepositSuccess(UserCredentials userCredentials, Transaction transaction, String frontImageLocation, String backImageLocation);
    }
}
