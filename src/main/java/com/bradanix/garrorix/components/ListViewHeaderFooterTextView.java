/*
 * Inflates a layout with one text view into itself from every constructor through init, caches
 * that TextView, and lets callers set its text.
 */
package com.bradanix.GarroRix.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;

public class ListViewHeaderFooterTextView extends LinearLayout {

    TextView textView;

    public ListViewHeaderFooterTextView(Context context) {
        super(context);
        init(context);
    }

    public ListViewHeaderFooterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewHeaderFooterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.view_rewrite_footer_view, this, true);
        // All three constructors run init right after super, so textView is set before setText can
        // be called. setText needs the inflated layout to contain tv_text.
        textView = (TextView) findViewById(R.id.tv_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
