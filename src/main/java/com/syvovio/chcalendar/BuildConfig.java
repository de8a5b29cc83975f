package com.syvovio.chcalendar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
