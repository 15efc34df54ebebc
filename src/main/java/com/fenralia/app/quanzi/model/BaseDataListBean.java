package com.fenralia.app.quanzi.model;

import java.util.List;

/** A page of the community server's list answer: data {pageRecords, hasNextPage}. */
public class BaseDataListBean<T> {
    /**
     * Null when the answer has no data. pageRecords can be null too, so callers check both.
     */
    private DataBean<T> data;

    public DataBean<T> getData() {
        return data;
    }

    public static class DataBean<T> {
        private List<T> pageRecords;
        private boolean hasNextPage;

        public List<T> getPageRecords() {
            return pageRecords;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }
}
