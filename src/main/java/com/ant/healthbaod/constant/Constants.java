/*
 * Keeps the partner key, partner ID and WX app ID as shared string constants.
 */
package com.ant.healthbaod.constant;

public class Constants {
    public final static String PARTNER_KEY = "YOUR_PARTNER_KEY";
    public final static String PARTNER_ID = "YOUR_PARTNER_ID";
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";

}
