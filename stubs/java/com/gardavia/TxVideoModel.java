// Stand-in for the SuperPlayer module's video model (vendored in the app, not served).
package com.gardavia;

public class TxVideoModel {
    public String playURL;
    public String title;
    public long id;
}
