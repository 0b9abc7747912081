/*
 * Holds the app's custom push-message permission name as a compile-time constant.
 */
package com.cyneren.wfx;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.cyneren.lsbusiness.permission.JPUSH_MESSAGE";
  }
}
