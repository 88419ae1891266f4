/*
 * Builds a header row as a LinearLayout that inflates its own layout and offers one setter for its
 * label text. All three constructors run init, so textView is looked up before setText can be
 * called.
 */
package garrorix.features.account.components;

import garrorix.features.account.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        // Attaching to this view places the inflated views under this LinearLayout as its
        // children.
        inflater.inflate(R.layout.view_transactions_header, this, true);

        textView = findViewById(R.id.tv_text);
    }

    public void setText(String text) {
        // Throws NullPointerException if the layout has no tv_text view, because findViewById then
        // left textView null.
        textView.setText(text);
    }
}
