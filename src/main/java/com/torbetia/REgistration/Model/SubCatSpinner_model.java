/*
 * Holder of seven string fields with plain getters and setters, used as the element type of
 * CatAndSubCatSpinner's child list.
 */
package com.torbetia.REgistration.Model;

/**
 * This class does not implement Serializable, so a CatAndSubCatSpinner holding these cannot be
 * serialized with its list.
 */
public class SubCatSpinner_model {
    String subCategoryId;
    /**
     * Every field is null until its setter runs, and no setter checks its input.
     */
    String SBcategoryId,SBcategoryName,SBstatus,SBcreate_on,SBcategoryImage,SBcdnUpdate;

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSBcategoryId() {
        return SBcategoryId;
    }

    public void setSBcategoryId(String SBcategoryId) {
        this.SBcategoryId = SBcategoryId;
    }

    public String getSBcategoryName() {
        return SBcategoryName;
    }

    public void setSBcategoryName(String SBcategoryName) {
        this.SBcategoryName = SBcategoryName;
    }

    public String getSBstatus() {
        return SBstatus;
    }

    public void setSBstatus(String SBstatus) {
        this.SBstatus = SBstatus;
    }

    public String getSBcreate_on() {
        return SBcreate_on;
    }

    public void setSBcreate_on(String SBcreate_on) {
        this.SBcreate_on = SBcreate_on;
    }

    public String getSBcategoryImage() {
        return SBcategoryImage;
    }

    public void setSBcategoryImage(String SBcategoryImage) {
        this.SBcategoryImage = SBcategoryImage;
    }

    public String getSBcdnUpdate() {
        return SBcdnUpdate;
    }

    public void setSBcdnUpdate(String SBcdnUpdate) {
        this.SBcdnUpdate = SBcdnUpdate;
    }
}
