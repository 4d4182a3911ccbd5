/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant for use in code.
 */
package com.sysavan.afgeprijsd;

/** Permissions */
public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.sysavan.afgeprijsd.permission.C2D_MESSAGE";
	}
}
