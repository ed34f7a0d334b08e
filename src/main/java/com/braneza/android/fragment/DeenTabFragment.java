/*
 * Empty BaseFragment subclass that adds no fields or methods of its own.
 */
package com.braneza.android.fragment;

public class DeenTabFragment extends BaseFragment {
}
