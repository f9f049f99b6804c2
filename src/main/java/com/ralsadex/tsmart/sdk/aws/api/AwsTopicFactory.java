package com.ralsadex.tsmart.sdk.aws.api;

import java.util.Locale;

/**
 * Topic names of the AWS session.
 */
public class AwsTopicFactory {

    private AwsTopicFactory() {
    }

    /**
     * Where AWS IoT reports every accepted change of a thing's shadow, with the previous and the
     * current document.
     */
    public static String updateDocument(String thingName) {
        return String.format(Locale.US, "$aws/things/%s/shadow/update/documents", thingName);
    }

    /**
     * The user's push channel ({"identifier": .., "data": {..}} messages), the same per-user
     * topic the SDK's own broker uses.
     */
    public static String pushNotice(String userName) {
        return String.format(Locale.US, "/sys/%s/thing/event/pushnotice", userName);
    }
}
