/*
 * Holds one public static string, GCM_CODE, that any code can read or reassign.
 */
package com.engine.platformsystemaos;

public class Const
{
	public static String GCM_CODE = "STYLISHBASEBALL";
	public Const()
	{
	}
}
