/*
 * Models one row of a list that can stand for a TV, a device, a user, a group, or a plus or minus
 * control. Each kind has its own set of fields, and a BeanTag says which kind applies. getName and
 * getId read the field that matches the tag, write that value back into the generic name or id,
 * and return it, so each read refreshes the generic field. Two letter helpers serve display: one
 * takes the first character of the device name, the other returns a separately stored initial for
 * a side index. Instances can be copied shallowly with clone.
 */
package com.ralsadex.tsmart.confignet.bean;

import com.ralsadex.tsmart.common.util.BaseUtil;

public class ItemBean implements Cloneable{
    //list部分属性
    private String id;
    private String name;
    private String urlPic;
    private String sysPic;

    //group 部分属性
    private String groupHeadUrl;// 头像地址
    private String groupHeadPic;
    private String groupName; // 群名称
    private String groupId;   // 群ID
    private String groupMastName;
    private String groupMasterId;
    private int groupPeoCount;

    //user 部分属性
    private String userId;
    private String userPicUrl;
    private String userName;

    //tv 部分属性
    private String devId;
    private String devType;
    private String devName;
    private String devPicUrl;

    /**
     * From here through firstLetter the fields start non-null, so their getters return empty or
     * fixed defaults when nothing was set. Fields declared above, and sortLetters, start null.
     */
    private String devMasterId = "";
    private String devHeadPic = "101";

    private String userHeadPic = "0";
    private String company = "";
    private String mac = "";
    private String brand = "";
    private String iswechat = "0";
    private String m_tel = "";

    private String deviceCategory = "";
    private String childctp = "";
    private String did = "";
    // 侧边栏 首字母 例如'A'
    private String firstLetter = "#";

    private String sortLetters;// 显示数据拼音的首字母
    //扩展---------------------------------
    private volatile boolean isChecked;



    /**
     * SUBTRACTION and PLUS have no name or id fields; both type lookups return an empty string for
     * them.
     */
    public static enum BeanTag {
        TV, Device, User, SUBTRACTION, PLUS, GROUP
    }

    /**
     * Decides which field set getNameByType and getIdbyType read; when it is null, both return an
     * empty string. It is volatile, so a write on one thread is seen by reads on another.
     */
    private volatile BeanTag beanTag;

    /* 获取 姓名 */
    public String getGroupMastName() {
        return groupMastName;
    }

    /**
     * Has a side effect. When BaseUtil.isValidString accepts the type-derived name, that name
     * replaces the stored one; otherwise the stored name is kept. Example: tag User, userName ""
     * and userId "u7" returns "u7" and stores it. A value given to setName therefore survives only
     * while the type fields yield nothing accepted.
     */
    public String getName() {
        String name = getNameByType(this);
        setName(BaseUtil.isValidString(name) == true ? name : this.name);
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * For TV, Device and GROUP, only an empty name falls back to the id; a null name is returned
     * as null. For User, both null and empty fall back to userId. A null itemBean throws
     * NullPointerException.
     */
    public static String getNameByType(ItemBean itemBean) {
        String name="";
        BeanTag beanTag = itemBean.getBeanTag();
        if (null == beanTag) {
            return "";
        }
        switch (beanTag) {
            case TV:
                name = itemBean.getDevName();
                if ("".equals(name)) {
                    name = itemBean.getDevId();
                }
                break;
            case Device:
                name = itemBean.getDevName();
                if ("".equals(name)) {
                    name = itemBean.getDevId();
                }
                break;
            case User:
                name = itemBean.getUserName();
                if ("".equals(name)||null==name) {
                    name = itemBean.getUserId();
                }
                break;
            case GROUP:
                name = itemBean.getGroupName();
                if ("".equals(name)) {
                    name = itemBean.getGroupId();
                }
                break;
            case SUBTRACTION:
                break;
            case PLUS:
                break;
        }

        return name;
    }


    //通过  beanTag 来判断 id的类型
    public String getId() {
        // Same write-back pattern as getName: an accepted type-derived id replaces the stored id,
        // so setId holds only while the type field yields nothing accepted.
        String id = getIdbyType(this);
        setId(BaseUtil.isValidString(id) == true ? id : this.id);
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrlPic(String urlPic) {
        this.urlPic = urlPic;
    }

    /* 根据 类型获取ID */
    public static String getIdbyType(ItemBean itemBean) {
        String id="";
        BeanTag beanTag = itemBean.getBeanTag();
        if (null == beanTag) {
            return "";
        }
        switch (beanTag) {
            case TV:
                id = itemBean.getDevId();
                break;
            case Device:
                id = itemBean.getDevId();
                break;
            case User:
                id = itemBean.getUserId();
                break;
            case GROUP:
                id = itemBean.getGroupId();
                break;
            case SUBTRACTION:
                break;
            case PLUS:
                break;
        }

        return id;
    }


    public void setSysPic(String sysPic) {
        this.sysPic = sysPic;
    }

    public void setGroupMastName(String groupMastName) {
        this.groupMastName = groupMastName;
    }

    public String getGroupMasterId() {
        return groupMasterId;
    }

    public void setGroupMasterId(String groupMasterId) {
        this.groupMasterId = groupMasterId;
    }

    public int getGroupPeoCount() {
        return groupPeoCount;
    }

    public void setGroupPeoCount(int groupPeoCount) {
        this.groupPeoCount = groupPeoCount;
    }

    public String getDevMasterId() {
        return devMasterId;
    }

    public void setDevMasterId(String devMasterId) {
        this.devMasterId = devMasterId;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDevHeadPic() {
        return devHeadPic;
    }

    public void setDevHeadPic(String devHeadPic) {
        this.devHeadPic = devHeadPic;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    /**
     * Object.clone copies each field value, so the copy shares the same String and BeanTag
     * references. Because it is protected, only this package and subclasses can call it.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Works from devName, not from the firstLetter field. It returns the first character, or an
     * empty string when devName is null or empty, because the thrown exception is swallowed. For
     * example, devName "Lamp" gives "L".
     */
    public String getFirstLetter() {
        String firstLetter = "";

        try {
            firstLetter = devName.substring(0,1);
        } catch (Exception e) {

        }

        return firstLetter;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public BeanTag getBeanTag() {
        return beanTag;
    }

    public void setBeanTag(BeanTag beanTag) {
        this.beanTag = beanTag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPicUrl() {
        return userPicUrl;
    }

    public void setUserPicUrl(String userPicUrl) {
        this.userPicUrl = userPicUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevPicUrl() {
        return devPicUrl;
    }

    public void setDevPicUrl(String devPicUrl) {
        this.devPicUrl = devPicUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupHeadPic() {
        return groupHeadPic;
    }

    public void setGroupHeadPic(String groupHeadPic) {
        this.groupHeadPic = groupHeadPic;
    }

    public String getGroupHeadUrl() {
        return groupHeadUrl;
    }

    public void setGroupHeadUrl(String groupHeadUrl) {
        this.groupHeadUrl = groupHeadUrl;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getIswechat() {
        return iswechat;
    }

    public void setIswechat(String iswechat) {
        this.iswechat = iswechat;
    }

    public String getTel() {
        return m_tel;
    }

    public void setTel(String m_tel) {
        this.m_tel = m_tel;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getChildctp() {
        return childctp;
    }

    public void setChildctp(String childctp) {
        this.childctp = childctp;
    }

    /**
     * The firstLetter field, which defaults to "#", is read and written only through these
     * InitialLetter methods; getFirstLetter does not use it.
     */
    public void setInitialLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getInitialLetter() {
        return firstLetter;
    }
}
