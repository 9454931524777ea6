/*
 * Abstract person-search screen: each edit to the search field cancels the previous search, waits
 * 300 ms, then runs a local search and, when connected, POSTs a JSON query to `searchUrl`. Online
 * results come first, followed by local results whose `coreId` is not already present, and the
 * list replaces the adapter contents on the main thread. Online failures show an error dialog but
 * still display the local results. Once a query is three or more characters long, a "can't find"
 * link appears two seconds later and opens an add dialog. Picking a name there returns a custom
 * person to the caller through the result intent and finishes the activity.
 */
package com.renvinia.android.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.ChangedTextWatcher
import com.renvinia.android.util.ExtraSpaceVerticalLinearLayoutManager
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.accessToken
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.ConnectivityTester
import com.renvinia.android.view.DividerItemDecoration
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder

import java.io.IOException
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply the endpoint, the type label, the local search, the query body, JSON parsing,
 * item creation and custom-person creation.
 */
abstract class SearchCorePersonActivity : DialogWhenLargeActivity() {
    open inner class PersonViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter, false)

    abstract inner class PersonItem(val person: PersonSearchResult) : AbstractFlexibleItem<PersonViewHolder>() {
        /**
         * Items compare by identity, so two items built for the same person are never equal when
         * the adapter diffs an old data set against a new one.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
        }
    }

    // views
    private lateinit var toolbar: Toolbar
    private lateinit var textInputLayout: TextInputLayout
    lateinit var searchTextInputEditText: TextInputEditText
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts out GONE and is shown two seconds after a query of three or more characters; no code
     * here hides it again.
     */
    lateinit var cantFindFrameLayout: FrameLayout
    private lateinit var cantFindTextView: TextView

    // logic
    lateinit var prefs: Prefs
    /**
     * Created empty when the activity is constructed, then attached in onCreate; every search
     * replaces its whole data set instead of patching it.
     */
    var flexibleAdapter: FlexibleAdapter<AbstractFlexibleItem<*>> = FlexibleAdapter(ArrayList())
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Instance state only, not saved in the bundle, so the keyboard opens on the first resume of
     * each activity instance and not when returning from the add dialog.
     */
    private var didPopUpKeyboardOnSearchField = false

    /**
     * The pending search for the latest text; cancelling it on each keystroke leaves only the
     * newest query alive past its delay.
     */
    private var currentJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = CLZApplication.instance.prefs

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_core_person)

        toolbar = findViewById(R.id.toolbar)
        textInputLayout = findViewById(R.id.textInputLayout)
        searchTextInputEditText = findViewById(R.id.searchTextInputEditText)
        recyclerView = findViewById(R.id.recyclerView)
        cantFindFrameLayout = findViewById(R.id.cantFindFrameLayout)
        cantFindTextView = findViewById(R.id.cantFindTextView)

        layoutManager = ExtraSpaceVerticalLinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = flexibleAdapter
        recyclerView.addItemDecoration(DividerItemDecoration(this, 1, 0))

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // With personTypeString "Director", for example, the title becomes "Find Director".
        supportActionBar?.title = "Find " + personTypeString

        searchTextInputEditText.addTextChangedListener(object : ChangedTextWatcher() {
            override fun textDidChange(s: String?) {
                val searchText = s ?: ""

                currentJob?.cancel()

                // Clearing the field empties the list and hides the loading dialog right away,
                // with no search or network call.
                if (searchText.isEmpty()) {
                    flexibleAdapter.updateDataSet(ArrayList(), false)
                    layoutManager.scrollToPosition(0)
                    hideIndeterminateLoadingDialog()
                } else {
                    // Runs as async, but its result is never awaited, so it serves only as a
                    // cancellable job on the IO dispatcher.
                    currentJob = lifecycleScope.async(Dispatchers.IO) {
                        // Debounce: typing "abc" quickly cancels the "a" and "ab" jobs during
                        // their delay, so only the "abc" search runs; a cancelled delay throws and
                        // ends the job.
                        delay(300)

                        if (!isActive) {
                            Log.d("job", "cancelled")
                            return@async
                        }

                        // Coroutines launched in lifecycleScope are children of that scope, not of
                        // currentJob, so cancelling currentJob does not stop a UI update that has
                        // already been launched.
                        lifecycleScope.launch {
                            showIndeterminateLoadingDialog()
                        }

                        val localResults = doOfflineSearch(searchText)

                        val queryObject = getJsonQueryObject(searchText)

                        // When offline, coreResults stays empty and only local matches are shown,
                        // with no error dialog.
                        val hasInternetConnection = ConnectivityTester.isConnected(applicationContext)
                        var coreResults = listOf<PersonSearchResult>()
                        if (hasInternetConnection) {
                            val response = doOnlineSearch(queryObject, searchUrl, prefs.accessToken)
                            if (response.isError) {
                                lifecycleScope.launch {
                                    // A server code such as 404 gives "Error code 404"; the -1
                                    // used for transport and parse failures gives just "Error".
                                    val title = if (response.responseCode > 0) "Error code " + response.responseCode else "Error"
                                    ThreeButtonDialogFragment.newInstance(title, response.responseMessage).show(supportFragmentManager)
                                }
                            } else {
                                coreResults = response.results
                            }
                        }

                        // Even after an online error, the local results are still merged and
                        // displayed.
                        val allResults: List<PersonSearchResult> = mergeResults(coreResults, localResults)

                        // Items are built on the IO thread and handed to the main thread only as a
                        // finished list.
                        val persons = ArrayList<AbstractFlexibleItem<*>>()
                        for (person in allResults) {
                            persons.add(getNewPersonItem(person))
                        }

                        lifecycleScope.launch {
                            flexibleAdapter.updateDataSet(persons, false)
                            layoutManager.scrollToPosition(0)
                            hideIndeterminateLoadingDialog()
                        }
                    }

                    // This check runs on every keystroke, so several reveal coroutines can be
                    // queued; each one only sets VISIBLE, and none is cancelled by later edits.
                    if (searchText.length > 2) {
                        // after 2 seconds we show option to add person
                        if (cantFindFrameLayout.visibility == View.GONE) {
                            lifecycleScope.launch {
                                delay(2000)
                                cantFindFrameLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        })

        // Done hides the keyboard and consumes the action; other actions return false so they keep
        // their default handling.
        searchTextInputEditText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                true
            } else {
                false
            }
        }

        textInputLayout.hint = "Search"

        // For example: "Can't find the right director? Add your own"; lowercasing with Locale.ROOT
        // avoids locale-specific case rules.
        val addString = "Can't find the right " + personTypeString.lowercase(Locale.ROOT) + "? Add your own"
        val spannableString = SpannableString(addString)
        // The span covers the whole text, so a tap anywhere on it opens the add dialog.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                showAddPersonDialog()
            }
        }, 0, addString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        cantFindTextView.text = spannableString
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        cantFindTextView.movementMethod = LinkMovementMethod.getInstance()
        cantFindTextView.text = spannableString
        cantFindFrameLayout.visibility = View.GONE

        val coordinatorLayout = findViewById<View>(R.id.coordinatorLayout)
        // The top system-bar inset pads the content area; the bottom inset pads the "can't find"
        // strip so it stays above the navigation bar.
        coordinatorLayout.doOnApplyWindowInsetsPadding { view, insets, initialPadding -> applyTopInsetsPadding(view, insets, initialPadding) }
        cantFindFrameLayout.doOnApplyWindowInsetsPadding { view, insets, initialPadding -> applyBottomInsetsPadding(view, insets, initialPadding) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's Up arrow behaves the same as Back.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        if (!didPopUpKeyboardOnSearchField) {
            didPopUpKeyboardOnSearchField = true
            showKeyboardForSearchField()
        }
    }

    private fun showKeyboardForSearchField() {
        searchTextInputEditText.requestFocus()

        // Handler() binds to the calling thread's looper, which is the main thread in onResume;
        // the keyboard is requested 300 ms after focus.
        val handler = Handler()
        handler.postDelayed({
            showSoftInputFor(this@SearchCorePersonActivity)
        }, 300)
    }

    /**
     * Endpoint that doOnlineSearch POSTs the query object to.
     */
    abstract val searchUrl: String
    /**
     * Label used in the title, the link text and the add dialog.
     */
    abstract val personTypeString: String

    /**
     * Called on the IO dispatcher inside the search job, before any network request.
     */
    abstract suspend fun doOfflineSearch(searchText: String): List<PersonSearchResult>
    abstract fun getJsonQueryObject(searchText: String): JSONObject
    /**
     * Called once for each element of the response's "results" array.
     */
    abstract fun parseResultObject(jsonObject: JSONObject): PersonSearchResult
    abstract fun getNewPersonItem(person: PersonSearchResult): PersonItem
    /**
     * Builds the person returned to the caller after the user enters a name in the add dialog.
     */
    abstract fun getNewCustomPersonResult(firstName: String, lastName: String?): PersonSearchResult

    /**
     * Returns a response instead of throwing for IOException from the call and JSONException from
     * parsing; both yield an error response with code -1 and no results. The expected body is an
     * object with "response" holding "message", "code" and "iserror", plus a "results" array.
     */
    suspend fun doOnlineSearch(queryObject: JSONObject, urlString: String, accessToken: String): ImdbPersonSearchResponse {
        return withContext(Dispatchers.IO) {
            var errorMessage: String
            val url = URL(urlString)
            val jsonBodyString = queryObject.toString()
            val jsonBody: RequestBody = jsonBodyString.toRequestBody("application/json".toMediaTypeOrNull())

            val requestBuilder: Request.Builder = Request.Builder()
            requestBuilder.url(url)

            requestBuilder.post(jsonBody)

            // With an empty token, no Authorization header is sent.
            if (accessToken.isNotEmpty()) {
                requestBuilder.header("Authorization", "Bearer $accessToken")
            }

            val request = requestBuilder.build()

            try {
                val client: OkHttpClient = QueryExecutor.getOkHttpClient()
                val call: Call = client.newCall(request)
                val response: Response = call.execute()
                // The HTTP status is not checked; a missing or empty body becomes "No data
                // received", and any non-empty body is parsed as JSON.
                val responseString: String = response.body?.string() ?: ""
                var responseJsonObject: JSONObject? = null

                if (responseString.isEmpty()) {
                    return@withContext ImdbPersonSearchResponse(true, -1, "No data received", null, listOf<PersonSearchResult>())
                } else {
                    try {
                        val results = ArrayList<PersonSearchResult>()

                        responseJsonObject = JSONObject(responseString)

                        val responseObject = responseJsonObject.getJSONObject("response")
                        // getString, getInt and getBoolean throw JSONException when a key is
                        // missing, and that is caught below as a parse failure.
                        errorMessage = responseObject.getString("message")
                        val responseCode = responseObject.getInt("code")
                        val isError = responseObject.getBoolean("iserror")
                        if (isError) {
                            // A server-reported error keeps the server's code and message and
                            // returns an empty list.
                            return@withContext ImdbPersonSearchResponse(isError, responseCode, errorMessage, null, results)
                        } else {
                            val resultsArray: JSONArray = responseJsonObject.getJSONArray("results")
                            // A single element that is not an object throws and discards the
                            // results already parsed.
                            for (i in 0.until(resultsArray.length())) {
                                val jsonObject = resultsArray.getJSONObject(i)
                                val personSearchResult = parseResultObject(jsonObject)
                                results.add(personSearchResult)
                            }

                            return@withContext ImdbPersonSearchResponse(false, -1, "Success", null, results)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        return@withContext ImdbPersonSearchResponse(true, -1, "Exception while parsing response", null, listOf<PersonSearchResult>())
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()

                // An unresolvable host gets a readable message; other IO failures use toString,
                // for example "java.net.SocketTimeoutException: timeout".
                errorMessage = if (e is UnknownHostException) {
                    "No internet connection found."
                } else {
                    e.toString()
                }

                return@withContext ImdbPersonSearchResponse(true, -1, errorMessage, null, listOf<PersonSearchResult>())
            }
        }
    }

    /**
     * Keeps core results in order, then appends local ones whose coreId matches no core result;
     * core [A(1), B(2)] with local [C(2), D(3)] gives [A, B, D]. Duplicates within the local list
     * are not removed.
     */
    private fun mergeResults(coreResults: List<PersonSearchResult>, localResults: List<PersonSearchResult>): List<PersonSearchResult> {
        val list = mutableListOf<PersonSearchResult>()
        list.addAll(coreResults)
        for (localPerson in localResults) {
            var isAlreadyIn = false
            if (coreResults.isNotEmpty()) {
                for (personResult in coreResults) {
                    if (personResult.coreId == localPerson.coreId) {
                        isAlreadyIn = true
                        break
                    }
                }
            }
            if (!isAlreadyIn) {
                list.add(localPerson)
            }
        }
        return list
    }

    /**
     * The dialog is prefilled with the current search text; a pick records the custom person and
     * closes this screen.
     */
    open fun showAddPersonDialog() {
        val dialog = AddPersonDialogFragment()
        dialog.personTypeString = personTypeString
        dialog.initialName = searchTextInputEditText.text.toString()
        dialog.setListener(object : AddPersonDialogFragment.Listener {
            override fun addPersonDialogFragmentDidPick(fragmentDialog: AddPersonDialogFragment, firstName: String, lastName: String) {
                val personResult = getNewCustomPersonResult(firstName, lastName)
                recordResult(personResult)
                finish()
            }
        })

        dialog.show(supportFragmentManager, FRAGMENT_TAG_ADD_PERSON)
    }

    /**
     * Only sets RESULT_OK with the person extra; the caller must finish the activity for the
     * result to be delivered.
     */
    fun recordResult(personResult: PersonSearchResult) {
        val returnIntent = Intent()
        returnIntent.putExtra(RESULT_EXTRA_PERSON_RESULT, personResult)
        setResult(Activity.RESULT_OK, returnIntent)
    }

    companion object {
        const val LOCAL_PERSON_LIMIT = 10L

        const val RESULT_EXTRA_PERSON_RESULT = "RESULT_EXTRA_PERSON_RESULT"

        private const val FRAGMENT_TAG_ADD_PERSON = "FRAGMENT_TAG_ADD_PERSON"
        private const val IO_BUFFER_SIZE = 8192

        private fun showSoftInputFor(activity: SearchCorePersonActivity) {
            // The safe cast means nothing happens if the service is unavailable or of another
            // type.
            val imm: InputMethodManager? = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(activity.searchTextInputEditText, 0)
        }

        private fun applyTopInsetsPadding(view: View, insets: WindowInsetsCompat, initialPadding: InitialPadding) {
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Adds the inset to the initial top padding, not the current padding, so repeated
            // inset dispatches don't accumulate: an initial 8 plus a 24 bar always gives 32.
            view.setPadding(view.paddingLeft, initialPadding.top + systemBarsInsets.top, view.paddingRight, view.paddingBottom)
        }

        private fun applyBottomInsetsPadding(view: View, insets: WindowInsetsCompat, initialPadding: InitialPadding) {
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Uses the same rule for the bottom edge: the initial bottom padding plus the
            // system-bar bottom inset, recomputed from the initial value each time.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, initialPadding.bottom + systemBarsInsets.bottom)
        }
    }
}
