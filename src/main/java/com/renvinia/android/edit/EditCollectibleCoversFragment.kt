/*
 * Maps the cover editors of an edit screen onto a Collectible. Current cover paths and
 * custom-cover flags are read through a datasource set at construction, and saveToCollectible
 * writes the user's front and back choices back. Subclasses supply the collectible and are told
 * about front-cover changes through didClearFrontCover and didSetNewFrontCover. For each side the
 * save stores the custom-cover switch, then either clears the cover or copies in a new image file.
 * In both cases it first removes any pending cover request for that collectible and side from the
 * lazy cover loader and from the database queue.
 */
package com.renvinia.android.edit

import com.renvinia.android.CLZApplication
import com.renvinia.android.entity.Collectible
import com.renvinia.android.enums.SetCoverMethod
import com.renvinia.android.service.CoverType
import java.io.File
import kotlinx.coroutines.runBlocking

abstract class EditCollectibleCoversFragment : EditCoversFragment() {

    /**
     * Both helpers are taken from the application singleton when the fragment is created.
     */
    private var filePathHelper = CLZApplication.instance.filePathHelper

    private var database = CLZApplication.instance.database

    override val frontCoverName: String = "Front"

    override val backCoverName: String = "Back"

    /**
     * This tab has no lookup fields, so the base class gets empty lists.
     */
    override val allEditLookUpItemFields: List<EditLookUpItem> get() = emptyList()

    override val allEditMultipleLookUpItemFields: List<EditMultipleLookUpItem> get() =
        emptyList()

    override val customCoverToggleSupport: Boolean = true

    override val tabTitle: String = "Covers"

    init {
        // Each getter runs getCollectible inside runBlocking, so the calling thread waits for it.
        // A null collectible yields a null path or false.
        datasource = (object : EditCoversFragmentDatasource {
            override fun getFrontCoverImagePath(): String? = runBlocking {
                    getCollectible()?.frontCoverLargePath
                }

            override fun getBackCoverImagePath(): String? = runBlocking {
                    getCollectible()?.backCoverPath
                }

            override fun getHasCustomFrontCover(): Boolean = runBlocking {
                    getCollectible()?.hasCustomCover() ?: false
                }

            override fun getHasCustomBackCover(): Boolean = runBlocking {
                    getCollectible()?.hasCustomBackCover() ?: false
                }
        })
    }

    abstract fun didClearFrontCover()

    abstract fun didSetNewFrontCover()

    override fun saveToCollectible(collectible: Collectible) {
        // The base class saves its part first, and the cover fields below are applied after it.
        super.saveToCollectible(collectible)

        // The switch state is stored even when the cover image itself is left unchanged.
        collectible.setHasCustomCover(frontCoverView.customCoverSwitch.isChecked)

        // Clearing takes priority over a new file. If both are set, only the clear branch runs and
        // the new path is ignored.
        val shouldClearCoverOnSave = frontCoverView.shouldClearCoverOnSave
        if (shouldClearCoverOnSave) {
            CLZApplication.instance.lazyCoverLoader.removeCoverRequest(
                collectible.id,
                CoverType.FRONT
            )
            database.helper.removeRequestFromQueue(
                collectible.id,
                CoverType.FRONT
            )
            collectible.clearFrontCovers()

            didClearFrontCover()
        } else if (frontCoverView.coverToSave.isNotNullOrBlank()) {
            val coverFile = File(frontCoverView.coverToSave ?: "")
            // A path whose file does not exist is skipped without any effect: no request is
            // removed and the stored cover stays as it was.
            if (coverFile.exists()) {
                CLZApplication.instance.lazyCoverLoader
                    .removeCoverRequest(collectible.id, CoverType.FRONT)
                database.helper.removeRequestFromQueue(
                    collectible.id,
                    CoverType.FRONT
                )

                // The chosen file is brought in with SetCoverMethod.COPY, and only after that is
                // the subclass notified.
                collectible.setFrontCoverFile(
                    coverFile,
                    true,
                    0,
                    filePathHelper,
                    SetCoverMethod.COPY
                )

                didSetNewFrontCover()
            }
        }

        // The back side repeats the front sequence, except that no subclass callback runs for it.
        collectible.setHasCustomBackCover(backCoverView.customCoverSwitch.isChecked)

        val shouldClearBackCoverOnSave = backCoverView.shouldClearCoverOnSave
        if (shouldClearBackCoverOnSave) {
            CLZApplication.instance.lazyCoverLoader.removeCoverRequest(
                collectible.id,
                CoverType.BACK
            )
            database.helper.removeRequestFromQueue(
                collectible.id,
                CoverType.BACK
            )
            collectible.clearBackCover()
        } else if (backCoverView.coverToSave.isNotNullOrBlank()) {
            val coverFile = File(backCoverView.coverToSave ?: "")
            if (coverFile.exists()) {
                CLZApplication.instance.lazyCoverLoader.removeCoverRequest(
                    collectible.id,
                    CoverType.BACK
                )

                database.helper.removeRequestFromQueue(
                    collectible.id,
                    CoverType.BACK
                )

                collectible.setBackCoverFile(
                    coverFile,
                    true,
                    filePathHelper,
                    SetCoverMethod.COPY
                )
            }
        }
    }
}
