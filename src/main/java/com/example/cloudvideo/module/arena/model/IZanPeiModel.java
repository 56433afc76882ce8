/*
 * Request side for ZanPeiPresenter: all four methods return nothing, and results come back through
 * ZanPeiModelimpl.ZanPeiRequestListener.
 */
package com.example.cloudvideo.module.arena.model;

import com.example.cloudvideo.module.arena.view.adapter.ArenaGridAdapter;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;

import java.util.Map;

public interface IZanPeiModel {

    /**
     * The zan pair works on ArenaGridAdapter rows, while the pei pair below takes a
     * ZhanKuangAdapter holder plus that row's list position.
     */
    void zanToServer(Map<String, String> stringMap, ArenaGridAdapter.ViewHolder viewHolder);

    void cancelZanToServer(Map<String, String> stringMap, ArenaGridAdapter.ViewHolder viewHolder);

    void peiToServer(Map<String, String> stringMap, ZhanKuangAdapter.ViewHodel viewHodel, int position);

    void cancelPeiToServer(Map<String, String> stringMap, ZhanKuangAdapter.ViewHodel viewHodel, int position);

}
