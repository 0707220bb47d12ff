/*
 * Serializable holder of category fields, an int year status, a string year status with an SB
 * prefix, and a list of HomeSubCatModel children. The children are Serializable too, so the whole
 * tree can be passed as one Intent extra. The SB-prefixed fields repeat the child model's field
 * set but are stored separately from the list. Each member is a plain getter or setter with no
 * checks.
 */
package com.torbetia.REgistration.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape, and adding or
 * removing fields changes it.
 */
public class HomeCatModel implements Serializable {

    String categoryIdHome,categoryNameHome,categoryImageHome,statusSpinnerHome,
      create_onHome,cdnUpdateHome,subCategoryIdHome;
  String SBcategoryIdHome,SBcategoryNameHome,SBstatusHome,SBcreate_onHome,SBcategoryImageHome,SBcdnUpdateHome;
  String SByearStatus;
  /**
   * This int reads as 0 when never set, while every String field here reads as null.
   */
  int yearStatusHome;
  /**
   * Serializing this object writes the list and each element. HomeSubCatModel must stay
   * Serializable, or writing the object throws NotSerializableException.
   */
  ArrayList<HomeSubCatModel> subCatListHome = new ArrayList<>();

  public int getYearStatusHome() {
    return yearStatusHome;
  }

  public void setYearStatusHome(int yearStatusHome) {
    this.yearStatusHome = yearStatusHome;
  }

  public String getCategoryIdHome() {
    return categoryIdHome;
  }

  public void setCategoryIdHome(String categoryIdHome) {
    this.categoryIdHome = categoryIdHome;
  }

  public String getCategoryNameHome() {
    return categoryNameHome;
  }

  public void setCategoryNameHome(String categoryNameHome) {
    this.categoryNameHome = categoryNameHome;
  }

  public String getCategoryImageHome() {
    return categoryImageHome;
  }

  public void setCategoryImageHome(String categoryImageHome) {
    this.categoryImageHome = categoryImageHome;
  }

  public String getStatusSpinnerHome() {
    return statusSpinnerHome;
  }

  public void setStatusSpinnerHome(String statusSpinnerHome) {
    this.statusSpinnerHome = statusSpinnerHome;
  }

  /**
   * Returns the live list, so changes the caller makes to it change this object.
   */
  public ArrayList<HomeSubCatModel> getSubCatListHome() {
    return subCatListHome;
  }

  /**
   * Keeps the given list by reference without copying it.
   */
  public void setSubCatListHome(ArrayList<HomeSubCatModel> subCatListHome) {
    this.subCatListHome = subCatListHome;
  }

  public String getCreate_onHome() {
    return create_onHome;
  }

  public void setCreate_onHome(String create_onHome) {
    this.create_onHome = create_onHome;
  }

  public String getCdnUpdateHome() {
    return cdnUpdateHome;
  }

  public void setCdnUpdateHome(String cdnUpdateHome) {
    this.cdnUpdateHome = cdnUpdateHome;
  }

  /**
   * This string value is separate from the int yearStatusHome, and neither setter updates the
   * other.
   */
  public String getSByearStatus() {
    return SByearStatus;
  }

  public void setSByearStatus(String SByearStatus) {
    this.SByearStatus = SByearStatus;
  }

  public String getSubCategoryIdHome() {
    return subCategoryIdHome;
  }

  public void setSubCategoryIdHome(String subCategoryIdHome) {
    this.subCategoryIdHome = subCategoryIdHome;
  }

  public String getSBcategoryIdHome() {
    return SBcategoryIdHome;
  }

  public void setSBcategoryIdHome(String SBcategoryIdHome) {
    this.SBcategoryIdHome = SBcategoryIdHome;
  }

  public String getSBcategoryNameHome() {
    return SBcategoryNameHome;
  }

  public void setSBcategoryNameHome(String SBcategoryNameHome) {
    this.SBcategoryNameHome = SBcategoryNameHome;
  }

  public String getSBstatusHome() {
    return SBstatusHome;
  }

  public void setSBstatusHome(String SBstatusHome) {
    this.SBstatusHome = SBstatusHome;
  }

  public String getSBcreate_onHome() {
    return SBcreate_onHome;
  }

  public void setSBcreate_onHome(String SBcreate_onHome) {
    this.SBcreate_onHome = SBcreate_onHome;
  }

  public String getSBcategoryImageHome() {
    return SBcategoryImageHome;
  }

  public void setSBcategoryImageHome(String SBcategoryImageHome) {
    this.SBcategoryImageHome = SBcategoryImageHome;
  }

  public String getSBcdnUpdateHome() {
    return SBcdnUpdateHome;
  }

  public void setSBcdnUpdateHome(String SBcdnUpdateHome) {
    this.SBcdnUpdateHome = SBcdnUpdateHome;
  }
}
