/*
 * Loads remote images into ImageViews through the Universal Image Loader singleton, caching them
 * in memory and on disk. It keeps the given ProgressBar visible from the start of a load until the
 * load succeeds or fails.
 */
package com.prirelor.appcard.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads an image URL into an ImageView with Universal Image Loader, showing the ProgressBar while
 * it loads.
 */
public class UniversalImageDownloader {

    /**
     * One options object shared by every call.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public UniversalImageDownloader(Context context) {
        // The loader is a process-wide singleton, so only the first instance initialises it. It
        // uses the application context, so no Activity is held.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public void setImageOnImageView(ImageView imageView, String url, final ProgressBar progressBar) {
        // The progress bar is shown when loading starts and hidden on both success and failure.
        ImageLoader.getInstance().displayImage(url, imageView, OPTIONS, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
