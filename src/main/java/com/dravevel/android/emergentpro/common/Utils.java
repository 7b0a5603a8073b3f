/*
 * Null input gives an empty body; the fragment is inserted into the body exactly as given, without
 * escaping.
 */
package com.dravevel.android.emergentpro.common;

/**
 * 介绍类 HTML 的处理
 */
public class Utils {
    /** Makes the introduction HTML ready for a WebView, its images fitted to the view's width. */
    public static String getNewContent(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }
}
