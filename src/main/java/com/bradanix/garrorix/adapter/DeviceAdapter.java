/*
 * Shows one row per device with its name and what it is currently playing, and reports the tapped
 * DeviceJson to the listener. When a device has no now-playing info, the row shows a fixed "No
 * Music Playing" header and blank song and artist, and gives the image view an empty URL. Rows are
 * recycled through a view holder kept in the view's tag.
 */
package com.bradanix.GarroRix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.DeviceJson;

public class DeviceAdapter extends CustomListAdapter<DeviceJson> {

    public DeviceAdapter(boolean allowMultiSelect, int adapterCode, CustomListAdapterListener listener) {
        super(allowMultiSelect, adapterCode, listener);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolderItem viewHolderItem;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_item_device, parent, false);

            viewHolderItem = new DeviceViewHolderItem();
            viewHolderItem.deviceName = (TextView) convertView.findViewById(R.id.tv_device_list_item_device_name);
            viewHolderItem.nowPlayingHeader = (TextView) convertView.findViewById(R.id.tv_device_list_item_now_playing_header);
            viewHolderItem.songName = (TextView) convertView.findViewById(R.id.tv_device_list_item_song);
            viewHolderItem.artistName = (TextView) convertView.findViewById(R.id.tv_device_list_item_artist);
            viewHolderItem.baseItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_device_item);
            viewHolderItem.albumAIV = (AsyncImageView) convertView.findViewById(R.id.aiv_device_list_item_album);
            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (DeviceViewHolderItem) convertView.getTag();
        }

        // The item is read without a null check, so every position must hold a device.
        final DeviceJson device = (DeviceJson) getItem(position);

        viewHolderItem.deviceName.setText(device.deviceName);
        // Every field is set on each bind, blanks included, so a recycled row never keeps the
        // previous device's song or artist.
        viewHolderItem.nowPlayingHeader.setText(device.nowPlayingSongInfo!=null?"Now Playing":"No Music Playing");
        viewHolderItem.songName.setText(device.nowPlayingSongInfo!=null?device.nowPlayingSongInfo.songName:"");
        viewHolderItem.artistName.setText(device.nowPlayingSongInfo!=null?device.nowPlayingSongInfo.artistName:"");
        // When nothing is playing an empty string goes to fetchImage in place of a URL.
        viewHolderItem.albumAIV.fetchImage(device.nowPlayingSongInfo!=null?device.nowPlayingSongInfo.imageUrl:"");



        // Rebound on every call so a tap reports the device the row currently shows.
        viewHolderItem.baseItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemSelected(device);
                }
            }
        });

        return convertView;
    }

    static class DeviceViewHolderItem {
        LinearLayout baseItemLayout;
        AsyncImageView albumAIV;
        TextView deviceName;
        TextView nowPlayingHeader;
        TextView songName;
        TextView artistName;

    }

}
