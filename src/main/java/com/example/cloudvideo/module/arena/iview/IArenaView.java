/*
 * Callback contract that ArenaPresenter fills from ArenaModelimpl results, with two failure
 * methods that keep failed status and failed claim requests apart from the general showErrMess
 * path inherited from IView.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;

import java.util.List;

import org.json.JSONObject;

public interface IArenaView extends IView{

    /*请求赛区信息成功*/
    void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> beanList);

    /*红包剩余状态成功*/
    void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean);

    /*领取红包成功*/
    void getHongBaoSeccess(JSONObject jsonObject);

    /*跳转页面*/
    void onArenaInfoPage();

    /*绑定成功*/
    void bangDingSuccess(String openId);

    /**
     * Reached with no progress dialog being closed, because the matching status request opens
     * none.
     */
    void showHongBaoStatusFailure(String message);

    void showHongBaoFailure(String message);

}
