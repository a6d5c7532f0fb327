/*
 * Model of a composition category reply whose thirdTreeList entries each carry an id, a name and a
 * path.
 */
package com.mj.tv.appstore.pojo;

import java.util.List;

public class CompositionSortBean {
    /**
     * No initializer, so it is null until filled, not an empty list.
     */
    private List<ThirdTreeListBean> thirdTreeList;

    public List<ThirdTreeListBean> getThirdTreeList() { return thirdTreeList; }

    public static class ThirdTreeListBean {
        private int tree_id;
        private String tree_name;
        private String path;

        public int getTree_id() { return tree_id; }
        public String getTree_name() { return tree_name; }
        public String getPath() { return path; }
    }
}
