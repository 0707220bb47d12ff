package com.torbetia.REgistration.Model;

/**
 * Element type of HomeActivity's horizontal list, which nothing fills.
 */
public class HorizontalListModel {
}
