/*
 * Collects sign-up details, checks them when Continue is pressed, and hands a new User to the
 * callback's startAddAccount. onCreateLayout finds the seven inputs and the button, and
 * onActivityCreated later wires the button. On a click, isDataValid checks the six rules:
 * username, password, first name, last name, phone and email. A valid form is copied field by
 * field into a User. Otherwise getInvalidFieldMessage picks one toast text from the first failing
 * rule, checking the password first.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.cachet.User;
import com.obtebex.cuae.util.ThemeUtil;

public class RDCSignUpFragment extends BaseRDCFragment {
    public static final String TAG = RDCSignUpFragment.class.getSimpleName();

    private static final String FRAGMENT_TITLE = "RDC Signup Screen";

    /**
     * Inclusive bounds: passwords of 8 through 40 characters pass.
     */
    private static final int PASSWORD_LENGTH_MIN = 8;
    private static final int PASSWORD_LENGTH_MAX = 40;

    private EditText userNameEditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText phoneNumberEditText;
    private EditText emailEditText;
    private Button continueButton;

    /**
     * Takes no arguments; all data comes from the form.
     */
    public static RDCSignUpFragment newInstance() {
        RDCSignUpFragment frag = new RDCSignUpFragment();

        return frag;
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_signup;
    }


    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateLayout(inflater, container, savedInstanceState);

        // set up the fields
        setUserNameEditText((EditText) view.findViewById(R.id.rdc_signup_userName));
        setPasswordEditText((EditText) view.findViewById(R.id.rdc_signup_password));
        setConfirmPasswordEditText((EditText) view.findViewById(R.id.rdc_signup_confirmPassword));
        setFirstNameEditText((EditText) view.findViewById(R.id.rdc_signup_firstName));
        setLastNameEditText((EditText) view.findViewById(R.id.rdc_signup_lastName));
        setPhoneNumberEditText((EditText) view.findViewById(R.id.rdc_signup_phoneNumber));
        setEmailEditText((EditText) view.findViewById(R.id.rdc_signup_email));
        setContinueButton((Button) view.findViewById(R.id.rdc_signup_continue));

        ((TextView) view.findViewById(R.id.rdc_signup_top_text)).setTextColor(ThemeUtil.parseColor(getTheme()
                .getPrimaryText()));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The button was found in onCreateLayout, which runs before this callback, so the listener
        // attaches to an existing view.
        attachButtonListeners();
    }

    private void attachButtonListeners() {
        getContinueButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDataValid and getInvalidFieldMessage test the same six rules, so the message
                // used in the else branch is never null.
                if (isDataValid()) {
                    User newUser = createUserFromFields();

                    // hand the new user to the callback that will do the work.
                    getCallback().startAddAccount(newUser);
                } else {
                    String message = getInvalidFieldMessage();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order with the password first. For example, an empty username together
     * with a 5-character password reports only the short password.
     */
    private String getInvalidFieldMessage() {
        String message = null;

        if (!isPasswordValid()) { // password has priority
            message = getBadPasswordMessage();
        } else if (!isUsernameValid()) {
            // Each required-field message fills the resource's format placeholder with a fixed
            // English label below, not a string resource.
            message = String.format(getString(R.string.required_field_notice), getUsernameLabel());
        } else if (!isFirstNameValid()) {
            message = String.format(getString(R.string.required_field_notice), getFirstNameLabel());
        } else if (!isLastNameValid()) {
            message = String.format(getString(R.string.required_field_notice), getLastNameLabel());
        } else if (!isPhoneNumberValid()) {
            message = String.format(getString(R.string.required_field_notice), getPhoneNumberLabel());
        } else if (!isValidEmail()) {
            message = String.format(getString(R.string.required_field_notice), getEmailLabel());
        }

        return message;
    }

    private String getEmailLabel() {
        return "Email";
    }

    private String getPhoneNumberLabel() {
        return "Phone number";
    }

    private String getLastNameLabel() {
        return "Last name";
    }

    private String getFirstNameLabel() {
        return "First name";
    }

    private String getUsernameLabel() {
        return "Username";
    }

    /**
     * Stops at the first failing rule. The order differs from getInvalidFieldMessage, but the
     * result is the same because all six rules must hold.
     */
    private boolean isDataValid() {
        boolean result = true;

        if (!isUsernameValid()) {
            result = false;
        } else if (!isPasswordValid()) {
            result = false;
        } else if (!isFirstNameValid()) {
            result = false;
        } else if (!isLastNameValid()) {
            result = false;
        } else if (!isPhoneNumberValid()) {
            result = false;
        } else if (!isValidEmail()) {
            result = false;
        }

        return result;
    }

    /**
     * Any text that is not null or whitespace-only passes; the address format is not checked.
     */
    private boolean isValidEmail() {
        String email = getEmailEditText().getText().toString();

        return !Strings.isNullOrWhiteSpace(email);
    }

    /**
     * Non-digits are stripped only for this check. "(555) 123-4567" becomes "5551234567" and
     * passes, while "() -" becomes "" and fails. createUserFromFields still stores the raw text.
     */
    private boolean isPhoneNumberValid() {
        // remove any non-digits
        return !Strings.isNullOrWhiteSpace(getPhoneNumberEditText().getText().toString().replaceAll("[\\D]", ""));
    }

    private boolean isLastNameValid() {
        String lastName = getLastNameEditText().getText().toString();

        return !Strings.isNullOrWhiteSpace(lastName);
    }

    private boolean isFirstNameValid() {
        String firstName = getFirstNameEditText().getText().toString();

        return !Strings.isNullOrWhiteSpace(firstName);
    }

    /**
     * Both entries must match exactly and be 8 to 40 characters long. "secret12" typed twice
     * passes at length 8, while a 41-character password fails even when it matches.
     */
    private boolean isPasswordValid() {
        String password = getPasswordEditText().getText().toString();
        String confirmPassword = getConfirmPasswordEditText().getText().toString();

        return password.equals(confirmPassword) && password.length() >= PASSWORD_LENGTH_MIN
                && password.length() <= PASSWORD_LENGTH_MAX;
    }

    private String getBadPasswordMessage() {
        String message;

        String password = getPasswordEditText().getText().toString();
        String confirmPassword = getConfirmPasswordEditText().getText().toString();

        // Too long is the default because this runs only after isPasswordValid failed. If the
        // entries match and are at least 8 characters, the length must be over 40; a matching
        // 45-character password ends here.
        message = getString(R.string.password_too_long);
        if (!password.equals(confirmPassword)) {
            message = getString(R.string.passwords_do_not_match);
        } else if (password.length() < PASSWORD_LENGTH_MIN) {
            message = getString(R.string.password_too_short);
        }

        return message;
    }

    private boolean isUsernameValid() {
        String username = getUserNameEditText().getText().toString();

        return !Strings.isNullOrWhiteSpace(username);
    }

    /**
     * Values are copied exactly as typed, with no trimming or digit stripping, after validation
     * has passed.
     */
    private User createUserFromFields() {
        User user = new User();

        user.setUserName(getUserNameEditText().getText().toString());
        user.setPassword(getPasswordEditText().getText().toString());
        user.setFirstName(getFirstNameEditText().getText().toString());
        user.setLastName(getLastNameEditText().getText().toString());
        user.setPhoneNumber(getPhoneNumberEditText().getText().toString());
        user.setEmail(getEmailEditText().getText().toString());

        return user;
    }

    private EditText getUserNameEditText() {
        return userNameEditText;
    }

    private void setUserNameEditText(EditText userNameEditText) {
        this.userNameEditText = userNameEditText;
    }

    private EditText getPasswordEditText() {
        return passwordEditText;
    }

    private void setPasswordEditText(EditText passwordEditText) {
        this.passwordEditText = passwordEditText;
    }

    private EditText getConfirmPasswordEditText() {
        return confirmPasswordEditText;
    }

    private void setConfirmPasswordEditText(EditText confirmPasswordEditText) {
        this.confirmPasswordEditText = confirmPasswordEditText;
    }

    private EditText getFirstNameEditText() {
        return firstNameEditText;
    }

    private void setFirstNameEditText(EditText firstNameEditText) {
        this.firstNameEditText = firstNameEditText;
    }

    private EditText getLastNameEditText() {
        return lastNameEditText;
    }

    private void setLastNameEditText(EditText lastNameEditText) {
        this.lastNameEditText = lastNameEditText;
    }

    private EditText getPhoneNumberEditText() {
        return phoneNumberEditText;
    }

    private void setPhoneNumberEditText(EditText phoneNumberEditText) {
        this.phoneNumberEditText = phoneNumberEditText;
    }

    private EditText getEmailEditText() {
        return emailEditText;
    }

    private void setEmailEditText(EditText emailEditText) {
        this.emailEditText = emailEditText;
    }

    private Button getContinueButton() {
        return continueButton;
    }

    private void setContinueButton(Button continueButton) {
        this.continueButton = continueButton;
    }
}
