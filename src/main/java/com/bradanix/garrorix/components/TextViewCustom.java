/*
 * A TextView that sets itself to GONE whenever its text becomes empty and to VISIBLE once text is
 * set again. The watcher is skipped in the layout editor. Text given in XML is applied by the
 * super constructor before the watcher exists, so the starting visibility is whatever the layout
 * declares.
 */
package com.bradanix.GarroRix.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TextViewCustom extends TextView {

  public TextViewCustom(Context context) {
    this(context, null);
  }

  public TextViewCustom(Context context, AttributeSet attrs) {
    super(context, attrs);

    if(!isInEditMode()) {
      addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
          // This checks the view's current text rather than the Editable argument, and one or more
          // characters counts as visible.
          if (TextViewCustom.this.getText() != null && TextViewCustom.this.getText().length() >= 1) {
            TextViewCustom.this.setVisibility(View.VISIBLE);
          } else {
            TextViewCustom.this.setVisibility(View.GONE);
          }
        }
      });
    }

  }

}
