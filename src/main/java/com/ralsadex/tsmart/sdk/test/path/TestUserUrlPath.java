/*
 * Host-less auth endpoint paths that TestUserManager posts its registration and login bodies to.
 */
package com.ralsadex.tsmart.sdk.test.path;

public class TestUserUrlPath {
    public static final String thing_register = "/v1/auth/thing_register";
    public static final String thing_login = "/v1/auth/thing_login";
}
