package com.altelor.FSStreet;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
