/*
 * Gson fills data and the DataBean fields by reflection, so the field names must match the JSON
 * keys. data is null when the key is missing, and id defaults to 0 when it is absent.
 */
package com.torbetia.REgistration.Model;

import java.util.List;

/**
 * Gson target of the whole referrer list answer: its "data" array of referrers, each an int id and
 * a name.
 */
public class ReferalCode {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
