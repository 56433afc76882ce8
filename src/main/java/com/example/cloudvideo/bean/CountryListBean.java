package com.example.cloudvideo.bean;

import java.util.List;

public class CountryListBean {
    private List<CountryBean> hotList;
    private List<CountryBean> allList;

    public List<CountryBean> getHotList() {
        return hotList;
    }

    public void setHotList(List<CountryBean> hotList) {
        this.hotList = hotList;
    }

    public List<CountryBean> getAllList() {
        return allList;
    }

    public void setAllList(List<CountryBean> allList) {
        this.allList = allList;
    }

    public static class CountryBean {
        private int countryCode;
        private String countryName;
        private String countryLetter;

        public int getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(int countryCode) {
            this.countryCode = countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public String getCountryLetter() {
            return countryLetter;
        }

        public void setCountryLetter(String countryLetter) {
            this.countryLetter = countryLetter;
        }
    }
}
