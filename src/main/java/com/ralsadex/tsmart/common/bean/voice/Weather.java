/*
 * Holds one weather report as eight public string fields, filled in positional order by the only
 * constructor. Every value, including temperature and UV index, is a string, and the fields can be
 * changed directly after construction.
 */
package com.ralsadex.tsmart.common.bean.voice;

public class Weather {
    public String city;
    public String temperature;
    public String weather;
    public String weatherIcon;
    public String TRange;
    public String UVIndex;
    public String wind;
    public String date;

    public Weather(String city, String temperature, String weather, String weatherIcon, String TRange, String UVIndex, String wind, String date) {
        this.city = city;
        this.temperature = temperature;
        this.weather = weather;
        this.weatherIcon = weatherIcon;
        this.TRange = TRange;
        this.UVIndex = UVIndex;
        this.wind = wind;
        this.date = date;
    }

}
