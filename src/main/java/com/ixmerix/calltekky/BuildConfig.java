package com.ixmerix.calltekky;

/**
 * Build constants. The Maven build does not generate this class, so it is kept in the sources.
 */
public final class BuildConfig {

    public static final String APPLICATION_ID = "com.ixmerix.calltekky";
}
