package com.ralsadex.tsmart.sdk.module.login.bean;

/**
 * Reply of a third-party login. It carries the same session data as a password login; UserManger
 * tells the two apart by type and clears the stored user name for this one.
 */
public class ThirdLoginSuccessBean extends LoginBean {
}
