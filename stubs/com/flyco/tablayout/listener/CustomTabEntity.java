/* Stand-in for the FlycoTabLayout library (not served by any registry): one tab's title. */
package com.flyco.tablayout.listener;

/**
 * Only a title; the library's interface also asks for selected and unselected icon resources.
 */
public interface CustomTabEntity {
    String getTabTitle();
}
