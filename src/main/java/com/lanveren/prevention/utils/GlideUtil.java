package com.lanveren.prevention.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide shortcuts. url may be a remote URL or a local file path.
 */
public class GlideUtil {

    private GlideUtil() {
    }

    public static void loadUrlImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadUrlImage(Context context, String url, ImageView imageView, int placeholderRes) {
        // The same resource is shown while loading and after a failed load.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * For avatars: no cross-fade, so round or custom image views get the plain picture.
     */
    public static void loadUrlImageNoAnim(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    /**
     * Loads as a bitmap without animation, so the view ends up holding a BitmapDrawable (zoomable
     * views and saving to the gallery rely on it).
     */
    public static void loadUrlBitmapNoAnim(Context context, String url, ImageView imageView) {
        // asBitmap changes the request type, so it has to follow load directly, before the other
        // options are set.
        Glide.with(context).load(url).asBitmap().dontAnimate().into(imageView);
    }
}
