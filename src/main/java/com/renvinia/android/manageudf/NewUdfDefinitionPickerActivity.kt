/*
 * Lists the custom field types and, when one is tapped, opens the caller-chosen UdfActivity
 * subclass for that type. If that screen returns a definition, the picker passes it back to its
 * own caller as the result and closes. Subclasses supply the UdfActivity class. Callers start a
 * concrete picker subclass through Contract and read the definition, or null, from ActivityOutput.
 * The launcher is registered in onCreate, before any row can call it. The same extra key writes
 * and reads the result.
 */
package com.renvinia.android.manageudf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.databinding.ActivityCustomFieldPickerBinding
import com.renvinia.databinding.ActivityCustomFieldPickerCellBinding

abstract class NewUdfDefinitionPickerActivity : RoboORMSherlockActivity() {
    /**
     * Passed with every launch, so the tapped field type opens in this subclass-chosen screen.
     */
    abstract val udfActivityClass: Class<out UdfActivity>

    lateinit var binding: ActivityCustomFieldPickerBinding
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Row click listeners in the adapter call launch on this, so it must be set in onCreate before
     * the list can be tapped.
     */
    private lateinit var mUdfActivityLauncher : ActivityResultLauncher<UdfActivity.ActivityInput>

    /**
     * Overriding finish gives every close path, including up navigation and a returned result, the
     * slide-down exit that pairs with the slide-in set in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the edit screen hands back no definition, nothing is set and the picker stays open
        // for another choice.
        mUdfActivityLauncher = registerForActivityResult(UdfActivity.Contract()) { output ->
            output.newUdfDefinition?.let {
                val result = Intent()
                result.putExtra(RESULT_NEW_UDF_DEFINITION, it)
                setResult(Activity.RESULT_OK, result)

                finish()
            }
        }

        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)

        binding = ActivityCustomFieldPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Add Custom Field"

        layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, 1, 2))
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // Each pass adds the system bar inset to the view's initial padding rather than its
        // current padding. The root takes the top inset so the toolbar clears the status bar. The
        // list takes the bottom inset so its last row clears the navigation bar.
        binding.root.doOnApplyWindowInsetsPadding { v, insets, initialPadding -> v.updatePadding(top = initialPadding.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top) }
        binding.recyclerView.doOnApplyWindowInsetsPadding { v, insets, initialPadding -> v.updatePadding(bottom = initialPadding.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom) }
    }

    override fun onSupportNavigateUp(): Boolean   {
        finish()
        return true
    }

    data class ActivityInput(val newUdfDefinitionPickerActivityClass: Class<out NewUdfDefinitionPickerActivity>)

    data class ActivityOutput(val newUdfDefinition: UdfDefinitionBase?)

    class Contract : ActivityResultContract<ActivityInput, ActivityOutput>() {
        /**
         * The target is the picker subclass the caller names, since this class is abstract and
         * can't be started itself.
         */
        override fun createIntent(context: Context, input: ActivityInput): Intent {
            return Intent(context, input.newUdfDefinitionPickerActivityClass)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityOutput {
            // resultCode is ignored. A missing intent or extra, such as after a cancel, yields a
            // null definition.
            return ActivityOutput(intent?.getSerializableExtra(RESULT_NEW_UDF_DEFINITION) as UdfDefinitionBase?)
        }
    }

    /**
     * Rows map one to one onto CustomFieldType.getOrdered(), so list order and count follow that list.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return CustomFieldType.getOrdered().size
        }

        // position indexes straight into getOrdered(), so position 0 binds the first type in that
        // list.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = CustomFieldType.getOrdered()[position]

            val customFieldViewHolder = holder as CustomFieldViewHolder
            customFieldViewHolder.binding.iconImageView.setImageResource(type.iconResourceId)
            customFieldViewHolder.binding.titleTextView.setText(type.displayName)
            customFieldViewHolder.binding.descriptionTextView.setText(type.description)

            // Rebinding replaces the listener, so a recycled row launches the type it currently
            // shows, not one it showed before.
            customFieldViewHolder.binding.root.setOnClickListener {
                mUdfActivityLauncher.launch(UdfActivity.ActivityInput(udfActivityClass, type))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // There is only one view type, so every holder is a CustomFieldViewHolder, which the
            // cast in onBindViewHolder relies on.
            return CustomFieldViewHolder(ActivityCustomFieldPickerCellBinding.inflate(layoutInflater, parent, false))
        }
    }

    class CustomFieldViewHolder(val binding: ActivityCustomFieldPickerCellBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Written in the launcher callback and read in Contract.parseResult, so both sides depend
         * on this one key.
         */
        private const val RESULT_NEW_UDF_DEFINITION = "RESULT_NEW_UDF_DEFINITION"
    }
}
