/*
 * Loads remote images into an ImageView through Glide, with drawables shown while loading and on
 * failure.
 */
package com.obdelio.www.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdelio.www.R;

public class ImageUtils {

    public static void setImage(Context context, String url, ImageView imageView) {
        // The same error drawable serves as both the loading placeholder and the failure image.
        loadImageViewLoding(context, url, imageView, R.drawable.bg_error_image, R.drawable.bg_error_image);
    }

    public static void loadImageViewLoding(Context context, String url, ImageView imageView, int loadingRes, int errorRes) {
        // dontAnimate skips Glide's fade-in, so the final image replaces the placeholder at once.
        Glide.with(context).load(url).placeholder(loadingRes).error(errorRes).dontAnimate().into(imageView);
    }
}
