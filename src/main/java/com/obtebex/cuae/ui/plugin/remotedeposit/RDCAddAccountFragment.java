/*
 * Collects an account's name, number and type, and submits it either as the first account of a
 * user being registered or as an extra account for a user who already has credentials. Each
 * newInstance overload fixes the choice by writing a usage state into the arguments. onCreate
 * reads it back and extracts the matching User or UserCredentials, and the layout, click handler
 * and success navigation all branch on it. Account types come from RDCProcessor once the activity
 * exists. A valid click starts RegisterTask or AddAccountTask, whose result dialogs pop the back
 * stack on success.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.AccountTypesAdapter;
import com.obtebex.cuae.async.RDCAddAccountTask;
import com.obtebex.cuae.async.RDCRegisterUserTask;
import com.obtebex.cuae.model.AccountType;
import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.cachet.list.AccountList;
import com.obtebex.cuae.model.list.AccountTypesList;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCAddAccountFragment extends BaseRDCFragment {
    public static final String TAG = RDCAddAccountFragment.class.getSimpleName();

    private static final String FRAGMENT_TITLE = "RDC Add Account Screen";

    /**
     * Value set to USAGE_EXISTING when launching this fragment if the user has already
     * been created and an account needs to be added to them.
     */
    private static final String KEY_USAGE_STATE = "usage_state";

    private static final String KEY_USER = "user";

    private static final int USAGE_NEW = 0;

    private static final int USAGE_EXISTING = 1;

    @Inject
    private PluginWebService pluginWebService;

    @Inject
    private RDCProcessor rdcProcessor;

    private EditText accountNameEditText;

    private EditText accountNumberEditText;

    private Spinner accountTypeSpinner;

    private AccountTypesList accountTypesList;

    private Button addButton;

    private UserCredentials userCredentials;

    private User user;

    private int usageState;

    /**
     * The credentials key is written as a literal here and in onCreate, so both must change
     * together.
     */
    public static RDCAddAccountFragment newInstance(UserCredentials userCredentials) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("rdc_user_credentials", userCredentials);
        bundle.putInt(KEY_USAGE_STATE, USAGE_EXISTING);

        RDCAddAccountFragment frag = new RDCAddAccountFragment();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Used during sign-up; the User is sent to the server only after the click handler attaches an
     * account to it.
     */
    public static RDCAddAccountFragment newInstance(User user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_USER, user);
        bundle.putInt(KEY_USAGE_STATE, USAGE_NEW);

        RDCAddAccountFragment frag = new RDCAddAccountFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state is read first because it decides which of the two parcelables the arguments
        // hold; only that one is read, so the other field stays null.
        int usageState = BundleChecker.getExtraOrThrow(KEY_USAGE_STATE, getArguments());
        setUsageState(usageState);

        if (getUsageState() == USAGE_NEW) {
            User user = BundleChecker.getExtraOrThrow(KEY_USER, getArguments());
            setUser(user);
        } else {
            UserCredentials credentials = BundleChecker.getExtraOrThrow("rdc_user_credentials", getArguments());
            setUserCredentials(credentials);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_add_account;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateLayout(inflater, container, savedInstanceState);

        setAccountNameEditText((EditText)view.findViewById(R.id.rdc_addAccount_accountName));
        setAccountNumberEditText((EditText)view.findViewById(R.id.rdc_addAccount_accountNumber));
        setAccountTypeSpinner((Spinner)view.findViewById(R.id.rdc_addAccount_accountType));
        setActionButton((Button)view.findViewById(R.id.rdc_addAccount_action));

        // Existing users lose the top text and get the add account label on the button; new users
        // keep the layout's defaults.
        if (getUsageState() == USAGE_EXISTING) {
            view.findViewById(R.id.rdc_addAccount_top_text).setVisibility(View.GONE);
            getActionButton().setText(R.string.add_account);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached before the spinner is filled; if initializeAccountTypeSpinner
        // then disables the button, the listener stays but cannot fire.
        attachButtonListeners();
        initializeAccountTypeSpinner();
    }

    private void initializeAccountTypeSpinner() {
        setAccountTypesList(getRdcProcessor().getAccountTypes());
        // An empty list shows a server error dialog and disables the action button, since no
        // account could be given a type; the adapter is still set below, just empty.
        if (getAccountTypesList().getList().isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.server_error);
            builder.setMessage(R.string.unable_to_get_account_types);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            getActionButton().setEnabled(false);
        }

        AccountTypesAdapter adapter = new AccountTypesAdapter(getAccountTypesList(), getTheme());

        getAccountTypeSpinner().setAdapter(adapter);
    }

    private void attachButtonListeners() {

        getActionButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Invalid input never reaches the network; instead a short toast names one failing
                // field.
                if (isDataValid()) {
                    Account account = getAccountFromFields();

                    if (getUsageState() == USAGE_EXISTING) {
                        // Runs on the thread pool executor, so it can overlap other tasks; the
                        // built account is the task's single parameter.
                        new AddAccountTask(getActivity(), getPluginWebService(), getUserCredentials()).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, account);
                    } else {
                        // A fresh AccountList replaces whatever accounts the User carried, so the
                        // registration sends exactly the one account entered here.
                        AccountList accounts = new AccountList();
                        accounts.getList().add(account);
                        getUser().setAccounts(accounts);
                        new RegisterTask(getActivity(), getPluginWebService()).execute(getUser());
                    }
                } else {
                    String message = getInvalidFieldMessage();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

            private Account getAccountFromFields() {
                Account account = new Account();
                account.setAccountName(getAccountNameEditText().getText().toString());
                account.setAccountNumber(getAccountNumberEditText().getText().toString());
                // The cast relies on the adapter holding AccountType items; the type's code
                // becomes the account's type id.
                AccountType accountType = (AccountType)getAccountTypeSpinner().getSelectedItem();
                account.setTypeId(accountType.getCode());

                return account;
            }
        });
    }

    /**
     * Checks the number first, then the name, and falls back to the account type prompt only when
     * both text fields pass; for example, a blank number with a blank name reports only the
     * number.
     */
    private String getInvalidFieldMessage() {
        String message = getString(R.string.select_account_type);
        if (!isAccountNumberValid()) {
            message = String.format(getString(R.string.required_field_notice), getString(R.string.accountNumber));
        } else if (!isAccountNameValid()) {
            message = String.format(getString(R.string.required_field_notice), getString(R.string.accountNickname));
        }
        return message;
    }

    /**
     * Fails on a blank number, then on a selected position equal to the adapter's count (with
     * three types, position 3), then on a blank name; each later check runs only when the earlier
     * ones pass.
     */
    private boolean isDataValid() {
        boolean result = true;
        if (!isAccountNumberValid()) {
            result = false;
        } else {
            int accountType = getAccountTypeSpinner().getSelectedItemPosition();
            if (accountType == getAccountTypeSpinner().getAdapter().getCount()) {
                result = false;
            } else if (!isAccountNameValid()) {
                result = false;
            }
        }

        return result;
    }

    private boolean isAccountNameValid() {
        String accountNickname = getAccountNameEditText().getText().toString();
        return !Strings.isNullOrWhiteSpace(accountNickname);
    }

    private boolean isAccountNumberValid() {
        String accountNumber = getAccountNumberEditText().getText().toString();
        return !Strings.isNullOrWhiteSpace(accountNumber);
    }

    /**
     * Builds without showing, so callers must call show; a null listener leaves OK simply closing
     * the dialog.
     */
    private AlertDialog createDialog(String message,
            DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, positiveListener);

        return builder.create();
    }

    private void onCreateUserSuccess() {
        String message = getString(R.string.user_create_success);
        AlertDialog dialog = createDialog(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pops up to and including the entry tagged RDCSignUpFragment.TAG, then runs
                // pending transactions so the stack is settled before this callback returns.
                getFragmentManager().popBackStack(RDCSignUpFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getFragmentManager().executePendingTransactions();
            }
        });
        dialog.show();
    }

    private void onCreateUserFailure(String errorMessage) {

        // A blank status message gives the generic unknown error; otherwise the failure text and
        // the message are joined by two spaces.
        AlertDialog dialog = createDialog(Strings.isNullOrWhiteSpace(errorMessage) ? getString(R.string.unknown_error)
                : getString(R.string.user_create_failure) + "  " + errorMessage, null);
        dialog.show();
    }

    private void onUpdateUserFailure(String errorMessage) {

        // Same rule as onCreateUserFailure, using the update failure text.
        AlertDialog dialog = createDialog(Strings.isNullOrWhiteSpace(errorMessage) ? getString(R.string.unknown_error)
                : getString(R.string.user_update_failure) + "  " + errorMessage, null);
        dialog.show();
    }

    private void onUpdateUserSuccess() {
        String message = getString(R.string.user_update_success);
        AlertDialog dialog = createDialog(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pops inclusively past the entry tagged RDCMyAccountFragment.TAG, so that screen
                // is removed along with this one.
                getFragmentManager().popBackStack(RDCMyAccountFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getFragmentManager().executePendingTransactions();
            }
        });
        dialog.show();
    }

    private EditText getAccountNameEditText() {
        return accountNameEditText;
    }

    private void setAccountNameEditText(EditText accountNameEditText) {
        this.accountNameEditText = accountNameEditText;
    }

    private EditText getAccountNumberEditText() {
        return accountNumberEditText;
    }

    private void setAccountNumberEditText(EditText accountNumberEditText) {
        this.accountNumberEditText = accountNumberEditText;
    }

    private Spinner getAccountTypeSpinner() {
        return accountTypeSpinner;
    }

    private void setAccountTypeSpinner(Spinner accountTypeSpinner) {
        this.accountTypeSpinner = accountTypeSpinner;
    }

    private Button getActionButton() {
        return addButton;
    }

    private void setActionButton(Button addButton) {
        this.addButton = addButton;
    }

    private UserCredentials getUserCredentials() {
        return userCredentials;
    }

    private void setUserCredentials(UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }

    private User getUser() {
        return user;
    }

    private void setUser(User user) {
        this.user = user;
    }

    private int getUsageState() {
        return usageState;
    }

    private void setUsageState(int usageState) {
        this.usageState = usageState;
    }

    private RDCProcessor getRdcProcessor() {
        return rdcProcessor;
    }

    /**
     * Package-visible so another class in this package can supply a processor in place of the
     * injected one.
     */
    void setRdcProcessor(RDCProcessor rdcProcessor) {
        this.rdcProcessor = rdcProcessor;
    }

    private AccountTypesList getAccountTypesList() {
        return accountTypesList;
    }

    private void setAccountTypesList(AccountTypesList accountTypesList) {
        this.accountTypesList = accountTypesList;
    }

    private PluginWebService getPluginWebService() {
        return pluginWebService;
    }

    /**
     * Package-visible for the same reason as setRdcProcessor.
     */
    void setPluginWebService(PluginWebService pluginWebService) {
        this.pluginWebService = pluginWebService;
    }

    /**
     * Registers the user built in the click handler; its progress dialog is created with the
     * task's context and lives only as long as the task.
     */
    private class RegisterTask extends RDCRegisterUserTask {

        ProgressDialog progressDialog;

        public RegisterTask(Context context, PluginWebService pluginService) {
            super(context, pluginService);
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getContext().getString(R.string.creating_user));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown after the base class's own pre-execute step and before the request runs.
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(RestMethodResult<User> result) {
            super.onPostExecute(result);
            // Dismissed before either result dialog is shown, so the two never overlap.
            progressDialog.dismiss();
            if (result.success()) {
                onCreateUserSuccess();
            } else {
                onCreateUserFailure(result.getStatusMsg());
            }
        }
    }

    /**
     * Adds one account for the credentialed user; the result is typed as a User, and success or
     * failure routes to the update dialogs.
     */
    private class AddAccountTask extends RDCAddAccountTask {

        ProgressDialog progressDialog;

        public AddAccountTask(Context context, PluginWebService pluginService, UserCredentials userCredentials) {
            super(context, pluginService, userCredentials);
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getContext().getString(R.string.adding_account));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(RestMethodResult<User> result) {
            super.onPostExecute(result);
            // Dismissed before routing; on failure only the result's status message is passed on.
            progressDialog.dismiss();
            if (result.success()) {
                onUpdateUserSuccess();
            } else {
                onUpdateUserFailure(result.getStatusMsg());
            }
        }
    }
}
