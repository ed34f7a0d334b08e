/*
 * Declares an empty Fragment subclass with no views or behaviour of its own.
 */
package com.braneza.android.fragment;

import androidx.fragment.app.Fragment;

public class AdminSettings extends Fragment {
}
