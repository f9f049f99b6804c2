/*
 * Describes one scene-school entry: its title texts, the condition and action lines shown for it,
 * and the devices it needs. Every field except the two image resource ids has only a getter, so
 * the object is filled by reflective deserialization and then completed by setImageRes calls. It
 * and its three nested types are Serializable so a whole entry, lists included, can be passed as
 * one value.
 */
package com.ralsadex.tsmart.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A scene of the scene school (assets/VirtualFeel.json): its texts, the conditions and actions
 * it is made of and the devices it needs. The image resources are set by the app.
 */
public class SceneTypeItem implements Serializable {

    /**
     * Fixed so that changing fields does not by itself make earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String minTitle;
    private String desc;
    /**
     * Zero until setImageRes is called, because the JSON source gives no value here.
     */
    private int imageRes;
    /**
     * May be null when the source has no "condition" key; callers iterating it must check.
     */
    private List<ConditionBean> condition;
    private List<ActionBean> action;
    private List<NeedSmartDevBean> needSmartDev;

    public String getTitle() {
        return title;
    }

    public String getMinTitle() {
        return minTitle;
    }

    public String getDesc() {
        return desc;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public List<ConditionBean> getCondition() {
        return condition;
    }

    public List<ActionBean> getAction() {
        return action;
    }

    public List<NeedSmartDevBean> getNeedSmartDev() {
        return needSmartDev;
    }

    /**
     * Each nested type is Serializable too: serializing the outer object walks these lists, and a
     * non-serializable element would throw NotSerializableException.
     */
    public static class ConditionBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String txt;

        public String getTxt() {
            return txt;
        }
    }

    public static class ActionBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String txt;

        public String getTxt() {
            return txt;
        }
    }

    public static class NeedSmartDevBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String name;
        /**
         * Zero until the app assigns a drawable through setImageRes.
         */
        private int imageRes;

        public String getName() {
            return name;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }
    }
}
