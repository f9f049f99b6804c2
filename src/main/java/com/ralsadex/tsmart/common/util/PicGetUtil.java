/*
 * Holds one IPicGet backend and turns a user's head-picture fields into a single load call on it.
 * Each loader tries its sources in a fixed order: first headPicUrl if it begins with http, then
 * headPic parsed as an integer and mapped by DefaultHeader.getHeadResource to a drawable id, and
 * in the final branch defaultResource itself. In every IPicGet call made here, defaultResource is
 * also the placeholder and the error image. The type argument (TYPE_ROUND or TYPE_RECTANGLE) picks
 * which IPicGet method runs in each branch. The ByOnline wrappers choose between the colour
 * loaders and the grayscale loaders from the online flag.
 */
package com.ralsadex.tsmart.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.ralsadex.tsmart.common.ui.DefaultHeader;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class PicGetUtil {
    private static final String TAG = PicGetUtil.class.getSimpleName();
    /**
     * The shared instance. getInstance() creates it lazily with Glide, and getInstance(type)
     * replaces it on every call.
     */
    private static PicGetUtil mPicGetUtil = null;
    /**
     * type values checked by the switch statements below; any other value matches no case, so in
     * the branches that switch on type nothing is loaded and the view keeps its current image.
     */
    public static final int TYPE_ROUND = 1;
    public static final int TYPE_RECTANGLE = 2;
    /**
     * Equals the -1 that the loaders reject as a headPic, there compared as the string "-1".
     */
    public final static int DEFAULT_PIC = -1;

    public enum PicGetType {
        PICASSO, GLIDE
    }

    /**
     * The backend that every loader delegates to; it is set only in a constructor.
     */
    private IPicGet mIPicGet = null;

    private PicGetUtil() {
        mIPicGet = createPicGet(PicGetType.GLIDE);
    }

    private PicGetUtil(PicGetType picGetType) {
        mIPicGet = createPicGet(picGetType);
    }

    /**
     * The first call builds a Glide-backed instance. Later calls return whatever instance is
     * stored, including one built by getInstance(type).
     */
    public static PicGetUtil getInstance() {
        if (mPicGetUtil == null)
            mPicGetUtil = new PicGetUtil();
        return mPicGetUtil;
    }

    /**
     * Always builds a new instance and overwrites the shared one, so later getInstance() calls
     * also get this backend.
     */
    public static PicGetUtil getInstance(PicGetType picGetType) {
        mPicGetUtil = new PicGetUtil(picGetType);
        return mPicGetUtil;
    }

    private static IPicGet createPicGet(PicGetType picGetType) {
        IPicGet picGet = null;
        // Only GLIDE has an implementation. PICASSO, or any other type, falls back to it.
        switch (picGetType) {
            case GLIDE:
            default:
                picGet = new PicGetGlideImpl();
                break;
        }
        return picGet;
    }

    /**
     * Gives callers direct access to the backend, for loads these helpers don't cover, such as a
     * File.
     */
    public IPicGet getmIPicGet() {
        return mIPicGet;
    }

    public void loadRoundHeadPicByType(Context context, String headPicUrl, int headPic, ImageView imageView, int defaultResource) {
    }

    //Rec 不做defaultResource的容错
    public void loadRecHeadPic(Context context, String headPicUrl, String headPic, ImageView imageView, int defaultResource) {
        // For a URL it draws a plain, uncropped image through loadRectangleImg. If headPic is
        // present but can't be mapped to a drawable, nothing is loaded and no default is applied.
        TLogUtils.dTag(TAG, "intHeadPic headPicUrl = " + headPicUrl + ",headPic = " + headPic);
        // A null view ends the call before anything is logged past the first line or loaded.
        if (imageView == null)
            return;
        // Only a value beginning with http counts as a URL: one starting with https passes, while
        // a file path such as /sdcard/a.png falls through to the headPic branch.
        if (BaseUtil.isValidData(headPicUrl) && mIPicGet != null && headPicUrl.startsWith("http")) {
            TLogUtils.dTag(TAG, "intHeadPic headPicUrl(1)");
            mIPicGet.loadRectangleImg(imageView, headPicUrl, defaultResource, defaultResource);
        } else if (BaseUtil.isValidString(headPic) && !String.valueOf(-1).equals(headPic)) {//走path间接走drawable
            TLogUtils.dTag(TAG, "intHeadPic headPic(2) ");
            // Starts at -1 so that a failed parse leaves it non-positive. For example, "abc" makes
            // parseInt throw, the catch logs it, and the drawableId > 0 test then skips the load.
            int drawableId = -1;
            //防止int string 转换异常
            try {
                //从path转换成drawable item
                drawableId = DefaultHeader.getHeadResource(Integer.parseInt(headPic));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (drawableId > 0) {
                mIPicGet.loadRoundImg(imageView, drawableId, defaultResource, defaultResource);
            }

        } else {//用默认的图片
            TLogUtils.dTag(TAG, "intHeadPic defaultPic(3) ");
            // The default resource is the source, the placeholder and the error image at once.
            mIPicGet.loadRoundImg(imageView, defaultResource, defaultResource, defaultResource);
        }
    }

    /**
     * Follows the same source order. For a URL, TYPE_ROUND crops to a circle and TYPE_RECTANGLE
     * loads it plain. Unlike loadRecHeadPic, a headPic that fails to map still falls back to
     * defaultResource.
     */
    public void loadRoundHeadPic(Context context, int type, String headPicUrl, String headPic, ImageView imageView, int defaultResource) {
        TLogUtils.dTag(TAG, "loadRoundHeadPic headPicUrl = " + headPicUrl + ",headPic = " + headPic);
        if (imageView == null)
            return;
        if (BaseUtil.isValidData(headPicUrl) && mIPicGet != null && headPicUrl.startsWith("http")) {
            TLogUtils.dTag(TAG, "loadRoundHeadPic headPicUrl(1)");
            // A type other than the two constants loads nothing here.
            switch (type) {
                case TYPE_ROUND:
                    mIPicGet.loadRoundImg(imageView, headPicUrl, defaultResource, defaultResource);
                    break;
                case TYPE_RECTANGLE:
                    mIPicGet.setPicIntoView(context, imageView, headPicUrl, defaultResource, defaultResource);
                    break;

            }

        } else if (BaseUtil.isValidString(headPic) && !String.valueOf(-1).equals(headPic)) {//走path间接走drawable
            TLogUtils.dTag(TAG, "loadRoundHeadPic headPic(2) ");
            int drawableId = -1;
            //防止int string 转换异常
            try {
                //从path转换成drawable item
                drawableId = DefaultHeader.getHeadResource(Integer.parseInt(headPic));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Needs a positive id from getHeadResource, so a parse failure or a lookup that
            // returns zero or less goes to the else branch.
            if (drawableId > 0) {
                switch (type) {
                    case TYPE_ROUND:
                        mIPicGet.setPicIntoView(context, imageView, drawableId, defaultResource, defaultResource);
                        break;
                    case TYPE_RECTANGLE:
                        mIPicGet.loadRoundImg(imageView, drawableId, defaultResource, defaultResource);
                        break;

                }
            } else {
                TLogUtils.dTag(TAG, "loadRoundHeadPic defaultPic(3) ");
                switch (type) {
                    case TYPE_ROUND:
                        mIPicGet.setPicIntoView(context, imageView, defaultResource, defaultResource, defaultResource);
                        break;
                    case TYPE_RECTANGLE:
                        mIPicGet.loadRoundImg(imageView, defaultResource, defaultResource, defaultResource);
                        break;

                }
            }
        } else {//用默认的图片
            TLogUtils.dTag(TAG, "loadRoundHeadPic defaultPic(3) ");
            switch (type) {
                case TYPE_ROUND:
                    mIPicGet.setPicIntoView(context, imageView, defaultResource, defaultResource, defaultResource);
                    break;
                case TYPE_RECTANGLE:
                    mIPicGet.loadRoundImg(imageView, defaultResource, defaultResource, defaultResource);
                    break;

            }
        }
    }

    /**
     * Same structure as loadRoundHeadPic, except that for a URL TYPE_ROUND loads it plain through
     * setPicIntoView and TYPE_RECTANGLE crops it to a circle. The drawable and default branches
     * call the same methods as loadRoundHeadPic.
     */
    public void loadRoundHeadPicforUser(Context context, int type, String headPicUrl, String headPic, ImageView imageView, int defaultResource) {
        TLogUtils.dTag(TAG, "loadRoundHeadPic headPicUrl = " + headPicUrl + ",headPic = " + headPic);
        if (imageView == null)
            return;
        if (BaseUtil.isValidData(headPicUrl) && mIPicGet != null && headPicUrl.startsWith("http")) {
            TLogUtils.dTag(TAG, "loadRoundHeadPic headPicUrl(1)");
            switch (type) {
                case TYPE_ROUND:
                    mIPicGet.setPicIntoView(context, imageView, headPicUrl, defaultResource, defaultResource);
                    break;
                case TYPE_RECTANGLE:
                    mIPicGet.loadRoundImg(imageView, headPicUrl, defaultResource, defaultResource);
                    break;

            }

        } else if (BaseUtil.isValidString(headPic) && !String.valueOf(-1).equals(headPic)) {//走path间接走drawable
            TLogUtils.dTag(TAG, "loadRoundHeadPic headPic(2) ");
            int drawableId = -1;
            //防止int string 转换异常
            try {
                //从path转换成drawable item
                drawableId = DefaultHeader.getHeadResource(Integer.parseInt(headPic));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (drawableId > 0) {
                switch (type) {
                    case TYPE_ROUND:
                        mIPicGet.setPicIntoView(context, imageView, drawableId, defaultResource, defaultResource);
                        break;
                    case TYPE_RECTANGLE:
                        mIPicGet.loadRoundImg(imageView, drawableId, defaultResource, defaultResource);
                        break;

                }
            } else {
                TLogUtils.dTag(TAG, "loadRoundHeadPic defaultPic(3) ");
                switch (type) {
                    case TYPE_ROUND:
                        mIPicGet.setPicIntoView(context, imageView, defaultResource, defaultResource, defaultResource);
                        break;
                    case TYPE_RECTANGLE:
                        mIPicGet.loadRoundImg(imageView, defaultResource, defaultResource, defaultResource);
                        break;

                }
            }
        } else {//用默认的图片
            TLogUtils.dTag(TAG, "loadRoundHeadPic defaultPic(3) ");
            switch (type) {
                case TYPE_ROUND:
                    mIPicGet.setPicIntoView(context, imageView, defaultResource, defaultResource, defaultResource);
                    break;
                case TYPE_RECTANGLE:
                    mIPicGet.loadRoundImg(imageView, defaultResource, defaultResource, defaultResource);
                    break;

            }
        }
    }

    /**
     * Grayscale loader used when the user is offline. TYPE_ROUND goes to the grayscale-only
     * methods and TYPE_RECTANGLE to the gray-then-circle methods, in all three branches. A headPic
     * that fails to map falls back to defaultResource.
     */
    public void loadGrayRoundHeadPic(Context context, int type, String headPicUrl, String headPic, ImageView imageView, int defaultResource) {
        TLogUtils.dTag(TAG, "loadGrayRoundHeadPic headPicUrl = " + headPicUrl + ",headPic = " + headPic);
        if (imageView == null)
            return;
        if (BaseUtil.isValidData(headPicUrl) && mIPicGet != null && headPicUrl.startsWith("http")) {
            TLogUtils.dTag(TAG, "loadGrayRoundHeadPic headPicUrl(1)");
            switch (type) {
                case TYPE_ROUND:
                    mIPicGet.setGrayPicIntoView(context, imageView, headPicUrl, defaultResource, defaultResource);
                    break;
                case TYPE_RECTANGLE:
                    mIPicGet.loadGrayRoundImg(imageView, headPicUrl, defaultResource, defaultResource);
                    break;

            }

        } else if (BaseUtil.isValidString(headPic) && !String.valueOf(-1).equals(headPic)) {//走path间接走drawable
            TLogUtils.dTag(TAG, "loadGrayRoundHeadPic headPic(2) ");
            int drawableId = -1;
            //防止int string 转换异常
            try {
                //从path转换成drawable item
                drawableId = DefaultHeader.getHeadResource(Integer.parseInt(headPic));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a positive drawable id is loaded; otherwise the else branch uses
            // defaultResource.
            if (drawableId > 0) {
                switch (type) {
                    case TYPE_ROUND:
                        mIPicGet.setGrayPicIntoView(context, imageView, drawableId, defaultResource, defaultResource);
                        break;
                    case TYPE_RECTANGLE:
                        mIPicGet.loadGrayRoundImg(imageView, drawableId, defaultResource, defaultResource);
                        break;
                }
            } else {
                TLogUtils.dTag(TAG, "loadGrayRoundHeadPic defaultPic(3) ");
                switch (type) {
                    case TYPE_ROUND:
                        mIPicGet.setGrayPicIntoView(context, imageView, defaultResource, defaultResource, defaultResource);
                        break;
                    case TYPE_RECTANGLE:
                        mIPicGet.loadGrayRoundImg(imageView, defaultResource, defaultResource, defaultResource);
                        break;
                }
            }

        } else {//用默认的图片
            TLogUtils.dTag(TAG, "loadGrayRoundHeadPic defaultPic(3) ");
            switch (type) {
                case TYPE_ROUND:
                    mIPicGet.setGrayPicIntoView(context, imageView, defaultResource, defaultResource, defaultResource);
                    break;
                case TYPE_RECTANGLE:
                    mIPicGet.loadGrayRoundImg(imageView, defaultResource, defaultResource, defaultResource);
                    break;

            }
        }
    }


    /**
     * Fixes type to TYPE_RECTANGLE, so the online path crops to a circle and the offline path uses
     * gray-then-circle.
     */
    public void loadRoundHeadPicByOnline(Context context, String headPicUrl, int headPic, ImageView imageView, int defaultResource, boolean online) {
        TLogUtils.dTag(TAG, "loadRoundHeadPicByOnline headPicUrl = " + headPicUrl + ",online = " + online);
        loadRoundHeadPicByOnline(context, TYPE_RECTANGLE, headPicUrl, headPic, imageView, defaultResource, online);
    }

    /**
     * headPic is turned into a string with + "", so -1 becomes "-1" and is treated as absent,
     * while 3 becomes "3" and is parsed back to 3 for DefaultHeader. When online is true the
     * colour loader runs; otherwise the grayscale one does.
     */
    public void loadRoundHeadPicByOnline(Context context, int type, String headPicUrl, int headPic, ImageView imageView, int defaultResource, boolean online) {
        TLogUtils.dTag(TAG, "loadRoundHeadPicByOnline headPicUrl = " + headPicUrl + ",online = " + online);
        if (online)
            loadRoundHeadPic(context, type, headPicUrl, headPic + "", imageView, defaultResource);
        else loadGrayRoundHeadPic(context, type, headPicUrl, headPic + "", imageView, defaultResource);
    }


    //绘制系统默认图片
    public void loadRawPic(Context context, String headPicUrl, String headPic, ImageView imageView, int defaultResource) {
        // Every branch uses setPicIntoView, so no crop or tint is applied. As in loadRecHeadPic, a
        // headPic that can't be mapped loads nothing.
        TLogUtils.dTag(TAG, "loadRawPic headPicUrl = " + headPicUrl + ",headPic = " + headPic);
        if (imageView == null)
            return;
        if (BaseUtil.isValidData(headPicUrl) && mIPicGet != null && headPicUrl.startsWith("http")) {
            TLogUtils.dTag(TAG, "loadRawPic headPicUrl(1) headPicUrl = " + headPicUrl);
            mIPicGet.setPicIntoView(context, imageView, headPicUrl, defaultResource, defaultResource);
        } else if (BaseUtil.isValidString(headPic) && !String.valueOf(-1).equals(headPic)) {//走path间接走drawable
            TLogUtils.dTag(TAG, "loadRawPic headPic(2) ");
            int drawableId = -1;
            //防止int string 转换异常
            try {
                //从path转换成drawable item
                drawableId = DefaultHeader.getHeadResource(Integer.parseInt(headPic));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a positive mapped id is loaded.
            if (drawableId > 0) {
                mIPicGet.setPicIntoView(context, imageView, drawableId, defaultResource, defaultResource);
            }
        } else {//用默认的图片
            TLogUtils.dTag(TAG, "loadRawPic defaultPic(3) ");
            // No headPicUrl or headPic was usable, so defaultResource is loaded as is.
            mIPicGet.setPicIntoView(context, imageView, defaultResource, defaultResource, defaultResource);
        }
    }

    /**
     * Fixes type to TYPE_RECTANGLE before delegating.
     */
    public void loadRectHeadPicByOnline(Context context, String headPicUrl, int headPic, ImageView imageView, int defaultResource, boolean online) {
        TLogUtils.dTag(TAG, "loadRectHeadPicByOnline headPicUrl = " + headPicUrl + ",online = " + online);
        loadRectHeadPicByOnline(context, TYPE_RECTANGLE, headPicUrl, headPic, imageView, defaultResource, online);
    }

    public void loadRectHeadPicByOnline(Context context, int type, String headPicUrl, int headPic, ImageView imageView, int defaultResource, boolean online) {
        // The online path goes to loadRecHeadPic, which takes no type, so type only affects the
        // offline grayscale path.
        TLogUtils.dTag(TAG, "loadRoundHeadPicByOnline headPicUrl = " + headPicUrl + ",online = " + online);
        if (online)
            loadRecHeadPic(context, headPicUrl, headPic + "", imageView, defaultResource);
        else loadGrayRectHeadPic(context, type, headPicUrl, headPic + "", imageView, defaultResource);
    }

    /**
     * For a URL, TYPE_RECTANGLE uses loadGrayRectImg, which is grayscale with no crop. In the
     * drawable and default branches TYPE_RECTANGLE uses loadGrayRoundImg, and TYPE_ROUND uses the
     * grayscale-only setGrayPicIntoView in all branches.
     */
    public void loadGrayRectHeadPic(Context context, int type, String headPicUrl, String headPic, ImageView imageView, int defaultResource) {
        TLogUtils.dTag(TAG, "loadGrayRoundHeadPic headPicUrl = " + headPicUrl + ",headPic = " + headPic);
        if (imageView == null)
            return;
        if (BaseUtil.isValidData(headPicUrl) && mIPicGet != null && headPicUrl.startsWith("http")) {
            TLogUtils.dTag(TAG, "loadGrayRoundHeadPic headPicUrl(1)");
            switch (type) {
                case TYPE_ROUND:
                    mIPicGet.setGrayPicIntoView(context, imageView, headPicUrl, defaultResource, defaultResource);
                    break;
                case TYPE_RECTANGLE:
                    mIPicGet.loadGrayRectImg(imageView, headPicUrl, defaultResource, defaultResource);
                    break;

            }

        } else if (BaseUtil.isValidString(headPic) && !String.valueOf(-1).equals(headPic)) {//走path间接走drawable
            TLogUtils.dTag(TAG, "loadGrayRoundHeadPic headPic(2) ");
            int drawableId = -1;
            //防止int string 转换异常
            try {
                //从path转换成drawable item
                drawableId = DefaultHeader.getHeadResource(Integer.parseInt(headPic));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A positive id is required; a parse failure or a non-positive lookup result falls
            // back to defaultResource below.
            if (drawableId > 0) {
                switch (type) {
                    case TYPE_ROUND:
                        mIPicGet.setGrayPicIntoView(context, imageView, drawableId, defaultResource, defaultResource);
                        break;
                    case TYPE_RECTANGLE:
                        mIPicGet.loadGrayRoundImg(imageView, drawableId, defaultResource, defaultResource);
                        break;
                }
            } else {
                TLogUtils.dTag(TAG, "loadGrayRoundHeadPic defaultPic(3) ");
                switch (type) {
                    case TYPE_ROUND:
                        mIPicGet.setGrayPicIntoView(context, imageView, defaultResource, defaultResource, defaultResource);
                        break;
                    case TYPE_RECTANGLE:
                        mIPicGet.loadGrayRoundImg(imageView, defaultResource, defaultResource, defaultResource);
                        break;
                }
            }

        } else {//用默认的图片
            // Neither field was usable, so defaultResource is loaded through the grayscale method
            // that type selects.
            TLogUtils.dTag(TAG, "loadGrayRoundHeadPic defaultPic(3) ");
            switch (type) {
                case TYPE_ROUND:
                    mIPicGet.setGrayPicIntoView(context, imageView, defaultResource, defaultResource, defaultResource);
                    break;
                case TYPE_RECTANGLE:
                    mIPicGet.loadGrayRoundImg(imageView, defaultResource, defaultResource, defaultResource);
                    break;

            }
        }
    }
}
