/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.torbetia.REgistration.Model;

public class FilterPriceDataModel {}
