/*
 * Relays zan and pei requests from list rows to ZanPeiModelimpl and passes their answers back to
 * an IZanPeiView. Unlike the other presenters here, it opens no progress dialog. Each request
 * method is a direct pass-through of the map and the row's adapter holder, and each callback
 * forwards one result string or nothing. All four requests share onFailure, so the view cannot
 * tell from that callback which request failed.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.module.arena.impl.ZanPeiModelimpl;
import com.example.cloudvideo.module.arena.iview.IZanPeiView;
import com.example.cloudvideo.module.arena.model.IZanPeiModel;
import com.example.cloudvideo.module.arena.view.adapter.ArenaGridAdapter;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;

import java.util.Map;

public class ZanPeiPresenter implements ZanPeiModelimpl.ZanPeiRequestListener {

    private Context context;
    private IZanPeiView iZanPeiView;
    private IZanPeiModel iZanPeiModel;

    public ZanPeiPresenter(Context context, IZanPeiView iZanPeiView) {
        this.iZanPeiView = iZanPeiView;
        // The context parameter is handed only to the model, and this presenter registers itself
        // as the listener.
        iZanPeiModel = new ZanPeiModelimpl(context,this);
    }

    /*点赞请求*/
    public void zanToServer(Map<String, String> stringMap, ArenaGridAdapter.ViewHolder viewHolder) {
        iZanPeiModel.zanToServer(stringMap,viewHolder);
    }

    /*取消点赞请求*/
    public void cancelZanToServer(Map<String, String> stringMap, ArenaGridAdapter.ViewHolder viewHolder) {
        iZanPeiModel.cancelZanToServer(stringMap,viewHolder);
    }

    /*配请求*/
    public void peiToServer(Map<String, String> stringMap, ZhanKuangAdapter.ViewHodel viewHodel,int position) {
        // The position travels to the model with the ZhanKuangAdapter holder, but peiToSuccess
        // brings back only a string, without the position.
        iZanPeiModel.peiToServer(stringMap, viewHodel,position);
    }

    /*取消配接口*/
    public void cancelPeiToServer(Map<String, String> stringMap, ZhanKuangAdapter.ViewHodel viewHodel,int position) {
        iZanPeiModel.cancelPeiToServer(stringMap,viewHodel,position);
    }

    @Override
    public void zanToSuccess(String result) {
        iZanPeiView.zanToServerSuccess(result);
    }

    @Override
    public void cancelZanSuccess() {
        iZanPeiView.cancelZanServerSuccess();
    }

    @Override
    public void peiToSuccess(String result) {
        iZanPeiView.peiToServerSuccess(result);
    }

    @Override
    public void cancelPeiSuccess() {
        iZanPeiView.cancelPeiServerSuccess();
    }

    @Override
    public void onFailure(String message) {
        // Only showErrMess is called, since none of these requests opened a dialog.
        iZanPeiView.showErrMess(message);
    }
}
