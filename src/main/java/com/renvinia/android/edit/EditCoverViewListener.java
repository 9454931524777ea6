/*
 * Callbacks an EditCoverView sends to its owner for camera or gallery picks, clearing, cropping
 * and long-pressing the cover, each passing the view that raised it.
 */
package com.renvinia.android.edit;

import org.jetbrains.annotations.NotNull;

public interface EditCoverViewListener {
    void getImageFromCameraClicked(EditCoverView editCoverView);

    void getImageFromGalleryClicked(EditCoverView editCoverView);

    void onClearCoverClicked(@NotNull EditCoverView editCoverView);

    void onCoverLongPressed(EditCoverView editCoverView);

    void onCropCoverClicked(EditCoverView editCoverView);
}
