/*
 * Implements the IPicGet image-loading contract on top of Glide, with one method for each
 * combination of source (URL string, File or drawable resource id) and look (plain, circle crop,
 * grayscale, or grayscale plus circle). Every method builds a new RequestOptions with the same
 * placeholder, error drawable, full disk caching and dontAnimate, then passes the source, options
 * and target ImageView to Glide, which loads asynchronously. Methods without a Context parameter
 * take it from the ImageView. Any exception thrown while building or starting a request is caught
 * and logged, so callers never see it.
 */
package com.ralsadex.tsmart.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class PicGetGlideImpl implements IPicGet{
    private final String TAG = PicGetGlideImpl.class.getSimpleName();

    /**
     * Loads a URL string and logs the URL first, so a failing address can be matched to its log
     * line. placeId shows while the request runs, and errorId shows if Glide reports a failure,
     * such as an unreachable address.
     */
    @Override
    public void setPicIntoView(Context context, ImageView view, String url, int placeId, int errorId) {
        try {
            TLogUtils.d("setPicIntoView url = "+url);
            // The setters are called without keeping their return value, so this relies on a newly
            // constructed RequestOptions changing itself in place; if opt is ever obtained another
            // way, reassign the results instead.
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            // ALL keeps both the downloaded original and the transformed result on disk, so the
            // same source loaded later with a different transform can skip the download.
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            // dontAnimate turns off transitions and makes Glide show an animated image such as a
            // GIF as a still frame.
            opt.dontAnimate();
            opt.error(errorId);
            // Glide.with throws if the context is an Activity that has already been destroyed; the
            // catch below turns that into a log line instead of a crash. Failures later in the
            // asynchronous load show up only as the error drawable.
            Glide.with(context).load(url).apply(opt).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.d("setPicIntoView Exception = " + e.toString());
        }
    }

    /**
     * Same request for a local File; the path is not logged.
     */
    @Override
    public void setPicIntoView(Context context, ImageView view, File file, int placeId, int errorId) {
        try {
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            opt.dontAnimate();
            opt.error(errorId);
            Glide.with(context).load(file).apply(opt).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.d("setPicIntoView"+e.getLocalizedMessage());
        }
    }

    /**
     * Same request for a drawable resource id, so bundled images get the same placeholder, error
     * and caching settings.
     */
    @Override
    public void setPicIntoView(Context context, ImageView view, int portraitId, int placeId, int errorId) {
        try {
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            opt.dontAnimate();
            opt.error(errorId);
            Glide.with(context).load(portraitId).apply(opt).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.d("setPicIntoView"+e.getLocalizedMessage());
        }
    }

    /**
     * Takes the Context from the view, so the request is tied to whatever owns that view, and
     * crops the result to a circle.
     */
    @Override
    public void loadRoundImg(ImageView view, String url, int placeId, int errorId) {
        try {
            Context context = view.getContext();
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            opt.dontAnimate();
            opt.error(errorId);
            Glide.with(context).load(url).apply(opt.transform(new CropCircleTransformation())).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.d("loadRoundImg"+e.getLocalizedMessage());
        }
    }

    /**
     * A plain load like the URL overload of setPicIntoView, but the Context comes from the view
     * and the URL is not logged.
     */
    @Override
    public void loadRectangleImg(ImageView view, String url, int placeId, int errorId) {
        try {
            Context context = view.getContext();
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            opt.dontAnimate();
            opt.error(errorId);
            Glide.with(context).load(url).apply(opt).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.d("loadRectangleImg"+e.getLocalizedMessage());
        }
    }

    /**
     * Circle-cropped load of a drawable resource id.
     */
    @Override
    public void loadRoundImg(ImageView view, int portraitId, int placeId, int errorId) {
        try {
            Context context = view.getContext();
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            opt.dontAnimate();
            opt.error(errorId);
            Glide.with(context).load(portraitId).apply(opt.transform(new CropCircleTransformation())).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.d("loadRoundImg"+e.getLocalizedMessage());
        }
    }

    @Override
    public void loadGrayRoundImg(ImageView view, String url, int placeId, int errorId) {
        try {
            Context context = view.getContext();
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            opt.dontAnimate();
            opt.error(errorId);
            // transforms applies its list in order: the image is turned gray first and then
            // cropped to a circle.
            Glide.with(context).load(url).apply(opt.transforms(new GrayscaleTransformation(), new CropCircleTransformation())).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.i("loadGrayRoundImg "+e.getLocalizedMessage());
        }
    }

    /**
     * Grayscale without cropping, with the Context taken from the view.
     */
    @Override
    public void loadGrayRectImg(ImageView view, String url, int placeId, int errorId) {
        try {
            Context context = view.getContext();
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            opt.dontAnimate();
            opt.error(errorId);
            Glide.with(context).load(url).apply(opt.transform(new GrayscaleTransformation())).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.d("loadGrayRectImg"+e.getLocalizedMessage());
        }
    }

    /**
     * Resource id version of the gray circle load, in the same gray-then-circle order.
     */
    @Override
    public void loadGrayRoundImg(ImageView view, int portraitId, int placeId, int errorId) {
        try {
            Context context = view.getContext();
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            opt.dontAnimate();
            opt.error(errorId);
            Glide.with(context).load(portraitId).apply(opt.transforms(new GrayscaleTransformation(), new CropCircleTransformation())).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.d("loadGrayRoundImg"+e.getLocalizedMessage());
        }
    }

    /**
     * Grayscale-only URL load with an explicit Context; it logs the URL as the colour overload
     * does.
     */
    @Override
    public void setGrayPicIntoView(Context context, ImageView view, String url, int placeId, int errorId) {
        try {
            TLogUtils.d("setGrayPicIntoView url = "+url);
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            opt.dontAnimate();
            opt.error(errorId);
            Glide.with(context).load(url).apply(opt.transform(new GrayscaleTransformation())).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.d("setGrayPicIntoView Exception = " + e.toString());
        }
    }

    /**
     * Grayscale-only load of a drawable resource id.
     */
    @Override
    public void setGrayPicIntoView(Context context, ImageView view, int portraitId, int placeId, int errorId) {
        try {
            TLogUtils.d("setGrayPicIntoView ");
            RequestOptions opt = new RequestOptions();
            opt.placeholder(placeId);
            opt.diskCacheStrategy(DiskCacheStrategy.ALL);
            opt.dontAnimate();
            opt.error(errorId);
            GrayscaleTransformation head = new GrayscaleTransformation();
            Glide.with(context).load(portraitId).apply(opt.transform(head)).into(view);
        } catch (Exception e) {
            e.printStackTrace();
            TLogUtils.d("setGrayPicIntoView Exception = " + e.toString());
        }
    }
}
