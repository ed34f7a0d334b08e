/*
 * Configures a shared Toolbar's title, search fields, hamburgers, back button, notification view
 * and menu from the flags of a FragmentToolbarJ builder. getInstance stores the builder and
 * toolbar in static fields on every call, and prepareToolbar reads them, so the two must be called
 * in that order. Each getInstance call points the single instance at the latest pair. The flag
 * checks run in a fixed sequence, and later checks override visibility set by earlier ones.
 */
package com.braneza.android.utils;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.braneza.android.R;

public class ToolbarManagerJ {

    private static final String TAG = "ToolbarManagerJ";
    static ToolbarManagerJ INSTANCE;
    private static FragmentToolbarJ builder;
    private static Toolbar toolbar;
    private EditText etSearch;
    private LinearLayout llBackToolbar, llLeftHamburger, llRightHamburger, llToolbarEditText;
    private TextView tvTitle, etSearchParent;
    private RelativeLayout rlNotification;
    private LinearLayout llMainContent;

    /**
     * The instance is created once, but every call overwrites the shared builder and toolbar,
     * which affects any caller still holding the instance.
     */
    public static synchronized ToolbarManagerJ getInstance(FragmentToolbarJ builderData, Toolbar toolbarData) {
        if (INSTANCE == null)
            INSTANCE = new ToolbarManagerJ();
        builder = builderData;
        toolbar = toolbarData;
        return INSTANCE;
    }

    public synchronized FragmentToolbarJ prepareToolbar(String name) {
        // Views are looked up again on each call because the toolbar may have changed since the
        // last getInstance.
        tvTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        etSearch = toolbar.findViewById(R.id.et_search);
        etSearchParent = toolbar.findViewById(R.id.et_search_parent);
        llRightHamburger = toolbar.findViewById(R.id.ll_right_hamburger);
        llLeftHamburger = toolbar.findViewById(R.id.ll_left_hamburger);
        llBackToolbar = toolbar.findViewById(R.id.ll_back_toolbar);

        rlNotification = toolbar.findViewById(R.id.rl_notification);
        llToolbarEditText = toolbar.findViewById(R.id.llToolbarEditText);

        if (builder.resId != FragmentToolbarJ.NO_TOOLBAR) {
            toolbar.setVisibility(View.VISIBLE);

            if (builder.title != -1) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(builder.title);
                etSearch.setVisibility(View.GONE);
                llToolbarEditText.setVisibility(View.GONE);
            }

            // Search wins over title: a title plus isSearchEnable ends with the title hidden and
            // etSearch visible. The search-parent block below then overrides both.
            if (builder.isSearchEnable) {
                etSearch.setVisibility(View.VISIBLE);
                etSearch.setHint(builder.searchHint);
                llToolbarEditText.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
            } else {
                etSearch.setVisibility(View.GONE);
            }
            if (builder.isSearchParentEnable) {
                etSearch.setVisibility(View.GONE);
                llToolbarEditText.setVisibility(View.VISIBLE);
                etSearchParent.setText(builder.searchHint);
                tvTitle.setVisibility(View.GONE);
            } else {
                llToolbarEditText.setVisibility(View.GONE);
            }

            if (builder.isLeftHamburgerEnable) {
                llLeftHamburger.setVisibility(View.VISIBLE);
                llRightHamburger.setVisibility(View.GONE);
                llBackToolbar.setVisibility(View.GONE);
            } else {
                llLeftHamburger.setVisibility(View.GONE);
            }

            // When the right hamburger is off, the left one is turned back on even if
            // isLeftHamburgerEnable was false. With all three flags false the left hamburger
            // shows, unless isBackEnable hides it next.
            if (builder.isRightHamburgerEnable) {
                llLeftHamburger.setVisibility(View.GONE);
                rlNotification.setVisibility(View.GONE);
                llRightHamburger.setVisibility(View.VISIBLE);

            } else {
                llRightHamburger.setVisibility(View.GONE);
                llLeftHamburger.setVisibility(View.VISIBLE);
            }

            if (builder.isBackEnable) {
                llLeftHamburger.setVisibility(View.GONE);
                llBackToolbar.setVisibility(View.VISIBLE);

            } else {
                llBackToolbar.setVisibility(View.GONE);
            }

            // Runs after the right-hamburger block, so with both flags set the notification view
            // ends visible and the right hamburger hidden.
            if (builder.isNotificationAvailable) {
                rlNotification.setVisibility(View.VISIBLE);
                llRightHamburger.setVisibility(View.GONE);
            } else {
                rlNotification.setVisibility(View.GONE);
            }

            if (builder.menuId != -1) {
                // inflateMenu adds to whatever menu the toolbar already holds.
                toolbar.inflateMenu(builder.menuId);
            }

            // Items and listeners are paired by index. menuClicks must be at least as long as
            // menuItems, and each id must exist in the inflated menu, or findItem returns null and
            // the call throws.
            if (!builder.menuItems.isEmpty() && !builder.menuClicks.isEmpty()) {
                Menu menu = toolbar.getMenu();
                for (int i = 0; i < builder.menuItems.size(); i++) {
                    menu.findItem(builder.menuItems.get(i)).setOnMenuItemClickListener(builder.menuClicks.get(i));
                }
            }

        } else {
            toolbar.setVisibility(View.GONE);
        }

        return builder;
    }


}
