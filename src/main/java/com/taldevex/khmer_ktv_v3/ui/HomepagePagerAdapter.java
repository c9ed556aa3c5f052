/*
 * Supplies the home pager's five pages. Positions 0 and 3 are video lists, one with the all-videos
 * playlist key and one with an empty key and the boolean flag set; 1 and 2 are singer pages for
 * the men and women categories that receive the host fragment; any other position is the recorded
 * list. Page count and titles come from the tabs array given to setParam, and until that call the
 * adapter reports zero pages.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.constants.APIConstant;
import com.taldevex.khmer_ktv_v3.model.PlayList;

public class HomepagePagerAdapter extends FragmentStatePagerAdapter {
    Context mContext;
    private HomeFragment parentFragment;
    private String[] tabs;

    public HomepagePagerAdapter(FragmentManager fm, HomeFragment parentFragment, Context mContext) {
        super(fm);
        this.mContext = mContext;
        this.parentFragment = parentFragment;
    }
    public void setParam(String[] tabs){
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // This position order must match the order of the titles HomeFragment passes to setParam.
        if (position == 0) {
            VideoListFragment videoListFragment = new VideoListFragment();
            videoListFragment.setParam(APIConstant.PLAYLIST_KEY_VIDEO_ALL, false,0, mContext.getString(R.string.google_ads_full_homepage));
             return videoListFragment;
        } else if (position == 1) {
            VideoSingerFragment videoSingerFragment = new VideoSingerFragment();
            // The singer page receives the host HomeFragment, so it can call back into it.
            videoSingerFragment.setParam(parentFragment, PlayList.CATEGORY_MEN);
            return videoSingerFragment;
        } else if (position == 2) {
            VideoSingerFragment videoSingerFragment = new VideoSingerFragment();
            videoSingerFragment.setParam(parentFragment, PlayList.CATEGORY_WOMEN);
            return videoSingerFragment;
        } else if (position == 3) {
            VideoListFragment videoListFragment = new VideoListFragment();
            videoListFragment.setParam("",true,0, mContext.getString(R.string.google_ads_full_homepage));
            return videoListFragment;
        } else {
            RecordedListFragment recordedListFragment = new RecordedListFragment();
            recordedListFragment.setParam("");
            return recordedListFragment;
        }

    }
    @Override
    public int getCount() {
        // Without tabs the pager has no pages, so setParam has to run before the adapter is
        // attached for anything to show.
        return tabs == null ? 0 : tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions come from the pager within getCount, so tabs[position] stays in range.
        return tabs == null ? "" : tabs[position];
    }
}
