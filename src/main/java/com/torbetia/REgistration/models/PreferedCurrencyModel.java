/*
 * There are no setters, so once Gson has filled an instance its values change only by parsing a
 * new answer. data is null when the answer lacks that key, and CountryId is 0 when it is absent.
 */
package com.torbetia.REgistration.models;

/**
 * Gson target of the answer to setting the preferred currency: "data" is the chosen currency.
 * Field names of DataBean equal the JSON keys.
 */
public class PreferedCurrencyModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int CountryId;
        private String CountryName;
        private String code;
        private String symbol;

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
    }
}
