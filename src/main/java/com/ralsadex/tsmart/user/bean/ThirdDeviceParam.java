package com.ralsadex.tsmart.user.bean;

/**
 * Authorization parameters of a third-party IoT platform, the reply of /v1/third/bind_params.
 * state is "userId:label"; extend carries the OAuth access_type.
 */
public class ThirdDeviceParam {
    private String state;
    private String clientId;
    private String redirectUrl;
    private String authorizeUrl;
    private String scope;
    private Extend extend;

    public String getState() {
        return state;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public String getScope() {
        return scope;
    }

    public Extend getExtend() {
        return extend;
    }

    public static class Extend {
        private String access_type;

        public String getAccess_type() {
            return access_type;
        }
    }
}
