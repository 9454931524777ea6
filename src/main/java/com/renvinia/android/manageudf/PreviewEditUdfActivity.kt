/*
 * Hosts an edit-field fragment, supplied by each concrete subclass, in a screen that slides up
 * from the bottom and slides back down when closed. The nested Contract lets a caller launch a
 * chosen subclass by its class and get back an ActivityOutput. onCreate inflates the layout,
 * installs the toolbar with an up arrow and pads the root for the system bars. It then adds the
 * fragment only on first creation. Up-navigation goes through finish, so the closing animation
 * also plays there.
 */
package com.renvinia.android.manageudf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.commit
import com.renvinia.R
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.edit.EditUdfFragment
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.databinding.PreviewEditUdfActivityBinding

abstract class PreviewEditUdfActivity : RoboORMSherlockActivity() {

	data class ActivityInput(
		val activityClass: Class<out PreviewEditUdfActivity>
	)

	data class ActivityOutput(
		val didChangeFields: Boolean
	)

	class Contract : ActivityResultContract<ActivityInput, ActivityOutput>() {

		override fun createIntent(context: Context, input: ActivityInput): Intent {
			// The input's class picks which concrete subclass is launched, and no extras are put
			// on the intent.
			return Intent(context, input.activityClass)
		}
		override fun parseResult(resultCode: Int, intent: Intent?): ActivityOutput {
			return ActivityOutput(didChangeFields = false)
		}
	}

	private var editUdfFragment: EditUdfFragment? = null
	lateinit var binding: PreviewEditUdfActivityBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Slide open animation
		overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)

		binding = PreviewEditUdfActivityBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// Set up Actionbar
		setSupportActionBar(binding.toolbar)

		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(true)
			setDisplayShowHomeEnabled(true)
			title = "Preview Edit Screen"
		}

		// A touch outside the window's bounds finishes the activity, which goes through finish and
		// so plays the slide-down animation.
		setFinishOnTouchOutside(true)
		// Keeps content clear of the status and navigation bars by adding their inset heights to
		// the padding the helper passes in, at the top and bottom only.
		binding.root.doOnApplyWindowInsetsPadding { view, compat, padding ->
			val systemInsets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
			view.updatePadding(
				top = padding.top + systemInsets.top,
				bottom = padding.bottom + systemInsets.bottom
			)
		}

		// After recreation the fragment manager restores the fragment it already holds under the
		// tag, so it is only looked up here; adding it again would stack a second copy.
		if (savedInstanceState == null) {
			// Add EditUdfFragment to Activity
			editUdfFragment = getNewEditUdfFragment()
			supportFragmentManager.commit {
				add(R.id.fragmentHostFrameLayout, getNewEditUdfFragment(), FRAGMENT_TAG_EDIT_UDF)
			}
		} else {
			// Get EditUdfFragment from Activity
			editUdfFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_EDIT_UDF) as EditUdfFragment
		}
	}

	// Create the EditUdfFragment to be added to the host Activity
	abstract fun getNewEditUdfFragment(): EditUdfFragment

	override fun finish() {
		// The transition override comes after super.finish() so it applies to the exit that finish
		// starts.
		super.finish()

		// Slide close animation
		overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
	}

	override fun onSupportNavigateUp(): Boolean {
		// Returning true reports the up action as handled.
		finish()
		return true
	}

	companion object {
		private const val FRAGMENT_TAG_EDIT_UDF = "FRAGMENT_TAG_EDIT_UDF"
	}
}
