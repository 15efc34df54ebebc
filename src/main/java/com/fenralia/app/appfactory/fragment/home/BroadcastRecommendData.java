/*
 * Holds the parsed radio recommendation response as plain beans with getters and setters: an outer
 * state flag and a result that wraps a list of programme entries, each with an id, name, images,
 * url and hit count. The outer result starts as an empty object rather than null, so getResult()
 * on a fresh instance can be read without a null check. A setter given null replaces that default.
 */
package com.fenralia.app.appfactory.fragment.home;

import java.util.ArrayList;
import java.util.List;

/** The radio's programme recommendations: {state, result: {data: [programme]}}. */
public class BroadcastRecommendData {
    private boolean state;
    private ResultBean result = new ResultBean();

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public ResultBean getResult() { return result; }
    public void setResult(ResultBean result) { this.result = result; }

    public static class ResultBean {
        /**
         * An empty ArrayList by default, so iterating getData() on a fresh result gives zero
         * entries rather than a null. setData stores the list it is given as is, with no copy.
         */
        private List<DataBean> data = new ArrayList<>();

        public List<DataBean> getData() { return data; }
        public void setData(List<DataBean> data) { this.data = data; }

        /** An on-demand programme (media special) of a station. */
        public static class DataBean {
            private long id;
            private String name;
            private String logo;
            private String imagePath;
            private String url;
            private long hitCount;

            public long getId() { return id; }
            public void setId(long id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getLogo() { return logo; }
            public void setLogo(String logo) { this.logo = logo; }
            public String getImagePath() { return imagePath; }
            public void setImagePath(String imagePath) { this.imagePath = imagePath; }
            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public long getHitCount() { return hitCount; }
            public void setHitCount(long hitCount) { this.hitCount = hitCount; }
        }
    }
}
