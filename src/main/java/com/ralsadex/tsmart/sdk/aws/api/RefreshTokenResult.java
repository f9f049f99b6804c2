package com.ralsadex.tsmart.sdk.aws.api;

/**
 * "data" of /v2/auth/refresh_tokens: the SaaS access token for the REST calls, and the Cognito
 * developer identity (identity id and OpenID token) that AWS credentials are made from.
 */
public class RefreshTokenResult {

    private String saasToken;

    private String identityId;

    private String token;

    public String getSaasToken() {
        return saasToken;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getToken() {
        return token;
    }
}
