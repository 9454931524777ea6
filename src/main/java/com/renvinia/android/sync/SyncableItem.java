package com.renvinia.android.sync;

import com.renvinia.android.util.FilePathHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

/**
 * An item that can be pushed to the cloud with its XML and custom cover files.
 */
public interface SyncableItem {
    String getDisplayString();
    boolean syncableItemIsLinked();
    /**
     * A Kotlin suspend function seen from Java. It returns either the XML string or a coroutine
     * suspension marker, with the result delivered through $completion.
     */
    Object getCloudV2XML(@NotNull FilePathHelper filePathHelper, @NotNull Continuation<? super String> $completion);
    @NotNull
    String getCloudV2CoverPath();
    boolean getCloudV2HasCustomCover();
    boolean getCloudV2HasCustomBoxSetCover();
    boolean getCloudV2HasCustomBackCover();
    boolean getCloudV2HasCustomBoxSetBackCover();
    @Nullable
    String getCloudV2BackCoverPath();
    @Nullable
    String getGUID();
    boolean isDirty();
}
