package com.reactnativecommunity.asyncstorage;

/**
 * Stand-in for the BuildConfig that the Gradle build of @react-native-community/async-storage 1.5.1 generates (its
 * sources come from npm, its Gradle build does not run here): the database size limit in MB, 6 as in its build.gradle.
 */
public final class BuildConfig {
    public static final Long AsyncStorage_db_size = 6L;
}
