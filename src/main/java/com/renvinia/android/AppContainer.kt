package com.renvinia.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Process-wide objects that outlive any screen.
 */
object AppContainer {
    /**
     * Work launched here keeps running when the screen that started it goes away; one failing job
     * does not cancel the others.
     */
    val applicationIoScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
