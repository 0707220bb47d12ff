/*
 * Gson fills the private fields by reflection, so renaming a field quietly breaks the mapping:
 * that field just stays null or 0. data is null when the answer has no data key.
 */
package com.torbetia.REgistration.models;

import java.util.List;

/**
 * Gson target of the whole currency list answer. Field names of DataBean equal the JSON keys;
 * isPrefered is 1 for the user's preferred currency and 0 otherwise.
 */
public class CountryListModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int CountryId;
        private String CountryName;
        private String code;
        private String symbol;
        private int isPrefered;

        public int getCountryId() {
            return CountryId;
        }

        public String getCountryName() {
            return CountryName;
        }

        public String getCode() {
            return code;
        }

        public String getSymbol() {
            return symbol;
        }

        public int getIsPrefered() {
            return isPrefered;
        }

        /**
         * The only setter, and it changes just this entry. Marking a new preferred currency leaves
         * an earlier entry's 1 in place unless the caller clears it too.
         */
        public void setIsPrefered(int isPrefered) {
            this.isPrefered = isPrefered;
        }
    }
}
