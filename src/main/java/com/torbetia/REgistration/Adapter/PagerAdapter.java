/*
 * Maps six pager positions to new fragments: favourites, sold, selling, rating, completed
 * transactions and ongoing transactions. The caller chooses how many tabs are shown.
 */
package com.torbetia.REgistration.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torbetia.REgistration.Fragment.MyCompleteTransaction_frag;
import com.torbetia.REgistration.Fragment.MyFavorites_frag;
import com.torbetia.REgistration.Fragment.MyOngoingTransaction_frag;
import com.torbetia.REgistration.Fragment.MyRating_frag;
import com.torbetia.REgistration.Fragment.MySelling_Frag;
import com.torbetia.REgistration.Fragment.MySold_Frag;

public class PagerAdapter  extends FragmentStatePagerAdapter {

    /**
     * This must not exceed 6, since any position past 5 makes getItem return null.
     */
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is created on every call. FragmentStatePagerAdapter keeps and restores
        // page state itself, so nothing is cached here.
        switch (position) {
            case 0:
                return new MyFavorites_frag();
            case 1:
                return new MySold_Frag();
            case 2:
                return new MySelling_Frag();
            case 3:
                return new MyRating_frag();
            case 4:
                return new MyCompleteTransaction_frag();
            case 5:
                return new MyOngoingTransaction_frag();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
