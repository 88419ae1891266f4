/*
 * A LinearLayout that shows one line of text, for use as a list header or footer; every
 * constructor runs init, so textView is set before setText can be called.
 */
package garrorix.libraries.ui_components.components;

import garrorix.libraries.ui_components.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

//general purpose footer view for listview adapters, showing a single line of text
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

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view, which is
     * why findViewById on this finds tv_text.
     */
    private void init(Context context) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_rewrite_footer_view, this, true);
        textView = (TextView)findViewById(R.id.tv_text);
    }

    public void setText(String text){
        textView.setText(text);
    }
}
