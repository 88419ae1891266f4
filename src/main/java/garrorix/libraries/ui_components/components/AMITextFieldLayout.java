/*
 * Compound text field that inflates a label, an EditText and an underline into this LinearLayout,
 * with label text, text color and input type read from XML attributes. Focus changes recolor the
 * label and underline and thicken the line, then pass on to any stored focus listener. Editor
 * actions go to the stored editor action listener if set, else to the layout listener with a flag
 * for key-down or Next. Text changes reach one AMITextFieldTextChangeListener through a watcher
 * that toggleTextWatcher can detach and reattach.
 */
package garrorix.libraries.ui_components.components;

import garrorix.libraries.repositories.data.json.ValidationRulesJson;
import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.util.UIUtil;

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

import com.bradanix.core_ui.util.LogConfig;

import java.util.Locale;

public class AMITextFieldLayout extends LinearLayout {

    public final EditText editText;
    public final TextView label;
    /**
     * Stored, not attached; the edit text's editor action lambda calls it and, while set, it takes
     * priority over textFieldLayoutListener.
     */
    private TextView.OnEditorActionListener editorActionListener;
    private OnFocusChangeListener focusChangeListener;
    private TextWatcher textWatcher;
    private AMITextFieldTextChangeListener textFieldChangeListener;

    public interface AMITextFieldTextChangeListener {
        void afterTextChanged(AMITextFieldLayout view, Editable s);
    }

    public interface AMITextFieldLayoutListener {
        void textFieldChangeListener(AMITextFieldLayout view, boolean isClick);
    }

    public final View editTextLine;

    public String fieldName;

    public ValidationRulesJson validationRules;

    private String labelText;

    protected final String LOG_TAG = String.format(Locale.ROOT, getClass().getSimpleName(), this.hashCode());
    private AMITextFieldLayoutListener textFieldLayoutListener;

    public AMITextFieldLayout(Context context) {
        this(context, null);
    }

    public AMITextFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Values are copied into locals before recycle, since the views they apply to exist only
        // after inflation.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AMITextFieldLayout, 0, 0);
        if (typedArray.hasValue(R.styleable.AMITextFieldLayout_labelText)) {
            labelText = typedArray.getString(R.styleable.AMITextFieldLayout_labelText);
        }
        // null means the attribute was not given, so the EditText keeps its default.
        Integer textColor = null;
        if (typedArray.hasValue(R.styleable.AMITextFieldLayout_labelTextColor)) {
            // Boxed so that any int, including -1, counts as a real color.
            textColor = typedArray.getInteger(R.styleable.AMITextFieldLayout_labelTextColor, -1);
        }
        // -1 marks an absent attribute, leaving the inflated EditText's own input type.
        int inputType = -1;
        if (typedArray.hasValue(R.styleable.AMITextFieldLayout_amiInputType)) {
            inputType = typedArray.getInt(R.styleable.AMITextFieldLayout_amiInputType, -1);
        }
        typedArray.recycle();

        //## ## ## ## ## ## ## ## inflate view and find views ## ## ## ## ## ## ## ##
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated children directly to this layout, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.view_ami_text_field, this, true);

        label = findViewById(R.id.tv_ami_text_field_label);
        // A null labelText, when the attribute is absent, leaves the label empty.
        label.setText(labelText);

        editTextLine = findViewById(R.id.ami_edit_text_line);
        editTextLine.setBackgroundColor(UIUtil.fetchColorFromAttribute(context, R.attr.themeColorDivider));

        editText = findViewById(R.id.ami_edit_text);

        if (textColor != null) editText.setTextColor(textColor);
        if (inputType != -1) editText.setInputType(inputType);

        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (editorActionListener != null) {
                return editorActionListener.onEditorAction(v, actionId, event);
            } else {
                if (textFieldLayoutListener == null) return false;

                // && binds tighter than ||, so the flag is true for a key-down event, or for an
                // IME Next action with no event; pressing Done with no event gives false.
                boolean isInputField = event != null && event.getAction() == KeyEvent.ACTION_DOWN ||
                        event == null && (actionId == EditorInfo.IME_ACTION_NEXT);
                textFieldLayoutListener.textFieldChangeListener(this, isInputField);
                // Returns false either way, so the EditText still runs its default action
                // handling.
                return false;
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            label.setTextColor(UIUtil.fetchColorFromAttribute(getContext(), (hasFocus ? R.attr.colorAccent : R.attr.themeColorSecondaryText)));
            editTextLine.setBackgroundColor(UIUtil.fetchColorFromAttribute(getContext(), (hasFocus ? R.attr.colorAccent : R.attr.themeColorDivider)));
            // Heights are in pixels, 8 focused and 4 otherwise, as LinearLayout params since this
            // class extends LinearLayout.
            editTextLine.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hasFocus ? 8 : 4));
            if (focusChangeListener != null) focusChangeListener.onFocusChange(v, hasFocus);
        });
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    /**
     * Clicks go to the edit text; this layout itself gets no click listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        editText.setOnClickListener(l);
    }

    /**
     * Each call replaces the watcher and listener of the call before, so toggleTextWatcher
     * reaches the only one attached.
     */
    public void addTextChangedListener(AMITextFieldTextChangeListener changeListener) {
        textFieldChangeListener = changeListener;
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field at call time, so the listener stored last is used.
                textFieldChangeListener.afterTextChanged(AMITextFieldLayout.this, editable);
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    public void toggleTextWatcher(boolean enabled) {
        // Without a prior addTextChangedListener call there is nothing to attach, so only a debug
        // log is written.
        if (textWatcher != null) {
            if (enabled) editText.addTextChangedListener(textWatcher);
            else editText.removeTextChangedListener(textWatcher);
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

    public void setSelection(int i) {
        editText.setSelection(i);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        this.editorActionListener = editorActionListener;
    }

    /**
     * Kept and called from the edit text's focus lambda instead of being set on this layout.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setTextFieldLayoutListener(AMITextFieldLayoutListener textFieldLayoutListener) {
        this.textFieldLayoutListener = textFieldLayoutListener;
    }
}
