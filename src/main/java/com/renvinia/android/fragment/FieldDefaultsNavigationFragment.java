/*
 * Hosts a stack of child fragments inside a 400 by 400 dp dialog, with a replaceable root at the
 * bottom and pushed screens above it. setRootFragment may be called before the fragment is
 * attached: the root waits in mTempRootFragment and trySetRootFragment installs it once
 * getActivity is non-null, at the latest in onResume. Pushed fragments go on the child back stack,
 * and back presses pop them until only the root remains.
 */
package com.renvinia.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvinia.R;

public class FieldDefaultsNavigationFragment extends OptionalFullscreenDialogFragment {
    private static final String FRAGMENT_TAG_ROOT = "FRAGMENT_TAG_ROOT";

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_fielddefaults_nav;
    }

    /**
     * Pending root; cleared once installed, and also by pushFragment, which drops a root that is
     * not yet installed.
     */
    private Fragment mTempRootFragment = null;

    public void setRootFragment(Fragment rootFragment) {
        mTempRootFragment = rootFragment;
        trySetRootFragment();
    }

    public void pushFragment(Fragment newFragment) {
        FragmentManager childFragmentManager = getChildFragmentManager();

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);

        // The back stack entry lets popFragment and back presses undo the add, using the reverse
        // animations.
        transaction.addToBackStack(null);
        // Every child uses the same tag, so a tag lookup cannot tell pushed screens from the root.
        transaction.add(R.id.fragment_root, newFragment, FRAGMENT_TAG_ROOT);
        transaction.commit();

        mTempRootFragment = null;
    }

    public void popFragment() {
        getChildFragmentManager().popBackStack();
        getActivity().getActionBar().setTitle("Field Defaults");
    }

    @Override
    public boolean onBackPressed() {
        // Returning false at the root lets the caller handle back itself.
        if (isOnRootFragment() == true) {
            return false;
        } else {
            popFragment();
            getActivity().getActionBar().setTitle("Field Defaults");
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    private void trySetRootFragment() {
        if ((mTempRootFragment != null) && (getActivity() != null)) {
            // Inclusive pop flag
            final int eMagicNumber = 1;
            // Pops every back-stack entry; the root added below is not on the back stack.
            getChildFragmentManager().popBackStack(null, eMagicNumber);

            // Replace rather than add, so any previous root in the container is removed.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_root, mTempRootFragment, FRAGMENT_TAG_ROOT);
            transaction.commit();
            mTempRootFragment = null;

            // Reset Title to "Field Defaults"
            String navTitle = "Field Defaults";
            getActivity().getActionBar().setTitle(navTitle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trySetRootFragment();
    }

    public boolean isOnRootFragment() {
        // popBackStack runs asynchronously, so right after popFragment this count may still
        // include the entry being popped.
        return getChildFragmentManager().getBackStackEntryCount() == 0;
    }

    @Override
    protected String windowTitle() { return null; }
    @Override
    protected boolean dismissOnTouchOutside() { return false; }

    @Override
    protected int desiredDialogHeightDP() {
        return 400;
    }

    @Override
    protected int desiredDialogWidthDP() {
        return 400;
    }
}
