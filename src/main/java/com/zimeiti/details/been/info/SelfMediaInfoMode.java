/*
 * Mirrors the answer's nesting: state flags success and data.meta carries the counts. A reader
 * goes through getData().getMeta() and must check each step for null.
 */
package com.zimeiti.details.been.info;

/** The answer about a self-media account: {state, data {meta}}. */
public class SelfMediaInfoMode {
    private boolean state;
    private Data data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The wrapper that holds the meta object.
     */
    public static class Data {
        private SelfMediaInfoMeta meta;

        public SelfMediaInfoMeta getMeta() {
            return meta;
        }

        public void setMeta(SelfMediaInfoMeta meta) {
            this.meta = meta;
        }
    }
}
