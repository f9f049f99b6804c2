package com.ralsadex.tsmart.common.bean.forcast;

/**
 * Weather reply for a place: the current conditions (sk) and today's forecast.
 */
public class WeatherInfo {

    private Sk sk;
    private Today today;

    public Sk getSk() {
        return sk;
    }

    public Today getToday() {
        return today;
    }

    /** Current conditions. */
    public static class Sk {
        private String temp;

        public String getTemp() {
            return temp;
        }
    }

    /** Today's forecast: temperature range and weather text. */
    public static class Today {
        private String temperature;
        private String weather;

        public String getTemperature() {
            return temperature;
        }

        public String getWeather() {
            return weather;
        }
    }
}
