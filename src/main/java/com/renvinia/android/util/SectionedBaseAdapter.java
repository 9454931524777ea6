/*
 * Maps flat list positions to sections by walking the sections in order, each taking its item
 * count plus one header row, so each lookup costs time linear in the number of sections. The final
 * adapter methods split on the position within the section: a negative value routes to the header
 * callbacks, and anything else to the per-section item callbacks. For sections of 2 and 3 items,
 * getCount is 7. Position 0 is section 0's header, 1 and 2 are its items, 3 is section 1's header,
 * and 4 to 6 are its items.
 */
package com.renvinia.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections: each section is one header row followed by its item rows.
 * Subclasses answer per section and position; the flat list positions are worked out here.
 * Item rows take the view types below getItemViewTypeCount(); header rows take the types after
 * them.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public int getItemViewType(int section, int position) {
        return 0;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    public int getSectionHeaderViewType(int section) {
        return 0;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The +1 counts the section's header row; with no sections the count is 0.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        if (positionInSection < 0) {
            // Header rows carry no item, so getItem gives null and getItemId gives -1 for them.
            return null;
        }
        return getItem(section, positionInSection);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        if (positionInSection < 0) {
            return -1;
        }
        return getItemId(section, positionInSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        if (positionInSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, positionInSection, convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        int positionInSection = getPositionInSectionForPosition(position);
        if (positionInSection < 0) {
            // Header types sit past the item types. With one item type and header type 0, a header
            // reports type 1, so items and headers never share recycled views.
            return getItemViewTypeCount() + getSectionHeaderViewType(section);
        }
        return getItemViewType(section, positionInSection);
    }

    @Override
    public final int getViewTypeCount() {
        // Must cover every value getItemViewType returns, so item types stay below
        // getItemViewTypeCount and header types below getSectionHeaderViewTypeCount.
        return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
    }

    /**
     * The section that the flat position falls in; positions past the end give the last section.
     */
    public final int getSectionForPosition(int position) {
        int start = 0;
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
            start = end;
        }
        return Math.max(0, sectionCount - 1);
    }

    /**
     * The item index within its section, or -1 when the flat position is a section header.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                // In sections of 2 and 3 items, position 4 falls in section 1, which starts at 3,
                // giving 4 - 3 - 1 = 0; position 3 gives -1, the header.
                return position - start - 1;
            }
            start = end;
        }
        // Past the end the result is -1, so isSectionHeader and getView treat such positions as a
        // header.
        return -1;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }
}
