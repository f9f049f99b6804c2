/*
 * Declares the device registration and login requests that TestUserManager implements. Each method
 * returns nothing and reports through the IHttpBaseResponse passed as its last argument.
 */
package com.ralsadex.tsmart.sdk.test.inter;

import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

public interface ITestUserManager {

    public void deviceRegister(String bindCode, String longitude,
                               String latitude, String timezoneTime,
                               String productKey, String productSecret,
                               String did, IHttpBaseResponse<?> iHttpBaseResponse);
    public void deviceCommRegister(String bindCode, String brand,
                                   String longitude, String latitude,
                                   String timezoneTime, String productKey,
                                   String productSecret, String did, IHttpBaseResponse<?> iHttpBaseResponse);
    /**
     * mainVersion, partitionName and partitionVersion become the version block of the login body,
     * whereas the registration methods take no version arguments.
     */
    public void thingLogin(String productKey, String deviceId, String refreshToken,String mainVersion,String partitionName,String partitionVersion,IHttpBaseResponse<?> iHttpBaseResponse);

}
