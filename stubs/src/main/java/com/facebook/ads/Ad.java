package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network, which no registry here serves and no ad network backs:
 * an ad that the listeners are told about.
 */
public interface Ad {
}
