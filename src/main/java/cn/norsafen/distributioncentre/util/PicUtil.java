/*
 * Thin Glide helpers that load a resource or a URL into an ImageView and differ only in the
 * transform: none, a circle crop or a center crop.
 */
package cn.norsafen.distributioncentre.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载
 */
public class PicUtil {

    public static void loadDrawableByGlide(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadCirclePic(Context context, String url, ImageView imageView) {
        // circleCropTransform crops the loaded image to a circle before it is shown.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadHttpPicNoCorner(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadFoodPicByGlide(Context context, String url, ImageView imageView) {
        // centerCrop fills the view while keeping the aspect ratio and cuts off whatever
        // overflows.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
