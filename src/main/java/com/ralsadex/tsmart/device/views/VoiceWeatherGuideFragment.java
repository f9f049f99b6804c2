/*
 * Shows the weather help page as a fixed layout, with no state or listeners.
 */
package com.ralsadex.tsmart.device.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

/**
 * @Description: 天气帮助页
 */

public class VoiceWeatherGuideFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TLogUtils.d("onCreateView");
        // The false argument leaves attaching the view to the fragment manager.
        View view = inflater.inflate(R.layout.dev_fragment_wheather_guide, container, false);

        return view;
    }
}
