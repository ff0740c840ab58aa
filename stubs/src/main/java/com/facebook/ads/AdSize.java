package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network: the banner sizes the app asks for.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
