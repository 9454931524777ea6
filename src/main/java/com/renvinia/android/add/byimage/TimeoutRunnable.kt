/*
 * When run, resumes the waiting capture continuation exceptionally with the stored
 * TimeoutException instead of leaving it suspended.
 */
package com.renvinia.android.add.byimage

import java.util.concurrent.TimeoutException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class TimeoutRunnable(private val cont: Continuation<TakePictureFragment.Companion.CombinedCaptureResult?>, private val exc: TimeoutException) :
	Runnable
{
	override fun run() {
		cont.resumeWithException(exc)
	}
}
