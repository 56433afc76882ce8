/*
 * Posts to a URL chosen by the caller and decodes the reply into FansJsonBean.FansListBean for the
 * FansRequestListener given at construction. JsonBeanUtil first splits the reply into a wrapper
 * carrying code, msg and result. Only when code is "0" is the result part parsed and handed to one
 * of two success methods, picked by requestType. The failure branches call onCommonPage together
 * with onFailure, while the success branch calls neither.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.FansJsonBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.my.model.IFansModel;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.Map;

/*
粉丝或关注model接口实现类
 */
public class FansModelimpl implements IFansModel
{
    /**
     * 上下文
     */
    private Context context;
    /**
     * Set once by the constructor and used by every callback, so it must be non-null.
     */
    private FansRequestListener fansRequestListener;
    private Gson gson;
    public FansModelimpl(Context context, FansRequestListener fansRequestListener)
    {
        this.context=context;
        this.fansRequestListener=fansRequestListener;
    }

    /**
     * 加载粉丝或者关注列表
     *
     * @param urlType 请求的url地址
     * @param paramers 请求的参数
     * @param requestType 请求类型，为0时回调getFansNeswListSuccess
     */
    @Override
    public void getFansByServer(String urlType,Map<String, String> paramers, final int requestType)
    {
        // urlType goes straight through as the request URL, so this one parsing path serves any
        // endpoint whose result matches FansListBean.
        NetWorkUtil.getInitialize().sendPostRequest(context,urlType, paramers, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo!=null){
                    String json=responseInfo.result;
                    if(json!=null&&!TextUtils.isEmpty(json.trim())){
                        try{
                            LogUtils.e("json-->"+json);
                            // Only the result portion of the wrapper goes through Gson below; code
                            // and msg come from the wrapper itself.
                            JsonBean jsonBean= JsonBeanUtil.getJsonBean(json);
                            if(jsonBean!=null&&"0".equals(jsonBean.getCode())){
                                Gson gson=new GsonBuilder().serializeNulls().create();
                                Type type=new TypeToken<FansJsonBean.FansListBean>(){}.getType();
                                FansJsonBean.FansListBean fansListBean=gson.fromJson(jsonBean.getResult(),type);
                                // Any requestType other than 0, for example 1 or -1, routes to
                                // getFansListSuccess.
                                if(requestType==0){
                                    fansRequestListener.getFansNeswListSuccess(fansListBean);
                                }else{
                                    fansRequestListener.getFansListSuccess(fansListBean);
                                }
                            }else{
                                // A msg that is non-empty after trimming is forwarded as is, and
                                // otherwise the fixed text is sent; in this branch onFailure comes
                                // before onCommonPage, the opposite of the other failure branches.
                                if(jsonBean.getMsg()!=null&&!TextUtils.isEmpty(jsonBean.getMsg().trim())){
                                    fansRequestListener.onFailure(jsonBean.getMsg());
                                }else{
                                    fansRequestListener.onFailure("请求失败");
                                }
                                fansRequestListener.onCommonPage();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            fansRequestListener.onCommonPage();
                            fansRequestListener.onFailure("请求失败");
                        }
                    }else{
                        fansRequestListener.onCommonPage();
                        fansRequestListener.onFailure("请求失败");
                    }
                }else{
                    fansRequestListener.onCommonPage();
                    fansRequestListener.onFailure("请求失败");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                fansRequestListener.onCommonPage();
                fansRequestListener.onFailure("请求失败");
            }
        });
    }

    /*
    请求回调
     */
    public interface FansRequestListener
    {
        void onFailure(String msg);
        void getFansListSuccess(FansJsonBean.FansListBean fansListBean);
        void getFansNeswListSuccess(FansJsonBean.FansListBean fansListBean);
        /**
         * Invoked only on failure paths, with no arguments.
         */
        void onCommonPage();
    }
}
