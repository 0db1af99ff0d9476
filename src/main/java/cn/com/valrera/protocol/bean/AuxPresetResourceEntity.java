/*
 * Holds one preset resource entry (type, tag, name and path) as a mutable bean that Android can
 * pass across a Parcel. The four strings are written to and read back from the parcel in one fixed
 * order. Equality compares type, name and path, and compares the tag only when both entities carry
 * one.
 */
package cn.com.valrera.protocol.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 资源列表数据
 */

public class AuxPresetResourceEntity implements Parcelable {


    /**
     * 类型
     */
    private String resourceType;

    /**
     * 资源标签
     */
    private String resourceTag;
    /**
     * 资源名称
     */
    private String resourceName;
    /**
     * 资源地址
     */
    private String resourcePath;

    /**
     * The tag stays null here, so in equals such an entity matches any entity with the same type,
     * name and path, whatever that entity's tag is.
     */
    public AuxPresetResourceEntity(String resourcType, String resourceName, String resourcePath) {
        this.resourceType = resourcType;
        this.resourceName = resourceName;
        this.resourcePath = resourcePath;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them: type, tag, name, path.
     * Changing only one of the two orders would shift every field into the wrong slot.
     */
    protected AuxPresetResourceEntity(Parcel in) {
        resourceType = in.readString();
        resourceTag = in.readString();
        resourceName = in.readString();
        resourcePath = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances and
     * arrays from a parcel.
     */
    public static final Creator<AuxPresetResourceEntity> CREATOR = new Creator<AuxPresetResourceEntity>() {
        @Override
        public AuxPresetResourceEntity createFromParcel(Parcel in) {
            return new AuxPresetResourceEntity(in);
        }

        @Override
        public AuxPresetResourceEntity[] newArray(int size) {
            return new AuxPresetResourceEntity[size];
        }
    };

    /**
     * All four fields start as null until the setters fill them.
     */
    public AuxPresetResourceEntity() {
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceTag() {
        return resourceTag;
    }

    public void setResourceTag(String resourceTag) {
        this.resourceTag = resourceTag;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    @Override
    public String toString() {
        return "AuxPresetResourceEntity{" +
                "resourceType='" + resourceType + '\'' +
                ", resourceTag='" + resourceTag + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", resourcePath='" + resourcePath + '\'' +
                '}';
    }

    /**
     * Name, path and type go through TextUtils.equals, where null equals only null. The tag check
     * fails only when both tags are non-null and differ: tags "A" and null compare equal, while
     * "A" and "B" do not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Tags only count when both sides have one
        if (obj instanceof AuxPresetResourceEntity
                && TextUtils.equals(((AuxPresetResourceEntity) obj).getResourceName(), this.getResourceName())
                && TextUtils.equals(((AuxPresetResourceEntity) obj).getResourcePath(), this.getResourcePath())
                && TextUtils.equals(((AuxPresetResourceEntity) obj).getResourceType(), this.getResourceType())
                && !(((AuxPresetResourceEntity) obj).getResourceTag() != null && this.getResourceTag() != null && !((AuxPresetResourceEntity) obj).getResourceTag().equals(this.getResourceTag()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Zero marks that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceType);
        dest.writeString(resourceTag);
        dest.writeString(resourceName);
        dest.writeString(resourcePath);
    }
}
