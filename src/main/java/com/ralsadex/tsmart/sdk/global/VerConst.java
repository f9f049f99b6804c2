/*
 * Build-type codes as ints, with lowercase name strings; the names include "ifa", which has no int
 * code, and no int code takes the value 3.
 */
package com.ralsadex.tsmart.sdk.global;

public class VerConst {
    public static final int RELEASE = 0;
    public static final int BETA = 1;
    public static final int DEBUG = 2;
    public static final int CES = 4;
    public static final int NLP = 5;

    public static final String APPTYPE_RELEASE = "release";
    public static final String APPTYPE_BETA = "beta";
    public static final String APPTYPE_DEBUG = "debug";
    public static final String APPTYPE_CES = "ces";
    public static final String APPTYPE_IFA = "ifa";
    public static final String APPTYPE_NLP = "nlp";

}
