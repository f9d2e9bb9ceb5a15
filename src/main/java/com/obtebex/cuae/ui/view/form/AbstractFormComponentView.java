package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.ui.view.ThemedTextView;

import roboguice.RoboGuice;

/**
 * This is the abstract parent class that defines how form component views are
 * created and used. To create a new form component view,
 * extend this class and use the {@link FormComponentParent} to obtain external
 * data required for the view.
 * 
 * @param <T>
 *            The type of data that your component view collects. This type
 *            will also be returned as a result from this view's
 *            {@link #getData()} method.
 */
public abstract class AbstractFormComponentView<T> extends LinearLayout {

    public static final int ID_LABEL = 43876;
    /**
     * Padding in dip, applied to each side of the component width. The constructor converts it to
     * pixels.
     */
    private static final float PADDING = 20f;
    public static final String TAG = AbstractFormComponentView.class.getSimpleName();

    @Inject
    private ThemeProcessor themeProcessor;

    private FormComponent formComponent;
    private FormComponentParent componentParent;
    private Theme theme;
    private ThemedTextView label;

    /**
     * Creates a new AbstractFormComponentView, setting the formComponent and parent
     * and injecting any necessary objects.
     * 
     * @param context
     *            The Context.
     * @param formComponent
     *            The FormComponent that provides the structure for this view.
     * @param parent
     *            The FormComponentParent that will receive constant feedback
     *            and referencing from this view.
     */
    public AbstractFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        super(context);

        // Injection is skipped in layout edit mode, where there is no RoboGuice injector.
        // themeProcessor then stays null and getTheme() returns null.
        if (!isInEditMode()) {
            Injector injector = RoboGuice.getInjector(getContext());
            injector.injectMembers(this);
        }

        setComponentParent(parent);
        // The FormComponent is also stored as the view tag, so it can be read back through
        // getTag() on a plain View.
        setTag(formComponent);
        setOrientation(LinearLayout.VERTICAL);

        // Must be set before the label is built, since the label text and hint are read through
        // getFormComponent().
        setFormComponent(formComponent);

        // A label is only added for non-empty label text; otherwise getLabel() stays null. It is
        // added here, before any subclass adds its widget, so the label is always the first child
        // and sits above the widget.
        if (getFormComponent().getLabel() != null && getFormComponent().getLabel().length() > 0) {
            String label = getFormComponent().getLabel();
            String hint = getFormComponent().getHint();
            
            addView(createLabelView(label, hint));
        }
        
        // getDimension returns a pixel value already scaled for density. The cast drops the
        // fraction.
        float formComponentWidthDp = context.getResources().getDimension(R.dimen.form_component_width);
        int componentWidthPx = (int) formComponentWidthDp;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidthPx = display.getWidth();
        // The component is never wider than the screen.
        componentWidthPx = Math.min(screenWidthPx, componentWidthPx);

        // Padding for both sides is subtracted and the float result is truncated back to int.
        // Example: a 600 px dimension on a 480 px screen at density 1.5 gives 480 - 2 * 30 = 420
        // px.
        componentWidthPx -= 2*TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING, context.getResources().getDisplayMetrics());
        
        // These are LinearLayout params, so the width and centring only take effect inside a
        // LinearLayout parent that keeps them.
        LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.width = componentWidthPx;
        params.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }

    /**
     * With a hint, the label and a "?" hint view sit side by side in a horizontal row. The label
     * field always refers to the text view, not to the row.
     */
    private View createLabelView(String label, String hint) {
        setLabel(makeLabel(getContext(), label));
        if (!TextUtils.isEmpty(hint)) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.addView(getLabel());
            HintTextView hintView = new HintTextView(getContext(), hint);
            layout.addView(hintView);
            return layout;
        } else {
            return getLabel();
        }
    }
    
    /**
     * Returns a themed TextView
     * @param context A context
     * @param label The text for the TextView
     * @return The new TextView
     */
    protected ThemedTextView makeLabel(Context context, String label) {
        ThemedTextView txtLabel = new ThemedTextView(context);
        txtLabel.setText(label);
        // Every label gets the same id. It is unique only within one component view, which holds a
        // single label.
        txtLabel.setId(ID_LABEL);
        return txtLabel;
    }

    /**
     * Returns the log tag used in this class.
     * 
     * @return The class log tag.
     */
    public abstract String getLogTag();

    /**
     * Returns the data held in this form component view. The type of this data is
     * stipulated with the Generic of the class. This is a convenience method;
     * it is not required to use the return type for your component.
     * 
     * @return The data held in this component view.
     */
    public abstract T getData();

    /**
     * This method is used to determine if this components view contains invalid or blank data
     * 
     * @return <code>true</code> if the component is valid, <code>false</code> otherwise.
     */
    public abstract boolean hasValidContent();

    /**
     * Called by the parent view when a result has been returned. By default
     * this will print an unhandled result to the log.
     * 
     * @param resultCode
     *            The result code returned from the Activity.
     * @param uri
     *            The Uri associated with the Activity.
     */
    public void onResultReturned(int resultCode, Uri uri) {
        // uri may be null. The default only logs the result and changes nothing.
        String uriString = uri != null ? uri.toString() : "null";
        Log.d(getLogTag(), "Unhandled result code in onResultReturned() -- resultCode: " + resultCode + ", uri: " + uriString);
    }

    // ************************************************************************
    // HELPERS
    // ************************************************************************

    /**
     * Converts a dimension given in Density-Independent Pixels (DIPs) to pixels.
     * 
     * @param dimension
     *            The dimension in DIPs.
     * 
     * @return The dimension in pixels.
     */
    protected int getDipDimension(float dimension) {
        // The fractional pixel is dropped: 5 dip at density 1.5 gives 7, not 7.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, getContext().getResources().getDisplayMetrics());
    }

    protected Theme getTheme() {
        // Fetched once and then cached. It stays null while no processor was injected, and a null
        // theme from the processor is fetched again on the next call.
        if (themeProcessor != null && theme == null) {
            theme = getThemeProcessor().getTheme();
        }
        return theme;
    }
    
    protected ThemeProcessor getThemeProcessor() {
        return themeProcessor;
    }

    // ************************************************************************
    // PROPERTIES
    // ************************************************************************

    public FormComponent getFormComponent() {
        return formComponent;
    }

    public void setFormComponent(FormComponent component) {
        this.formComponent = component;
    }

    public FormComponentParent getComponentParent() {
        return componentParent;
    }

    public void setComponentParent(FormComponentParent parent) {
        this.componentParent = parent;
    }

    public ThemedTextView getLabel() {
        return label;
    }

    public void setLabel(ThemedTextView label) {
        this.label = label;
    }

}
