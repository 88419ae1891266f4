/*
 * A LinearLayout that inflates the transactions header layout into itself and exposes only the
 * text of its tv_text view. Every constructor runs init, so textView is set before setText can be
 * called.
 */
package com.bradanix.GarroRix.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;

public class TransactionsHeaderTextView extends LinearLayout {

  TextView textView;

  public TransactionsHeaderTextView(Context context) {
    super(context);
    init(context);
  }

  public TransactionsHeaderTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public TransactionsHeaderTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Attaching to this view as the root places the inflated views inside this layout, so
    // findViewById below can reach them.
    inflater.inflate(R.layout.view_transactions_header, this, true);

    textView = (TextView) findViewById(R.id.tv_text);

  }

  public void setText(String text) {
    textView.setText(text);
  }

}
