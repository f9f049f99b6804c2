/*
 * Gives each data-binding variable name a distinct int id, counting up from 0 in the order listed,
 * with no gaps.
 */
package com.ralsadex.tsmart.device;

/**
 * This class is auto generated and should not be changed.
 */
public class BR {
  /**
   * Id 0 is _all, which data binding reads as every variable at once, so the named ids start at 1.
   */
  public static final int _all = 0;

  public static final int isShowTime = 1;

  public static final int dev = 2;

  public static final int resetInfo = 3;

  public static final int curDevice = 4;

  public static final int msg = 5;

  public static final int onClick = 6;

  public static final int showAdd = 7;

  public static final int handler = 8;

  public static final int address = 9;

  public static final int vm = 10;

  public static final int question3 = 11;

  public static final int question2 = 12;

  public static final int developer = 13;

  public static final int user = 14;

  public static final int hasSc = 15;

  public static final int question1 = 16;

  /**
   * empty holds the highest id, 17.
   */
  public static final int empty = 17;
}
