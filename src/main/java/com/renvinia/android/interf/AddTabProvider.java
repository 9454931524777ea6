/*
 * Defines what an add menu offers: a subclass returns AddOption entries from getAddOptions, each
 * holding a title, an int icon value, singular and plural item names, and AddTuple pairs that tie
 * an AddTab to its tab title. The classes only store and hand back these values.
 */
package com.renvinia.android.interf;

import java.util.List;

public abstract class AddTabProvider {
    public static class AddOption {
        private final String mOptionTitle;
        private final int mMenuIconDrawable;
        private final List<AddTuple> mAddTabs;
        private final String mCollectibleName;
        private final String mCollectibleNamePlural;

        public String getOptionTitle() {
            return mOptionTitle;
        }

        public int getMenuIconDrawable() {
            return mMenuIconDrawable;
        }

        public List<AddTuple> getAddTabs() {
            // Returns the same list object passed to the constructor, so later changes to that
            // list show through here.
            return mAddTabs;
        }

        public AddOption(String optionTitle, int menuIconDrawable, List<AddTuple> addTabs, String collectibleName, String collectibleNamePlural) {
            mOptionTitle = optionTitle;
            mMenuIconDrawable = menuIconDrawable;
            mAddTabs = addTabs;
            mCollectibleName = collectibleName;
            mCollectibleNamePlural = collectibleNamePlural;
        }

        /**
         * Picks the name by count: 1 gives the singular name, and any other value, such as 0, 2 or
         * -1, gives the plural.
         */
        public String collectibleNameForCount(int cnt) {
            if (cnt == 1) {
                return mCollectibleName;
            }

            return mCollectibleNamePlural;
        }

        public String collNameLowerCaseForCount(int cnt) {
            // toLowerCase() with no locale argument follows the device's default locale.
            return collectibleNameForCount(cnt).toLowerCase();
        }
    }

    public static class AddTuple {
        private final AddTab mAddTab;
        private final String mTabTitle;

        public AddTuple(AddTab addTab, String tabTitle) {
            mAddTab = addTab;
            mTabTitle = tabTitle;
        }

        public String getTabTitle() {
            return mTabTitle;
        }

        public AddTab getAddTab() {
            return mAddTab;
        }
    }

    public abstract List<AddOption> getAddOptions();
}
