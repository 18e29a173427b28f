package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The model class holding data about category of the deliverable.
 */
public class CNIDeliverableCategory implements Parcelable {

    @Expose
    private String id;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    private String name;
    @Expose
    private String code;
    @Expose()
    @SerializedName("display_order")
    private int displayOrder;
    @Expose
    private List<CNIDeliverableEntity> deliverables;
    @Expose
    @SerializedName("use_case")
    private String useCase;
    @Expose
    private List<CNIDeliverableCategory> children;

    /**
     * The read order mirrors writeToParcel, with useCase placed between deliverables and children.
     */
    protected CNIDeliverableCategory(Parcel in) {
        id = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        name = in.readString();
        code = in.readString();
        displayOrder = in.readInt();
        // A list written as null comes back as null, not as an empty list.
        deliverables = in.createTypedArrayList(CNIDeliverableEntity.CREATOR);
        useCase = in.readString();
        // Children are read with this class's own CREATOR, so nested categories are rebuilt
        // recursively to whatever depth the parcel holds.
        children = in.createTypedArrayList(CREATOR);
    }

    private CNIDeliverableCategory(Builder builder) {
        id = builder.id;
        createdAt = builder.createdAt;
        updatedAt = builder.updatedAt;
        name = builder.name;
        code = builder.code;
        displayOrder = builder.displayOrder;
        deliverables = builder.deliverables;
        children = builder.children;
    }

    /**
     * ID of the deliverable category instance.
     *
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * Creation time of the deliverable category instance.
     *
     * @return String
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * The last object update time of the deliverable category instance.
     *
     * @return String
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Name of the deliverable category type.
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * This is the code of the deliverable category.
     *
     * @return String
     */
    public String getCode() {
        return code;
    }

    /**
     * The display order of the deliverable category.
     *
     * @return Integer
     */
    public Integer getDisplayOrder() {
        // Boxes the primitive field, so this never returns null. An order that was never set reads
        // as 0.
        return displayOrder;
    }

    /**
     * The list of deliverables related to the deliverable category instance.
     *
     * @return List of {@link CNIDeliverableEntity}
     */
    public List<CNIDeliverableEntity> getDeliverables() {
        return deliverables;
    }

    /**
     * This is the use case of the deliverable category.
     * It helps to understand for which target this deliverable is created for.
     *
     * @return use case of the deliverable.
     */
    public String getUseCase() {
        return useCase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(displayOrder);
        // Each element is written with its own writeToParcel, so the deliverable and category
        // layouts must stay stable for this list to read back.
        dest.writeTypedList(deliverables);
        dest.writeString(useCase);
        dest.writeTypedList(children);
    }

    public static final Parcelable.Creator<CNIDeliverableCategory> CREATOR = new Parcelable.Creator<CNIDeliverableCategory>() {
        @Override
        public CNIDeliverableCategory createFromParcel(Parcel source) {
            return new CNIDeliverableCategory(source);
        }

        @Override
        public CNIDeliverableCategory[] newArray(int size) {
            return new CNIDeliverableCategory[size];
        }
    };

    public List<CNIDeliverableCategory> getChildren() {
        return children;
    }

    /**
     * Lists left unset stay null, and displayOrder stays 0 unless withDisplayOrder is called.
     */
    public static final class Builder {
        private String id;
        private String createdAt;
        private String updatedAt;
        private String name;
        private String code;
        private int displayOrder;
        private List<CNIDeliverableEntity> deliverables;
        private String useCase;
        private List<CNIDeliverableCategory> children;

        public Builder() {
        }

        public Builder withId(String val) {
            id = val;
            return this;
        }

        public Builder withCreatedAt(String val) {
            createdAt = val;
            return this;
        }

        public Builder withUpdatedAt(String val) {
            updatedAt = val;
            return this;
        }

        public Builder withName(String val) {
            name = val;
            return this;
        }

        public Builder withCode(String val) {
            code = val;
            return this;
        }

        public Builder withDisplayOrder(int val) {
            displayOrder = val;
            return this;
        }

        public Builder withDeliverables(List<CNIDeliverableEntity> val) {
            deliverables = val;
            return this;
        }

        public Builder withChildrens(List<CNIDeliverableCategory> val) {
            children = val;
            return this;
        }

        public CNIDeliverableCategory build() {
            return new CNIDeliverableCategory(this);
        }
    }
}
