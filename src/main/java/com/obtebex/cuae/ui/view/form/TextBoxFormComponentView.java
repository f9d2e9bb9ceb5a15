/*
 * Form field for free text built from a FormComponent. Depending on the component's multiline
 * flag, the constructor sets up one EditText as either a three-line box or a single autocorrected
 * line. It prefills the component's default value when that value is non-empty, then stores the
 * box. getData returns the current text, and hasValidContent rejects a required field whose text
 * is blank.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.ThemedEditText;

public class TextBoxFormComponentView extends AbstractFormComponentView<String> {

	public static final String TAG = TextBoxFormComponentView.class.getSimpleName();
	
	private EditText widget;
	
	public TextBoxFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
		super(context, formComponent, parent);
		
		EditText textbox = new ThemedEditText(getContext());
		
		// getMultiline returns a Boolean that may be null; null and false both give a single-line
		// box.
		if (getFormComponent().getMultiline() != null && getFormComponent().getMultiline() == true) {
			textbox.setSingleLine(false);
			textbox.setLines(3);
			
            // gets rid of the "enter" key in favor of a line break by the keyboard
            textbox.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		} else {
			textbox.setSingleLine();
			textbox.setInputType(
				InputType.TYPE_CLASS_TEXT | 
				InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		}
		
		if (getFormComponent().getDefaultValue() != null && getFormComponent().getDefaultValue().length() > 0) {
			textbox.setText(getFormComponent().getDefaultValue());
		}
		
		addView(textbox);
		setWidget(textbox);
	}
	
	@Override
	public String getLogTag() {
		return TAG;
	}
	
	@Override
	public String getData() {
		return getWidget().getText().toString();
	}
	
	@Override
	public boolean hasValidContent() {
		final String text = getData();
		
		// Optional fields always pass; a required one fails on whitespace-only input such as "
		// ".
		return !getFormComponent().getRequired() || !Strings.isNullOrWhiteSpace(text);
	}

	private EditText getWidget() {
		return widget;
	}

	private void setWidget(EditText widget) {
		this.widget = widget;
	}

}
