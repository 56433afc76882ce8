/*
 * Supplies ViewPager pages for one competition. Position 0 gets a ZhanKuangFragment and every
 * other position gets a WoShiLeiZhuFragment. Each fragment is created lazily on first request,
 * then cached and reused. Both receive the same arguments Bundle holding competitionId and
 * isFinish, and the page count follows the size of the string list.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.cloudvideo.module.arena.view.activity.WoShiLeiZhuFragment;
import com.example.cloudvideo.module.arena.view.activity.ZhanKuangFragment;

import java.util.List;

public class CanYuLeiTaiPagerAdapter extends FragmentPagerAdapter {

    private ZhanKuangFragment zhanKuangFragment;
    private WoShiLeiZhuFragment woshiLeiZhuFragment;
    private int competitionId;
    private List<String> lists;
    private boolean isFinish;
    private Bundle bundle;
    public CanYuLeiTaiPagerAdapter(FragmentManager fm, int competitionId, List<String> lists, boolean isFinish) {
        super(fm);
        this.competitionId = competitionId;
        this.isFinish = isFinish;
        // Built once here and handed to both fragments, so they read the same competitionId and
        // isFinish values.
        bundle = new Bundle();
        bundle.putInt("competitionId", competitionId);
        bundle.putBoolean("isFinish", isFinish);
        this.lists = lists;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            // Created only once per adapter; later requests for position 0 return the cached
            // instance.
            if (zhanKuangFragment == null) {
                zhanKuangFragment = new ZhanKuangFragment();
                zhanKuangFragment.setArguments(bundle);
            }
            fragment = zhanKuangFragment;
        } else {
            // Every position from 1 upward maps to this single cached instance.
            if (woshiLeiZhuFragment == null) {
                woshiLeiZhuFragment = new WoShiLeiZhuFragment();
                woshiLeiZhuFragment.setArguments(bundle);
            }
            fragment = woshiLeiZhuFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Only the size of the list is used here; its strings are not read by this class.
        return lists.size();
    }

}
