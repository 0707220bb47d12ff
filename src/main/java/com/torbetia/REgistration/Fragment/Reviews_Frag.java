package com.torbetia.REgistration.Fragment;

import androidx.fragment.app.Fragment;

/**
 * Reviews tab of another user's profile: lists the ratings that user received (to be written).
 */
public class Reviews_Frag extends Fragment {
}
