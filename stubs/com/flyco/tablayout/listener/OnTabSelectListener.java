/* Stand-in for the FlycoTabLayout library (not served by any registry): tab taps. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
