/*
 * Empty fragment with no view or state; newInstance just calls the no-argument constructor.
 */
package com.server.ufkayolculuk;

import androidx.fragment.app.Fragment;

public class ThisweekFragment extends Fragment {

    public ThisweekFragment() {
    }

    public static ThisweekFragment newInstance() {
        return new ThisweekFragment();
    }

}
