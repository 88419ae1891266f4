/*
 * Text view that hides itself as GONE whenever its text becomes empty and shows itself again once
 * text is set.
 */
package garrorix.libraries.ui_components.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewCustom extends AppCompatTextView {

    public TextViewCustom(Context context) {
        this(context, null);
    }

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, so there the view stays visible even with no text.
        if (!isInEditMode()) {
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher fires only after a change, so text set before it is attached,
                    // such as by the super constructor from XML, does not hide the view.
                    if (getText() == null || getText().length() < 1) {
                        setVisibility(GONE);
                    } else {
                        setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

}
