/*
 * Fetches a form definition by id, builds one view per component from its JSON, checks required
 * fields and submits the answers on a background task. The form id comes from the arguments or
 * saved state, and the fetched form is kept in a field and saved as a parcelable. After a
 * re-creation it is shown again from saved state. componentViewMap pairs each parsed component
 * with its view, and formComponents keeps them in JSON order for validation. When a component view
 * starts another activity, resultTarget holds that view until onActivityResult passes the result
 * back and clears it.
 */
package com.obtebex.cuae.ui.plugin.forms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.async.FormResponseTask;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.model.FormDetails;
import com.obtebex.cuae.model.FormResponse;
import com.obtebex.cuae.model.enums.FormComponentType;
import com.obtebex.cuae.rest.method.AbstractRestMethod;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.PluginFragment;
import com.obtebex.cuae.ui.view.TitleView;
import com.obtebex.cuae.ui.view.form.AbstractFormComponentView;
import com.obtebex.cuae.ui.view.form.FormComponentParent;
import com.obtebex.cuae.ui.view.form.FormComponentUtil;
import com.obtebex.cuae.ui.view.form.ImageFormComponentView;
import com.obtebex.cuae.ui.view.form.LabelFormComponentView;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.NotificationUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.webservice.PluginWebService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class FormDetailFragment extends PluginFragment<FormDetails> implements FormComponentParent {

    /**
     * The id is stored as a string because onCreate and onSaveInstanceState both read and write it
     * as a string.
     */
    public static FormDetailFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FORM_ID, Integer.toString(id));

        FormDetailFragment fragment = new FormDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final String TAG = FormDetailFragment.class.getSimpleName();
    public static final String KEY_FORM_ID = "form_id";
    public static final String KEY_FORM_DETAILS = "form_details";
    private static final String FRAGMENT_TITLE = "Form Detail Screen";

    @Inject
    private PluginWebService pluginWebService;

    @Inject
    private FormComponentUtil formComponentUtil;

    @Inject
    private SharedPreferencesUtil prefs;

    /**
     * Parsed in onCreate; it names the form both for the fetch and for the submitted response.
     */
    private int formId;
    /**
     * Null until it is fetched or restored. onViewCreated shows it again when it is set.
     */
    private FormDetails form;

    private FrameLayout progressBarHolder;
    private LinearLayout linearLayout;
    private LinearLayout componentsLayout;

    private TextView emptyTextView;
    private Button submitButton;

    /**
     * Replaced as a whole by displayForm; validation walks it in the order the components appear
     * in the JSON.
     */
    private ArrayList<FormComponent> formComponents;
    private HashMap<FormComponent, AbstractFormComponentView<?>> componentViewMap;

    /**
     * The component view that is waiting for an activity result; null when no result is pending.
     */
    private AbstractFormComponentView<?> resultTarget;

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is converted with toString before it is parsed, so the id must print as
        // decimal digits. A value such as "12" becomes 12, and a non-numeric value throws
        // NumberFormatException.
        String formId = BundleChecker.getExtraOrThrow(KEY_FORM_ID, savedInstanceState, getArguments()).toString();
        setFormId(Integer.parseInt(formId));

        // Created once for each fragment instance; displayForm adds one entry for each component
        // it builds.
        setComponentViewMap(new HashMap<FormComponent, AbstractFormComponentView<?>>());
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_detail, container, false);

        setProgressBarHolder((FrameLayout) view.findViewById(R.id.formDetail_progressContainer));
        setLinearLayout((LinearLayout) view.findViewById(R.id.formDetail_linear_layout));
        setComponentsLayout((LinearLayout) view.findViewById(R.id.formDetail_components_linear_layout));
        setEmptyTextView((TextView) view.findViewById(R.id.formDetail_empty));
        setSubmitButton((Button) view.findViewById(R.id.formDetail_submit_button));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The in-memory form is preferred. Only when it is absent are the saved state and the
        // arguments consulted.
        FormDetails form = getForm();
        if (form == null) {
            form = (FormDetails) BundleChecker.getExtra(KEY_FORM_DETAILS, savedInstanceState, getArguments());
            setForm(form);
        }
        if (form != null) {
            displayForm(form);
        }

        getSubmitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written as a string to match the parse in onCreate.
        outState.putString(KEY_FORM_ID, Integer.toString(getFormId()));
        outState.putParcelable(KEY_FORM_DETAILS, getForm());
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        showProgressBar();
    }

    @Override
    public RestMethodResult<FormDetails> doInBackground() {
        return getPluginService().fetchFormDetails(getActivity(), getFormId());
    }

    @Override
    public void onPostExecute(RestMethodResult<FormDetails> result) {
        super.onPostExecute(result);

        // The task can finish after the fragment is detached; in that case nothing is touched.
        if (getActivity() != null) {
            if (result != null && result.success()) {
                FormDetails form = result.getResource();
                setForm(form);
                // The form is stored even when the view is gone, so onViewCreated can display it
                // later.
                if (getView() != null) {
                    displayForm(form);
                }
            } else {
                // Only a no-connection status replaces the empty text with the no-connection
                // message; every other failure, including a null result, shows the empty text as
                // it is.
                if (result != null && result.getStatusCode() == AbstractRestMethod.HTTP_ERROR_NO_CONNECTION) {
                    getEmptyTextView().setText(getString(R.string.no_connection));
                    showEmptyText();
                } else {
                    showEmptyText();
                }
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with no waiting component view go straight to the superclass.
        if (getResultTarget() == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == ImageFormComponentView.REQUEST_CAMERA_IMAGE) { // Result without returned data
                getResultTarget().onResultReturned(resultCode, null);
            } else if (requestCode == ImageFormComponentView.REQUEST_GALLERY_IMAGE) { // Result carrying an image uri
                // For a gallery pick, the chosen image's uri is read from the returned intent.
                Uri uri = data.getData();

                getResultTarget().onResultReturned(resultCode, uri);

            } else { // Any other request is handled by the superclass
                // For other request codes, resultTarget is still cleared below even though the
                // waiting view got nothing.
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else { // If the user cancelled
            getResultTarget().onResultReturned(resultCode, null);
        }

        // At this point we no longer need the reference to the view
        setResultTarget(null);
    }

    /**
     * The target is stored before the activity starts, so that onActivityResult can route the
     * result to this view.
     */
    @Override public void launchIntentForResult(Intent intent, int requestCode, AbstractFormComponentView<?> resultTarget) {
        setResultTarget(resultTarget);
        startActivityForResult(intent, requestCode);
    }

    @Override public boolean reloadDataOnResume() {
        return false;
    }

    @Override public Uri getPhotoStorageUri(String filename) {
        // The path is the app-specific external Pictures directory plus the given filename.
        return Uri.fromFile(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename));
    }

    /**
     * Queries the MediaStore DATA column for the uri and reads the first row as a file path. The
     * cursor is closed in finally even if reading fails, and the path is then decoded.
     * BitmapFactory.decodeFile returns null when the file cannot be decoded.
     */
    @Override public Bitmap getImageByUri(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
        String picturePath;
        try {
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }

        return BitmapFactory.decodeFile(picturePath);
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    @Override public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams params = null;

        if (getActivity() != null) {
            params = getActivity().getWindow().getAttributes();
        }

        return params;
    }

    /**
     * Hides the form while loading; the empty text is left as it is.
     */
    private void showProgressBar() {
        getProgressBarHolder().setVisibility(View.VISIBLE);
        getLinearLayout().setVisibility(View.GONE);
    }

    private void showEmptyText() {
        getProgressBarHolder().setVisibility(View.GONE);
        getLinearLayout().setVisibility(View.GONE);
        getEmptyTextView().setVisibility(View.VISIBLE);
    }

    /**
     * Shows the form and hides the progress holder; the empty text's visibility is not changed
     * here.
     */
    private void showLinearLayout() {
        getProgressBarHolder().setVisibility(View.GONE);
        getLinearLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Shows an AlertDialog to warn the user about a large submission prior to form submission.
     */
    private void warnAndSubmit() {
        // The warning appears only when the form has an image component and at least one image
        // view holds data. Continue starts the submission, and cancel closes the dialog without
        // submitting.
        if (imageComponentPresent() && imageComponentsHaveData()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.large_submission);

            builder.setMessage(R.string.form_submission_warning);

            builder.setPositiveButton(R.string.continueText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startFormSubmissionTask();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            startFormSubmissionTask();
        }
    }

    /**
     * Helper method to check if there is data available in image components
     */
    private boolean imageComponentsHaveData() {
        // Acts as an OR across image views: once hasData is true it stays true. For example, views
        // without, with and without data give false, then true, then true.
        boolean hasData = false;

        for (AbstractFormComponentView<?> view : getComponentViewMap().values()) {
            if (view instanceof ImageFormComponentView) {
                if (hasData) {
                    hasData = true;
                } else {
                    hasData = ((ImageFormComponentView) view).hasData();
                }
            }
        }
        return hasData;
    }

    /**
     * Helper method that iterates through the components in the current form and looks for images.
     */
    private boolean imageComponentPresent() {
        boolean imageComponentExists = false;

        // The loop stops at the first component of type IMAGE; an empty list gives false.
        for (int i = 0; !imageComponentExists && i < getFormComponents().size(); i++) {
            if (getFormComponents().get(i).getType() == FormComponentType.IMAGE) {
                imageComponentExists = true;
                break;
            }
        }

        return imageComponentExists;
    }

    /**
     * Helper method to start the AsyncTask that submits the FormResponse
     */
    private void startFormSubmissionTask() {
        // The response is built from the component views at submit time, together with the form
        // id.
        FormResponse response = new FormResponse(getComponentViewMap(),
                getFormComponentUtil(),
                getActivity().getContentResolver(),
                getFormId());
        // Runs on the thread pool executor, so it can run alongside other tasks.
        new SubmitFormTask(getActivity(), getPrefs())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response);
    }

    /**
     * Submits the form after iterating and making sure that all required fields are populated
     */
    private void submitForm() {
        if (isRequiredFieldsPopulated()) {
            warnAndSubmit();
        } else {
            String message = getInvalidFieldMessage();
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @return A string that can be used in a {@link Toast} to let the user know
     * about invalid data.
     */
    private String getInvalidFieldMessage() {
        // Returns the message for the first invalid required component in form order, or null when
        // there is none, so only one problem is reported at a time.
        String result = null;
        for (FormComponent component : getFormComponents()) {
            if (component.getRequired()) { // If component is required
                AbstractFormComponentView<?> view = findComponentViewByComponent(component); // Get its view
                if (!(view instanceof LabelFormComponentView) && !view.hasValidContent()) { // If the view is not a label and lacks valid content
                    result = getFormComponentUtil().getMessageForInavlidComponentView(getActivity(), view); // get the message
                }
            }

            if (result != null) { // If we got a message, break because we only present one at a time
                break;
            }
        }

        return result;
    }

    /**
     * Iterates through all components in the form looking for unpopulated but required fields.
     *
     * @return {@code true} if all required fields are populated and {@code false} otherwise.
     */
    private boolean isRequiredFieldsPopulated() {
        // Uses the same rule as getInvalidFieldMessage, so a false here means that method looks at
        // the same component.
        boolean result = true;
        for (FormComponent component : getFormComponents()) {
            if (component.getRequired()) { // If component is required
                AbstractFormComponentView<?> view = findComponentViewByComponent(component); // Get its view
                if (!(view instanceof LabelFormComponentView) && !view.hasValidContent()) {
                    result = false;
                }
            }

            if (!result) { // If we got a false, stop looking
                break;
            }
        }

        return result;
    }

    /**
     * Locates the {@link AbstractFormComponentView} associated with a given {@link FormComponent}.
     */
    private AbstractFormComponentView<?> findComponentViewByComponent(FormComponent component) {
        // The lookup works only if each component view is tagged with its component;
        // findViewWithTag compares tags with equals.
        AbstractFormComponentView<?> view = (AbstractFormComponentView<?>) getComponentsLayout().findViewWithTag(component);
        return view;
    }

    /**
     * Parses the form's component JSON and adds one view per valid component to the components
     * layout, then shows the form. A bad element skips only itself, while an unparseable array
     * leaves the list empty. New views are appended after any existing children; none are removed
     * first.
     */
    protected void displayForm(FormDetails form) {
        ArrayList<FormComponent> components = new ArrayList<FormComponent>(); //<-- helper var to set the FormComponents array

        ((TitleView) getView().findViewById(R.id.formDetail_title)).setText(form.getName());

        JSONArray componentsJson;
        FormComponent component;
        AbstractFormComponentView<?> view;

        if (form.getComponentsJson() != null) {
            try {
                componentsJson = new JSONArray(form.getComponentsJson());

                LinearLayout componentsView = (LinearLayout) getView().findViewById(R.id.formDetail_components_linear_layout);

                for (int i = 0; i < componentsJson.length(); i++) {
                    try {
                        component = new FormComponent(componentsJson.getJSONObject(i));

                        // Components without a type are logged and skipped; they get no view and
                        // no entry in the list.
                        if (component != null && component.getType() != null) {
                            components.add(component); // add component to the helper array

                            view = getFormComponentUtil().instantiateView(getActivity(), component, this, TAG);


                            componentsView.addView(view);

                            getComponentViewMap().put(component, view);
                        } else {
                            Log.d(TAG, "There was a problem creating a FormComponent from: " + componentsJson.getJSONObject(i).toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "JSON Exception Parsing Form Component!", e);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "JSON Exception Parsing ALL Form Components!", e);
            }
        }

        // Only components that were built are kept. For example, three JSON elements where the
        // second has no type give a list of two.
        setFormComponents(components);
        showLinearLayout();
    }

    @Override
    public PluginWebService getPluginService() {
        return pluginWebService;
    }

    public void setPluginService(PluginWebService pluginWebService) {
        this.pluginWebService = pluginWebService;
    }

    public FrameLayout getProgressBarHolder() {
        return progressBarHolder;
    }

    public void setProgressBarHolder(FrameLayout progressBar) {
        progressBarHolder = progressBar;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public ArrayList<FormComponent> getFormComponents() {
        return formComponents;
    }

    public void setFormComponents(ArrayList<FormComponent> formComponents) {
        this.formComponents = formComponents;
    }

    public LinearLayout getComponentsLayout() {
        return componentsLayout;
    }

    public void setComponentsLayout(LinearLayout componentsLayout) {
        this.componentsLayout = componentsLayout;
    }

    public TextView getEmptyTextView() {
        return emptyTextView;
    }

    private void setEmptyTextView(TextView emptyTextView) {
        this.emptyTextView = emptyTextView;
    }

    private AbstractFormComponentView<?> getResultTarget() {
        return resultTarget;
    }

    private void setResultTarget(AbstractFormComponentView<?> resultTarget) {
        this.resultTarget = resultTarget;
    }

    private Button getSubmitButton() {
        return submitButton;
    }

    private void setSubmitButton(Button submitButton) {
        this.submitButton = submitButton;
    }

    private FormComponentUtil getFormComponentUtil() {
        return formComponentUtil;
    }

    void setFormComponentUtil(FormComponentUtil formComponentUtil) {
        this.formComponentUtil = formComponentUtil;
    }

    private SharedPreferencesUtil getPrefs() {
        return prefs;
    }

    void setPrefs(SharedPreferencesUtil prefs) {
        this.prefs = prefs;
    }

    private int getFormId() {
        return formId;
    }

    private void setFormId(int formId) {
        this.formId = formId;
    }

    private FormDetails getForm() {
        return form;
    }

    private void setForm(FormDetails form) {
        this.form = form;
    }

    private HashMap<FormComponent, AbstractFormComponentView<?>> getComponentViewMap() {
        return componentViewMap;
    }

    private void setComponentViewMap(HashMap<FormComponent, AbstractFormComponentView<?>> componentViewMap) {
        this.componentViewMap = componentViewMap;
    }

    /**
     * Keeps the application context so the notification can still be shown after the fragment's
     * activity is gone.
     */
    private class SubmitFormTask extends FormResponseTask {

        private Context appContext;

        public SubmitFormTask(Context context, SharedPreferencesUtil prefs) {
            super(context, prefs);
            appContext = context.getApplicationContext();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getProgressBarHolder().setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(RestMethodResult<FormResponse> result) {
            super.onPostExecute(result);

            // The progress holder is touched only while the fragment is still attached.
            if(getActivity() != null) {
                getProgressBarHolder().setVisibility(View.GONE);
            }

            // Reports the outcome with the form's name and the result's success flag.
            NotificationUtil.showFormSubmissionNotification(appContext, getForm().getName(), result.success());
        }

    }
}
