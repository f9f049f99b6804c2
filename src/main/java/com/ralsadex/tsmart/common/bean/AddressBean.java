/*
 * A Parcelable address with two sets of fields: codes (country, province, city, area plus
 * addressText) and display texts (countryText, provinceText, cityText, areaText). toJsonBody sends
 * only the code fields and addressText, nested under an "address" key. getRealCity picks the city
 * name to show, and uses the province text for the four municipalities listed in SPECIAL_CITY.
 * writeToParcel and the Parcel constructor must handle the nine strings in the same order.
 */
package com.ralsadex.tsmart.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBean implements Parcelable {

    // 直辖市，省一级的
    private static final String[] SPECIAL_CITY = new String[]{"北京", "上海", "重庆", "天津"};
    private String country;
    private String province;
    private String city;
    private String area;
    private String addressText;
    private String cityText;
    private String countryText;
    private String areaText;
    private String provinceText;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public String getCityText() {
        return cityText;
    }

    public void setCityText(String cityText) {
        this.cityText = cityText;
    }

    public String getCountryText() {
        return countryText;
    }

    public void setCountryText(String countryText) {
        this.countryText = countryText;
    }

    public String getAreaText() {
        return areaText;
    }

    public void setAreaText(String areaText) {
        this.areaText = areaText;
    }

    public String getProvinceText() {
        return provinceText;
    }

    public void setProvinceText(String provinceText) {
        this.provinceText = provinceText;
    }

    /**
     * 获取真正的city字段
     *
     * @return -
     */
    public String getRealCity() {
        // 如果是直辖市，那么"省"才是城市
        if (!TextUtils.isEmpty(provinceText)) {
            for (String city : SPECIAL_CITY) {
                if (provinceText.contains(city)) {
                    return provinceText;
                }
            }
        }
        return cityText;
    }

    /**
     * Produces {"address":{"country":..,"area":..,"province":..,"city":..,"addressText":..}}. A
     * null field is left out, because JSONObject.put with a null value removes the key. None of
     * the display text fields are included.
     */
    public String toJsonBody() {
        try {
            JSONObject root = new JSONObject();

            JSONObject address = new JSONObject();
            address.put("country", country);
            address.put("area", area);
            address.put("province", province);
            address.put("city", city);
            address.put("addressText", addressText);

            root.put("address", address);
            return root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached only when a JSONException occurs, so callers must be ready for a null
        // body.
        return null;
    }

    @Override
    public String toString() {
        return "AddressBean{" +
                "country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", addressText='" + addressText + '\'' +
                ", cityText='" + cityText + '\'' +
                ", countryText='" + countryText + '\'' +
                ", areaText='" + areaText + '\'' +
                ", provinceText='" + provinceText + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. Adding or moving a field here requires the same
        // change in the Parcel constructor below.
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeString(this.addressText);
        dest.writeString(this.cityText);
        dest.writeString(this.countryText);
        dest.writeString(this.areaText);
        dest.writeString(this.provinceText);
    }

    public AddressBean() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. A mismatch would put values
     * into the wrong fields.
     */
    protected AddressBean(Parcel in) {
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.area = in.readString();
        this.addressText = in.readString();
        this.cityText = in.readString();
        this.countryText = in.readString();
        this.areaText = in.readString();
        this.provinceText = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild AddressBean instances from a Parcel.
     */
    public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
