/*
 * Holds two permission names as string constants, one for a location service and one for this
 * app's JPush messages.
 */
package com.garvavia.any.shaoyang;

public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE =
        "android.permission.BAIDU_LOCATION_SERVICE";
    public static final String JPUSH_MESSAGE = 
    		"com.garvavia.any.shaoyang.permission.JPUSH_MESSAGE";
  }
}
