package com.torbetia.REgistration.Model;

/**
 * A profile entry; the profile screens only create and keep it, no field is read or written.
 */
public class MyProfileModel {
}
