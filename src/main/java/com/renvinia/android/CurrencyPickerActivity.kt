/*
 * Lets the user choose one currency from a list supplied by the caller and returns it as an
 * activity result. Callers launch it through Contract, which packs the list into the intent.
 * onCreate copies that list into MyViewModel on first creation, and the adapter reads from the
 * view model for both the row count and each row's text. Tapping a row sets RESULT_OK with that
 * currency and finishes, with matching slide animations on entry and exit.
 */
package com.renvinia.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.R
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.util.delegate
import com.renvinia.android.util.CLZCurrency
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.databinding.CurrencyPickerActivityBinding
import com.renvinia.databinding.CurrencyPickerActivityCellBinding

class CurrencyPickerActivity : RoboORMSherlockActivity() {
    companion object {
        private const val INPUT_CURRENCIES = "INPUT_CURRENCIES"
        private const val RESULT_CURRENCY = "RESULT_CURRENCY"
    }

    class ActivityInput(
        val currencies: List<CLZCurrency>,
    )

    class ActivityOutput(
        val chosenCurrency: CLZCurrency?,
    )

    class Contract : ActivityResultContract<ActivityInput, ActivityOutput>() {
        override fun createIntent(context: Context, input: ActivityInput): Intent {
            return Intent(context, CurrencyPickerActivity::class.java).apply {
                // The list is sent as a typed array, which onCreate reads back with
                // getParcelableArrayExtra and casts element by element.
                putExtra(INPUT_CURRENCIES, input.currencies.toTypedArray())
            }
        }

        /**
         * The result code is not checked. A back or up exit sets no result, so there is no intent
         * and chosenCurrency is null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ActivityOutput {
            return ActivityOutput(
                chosenCurrency = intent?.getParcelableExtra(RESULT_CURRENCY)
            )
        }
    }

    /**
     * Keeps the list across recreation, so the intent only needs reading on first creation.
     */
    class MyViewModel(
        handle: SavedStateHandle
    ) : ViewModel() {
        // Stored in the SavedStateHandle under the property name
        var currencies by handle.delegate(emptyList<CLZCurrency>())
    }

    class MyViewHolder(
        val binding: CurrencyPickerActivityCellBinding
    ) : RecyclerView.ViewHolder(binding.root)

    private lateinit var binding: CurrencyPickerActivityBinding

    val viewModel: MyViewModel by viewModels()

    override fun finish() {
        super.finish()

        // The exit animation is set after super.finish. Both a row tap and the up button close
        // through here.
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)

        binding = CurrencyPickerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After recreation savedInstanceState is non-null and the view model already holds the
        // list, so the intent is not read again.
        if (savedInstanceState == null) {
            // A missing extra gives an empty list, leaving the picker with no rows.
            val inputCurrencies =
                intent.getParcelableArrayExtra(INPUT_CURRENCIES)?.map { it as CLZCurrency } ?: emptyList()

            viewModel.currencies = inputCurrencies
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Pick Currency"

        // adapter is a property initialized with the activity, so it already exists here even
        // though it is declared further down.
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(this, 1, 2)
        )

        // The root takes the system bars' top inset, and the list below takes their bottom inset,
        // so the last rows can scroll clear of the navigation bar.
        binding.root.doOnApplyWindowInsetsPadding { v, windowInsets, initialPadding ->
            val statusBarInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top

            v.updatePadding(top = initialPadding.top + statusBarInset)
        }

        binding.recyclerView.doOnApplyWindowInsetsPadding { v, windowInsets, initialPadding ->
            val navigationBarInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom

            v.updatePadding(bottom = initialPadding.bottom + navigationBarInset)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()

        return true
    }

    private val adapter = object : RecyclerView.Adapter<MyViewHolder>() {
        override fun getItemCount(): Int {
            return viewModel.currencies.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            return MyViewHolder(
                CurrencyPickerActivityCellBinding.inflate(layoutInflater, parent, false)
            )
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.binding.textView.text = viewModel.currencies[position].currencyCode

            // The listener captures the position at bind time and returns the currency at that
            // position.
            holder.itemView.setOnClickListener {
                setResult(
                    RESULT_OK,
                    Intent().putExtra(
                        RESULT_CURRENCY,
                        viewModel.currencies[position]
                    )
                )

                finish()
            }
        }
    }
}
