/*
 * Turns FormComponent models into their matching view objects and offers helpers for reading and
 * reporting on those views. getViewClassForComponentType maps each FormComponentType to a view
 * class. instantiateView looks up that class's (Context, FormComponent, FormComponentParent)
 * constructor by reflection and calls it. getDataFromView casts a view's data to the caller's
 * type, and getMessageForInavlidComponentView builds a localized error string from a view's label.
 * It is marked as a Guice singleton, so one shared instance serves all injection points.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.util.Log;

import com.google.inject.Singleton;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.model.enums.FormComponentType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

@Singleton
public class FormComponentUtil {

    /**
     * @param componentType
     *            The FormComponentType that the View represents.
     * 
     * @return The constructor class object for the View.
     */
    public Class<? extends AbstractFormComponentView> getViewClassForComponentType(FormComponentType componentType) {
        Class<? extends AbstractFormComponentView> result;
        switch (componentType) {
            case TEXT_BOX:
                result = TextBoxFormComponentView.class;
                break;
            case CHECK_BOX:
                result = CheckBoxFormComponentView.class;
                break;
            case EMAIL:
                result = EmailFormComponentView.class;
                break;
            case NUMBER:
                result = NumberFormComponentView.class;
                break;
            case DATE:
                result = DateFormComponentView.class;
                break;
            case WEBSITE:
                result = WebsiteFormComponentView.class;
                break;
            case CHOICE:
                result = ChoiceFormComponentView.class;
                break;
            case IMAGE:
                result = ImageFormComponentView.class;
                break;
            case SIGNATURE:
                result = SignatureFormComponentView.class;
                break;
            case LABEL:
                result = LabelFormComponentView.class;
                break;
            // Types without a case here map to null.
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Instantiates a view object for a form component.
     * 
     * @param context
     *            the Application {@link Context}.
     * @param formComponent
     *            The FormComponent
     * @param formLib
     *            The FormComponentParent
     * @param logTag
     *            the String representing the log tag.
     * 
     * @return The AbstractFormComponentView.
     */
    public AbstractFormComponentView instantiateView(Context context, FormComponent formComponent, FormComponentParent formLib,
            String logTag) {
        AbstractFormComponentView result;

        FormComponentType componentType = formComponent.getType();

        Class<? extends AbstractFormComponentView> viewClass = getViewClassForComponentType(componentType);

        try {
            // getConstructor finds only public constructors, so every mapped view class needs a
            // public constructor with exactly these three parameter types.
            Constructor<? extends AbstractFormComponentView> constructor = viewClass.getConstructor(new Class[] { Context.class,
                    FormComponent.class, FormComponentParent.class });
            // InvocationTargetException below wraps any exception thrown from inside the view's
            // own constructor, such as a failing label or widget setup.
            result = constructor.newInstance(context, formComponent, formLib);
        } catch (NoSuchMethodException e) {
            // Each reflection failure is logged under the caller's tag and rethrown unchecked with
            // the component type in the message, so callers need no checked-exception handling and
            // a bad mapping shows up as a crash rather than as a missing field.
            Log.e(logTag, e.getMessage(), e);
            throw new RuntimeException("Exception handling FormComponent type: " + componentType.toString(), e);

        } catch (IllegalArgumentException e) {
            Log.e(logTag, e.getMessage(), e);
            throw new RuntimeException("Exception handling FormComponent type: " + componentType.toString(), e);

        } catch (InstantiationException e) {
            Log.e(logTag, e.getMessage(), e);
            throw new RuntimeException("Exception handling FormComponent type: " + componentType.toString(), e);

        } catch (IllegalAccessException e) {
            Log.e(logTag, e.getMessage(), e);
            throw new RuntimeException("Exception handling FormComponent type: " + componentType.toString(), e);

        } catch (InvocationTargetException e) {
            Log.e(logTag, e.getMessage(), e);
            throw new RuntimeException("Exception handling FormComponent type: " + componentType.toString(), e);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataFromView(AbstractFormComponentView formComponentView) {
        // The cast is unchecked: T is whatever the caller's assignment expects, so a mismatch,
        // such as reading a CheckBox view's Boolean into a String, throws ClassCastException at
        // the caller. A LabelFormComponentView throws from getData.
        T result = (T) formComponentView.getData();

        return result;

    }

    public String getMessageForInavlidComponentView(Context context, AbstractFormComponentView invalidComponentView) {
        String fieldName = invalidComponentView.getFormComponent().getLabel();
        
        // Inserts the view's label into the invalid_form_field string resource using the device's
        // default locale; String.format writes a null label as "null".
        String errorMessage = String.format(Locale.getDefault(), context.getString(R.string.invalid_form_field), fieldName);

        return errorMessage;
    }
}
