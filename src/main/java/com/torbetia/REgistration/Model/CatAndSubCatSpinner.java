/*
 * Mutable holder of category fields (id, name, image, status, creation, cdn flag, rent/buy and
 * year strings) together with a list of SubCatSpinner_model children. It also has SB-prefixed
 * fields that repeat the child model's field set, so one object can carry those values directly as
 * well as through the list. Unlike HomeCatModel it does not implement Serializable, so it cannot
 * be put into an Intent as a serializable extra.
 */
package com.torbetia.REgistration.Model;

import java.util.ArrayList;

public class CatAndSubCatSpinner {
    /**
     * All of these strings start as null until set.
     */
    String categoryIdSpinner,categoryNameSpinner,categoryImage,statusSpinner,
      create_onSpinner,cdnUpdateSpinner,subCategoryId,isRentBuyCategorySpinner;
  /**
   * These have the same names as the fields in SubCatSpinner_model, but they are separate values
   * and are not kept in sync with the list.
   */
  String SBcategoryId,SBcategoryName,SBstatus,SBcreate_on,SBcategoryImage,SBcdnUpdate;
  String year_statusSpinner;
  /**
   * The list starts out empty, so getSubCatList returns null only if setSubCatList(null) was
   * called.
   */
  ArrayList<SubCatSpinner_model> subCatList = new ArrayList<>();

  public String getIsRentBuyCategorySpinner() {
    return isRentBuyCategorySpinner;
  }

  public void setIsRentBuyCategorySpinner(String isRentBuyCategorySpinner) {
    this.isRentBuyCategorySpinner = isRentBuyCategorySpinner;
  }

  public String getYear_statusSpinner() {
    return year_statusSpinner;
  }

  public void setYear_statusSpinner(String year_statusSpinner) {
    this.year_statusSpinner = year_statusSpinner;
  }

  public String getCategoryIdSpinner() {
    return categoryIdSpinner;
  }

  public void setCategoryIdSpinner(String categoryIdSpinner) {
    this.categoryIdSpinner = categoryIdSpinner;
  }

  /**
   * Stores the caller's list by reference without copying it, so later changes to that list show
   * up here.
   */
  public void setSubCatList(ArrayList<SubCatSpinner_model> subCatList) {
  this.subCatList = subCatList;
  }
  /**
   * Returns the live list, so adding to or removing from it changes this object.
   */
  public ArrayList<SubCatSpinner_model> getSubCatList() {
    return subCatList;
  }
  public String getCategoryNameSpinner() {
    return categoryNameSpinner;
  }

  public void setCategoryNameSpinner(String categoryNameSpinner) {
    this.categoryNameSpinner = categoryNameSpinner;
  }

  public String getCategoryImage() {
    return categoryImage;
  }

  public void setCategoryImage(String categoryImage) {
    this.categoryImage = categoryImage;
  }

  public String getStatusSpinner() {
    return statusSpinner;
  }

  public void setStatusSpinner(String statusSpinner) {
    this.statusSpinner = statusSpinner;
  }

  public String getCreate_onSpinner() {
    return create_onSpinner;
  }

  public void setCreate_onSpinner(String create_onSpinner) {
    this.create_onSpinner = create_onSpinner;
  }

  public String getCdnUpdateSpinner() {
    return cdnUpdateSpinner;
  }

  public void setCdnUpdateSpinner(String cdnUpdateSpinner) {
    this.cdnUpdateSpinner = cdnUpdateSpinner;
  }

  /**
   * A subcategory id can also be stored at category level, apart from the ids in the list.
   */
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
