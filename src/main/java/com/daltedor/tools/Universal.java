/*
 * Holds two static values that any class can read or change.
 */
package com.daltedor.tools;

public class Universal
{
	public static String frame_path = "";

	public static boolean load_frame = true;
}
