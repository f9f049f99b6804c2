/*
 * Contract for loading images into an ImageView from a URL, a File or a resource id, with round,
 * rectangular and grayscale variants. Implementations decide how each image is fetched and shaped.
 */
package com.ralsadex.tsmart.common.util;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface IPicGet {
    //加载圆角图片
    void loadRoundImg(ImageView view, String url, int width, int height);
    //加载圆图片
    void loadRoundImg(ImageView view, int resId, int width, int height);
    //加载Gray圆角图片
    void loadGrayRoundImg(ImageView view, String url, int width, int height);
    //加载Gray圆图片
    void loadGrayRoundImg(ImageView view, int resId, int width, int height);
    //加载矩形图片
    void loadRectangleImg(ImageView view, String url, int width, int height);
    //加载灰度图矩形图片
    void loadGrayRectImg(ImageView view, String url, int width, int height);

    /**
     * These overloads differ only in the type of image source, and unlike the load methods above
     * they also take a Context and two ints for failure and placeholder images.
     */
    void setPicIntoView(Context context,ImageView view, String url, int failSrc,int placeHolder);

    void setPicIntoView(Context context,ImageView view, File file,int failSrc,int placeHolder);

    void setGrayPicIntoView(Context context,ImageView view, String url,int failSrc,int placeHolder);

    void setPicIntoView(Context context,ImageView view,int  v,int failSrc,int placeHolder);

    void setGrayPicIntoView(Context context,ImageView view,int  v,int failSrc,int placeHolder);
}
