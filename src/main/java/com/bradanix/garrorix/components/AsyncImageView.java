/*
 * Shows a downloading placeholder drawable from construction, then loads a remote image with
 * Picasso. It falls back to a default drawable when the source is empty or the load fails. Both
 * drawables come from required XML attributes, resolved to resource ids once in the constructor.
 * An optional ImageViewLoadHandler is told of success or failure.
 */
package com.bradanix.GarroRix.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * View that loads its image asynchronously, has the ability to have two separate image sources set
 * for the default state and the downloading state.
 */
public class AsyncImageView extends AppCompatImageView {

    private int srcDownloadingId, srcDefaultId;

    public ImageViewLoadHandler loadHandler;

    public interface ImageViewLoadHandler
    {
        void onImageLoadSuccess ();
        void onImageLoadError ();
    }

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In layout preview the attributes are not read, so both ids stay 0.
        if (isInEditMode()) {
            // no need to do anything else in design mode
            return;
        }

        // Attributes are resolved through Applic.getContext(), with index 1 as the downloading
        // source and 0 as the default. If either is missing, the array is recycled and the
        // constructor throws.
        TypedArray a = Applic.getContext().obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
        String srcDownloading = a.getString(1);
        String srcDefault = a.getString(0);
        if (srcDownloading == null || srcDefault == null) {
            a.recycle();
            throw new RuntimeException("You must supply srcDownloading and srcDefault attributes.");
        }

        // Keeps only the file name between the last '/' and the last '.', so
        // "res/drawable/ic_cover.png" becomes "ic_cover", then looks it up as a drawable in this
        // package. getIdentifier returns 0 if nothing matches, and a value with no '.' makes
        // substring throw.
        srcDownloading = srcDownloading.substring(srcDownloading.lastIndexOf('/') + 1, srcDownloading.lastIndexOf('.'));
        srcDownloadingId = Applic.getContext().getResources().getIdentifier(srcDownloading, "drawable", Applic.getContext().getPackageName());

        srcDefault = srcDefault.substring(srcDefault.lastIndexOf('/') + 1, srcDefault.lastIndexOf('.'));
        srcDefaultId = Applic.getContext().getResources().getIdentifier(srcDefault, "drawable", Applic.getContext().getPackageName());

        a.recycle();

        setDownloadingImage();
    }

    /**
     * Helper method to fetch image from a remote source using Picasso
     */
    public void fetchImage (String src) {
        fetchImage (src, Applic.getContext() );
    }

    public void fetchImage (String src, Context context )
    {
        // A null or empty source shows the default drawable at once and skips Picasso, so the load
        // handler is not called.
        if (src == null || src.length() == 0) {
            setDefaultImage();
        } else {
            if (loadHandler != null)
            {
                // The placeholder shows while loading and the error drawable on failure. The
                // handler is checked again inside the callback because it is a public field and
                // may be cleared before the load ends.
                Picasso.with(context).load(src).placeholder(srcDownloadingId).error(srcDefaultId).into(this, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (loadHandler != null)
                        {
                            loadHandler.onImageLoadSuccess();
                        }
                    }

                    @Override
                    public void onError() {
                        if (loadHandler != null)
                        {
                            loadHandler.onImageLoadError();
                        }
                    }
                });
            } else // no load handler, so load without a callback
            {
                Picasso.with(context).load(src).placeholder(srcDownloadingId).error(srcDefaultId).into(this);
            }
        }
    }

    /**
     * Set view image to srcDownloading value
     */
    public void setDownloadingImage() {
        setImageResource(srcDownloadingId);
    }

    /**
     * Set view image to srcDefault value
     */
    public void setDefaultImage() {
        setImageResource(srcDefaultId);
    }
}
