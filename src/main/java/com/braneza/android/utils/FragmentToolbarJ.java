/*
 * Describes how a fragment's toolbar is set up: layout resource id, title resource, menu, search
 * mode and which buttons appear. Instances normally come from the nested Builder, whose chained
 * setters record choices and whose build() passes them to the full constructor. The fields are
 * package-private, so only classes in this package can read them, and a resId of NO_TOOLBAR (-1)
 * marks a screen without a toolbar.
 */
package com.braneza.android.utils;

import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentToolbarJ {
    public static int NO_TOOLBAR = -1;
    int resId;
    int title;
    int menuId;
    List<Integer> menuItems;
    List<MenuItem.OnMenuItemClickListener> menuClicks;
    String searchHint;

    boolean isSearchEnable = false;
    boolean isSearchParentEnable = false;
    boolean isBackEnable = false;
    boolean isRightHamburgerEnable = false;
    boolean isLeftHamburgerEnable = false;

    boolean isNotificationAvailable;
    boolean isItHideOnScroll = false;


    /**
     * Leaves every int at 0 rather than NO_TOOLBAR or -1, and leaves the lists and searchHint
     * null.
     */
    public FragmentToolbarJ() {

    }

    /**
     * The search, back, hamburger, notification and hide-on-scroll flags keep their field
     * defaults, all false, and searchHint stays null.
     */
    public FragmentToolbarJ(int resId, int title, int menuId, List<Integer> menuItems, List<MenuItem.OnMenuItemClickListener> menuClicks) {
        this.resId = resId;
        this.title = title;
        this.menuId = menuId;
        this.menuItems = menuItems;
        this.menuClicks = menuClicks;
    }

    /**
     * Stores the lists by reference, so changes made later through the passed-in lists also appear
     * in this instance.
     */
    public FragmentToolbarJ(int resId, int title, int menuId, List<Integer> menuItems, List<MenuItem.OnMenuItemClickListener> menuClicks, String searchHint,
                            boolean isSearchEnable, boolean isSearchParentEnable, boolean isBackEnable, boolean isRightHamburgerEnable, boolean isLeftHamburgerEnable, boolean isNotificationAvailable, boolean isItHideOnScroll) {
        this.resId = resId;
        this.title = title;
        this.menuId = menuId;
        this.menuItems = menuItems;
        this.menuClicks = menuClicks;
        this.searchHint = searchHint;
        this.isSearchEnable = isSearchEnable;
        this.isSearchParentEnable = isSearchParentEnable;
        this.isBackEnable = isBackEnable;
        this.isRightHamburgerEnable = isRightHamburgerEnable;
        this.isLeftHamburgerEnable = isLeftHamburgerEnable;
        this.isNotificationAvailable = isNotificationAvailable;
        this.isItHideOnScroll = isItHideOnScroll;
    }


    @Override
    public String toString() {
        return "FragmentToolbarJ{" +
                "resId=" + resId +
                ", title=" + title +
                ", menuId=" + menuId +
                ", menuItems=" + menuItems +
                ", menuClicks=" + menuClicks +
                ", searchHint='" + searchHint + '\'' +
                ", isSearchEnable=" + isSearchEnable +
                ", isBackEnable=" + isBackEnable +
                ", isRightHamburgerEnable=" + isRightHamburgerEnable +
                ", isLeftHamburgerEnable=" + isLeftHamburgerEnable +
                ", isNotificationAvailable=" + isNotificationAvailable +
                ", isItHideOnScroll=" + isItHideOnScroll +
                '}';
    }

    /**
     * Defaults are no toolbar, title and menuId -1, empty menu lists, left hamburger on and every
     * other flag off. Each setter mutates the Builder and returns this, so calls chain and the
     * last call touching a field wins.
     */
    public static class Builder {
        private int resId = NO_TOOLBAR;
        /**
         * No setter changes menuId or adds to the menu lists, so every instance built here has
         * menuId -1 and empty lists.
         */
        private int menuId = -1;
        private int title = -1;

        /**
         * build() hands these same list objects to each instance, so several builds from one
         * Builder share them.
         */
        private List<Integer> menuItems = new ArrayList<>();
        private List<MenuItem.OnMenuItemClickListener> menuClicks = new ArrayList<>();

        private String searchHint;

        private boolean isSearchEnable = false;
        private boolean isSearchParentEnable = false;
        private boolean isBackEnable = false;
        private boolean isRightHamburgerEnable = false;
        /**
         * Defaults to true here, while the plain class defaults to false. enableLeftHamburger sets
         * a value that is already true, and no setter clears it.
         */
        private boolean isLeftHamburgerEnable = true;
        private boolean isNotificationAvailable;
        private boolean isItHideOnScroll;

        public Builder() {
        }

        public Builder withId(int id) {
            this.resId = id;
            return this;
        }

        public Builder withTitle(int title) {
            this.title = title;
            return this;
        }

        /**
         * Turns search on and parent search off; enableParentSearch does the reverse. Whichever is
         * called last decides the mode and supplies searchHint.
         */
        public Builder enableSearch(String search) {
            this.isSearchEnable = true;
            this.isSearchParentEnable = false;
            this.searchHint = search;
            return this;
        }

        public Builder enableParentSearch(String hint) {
            this.isSearchEnable = false;
            this.isSearchParentEnable = true;
            this.searchHint = hint;
            return this;
        }

        public Builder enableBack() {
            this.isBackEnable = true;
            return this;
        }

        public Builder enableRightHamburger() {
            this.isRightHamburgerEnable = true;
            return this;
        }


        public Builder enableLeftHamburger() {
            this.isLeftHamburgerEnable = true;
            return this;
        }

        public Builder enableNotification() {
            this.isNotificationAvailable = true;
            return this;
        }

        public Builder hideOnScroll() {
            this.isItHideOnScroll = true;
            return this;
        }

        /**
         * Resets resId, so call order matters: withId(x).hideToolbar() gives NO_TOOLBAR, while
         * hideToolbar().withId(x) keeps x.
         */
        public Builder hideToolbar() {
            this.resId = NO_TOOLBAR;
            return this;
        }

        /**
         * Takes the Builder's current values at call time. Later setter calls do not change an
         * already built instance, except through the shared lists.
         */
        public FragmentToolbarJ build() {
            return new FragmentToolbarJ(resId, title, menuId, menuItems, menuClicks, searchHint,
                    isSearchEnable, isSearchParentEnable, isBackEnable, isRightHamburgerEnable, isLeftHamburgerEnable, isNotificationAvailable, isItHideOnScroll);
        }
    }

}
