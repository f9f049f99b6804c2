/*
 * Holds one app package entry: version code, download and icon URLs, package name, display name,
 * description and a picture list. It has getters but no setters or constructor arguments, so its
 * fields are only filled by code that writes private fields directly.
 */
package com.ralsadex.tsmart.react.xmpph5.bean;

public class ClickFunctionAdaptJsonParse {
    private int versionCode ;
    private String downloadUrl ;
    private String packageName ;
    private String name ;
    private String iconUrl ;
    private String description ;
    private Pics [] pics ;

    /**
     * Pics is an inner class, not a static one, so creating it needs an enclosing instance.
     */
    public class Pics
    {
        public int getId() {
            return id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        private int id ;
        private String picUrl ;
    }

    /**
     * Returns the name field.
     */
    public String getPName()
    {
        return name;
    }

    public String getPackageName()
    {
        return packageName ;
    }

    public int getVersionCode()
    {
        return versionCode;
    }
    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getDescription()
    {
        return description ;
    }
    public Pics [] getPics()
    {
        return pics ;
    }


}
