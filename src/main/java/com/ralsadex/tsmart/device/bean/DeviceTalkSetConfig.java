/*
 * Holds a device talk configuration: a platform string plus a list of per-editor display settings,
 * each saying whether an editor is shown and whether it accepts input.
 */
package com.ralsadex.tsmart.device.bean;

import java.util.List;

public class DeviceTalkSetConfig {

    private String platform;
    private List<Item> item;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }

    public List<Item> getItem() {
        return item;
    }

    /**
     * Item is a non-static inner class, so building one needs an enclosing DeviceTalkSetConfig
     * instance (outer.new Item()); its boolean getters use the get prefix rather than is.
     */
    public class Item {
        /**
         * visible 配置的编辑器是否显示在页面
         * editable 配置的编辑器是否允许用户输入
         */
        private boolean visible;
        private boolean editable;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean getVisible() {
            return visible;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public boolean getEditable() {
            return editable;
        }
    }
}
