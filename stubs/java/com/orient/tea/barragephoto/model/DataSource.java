// Stand-in for the Muti-Barrage library (com.orient.tea.barragephoto), which is not served: what a
// barrage item is, members as the app's callers use them.
package com.orient.tea.barragephoto.model;

public interface DataSource {
    /** The item's kind; the adapter may pick a layout by it. */
    int getType();
}
