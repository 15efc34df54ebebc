// Stand-in for the SuperPlayer module (com.tencent.liteav.demo.superplayer, vendored in the app, not served).
package com.tencent.liteav.demo.superplayer;

import com.gardavia.ReportData;
import com.gardavia.VASTAd;

import java.util.HashMap;
import java.util.LinkedList;

/** What the player plays: its addresses by scheme, title, position, cover and ads. */
public class SuperPlayerModel {
    public HashMap<String, String> multiURLs = new HashMap<>();
    public String title;
    public long currentPos;
    public ReportData reportKey;
    public String coverPictureUrl;
    public LinkedList<VASTAd> vastAdList;

    public void setVASTAdList(LinkedList<VASTAd> list) {
        vastAdList = list;
    }
}
