/*
 * Three-level region tree: each RegisterBean has a name, a region code and ChildBeanX children,
 * each of which has its own ChildBean children, and ChildBean ends the tree with only a name and
 * region. Child lists are null until set, so code walking the tree must allow for a level with no
 * children.
 */
package com.dravevel.android.emergentpro.register;

import java.util.List;

/**
 * 省（市、区）
 */
public class RegisterBean {
    private String name;
    private String region;
    private List<ChildBeanX> child;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<ChildBeanX> getChild() {
        return child;
    }

    public void setChild(List<ChildBeanX> child) {
        this.child = child;
    }

    /**
     * Second level: the same name and region pair, with a child list of the last level.
     */
    public static class ChildBeanX {
        private String name;
        private String region;
        private List<ChildBean> child;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * Last level: only a name and region, with no child list.
         */
        public static class ChildBean {
            private String name;
            private String region;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }
        }
    }
}
