/**
 * Build configuration that the Android build would generate; written by hand for the Maven build.
 */
package com.valtetro.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
