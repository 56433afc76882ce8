/*
 * Two country lists, hot and all, each entry with an int code, a name and a letter. countryCode is
 * an int, so any leading zeros in a code are lost.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class CountryListBean {
    private List<CountryBean> hotList;
    private List<CountryBean> allList;

    public List<CountryBean> getHotList() {
        return hotList;
    }

    public List<CountryBean> getAllList() {
        return allList;
    }

    public static class CountryBean {
        private int countryCode;
        private String countryName;
        private String countryLetter;

        public int getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCountryLetter() {
            return countryLetter;
        }
    }
}
