/*
 * Plain mutable pair of a partition name and version; each registration method in TestUserManager
 * puts one instance, with both values "1", into its version block's partitions list.
 */
package com.ralsadex.tsmart.sdk.test.bean;

public class PartitionBean {

    private String partitionName;
    private String partitionVersion;

    public String getPartitionName() {
        return partitionName;
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    public String getPartitionVersion() {
        return partitionVersion;
    }

    public void setPartitionVersion(String partitionVersion) {
        this.partitionVersion = partitionVersion;
    }
}
