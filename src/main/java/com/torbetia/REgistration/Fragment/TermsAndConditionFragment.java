package com.torbetia.REgistration.Fragment;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog showing the app's terms and conditions (to be written).
 */
public class TermsAndConditionFragment extends DialogFragment {
}
