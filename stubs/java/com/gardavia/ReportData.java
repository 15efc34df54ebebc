// Stand-in for the SuperPlayer module's report key (vendored in the app, not served).
package com.gardavia;

public class ReportData {
    public final long id;
    public final int type;

    public ReportData(long id, int type) {
        this.id = id;
        this.type = type;
    }
}
