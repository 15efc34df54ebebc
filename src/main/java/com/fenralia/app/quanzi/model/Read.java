package com.fenralia.app.quanzi.model;

/** The view count of an article: data.reads_format. */
public class Read {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A string as the server sends it, not a number.
         */
        private String reads_format;

        public String getReads_format() {
            return reads_format;
        }
    }
}
