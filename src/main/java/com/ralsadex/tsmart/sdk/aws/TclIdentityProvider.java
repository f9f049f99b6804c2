package com.ralsadex.tsmart.sdk.aws;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;
import com.ralsadex.tsmart.sdk.aws.api.RefreshTokenResult;

/**
 * Cognito developer-authenticated identity: the identity id and its OpenID token come from the
 * cloud's token refresh instead of from Cognito's GetId, so AWS credentials follow the SaaS login.
 */
class TclIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

    /**
     * The logins key under which Cognito takes an OpenID token it issued for a developer identity.
     */
    private static final String PROVIDER_NAME = "cognito-identity.amazonaws.com";

    /**
     * No pool id is needed: the identity never comes from Cognito's GetId.
     */
    TclIdentityProvider() {
        super(null, null, Regions.AP_SOUTH_1);
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    /**
     * Blocking: asks the cloud for a fresh token and takes the identity from its reply. Returns
     * null, leaving no token, when the refresh failed.
     */
    @Override
    public String refresh() {
        setToken(null);
        RefreshTokenResult result = AwsServiceManager.getInstance().refreshToken();
        if (result == null) {
            return null;
        }
        update(result.getIdentityId(), result.getToken());
        return result.getToken();
    }

    /**
     * The identity is only known after a refresh, which is made here when none has run yet.
     */
    @Override
    public String getIdentityId() {
        if (identityId == null) {
            refresh();
        }
        return identityId;
    }
}
