package com.telravik.wcs.config;

/**
 * Application configuration values
 */

public class Config {
    /** The base URL for the application*/
    public static final String BASE_WEB_URL = "https://app.example";
}
