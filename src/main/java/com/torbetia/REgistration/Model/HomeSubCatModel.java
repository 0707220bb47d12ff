/*
 * Serializable holder of seven string fields, each with a plain getter and setter. It is the
 * element type of HomeCatModel's child list.
 */
package com.torbetia.REgistration.Model;

import java.io.Serializable;

/**
 * Must stay Serializable, because serializing a HomeCatModel also writes every element of its list
 * of these.
 */
public class HomeSubCatModel implements Serializable {

    String subCategoryIdHome;
  /**
   * These fields have the same names as the SB-prefixed fields in HomeCatModel, but the two
   * classes store them separately; all start as null.
   */
  String SBcategoryIdHome,SBcategoryNameHome,SBstatusHome,SBcreate_onHome,SBcategoryImageHome,SBcdnUpdateHome;

  public String getSubCategoryIdHome() {
    return subCategoryIdHome;
  }

  /**
   * Accepts null or any string without any check.
   */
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
