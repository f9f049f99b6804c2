/*
 * Shows a layout and immediately issues a GET request through the shared HttpManager instance,
 * passing null as the second argument.
 */
package com.ralsadex.tsmart.common.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.exception.ResponseThrowable;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.HttpMethod;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.HttpRespondResult;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_activity_login_confict);
        // All three callbacks are empty, so the result string is discarded and a success, timeout
        // or failure leaves the screen unchanged.
        HttpManager.getInstance().request(HttpMethod.GET, null, new HttpRespondResult() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onFailure(ResponseThrowable e) {

            }
        });
    }
}
