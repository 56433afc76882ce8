/*
 * Asks a model for the country list and passes the result or the error to the view. A progress
 * dialog covers the request, and each callback cancels it.
 */
package com.example.cloudvideo.module.login.persenter;

import android.content.Context;

import com.example.cloudvideo.bean.CountryListBean;
import com.example.cloudvideo.module.login.impl.CountryModelimpl;
import com.example.cloudvideo.module.login.iview.ICountryView;
import com.example.cloudvideo.module.login.model.ICountryModel;

import java.util.Map;

public class CountryPresenter implements CountryModelimpl.CountryRequestBackLisenter{

    private Context context;
    private ICountryView iCountryView;
    private ICountryModel iCountryModel;

    public CountryPresenter(Context context, ICountryView iCountryView) {
        this.context = context;
        this.iCountryView = iCountryView;
        // The listener is handed to the model at construction, so later requests need no callback
        // argument.
        iCountryModel=new CountryModelimpl(context,this);
    }

    /**
     * 从服务器获取国籍列表
     * @param arguments
     */
    public void getCountryByServer(Map<String, String> arguments){
        iCountryView.showProgressDialog("正在获取信息，请稍后...");
        iCountryModel.getCountryListByServer(arguments);
    }

    @Override
    public void getCountryListSuccess(CountryListBean countryListBean) {
        iCountryView.getCountryListSuccess(countryListBean);
        iCountryView.canleProgressDialog();
    }

    @Override
    public void onFailure(String errMess) {
        iCountryView.showErrMess(errMess);
        iCountryView.canleProgressDialog();
    }
}
