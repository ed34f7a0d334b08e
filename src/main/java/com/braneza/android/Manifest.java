/*
 * Exposes the C2D_MESSAGE permission name as a compile-time constant.
 */
package com.braneza.android;

public final class Manifest {
	  public static final class permission {
	    public static final java.lang.String C2D_MESSAGE="com.braneza.android.new.permission.C2D_MESSAGE";
	  }
	}
