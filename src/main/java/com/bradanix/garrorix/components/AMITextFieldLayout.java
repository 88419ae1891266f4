/*
 * Wraps a labelled EditText with an underline view, reads label text, text color and input type
 * from XML attributes, and restyles the label and underline on focus. It keeps its own listeners
 * on the EditText and forwards events to listeners stored in fields, so callers register through
 * this class's setters rather than on the EditText. Editor actions go to a custom
 * OnEditorActionListener if one is set, and otherwise to the AMITextFieldLayoutListener with a
 * submit flag. Text changes pass through a single TextWatcher that wraps the
 * AMITextFieldTextChangeListener.
 */
package com.bradanix.GarroRix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.ValidationRulesJson;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.LogConfig;
import com.bradanix.GarroRix.util.Util;

public class AMITextFieldLayout extends LinearLayout {

    public View editTextLine;
    public EditText editText;
    public TextView label;
    public String fieldName;

    /**
     * Combines the class name with hashCode so that log lines from several fields on one screen
     * can be told apart.
     */
    protected final String LOG_TAG = String.format(Constant.LOCALE, "%s %d", getClass().getSimpleName(), hashCode());

    // interfaces
    public interface AMITextFieldTextChangeListener {
        void beforeTextChanged(AMITextFieldLayout layout, CharSequence s, int start, int count,
                               int after);

        void onTextChanged(AMITextFieldLayout layout, CharSequence s, int start, int before,
                           int count);

        void afterTextChanged(AMITextFieldLayout layout, Editable s);
    }

    public interface AMITextFieldLayoutListener {
        void textFieldChangeListener(AMITextFieldLayout layout, boolean fromEnter);
    }

    //variables
    private String labelText;
    /**
     * null marks the text color as unset and -1 the input type, so an input type attribute of
     * exactly -1 also leaves the EditText default in place.
     */
    private Integer textColor = null;
    private int inputType = -1;

    public ValidationRulesJson validationRules;

    private TextView.OnEditorActionListener editorActionListener;
    private OnFocusChangeListener focusChangeListener;
    private AMITextFieldLayoutListener textFieldLayoutListener;
    private AMITextFieldTextChangeListener textFieldChangeListener;
    private TextWatcher textWatcher;

    public AMITextFieldLayout(Context context) {
        this(context, null);
    }

    public AMITextFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute index 1 holds the label, 2 the text color and 0 the input type. Each is read
        // only when present, so absent ones keep the field defaults.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AMITextFieldLayout, 0, 0);
        if (a.hasValue(1)) {
            labelText = a.getString(1);
        }

        if (a.hasValue(2)) {
            textColor = a.getInteger(2, -1);
        }

        if (a.hasValue(0)) {
            inputType = a.getInt(0, -1);
        }


        // To clean up any resources
        a.recycle();

        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        factory.inflate(R.layout.view_ami_text_field, this, true);
        label = (TextView) findViewById(R.id.tv_ami_text_field_label);
        label.setText(labelText);

        editTextLine = findViewById(R.id.ami_edit_text_line);
        editTextLine.setBackgroundColor(Util.fetchColorFromAttribute(context, R.attr.themeColorDivider));

        editText = (EditText) findViewById(R.id.ami_edit_text);
        if (textColor != null) {
            editText.setTextColor(textColor);
        }

        if (inputType != -1) {
            editText.setInputType(inputType);
        }

        // This listener is installed once and reads the listener fields at event time, so setters
        // called later take effect without registering again.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // first handle the listener if the user specified it.
                if (editorActionListener != null) {
                    return editorActionListener.onEditorAction(v, actionId, event);
                } else if (textFieldLayoutListener != null) {
                    // shouldSubmit is true for a key-down event such as a hardware Enter press, or
                    // for an IME Next action that arrives without a key event. For example, a
                    // soft-keyboard Done action with a null event gives false, but the listener is
                    // still notified.
                    boolean shouldSubmit = (event != null && event.getAction() == KeyEvent.ACTION_DOWN) || (event == null && actionId == EditorInfo.IME_ACTION_NEXT);
                    textFieldLayoutListener.textFieldChangeListener(AMITextFieldLayout.this, shouldSubmit);
                }
                // Returning false lets the EditText run its default IME handling, such as moving
                // focus on Next.
                return false;
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                label.setTextColor(hasFocus ? Util.fetchColorFromAttribute(AMITextFieldLayout.this.getContext(), R.attr.colorAccent) : Util.fetchColorFromAttribute(AMITextFieldLayout.this.getContext(), R.attr.themeColorSecondaryText));
                editTextLine.setBackgroundColor(hasFocus ? Util.fetchColorFromAttribute(AMITextFieldLayout.this.getContext(), R.attr.colorAccent) : Util.fetchColorFromAttribute(context, R.attr.themeColorDivider));
                // The underline is 8 pixels high while focused and 4 otherwise, since LayoutParams
                // heights are raw pixels. Colors come from theme attributes resolved on each focus
                // change.
                editTextLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hasFocus ? 8 : 4));
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setFilters(InputFilter[] inputFilters) {
        editText.setFilters(inputFilters);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editorActionListener = listener;
    }

    /**
     * Clicks are routed to the EditText, since it takes the touches inside this layout, so taps on
     * the input itself reach the caller's listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        editText.setOnClickListener(l);
    }

    /**
     * The listener is not passed to super. It is stored and called from the EditText focus handler
     * after restyling, so it reports the EditText's focus rather than this layout's.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    /**
     * Only one change listener is held. Any previous watcher is detached before the new one is
     * attached, so repeated calls never stack callbacks.
     */
    public void addTextChangedListener(AMITextFieldTextChangeListener listener) {
        textFieldChangeListener = listener;
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textFieldChangeListener.beforeTextChanged(AMITextFieldLayout.this, charSequence, i, i1, i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textFieldChangeListener.onTextChanged(AMITextFieldLayout.this, charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                textFieldChangeListener.afterTextChanged(AMITextFieldLayout.this, editable);
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Method to toggle the Text Change Listener provided by the activity on and off.
     *
     * @param bEnable			boolean value for enabling/disabling the Text Watcher
     */
    public void toggleTextWatcher(boolean bEnable) {
        // Each enable call attaches the watcher once more, so a single attachment holds only while
        // each enable follows a matching disable.
        if (textWatcher != null) {

            if (bEnable) {
                editText.addTextChangedListener(textWatcher);
            } else {
                editText.removeTextChangedListener(textWatcher);
            }
        } else {
            LogConfig.d(LOG_TAG, "AMITextFieldLayout - Text Watcher not set");
        }

    }

    public void requestFocusOnEditText() {
        editText.requestFocus();
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setTextFieldLayoutListener(AMITextFieldLayoutListener listener) {
        textFieldLayoutListener = listener;
    }

    public void setSelection(int start) {
        editText.setSelection(start);
    }
}
