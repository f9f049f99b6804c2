/*
 * An OkHttp interceptor that passes each request on unchanged and, when an HttpRespondResult has
 * been set, gives it the request before proceeding and the response afterwards. create returns a
 * new instance each time, so a callback set on one instance sees only calls that pass through that
 * instance.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http.factory;

import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.HttpRespondResult;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestComFactory implements Interceptor {

    private HttpRespondResult httpRespondResult;

    public void setHttpRespondResult(HttpRespondResult httpRespondResult) {
        this.httpRespondResult = httpRespondResult;
    }

    public RequestComFactory() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .build();
        if(httpRespondResult != null){
            httpRespondResult.setRequest(request);
        }
        Response response = chain.proceed(request);
        if(httpRespondResult != null){
            httpRespondResult.setResponse(response);
        }

        return response;
    }

    public static RequestComFactory create() {
        return new RequestComFactory();
    }
}
