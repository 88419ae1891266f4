/*
 * Wraps an EditText in a TextInputLayout, together with a clear button, and sets them up once in
 * the constructor from styled attributes. The constructor first copies each attribute that is
 * present into a field. It then inflates the layout and applies only those values, with -1 or null
 * meaning "not given". A watcher shows the clear button and a right-hand clear icon only while
 * there is text, and the button empties the field. The public methods forward to the inner
 * EditText, except hints and errors, which go to the floating-label layout when that is in use.
 */
package com.bradanix.GarroRix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.google.android.material.textfield.TextInputLayout;

public class MaterialEditText extends LinearLayout {

  private TextInputLayout mTextInputLayout;
  public EditText mEditText;
  public ImageButton mImageButton;

  private String mHint, mText, mDigits;
  private int mTextColor = -1;
  /**
   * A separate flag is needed because every int is a valid color: -1 is opaque white (0xFFFFFFFF),
   * so mTextColor's -1 default cannot mean "unset".
   */
  private boolean mHasTextColor = false;
  private int mInputType = -1;
  private int mImeOptions = -1;
  private int mMaxLength = -1;
  /**
   * This is fixed at construction, and setHint later routes by it, so the hint always stays on the
   * same view.
   */
  private boolean mShowLayoutHint = true;

  public MaterialEditText(Context context) {
    this(context, null);
  }

  public MaterialEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Indices into R.styleable.MaterialEditText
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialEditText, 0, 0);
    // Each attribute is read only if present, so absent ones leave the field defaults (-1, null,
    // true) in place.
    if (a.hasValue(0)) {
      mDigits = a.getString(0);
    }
    if (a.hasValue(1)) {
      mHint = a.getString(1);
    }
    if (a.hasValue(3)) {
      mInputType = a.getInt(3, -1);
    }
    if (a.hasValue(2)) {
      mImeOptions = a.getInt(2, -1);
    }
    if (a.hasValue(5)) {
      mShowLayoutHint = a.getBoolean(5, true);
    }
    if (a.hasValue(6)) {
      mText = a.getString(6);
    }
    if (a.hasValue(7)) {
      mTextColor = a.getInteger(7, -1);
      mHasTextColor = true;
    }
    if (a.hasValue(4)) {
      mMaxLength = a.getInteger(4, -1);
    }
    a.recycle();

    setOrientation(VERTICAL);
    setBackgroundColor(getResources().getColor(R.color.clear));

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_material_edit_text, this, true);

    mTextInputLayout = (TextInputLayout) findViewById(R.id.material_text_input_layout);
    mEditText = (EditText) findViewById(R.id.material_edit_text);
    mImageButton = (ImageButton) findViewById(R.id.material_image_button);

    // Exactly one of the floating label and the EditText's own hint gets mHint and the other gets
    // null, so the hint never shows twice.
    if (mShowLayoutHint) {
      mTextInputLayout.setHint(mHint);
      mTextInputLayout.setHintAnimationEnabled(true);
      mEditText.setHint(null);
    } else {
      mTextInputLayout.setHint(null);
      mTextInputLayout.setHintAnimationEnabled(false);
      mEditText.setHint(mHint);
    }

    if (mInputType != -1) {
      mEditText.setInputType(mInputType);
    }

    if (mImeOptions != -1) {
      mEditText.setImeOptions(mImeOptions);
    }

    if (mHasTextColor) {
      mEditText.setTextColor(mTextColor);
    }

    // setFilters replaces the whole filter array, so this length filter becomes the only one, and
    // a later setFilters call drops it.
    if (mMaxLength != -1) {
      InputFilter[] fArray = new InputFilter[1];
      fArray[0] = new InputFilter.LengthFilter(mMaxLength);
      mEditText.setFilters(fArray);
    }

    // This runs after the length filter is installed, so an over-long attribute text is cut; for
    // example, a max length of 4 turns "abcdef" into "abcd".
    if (mText != null) {
      mEditText.setText(mText);
    }

    // This is set after setInputType, so the digits listener's own input type replaces the one
    // read from attributes.
    if (mDigits != null) {
      mEditText.setKeyListener(DigitsKeyListener.getInstance(mDigits));
    }

    // The watcher is added after the attribute text was set, so only later edits update the button
    // and icon.
    mEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Non-empty text shows both the clear button and a clear icon at the right end of the
        // field, and empty text removes both.
        if (editable.length() > 0) {
          mImageButton.setVisibility(View.VISIBLE);
          mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_clear, 0);
        } else {
          mImageButton.setVisibility(View.GONE);
          mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
      }
    });

    mImageButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing the text fires the watcher above, which hides the button again.
        mEditText.setText("");
      }
    });
  }

  public void setText(CharSequence text) {
    mEditText.setText(text);
  }

  public Editable getText() {
    return mEditText.getText();
  }

  public void setTextColor(int color) {
    mEditText.setTextColor(color);
  }

  public int getCurrentTextColor() {
    return mEditText.getCurrentTextColor();
  }

  /**
   * The text goes to whichever view received the hint in the constructor.
   */
  public void setHint(CharSequence text) {
    if (mShowLayoutHint) {
      mTextInputLayout.setHint(text);
    } else {
      mEditText.setHint(text);
    }
  }

  public void setFilters(InputFilter[] filters) {
    mEditText.setFilters(filters);
  }

  public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
    mEditText.setOnEditorActionListener(onEditorActionListener);
  }

  /**
   * The listener is attached to the inner EditText, not to this layout itself.
   */
  @Override
  public void setOnClickListener(OnClickListener onClickListener) {
    mEditText.setOnClickListener(onClickListener);
  }

  /**
   * Like the click listener, focus changes are reported for the inner EditText.
   */
  @Override
  public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
    mEditText.setOnFocusChangeListener(onFocusChangeListener);
  }

  public void addTextChangedListener(TextWatcher textWatcher) {
    mEditText.addTextChangedListener(textWatcher);
  }

  /**
   * A null error clears the message and switches error display off, and any other value sets the
   * message and switches it on.
   */
  public void setError(CharSequence error) {
    if (error == null) {
      mTextInputLayout.setError(null);
      mTextInputLayout.setErrorEnabled(false);
    } else {
      mTextInputLayout.setError(error);
      mTextInputLayout.setErrorEnabled(true);
    }
  }

}
