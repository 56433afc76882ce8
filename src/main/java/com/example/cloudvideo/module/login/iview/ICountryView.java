/*
 * A single callback through which a view receives the country list once it loads.
 */
package com.example.cloudvideo.module.login.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.CountryListBean;

public interface ICountryView extends IView {

    void getCountryListSuccess(CountryListBean countryListBean);


}
