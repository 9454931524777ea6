/*
 * Routes a view click to one of several static handlers, chosen by the integer passed to the
 * constructor, and passes along the stored target object and the clicked view. Values 0 to 12 each
 * pick one handler; any other value, including negatives, falls to the default branch. The target
 * must be of the type its handler expects, or the cast throws ClassCastException when the click
 * happens.
 */
package com.renvinia.android.add;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

/**
 * One listener class serves many views; the pair of integer and target fixes each instance's
 * behaviour at construction.
 */
public final class DispatchingOnClickListener implements View.OnClickListener {
    /**
     * Selects the handler branch in onClick; read on every click.
     */
    public final int switching_field;
    public final Object target;

    public DispatchingOnClickListener(int i, Object obj) {
        this.switching_field = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each branch returns right after its handler, so exactly one handler runs per click.
        switch (this.switching_field) {
            case 0:
                // Value 0 forwards to CoreFragment's settings handling, which calls the host
                // listener with the fragment's settings button.
                CoreFragment.handleSettingsButtonClick((CoreFragment) this.target, view);
                return;
            case 1:
                AddAutoAddButton.$r8$lambda$AFmXhyw0T_XKPj9gztpTCIvholI((AddAutoAddButton) this.target, view);
                return;
            case 2:
                AddAutoIssueSearchFragmentComics$adapter$1.$r8$lambda$KwmBhO6aOFUUTldbPHIIRS6_04U((AddAutoIssueSearchFragmentComics) this.target, view);
                return;
            case 3:
                AddAutoRemoveButton.$r8$lambda$XH21OwBAddROhMpnVUY_sjAL_1U((AddAutoRemoveButton) this.target, view);
                return;
            case 4:
                AddTabFragment.$r8$lambda$1ASKzBPCLiBuRfcFvrM67bITCOA((AddTabFragment) this.target, view);
                return;
            case 5:
                BarcodeManualInputFragment.Companion.$r8$lambda$KouUzbWC8HF987XYrbdAlECI9DQ((TextInputLayout) this.target, view);
                return;
            case 6:
                ComicSearchResultFragment.$r8$lambda$l8wNX0eJSzjdjc8qLaAQDTyNkh4((ComicSearchResultFragment) this.target, view);
                return;
            case 7:
                InstantSearchAdapter.$r8$lambda$Ly6_Ue1TLqu5TjMYKr_UgM2dRiE((InstantSearchAdapter) this.target, view);
                return;
            case 8:
                MissingBarcodeFragmentComics.$r8$lambda$yD7jUUplPkjzI503XDH0EHKemrs((MissingBarcodeFragmentComics) this.target, view);
                return;
            case 9:
                PicassoWebImagePopUpFragment.$r8$lambda$LVXOmoLnKujyzrawWqdjeyVkGSw((PicassoWebImagePopUpFragment) this.target, view);
                return;
            case 10:
                SearchResultBottomSheetFragment.$r8$lambda$z7rV0oo79VEF1PSCU_JOtXy3V8k((SearchResultBottomSheetFragment) this.target, view);
                return;
            case 11:
                SearchSeriesFragment.$r8$lambda$1bzRXBrYwvCBF1uAOwZ_spSoefo((SearchSeriesFragment) this.target, view);
                return;
            case 12:
                SeriesSearchResultsFragment$adapter$1.$r8$lambda$3CIMVQlBtNEwyn6WUUvRbLtNOD0((SeriesSearchResultsFragment) this.target, view);
                return;
            // Catches every value outside 0 to 12, so an unexpected value still runs this handler
            // and casts the target to ShowCoverFragment.
            default:
                ShowCoverFragment.$r8$lambda$a01oMx9Tc0H5mW47CusOsWHJVfA((ShowCoverFragment) this.target, view);
                return;
        }
    }
}
