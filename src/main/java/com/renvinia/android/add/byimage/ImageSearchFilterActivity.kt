/*
 * Shows a dialog-sized list with one checkable row per ImageSearchFilter entry and keeps the
 * checked set in step with preferences. onCreate copies prefs.imageSearchFilterSet into
 * MyViewModel, and the adapter reads that set whenever it binds a row. Each checkbox change
 * replaces the set, writes it back to prefs at once and publishes the new count through
 * currentFiltersViewModel.numFiltersActive. The launch contract carries no data either way, so
 * callers see changes only through those shared objects.
 */
package com.renvinia.android.add.byimage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.javamobile.android.comics.databinding.ImageSearchFilterActivityBinding
import com.renvinia.javamobile.android.comics.databinding.ImageSearchFilterCellBinding
import java.util.LinkedHashSet

class ImageSearchFilterActivity : RoboORMSherlockActivity() {
    /**
     * parseResult ignores the result code and intent and always returns an empty ActivityOutput,
     * so the caller cannot tell a cancelled activity from a finished one.
     */
    class Contract : ActivityResultContract<ActivityInput, ActivityOutput>() {
        override fun createIntent(context: Context, input: ActivityInput): Intent {
            return Intent(context, ImageSearchFilterActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityOutput {
            return ActivityOutput()
        }
    }

    class ActivityInput { }
    class ActivityOutput { }

    class ViewHolder(val binding: ImageSearchFilterCellBinding) : RecyclerView.ViewHolder(binding.root)

    class MyViewModel : ViewModel() {
        var filterSet: Set<ImageSearchFilter> = LinkedHashSet()
    }

    private var _binding: ImageSearchFilterActivityBinding? = null
    /**
     * Valid only between onCreate and onDestroy; reading it outside that span throws because of
     * the non-null assertion.
     */
    private val binding: ImageSearchFilterActivityBinding get() = _binding!!

    private lateinit var layoutManager: RecyclerView.LayoutManager
    internal val prefs: ComicPrefs = CLZApplicationComics.getInstance().prefs
    /**
     * Created lazily on first use, which happens in the checkbox listener, so the provider factory
     * runs only once a filter is toggled.
     */
    internal val currentFiltersViewModel by lazy { ViewModelProvider(this, CurrentFiltersViewHolderProvider.factory).get(CurrentFiltersViewHolder::class.java) }
    internal val viewModel: MyViewModel by viewModels()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ImageSearchFilterActivityBinding.inflate(getLayoutInflater())
        setContentView(binding.root)

        // Loaded before the adapter is attached so the first bind already sees the saved
        // selection; it is reloaded from prefs on every onCreate, including after recreation.
        viewModel.filterSet = prefs.imageSearchFilterSet

        layoutManager = LinearLayoutManager(this)

        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, 1, 2))

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle("Hide Variants")

        val dm = getResources().displayMetrics
        // Width is 85% of the screen, capped at 320dp: a 1080px-wide screen gives 918px, which is
        // kept unless the 320dp cap converts to fewer pixels.
        val w = (dm.widthPixels * 0.85).toInt()
        val maxW = CLZUtils.convertDpToPixel(320)
        val window = getWindow()
        window.setLayout(if (w > maxW) maxW else w, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)

        // Swallow taps on the content so only taps outside close the activity
        binding.root.setOnClickListener { }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Only touches that no view consumed reach here, so lifting a finger outside the content ends
     * the activity.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            finish()
            return true
        }
        return super.onTouchEvent(event)
    }

    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        public override fun getItemCount(): Int {
            return ImageSearchFilter.entries.size
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(ImageSearchFilterCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val h = holder as ViewHolder

            val filter: ImageSearchFilter = ImageSearchFilter.entries[position]
            h.binding.textView.setText(filter.displayName)

            // The old listener is removed first because a recycled holder keeps the previous row's
            // listener, and setChecked would otherwise add or remove that row's filter.
            h.binding.checkBox.setOnCheckedChangeListener(null)

            if (viewModel.filterSet.contains(filter)) {
                h.binding.checkBox.setChecked(true)
            } else {
                h.binding.checkBox.setChecked(false)
            }

            h.binding.root.setOnClickListener { view: View? -> h.binding.checkBox.toggle() }

            h.binding.checkBox.setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    // filterSet is read-only, so += and -= build a new set and reassign it; adding
                    // a filter that is already present, or removing one that is absent, leaves the
                    // contents unchanged.
                    viewModel.filterSet += filter
                } else {
                    viewModel.filterSet -= filter
                }

                prefs.imageSearchFilterSet = viewModel.filterSet

                // The count is the size after this change; for example, two filters checked and
                // then one cleared sends 1.
                currentFiltersViewModel.numFiltersActive.setValue(viewModel.filterSet.size)
            }
        }
    }
}
