/*
 * Lets one Function1 object route Events to three fragment types. The stored fragment is cast
 * according to classId and passed with the Event to that type's static handler. The handler's
 * return value is returned.
 */
package com.renvinia.android.add;

import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.util.Event;

import kotlin.jvm.functions.Function1;

/* Forwards an Event to the handler of the fragment type selected by classId. */
public final class AddAutoSeriesTabFragmentExternalSyntheticLambda0 implements Function1 {
    public final int classId;
    public final RoboORMSherlockFragment fragment;

    public AddAutoSeriesTabFragmentExternalSyntheticLambda0(RoboORMSherlockFragment fragment, int classId) {
        this.classId = classId;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.classId;
        // classId 0 selects AddAutoSeriesTabFragment and 1 selects
        // AddAutoIssueSearchFragmentComics. Any other value selects AddAutoPullListTabFragment. A
        // fragment that does not match its classId throws ClassCastException here.
        return i != 0 ? i != 1 ? AddAutoPullListTabFragment.onEventBHgp4nL_t1P53RrNsI8WcCrgAug((AddAutoPullListTabFragment) this.fragment, (Event) obj) : AddAutoIssueSearchFragmentComics.onEvent0adPuxZK1NRnOU0nCUiM9uhATKw((AddAutoIssueSearchFragmentComics) this.fragment, (Event) obj) : AddAutoSeriesTabFragment.onEventYWASrWVkB6Unm8dT4ZstpaTkja0((AddAutoSeriesTabFragment) this.fragment, (Event) obj);
    }
}
