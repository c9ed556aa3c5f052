package com.taldevex.khmer_ktv_v3;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's screens' fragments.
 */
public class BaseFragment extends Fragment {
}
