/*
 * Requests the country list from the server; the call takes only params and returns nothing.
 */
package com.example.cloudvideo.module.login.model;

import java.util.Map;

/**
 * Implemented by CountryModelimpl.
 */
public interface ICountryModel {
    void getCountryListByServer(Map<String, String> params);
}
