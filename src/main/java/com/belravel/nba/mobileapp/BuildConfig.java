/**
 * Build configuration that the Android build would generate; written by hand for the Maven build.
 */
package com.belravel.nba.mobileapp;

public final class BuildConfig {
  public static final boolean ROVER_ENABLED = true;
}
