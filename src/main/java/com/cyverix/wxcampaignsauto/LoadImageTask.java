/*
 * Downloads an image off the main thread, decodes it, then reports on the main thread:
 * onImageLoaded with the Bitmap, or onError when the download fails. A decode that yields null, as
 * for bytes that are not an image, also ends in onError.
 */
package com.cyverix.wxcampaignsauto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches and decodes the picture at the given URL, then tells the listener on the main thread.
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    public interface Listener {
        void onImageLoaded(Bitmap bitmap);

        void onError();
    }

    private final Listener mListener;

    public LoadImageTask(Listener listener) {
        mListener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        // Only args[0] is used; any further URLs are ignored.
        try (InputStream is = new URL(args[0]).openStream()) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            mListener.onImageLoaded(bitmap);
        } else {
            mListener.onError();
        }
    }
}
