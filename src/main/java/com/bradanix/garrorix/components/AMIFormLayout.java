/*
 * Inflates a form layout into itself, then appends each given text field after the inflated
 * content, stretched to full width and as tall as its content.
 */
package com.bradanix.GarroRix.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bradanix.GarroRix.R;

import java.util.ArrayList;

public class AMIFormLayout extends LinearLayout {
    public interface AMIFormLayoutListener {
        boolean checkFormValidity();
    }

    public AMIFormLayout(Context context, AttributeSet attrs, ArrayList<AMITextFieldLayout> textFieldViews) {
        super(context, attrs);

        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.view_ami_form, this, true);

        // The fields are added in list order, and an empty list leaves only the inflated form.
        // Each field must not already have a parent, or addView throws.
        for (AMITextFieldLayout textField : textFieldViews) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textField.setLayoutParams(params);
            addView(textField);
        }
    }
}
