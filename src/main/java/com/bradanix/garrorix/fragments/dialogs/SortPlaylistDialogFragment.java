/*
 * Shows a list of three playlist sort choices and turns the tapped position into a SortOption.
 * That option goes to a SortDialogListener together with the dialog's request code.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

import com.bradanix.GarroRix.R;

import java.util.Arrays;
import java.util.List;

public class SortPlaylistDialogFragment extends AlertDialogFragment {

    public static SortPlaylistDialogFragment newInstance(
            Bundle args,
            String tag,
            int requestCode,
            SortDialogListener sortDialogListener) {

        final SortPlaylistDialogFragment f = new SortPlaylistDialogFragment();
        f.mTag = tag;
        f.mRequestCode = requestCode;
        f.mSimpleDialogListener = sortDialogListener;
        f.setArguments(args);
        return f;
    }

    @Override
    protected CharSequence[] getItems() {
        // The order of these items must match the switch cases below and the enum's numeric
        // values. Reordering one without the others sends the wrong option.
        final List<String> items = Arrays.asList(
                getString(R.string.sortOptionBySong),
                getString(R.string.sortOptionByArtist),
                getString(R.string.sortOptionByNetworkPopularity)
        );
        return items.toArray(new CharSequence[items.size()]);
    }

    @Override
    protected DialogInterface.OnClickListener getItemsOnClickListener() {
        return new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // If no listener is set, the tap is ignored. A listener of another
                // ISimpleDialogListener type fails on this cast.
                final SortDialogListener listener
                        = (SortDialogListener) mSimpleDialogListener;

                if (listener != null) {
                    // The position maps to an option, so tapping the second item (which is 1)
                    // sends ARTIST. Positions with no case send nothing.
                    switch (which) {
                        case 0: {
                            listener.onOptionButtonClicked(mRequestCode, SortOption.SONG);
                            break;
                        }
                        case 1: {
                            listener.onOptionButtonClicked(mRequestCode, SortOption.ARTIST);
                            break;
                        }
                        case 2: {
                            listener.onOptionButtonClicked(mRequestCode, SortOption.NETWORK_POPULARITY);
                            break;
                        }
                    }
                }
            }

        };
    }

    public interface SortDialogListener extends ISimpleDialogListener {
        void onOptionButtonClicked(final int requestCode, final SortOption option);
    }

    /**
     * Each numeric type equals that option's position in the list, for example NETWORK_POPULARITY
     * is 2 and is the third item.
     */
    public enum SortOption {
        SONG(0),
        ARTIST(1),
        NETWORK_POPULARITY(2);

        private int type;
        SortOption(final int type) {
            this.type = type;
        }

        public int getNumericType() {
            return type;
        }
    }
}
