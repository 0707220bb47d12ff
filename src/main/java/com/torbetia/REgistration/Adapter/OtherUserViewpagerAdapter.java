/*
 * Supplies the fragments for a pager of three pages. Position 0 gives reviews, 1 gives sold items
 * and 2 gives selling items. Each time a page is built, its name ("otherReview", "otherSold" or
 * "otherSelling") is written to preferences.
 */
package com.torbetia.REgistration.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torbetia.REgistration.Fragment.Reviews_Frag;
import com.torbetia.REgistration.Fragment.SellingOthersFragment;
import com.torbetia.REgistration.Fragment.SoldOthersFragment;
import com.torbetia.REgistration.Helper.Prefrencess;

public class OtherUserViewpagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This should be at most 3, because getItem returns null for any position past 2.
     */
    int mNumOfTabs;
    Context mContext;

    public OtherUserViewpagerAdapter(FragmentManager fm, int mNumOfTabs, Context context) {
        super(fm);
        this.mNumOfTabs = mNumOfTabs;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {


        // Fragments are created when the pager builds a page, which can happen for a neighbouring
        // page before it is shown. The stored movement value therefore names the last page built,
        // not necessarily the visible one.
        switch (position) {
            case 0:
                Prefrencess.setOthersusermovement(mContext, "otherReview");
                return new Reviews_Frag();
            case 1:
                Prefrencess.setOthersusermovement(mContext, "otherSold");
                return new SoldOthersFragment();
            case 2:
                Prefrencess.setOthersusermovement(mContext, "otherSelling");
                return new SellingOthersFragment();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
