package com.ralsadex.tsmart.sdk.aws;

import com.ralsadex.tsmart.sdk.aws.api.AwsNewMessageCallback;

/**
 * One owner's listener on a topic. unique is the owner's hash code as a string; two wrappers are
 * equal when they are for the same topic and owner, so an owner is registered once per topic.
 */
class TopicWrapper {

    final String topic;
    final String unique;
    final AwsNewMessageCallback callback;

    TopicWrapper(String topic, int ownerHash, AwsNewMessageCallback callback) {
        this.topic = topic;
        this.unique = String.valueOf(ownerHash);
        this.callback = callback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TopicWrapper)) {
            return false;
        }
        TopicWrapper other = (TopicWrapper) o;
        return unique.equals(other.unique) && (topic == null ? other.topic == null : topic.equals(other.topic));
    }

    @Override
    public int hashCode() {
        return 31 * unique.hashCode() + (topic == null ? 0 : topic.hashCode());
    }
}
