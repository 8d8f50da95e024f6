package com.braritec.library.config;

/**
 * Library-wide switches.
 */
public class SettingConfig {

    /**
     * Whether list screens that ask for a cache keep their rows in it.
     */
    public static boolean cache = true;
}
