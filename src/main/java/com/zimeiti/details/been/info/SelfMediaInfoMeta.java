/*
 * Holds the counts from the meta object of SelfMediaInfoMode's data; both are zero until set.
 */
package com.zimeiti.details.been.info;

/** A self-media account's counts. */
public class SelfMediaInfoMeta {
    private long fansNumber;
    private long praiseCount;

    public long getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }
}
