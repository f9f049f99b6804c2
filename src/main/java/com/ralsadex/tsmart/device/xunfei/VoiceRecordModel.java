package com.ralsadex.tsmart.device.xunfei;

import com.ralsadex.tsmart.common.bean.voice.Weather;

/**
 * What a voice chat entry shows: a text, or a day's weather.
 */
public class VoiceRecordModel {

    private String content;
    private Weather weatherInfo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Weather getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(Weather weatherInfo) {
        this.weatherInfo = weatherInfo;
    }
}
