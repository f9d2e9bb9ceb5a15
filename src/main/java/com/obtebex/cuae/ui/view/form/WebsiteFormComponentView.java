/*
 * Form field for a web address: a single-line EditText with the URI keyboard variant, prefilled
 * with the component's default value when that value is non-empty. getData returns the raw text.
 * hasValidContent only checks that a required field is not blank; the text is never checked as a
 * URL.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.ThemedEditText;

public class WebsiteFormComponentView extends AbstractFormComponentView<String> {

	public static final String TAG = WebsiteFormComponentView.class.getSimpleName();
	
	private EditText widget;
	
	public WebsiteFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
		super(context, formComponent, parent);
		
		EditText website = new ThemedEditText(context);
		website.setSingleLine();
		website.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		
		if (getFormComponent().getDefaultValue() != null && formComponent.getDefaultValue().length() > 0) {
			website.setText(formComponent.getDefaultValue());
		}
		
		addView(website);
		setWidget(website);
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
		// Optional fields always pass; a required field passes on any non-blank text, for example
		// "abc".
		return !getFormComponent().getRequired() || !Strings.isNullOrWhiteSpace(getData());
	}

	private EditText getWidget() {
		return widget;
	}

	private void setWidget(EditText widget) {
		this.widget = widget;
	}

}
