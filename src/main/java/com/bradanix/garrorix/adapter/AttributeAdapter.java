/*
 * Lists location attribute types in one of two modes fixed at construction: read-only display when
 * no listener is given, or a checkbox picker when one is. In picker mode the adapter keeps the
 * selected types, marks each row from that list and reports taps to the listener. toggleAttribute
 * and setSelectedAttributes change the selection and redraw the list. Each known type gets its own
 * icon, title and description.
 */
package com.bradanix.GarroRix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.LocationJson;

import java.util.ArrayList;

public class AttributeAdapter extends CustomListAdapter<LocationJson.AttributeType> {

    /**
     * True when the adapter was built without a listener; rows are then drawn as plain information
     * without checkboxes or clicks.
     */
    private boolean mShowForLocation;
    /**
     * Selection used in picker mode; it stays null until setSelectedAttributes supplies a list or
     * toggleAttribute creates one.
     */
    private ArrayList<LocationJson.AttributeType> mSelectedAttributes;

    public AttributeAdapter(boolean allowMultiSelect, int adapterCode, CustomListAdapterListener listener) {
        super(allowMultiSelect, adapterCode, listener);

        // For example, passing null as the listener gives display mode; any listener gives picker
        // mode.
        mShowForLocation = listener == null ? true : false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        onGetView(position);
        ViewHolderItem viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_item_attribute, parent, false);
            // The holder is created and tagged in one step; its fields are filled right after,
            // before any binding.
            convertView.setTag(viewHolder = new ViewHolderItem());

            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_attributes_list_item_title);
            viewHolder.details = (TextView) convertView.findViewById(R.id.tv_attributes_list_item_details);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_attributes_list_item_icon);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.iv_attributes_list_item_check_box);
            viewHolder.checkBoxFrame = (FrameLayout) convertView.findViewById(R.id.fl_attributes_list_item_check_box);
            viewHolder.baseItemRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_base_item);
            viewHolder.headerLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_attributes_header);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        final LocationJson.AttributeType attribute = (LocationJson.AttributeType) getItem(position);
        if (attribute != null) {

            if (mShowForLocation) {
                // In display mode a row whose type has isOtherHeader set shows a section header
                // above it.
                if (attribute.isOtherHeader) {
                    viewHolder.headerLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.headerLinearLayout.setVisibility(View.GONE);
                }
                viewHolder.checkBoxFrame.setVisibility(View.GONE);
                viewHolder.baseItemRelativeLayout.setBackgroundResource(R.drawable.list_button_default);
                // Disabling the row keeps the display-mode list from reacting to presses.
                viewHolder.baseItemRelativeLayout.setEnabled(false);
            } else {
                viewHolder.headerLinearLayout.setVisibility(View.GONE);
                viewHolder.checkBoxFrame.setVisibility(View.VISIBLE);
                viewHolder.baseItemRelativeLayout.setBackgroundResource(R.drawable.list_button);
                viewHolder.baseItemRelativeLayout.setEnabled(true);
                // A tap only reports the type; the checkbox changes when the caller updates the
                // selection, for example through toggleAttribute, which redraws the list.
                viewHolder.baseItemRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemSelected(attribute);
                        }
                    }
                });

                // In picker mode a selection list must already be set before rows are drawn.
                if (mSelectedAttributes.contains(attribute)) {
                    viewHolder.checkBox.setImageResource(R.drawable.checkbox_checked);
                } else {
                    viewHolder.checkBox.setImageResource(R.drawable.checkbox);
                }
            }

            // Types not named here keep whatever icon and text the recycled row last showed.
            switch (attribute) {
                case TAPTV:
                    viewHolder.icon.setImageResource(R.drawable.icon_taptv);
                    viewHolder.title.setText(R.string.attributesTaptvTitle);
                    viewHolder.details.setText(R.string.attributesTaptvDescription);
                    break;
                case TOURNAMENT:
                    viewHolder.icon.setImageResource(R.drawable.icon_tournament);
                    viewHolder.title.setText(R.string.attributesTournamentTitle);
                    viewHolder.details.setText(R.string.attributesTournamentDescription);
                    break;
                case VIDEO_JUKEBOX:
                    viewHolder.icon.setImageResource(R.drawable.icon_video);
                    viewHolder.title.setText(R.string.attributesVideoTitle);
                    viewHolder.details.setText(R.string.attributesVideoDescription);
                default:
                    break;
            }
        }

        return convertView;
    }

    static class ViewHolderItem {
        FrameLayout checkBoxFrame;
        TextView title;
        TextView details;
        ImageView icon;
        ImageView checkBox;
        RelativeLayout baseItemRelativeLayout;
        LinearLayout headerLinearLayout;
    }

    /**
     * Stores the caller's list itself, so later toggles change that same list.
     */
    public void setSelectedAttributes(ArrayList<LocationJson.AttributeType> attributes) {
        mSelectedAttributes = attributes;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; it may be null.
     */
    public ArrayList<LocationJson.AttributeType> getSelectedAttributes() {
        return mSelectedAttributes;
    }

    /**
     * Adds the type if absent and removes it if present, so toggling the same type twice restores
     * the earlier selection; a list is created on first use.
     */
    public void toggleAttribute(LocationJson.AttributeType type) {
        if(mSelectedAttributes == null){
            mSelectedAttributes = new ArrayList<>();
        }

        if (mSelectedAttributes.contains(type)) {
            mSelectedAttributes.remove(type);
        } else {
            mSelectedAttributes.add(type);
        }
        notifyDataSetChanged();
    }
}
