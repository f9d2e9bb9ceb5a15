/*
 * Form field that captures a hand-drawn signature as a Bitmap. The constructor builds a
 * SignatureView of fixed height, followed by a Clear button that wipes it, and keeps the view in a
 * field. getData reads the drawn bitmap from that view. hasValidContent accepts a required field
 * only once the view reports that it has been drawn on.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.SignatureView;
import com.obtebex.cuae.ui.view.ThemedButton;

public class SignatureFormComponentView extends AbstractFormComponentView<Bitmap> {

	public static final String TAG = SignatureFormComponentView.class.getSimpleName();
	/**
	 * Height of the drawing area in dip; getDipDimension turns it into pixels for the layout
	 * params.
	 */
	private static final int HEIGHT = 175;
	
	private SignatureView widget;
	
	public SignatureFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
		super(context, formComponent, parent);

		addSignatureView();
	}

	@Override
	public String getLogTag() {
		return TAG;
	}
	
	@Override
	public Bitmap getData() {
		Bitmap bitmap = getWidget().getGeneratedBitmap();
		return bitmap;
	}

	@Override
	public boolean hasValidContent() {
		if (getFormComponent().getRequired()) {
			// A required field is valid only once something has been drawn; optional fields are
			// always valid.
			return getWidget().isModified();
		}
		return true;
	}

	private void addSignatureView() {
			
		// Declared final so the Clear button's anonymous listener can capture it and clear this
		// same view.
		final SignatureView signatureView = new SignatureView(getContext());
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDipDimension(HEIGHT));
		signatureView.setLayoutParams(params);
		
		Button clear = new ThemedButton(getContext());
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.RIGHT;
		clear.setLayoutParams(buttonParams);
		clear.setText(R.string.clear);
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				signatureView.clearSig();	
			}
		});
		
		addView(signatureView);
		addView(clear);
		// Stored after both views are added, so getData and hasValidContent read this same
		// instance.
		setWidget(signatureView);

	}

	private SignatureView getWidget() {
		return widget;
	}

	private void setWidget(SignatureView widget) {
		this.widget = widget;
	}
	
}
