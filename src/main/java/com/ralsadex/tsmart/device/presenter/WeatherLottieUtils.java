/*
 * Shows a Lottie weather animation for a numeric weather status and moves the background view's
 * padding to place it. The entry point that takes the last and current status acts only when the
 * status has changed: it hides the animation for status 0 and otherwise hands off to the loader
 * overload. The loader starts an asynchronous asset load and sets the padding straight away, so
 * the new offset can apply before the new composition replaces the old one.
 */
package com.ralsadex.tsmart.device.presenter;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.ralsadex.tsmart.common.util.DensityUtil;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

/**
 *Describe: 天气lottie工具类
 */
public class WeatherLottieUtils
{

    /*
     * 参数说明:
     * weatherLastStatus 天气上次状态
     * weatherCurrentStatus 天气当前状态
     * */
    public static void updateWeatherLottie(Context context, int weatherLastStatus, int weatherCurrentStatus, LottieAnimationView weatherLottie, View viewWeatherBg)
    {

        // Repeated calls with an unchanged status do nothing, so the animation is neither reloaded
        // nor restarted.
        if (weatherCurrentStatus != weatherLastStatus)
        {
            TLogUtils.i("updateWeatherLottie: 此时天气类型为：" + weatherCurrentStatus);

            // 0 表示没有天气类型
            if (weatherCurrentStatus == 0)
            {
                // Only the animation view is hidden; the padding set for the previous status is
                // left as it was.
                weatherLottie.setVisibility(View.GONE);
            } else
            {
                updateWeatherLottie(context, weatherCurrentStatus, weatherLottie, viewWeatherBg);
            }
        }
    }

    public static void updateWeatherLottie(Context context, int weatherStatus, LottieAnimationView weatherLottie, View viewWeatherBg)
    {
        TLogUtils.d("updateWeatherLottie");
        // With a null context nothing is loaded and the padding is unchanged.
        if (context != null)
        {

            // 进行加载动画
            LottieTask<LottieComposition> task = LottieCompositionFactory.fromAsset(context, DataUtils.getForcastLottieJsonNameByType(weatherStatus));

            // When the composition is ready, the old animation is stopped and rewound to progress
            // 0 so the new one starts from its first frame, and the view is shown once playback
            // has begun.
            task.addListener(new LottieListener<LottieComposition>()
            {
                @Override
                public void onResult(LottieComposition result)
                {
                    weatherLottie.cancelAnimation();
                    weatherLottie.setProgress(0);
                    weatherLottie.setComposition(result);

                    weatherLottie.playAnimation();
                    weatherLottie.setVisibility(View.VISIBLE);
                }
            });

            setWeatherLottiePosition(context, weatherStatus, weatherLottie, viewWeatherBg);
        }
    }

    private static void setWeatherLottiePosition(Context context, int weatherStatus, LottieAnimationView weatherLottie, View viewWeatherBg)
    {
        TLogUtils.d("setWeatherLottiePosition： weatherType->" + weatherStatus);
        // Sets top and right padding in dp converted to pixels; for example, status 2 gives a top
        // of 2dp and a right of -100dp. Statuses 4 and 5 share the same offsets, and any other
        // status leaves the padding untouched.
        switch (weatherStatus)
        {
            case 1:
                //设置天气布局位置

                viewWeatherBg.setPadding(0, DensityUtil.dip2px(context, - 70), DensityUtil.dip2px(context, -100), 0);


                break;

            case 2:

                viewWeatherBg.setPadding(0, DensityUtil.dip2px(context, 2), DensityUtil.dip2px(context, - 100), 0);

                break;

            case 3:

                viewWeatherBg.setPadding(0, DensityUtil.dip2px(context, -20), DensityUtil.dip2px(context, 0), 0);

                break;

            case 4:

                viewWeatherBg.setPadding(0, DensityUtil.dip2px(context, -5), DensityUtil.dip2px(context, -80), 0);

                break;

            case 5:

                viewWeatherBg.setPadding(0, DensityUtil.dip2px(context, -5), DensityUtil.dip2px(context, -80), 0);

                break;
        }
    }



}
