/*
 * Holds integer ids 0 to 8 that name data-binding variables; DataBinderMapperImpl's
 * convertBrIdToString maps each id back to its name.
 */
package com.sysavan.afgeprijsd;

public class BR {
  public static final int _all = 0;

  public static final int venue = 1;

  public static final int buyList = 2;

  public static final int venueModel = 3;

  public static final int venueViewModel = 4;

  public static final int voucherModel = 5;

  public static final int buyListViewModel = 6;

  public static final int discount = 7;

  public static final int homeViewModel = 8;
}
