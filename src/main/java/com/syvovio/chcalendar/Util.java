/*
 * Holds two static boolean flags shared across the whole process.
 */
package com.syvovio.chcalendar;

/**
 * Process-wide static flags; both stay false until some caller assigns them.
 */
public class Util {
	public static boolean isChange = false;
	public static boolean iscopy = false;
}
