/*
 * Renders a small clickable "?" next to a form label and, when it is tapped, shows the stored hint
 * text in an alert dialog with a single OK button.
 */
package com.obtebex.cuae.ui.view.form;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.view.ThemedTextView;

public class HintTextView extends ThemedTextView {
    private String hintText;


    public HintTextView(Context context, String hint) {
        super(context);
        
        SpannableString qMark = new SpannableString("?");
        qMark.setSpan(new UnderlineSpan(), 0, qMark.length(), 0);
        qMark.setSpan(new StyleSpan(Typeface.BOLD), 0, qMark.length(), 0);
        setText(qMark);
        setTextColor(Color.BLUE);
        // Uses LinearLayout parameters because the base view places this beside the label inside a
        // LinearLayout; the 5dp left margin is converted to pixels for the current display
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
        setLayoutParams(params);
        setHintText(hint);
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showHint();
            }
            
        });
    }

    private void showHint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getHintText());
        // A null listener still closes the dialog when OK is pressed, so no dismissal code is
        // needed.
        builder.setPositiveButton(getContext().getString(R.string.ok), null);
        builder.show();        
    }

    private String getHintText() {
        return hintText;
    }

    private void setHintText(String hintText) {
        this.hintText = hintText;
    }

}
