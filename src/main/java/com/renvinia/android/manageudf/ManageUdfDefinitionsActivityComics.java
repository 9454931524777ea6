/*
 * Binds the shared definitions screen to its Comics variants: each override returns the Comics
 * subclass for one related activity, and the manual link is a fixed string.
 */
package com.renvinia.android.manageudf;

public final class ManageUdfDefinitionsActivityComics extends ManageUdfDefinitionsActivity {

    @Override
    public Class<? extends PreviewEditUdfActivity> getUdfPreviewEditUdfActivity() {
        return PreviewEditUdfActivityComics.class;
    }

    @Override
    public Class<? extends UdfSettingsActivity> getUdfSettingsActivityClass() {
        return UdfSettingsActivityComics.class;
    }

    @Override
    public Class<? extends EditUdfActivity> getEditUdfActivityClass() {
        return EditUdfActivityComics.class;
    }

    @Override
    public Class<? extends NewUdfDefinitionPickerActivity> getNewUdfDefinitionPickerActivityClass() {
        return NewUdfDefinitionPickerActivityComics.class;
    }

    /**
     * Returns a constant address string; nothing here builds or checks it.
     */
    @Override
    public String getManualLinkText() {
        return "https://docs.example/comics/mobile/manual/1/en/topic/custom-fields";
    }
}
