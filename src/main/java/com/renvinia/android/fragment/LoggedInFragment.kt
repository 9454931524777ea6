/*
 * Shows the stored user name and offers two actions. One opens a web page for changing the email
 * address, prefilled with that name. The other logs out remotely, then clears stored credentials.
 * prefs and appConstants are set in onCreate and read by the click handlers wired in
 * onViewCreated. listener is notified before and after logout.
 */
package com.renvinia.android.fragment

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.accessToken
import com.renvinia.android.util.setAccessToken
import com.renvinia.android.util.setRefreshToken
import kotlinx.coroutines.launch

class LoggedInFragment() : RoboORMSherlockFragment() {
    private lateinit var userNameTextView: TextView
    private lateinit var changeEmailTextView: TextView
    private lateinit var logoutButton: Button

    lateinit var prefs: Prefs
    lateinit var appConstants: AppConstants

    /**
     * When null, logout still runs, but no one is notified.
     */
    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefs = CLZApplication.instance.prefs
        appConstants = CLZApplication.instance.appConstants
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_loggedin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userNameTextView = view.findViewById(R.id.userNameTextView)
        changeEmailTextView = view.findViewById(R.id.changeEmailTextView)
        logoutButton = view.findViewById(R.id.logoutButton)

        userNameTextView.text = prefs.getClzUserName()
        // OR-ing keeps the existing paint flags and only adds underlining.
        changeEmailTextView.paintFlags = changeEmailTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        changeEmailTextView.setOnClickListener {
            // If the fragment is no longer attached to an activity, the click does nothing.
            val activity = this.activity ?: return@setOnClickListener

            // Uri.Builder encodes the query values, so characters such as @ in the user name are
            // escaped in the URL.
            val uri = Uri.parse(CHANGE_EMAIL_BASE_URL)
                .buildUpon()
                .appendQueryParameter("email", prefs.getClzUserName())
                .appendQueryParameter("from", "change_email")
                .build()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        }
        logoutButton.setOnClickListener {
            val context = this.context ?: return@setOnClickListener

            // Called synchronously, before the network request starts.
            listener?.willLogOut()
            lifecycleScope.launch {
                // lifecycleScope belongs to the fragment, so this block is cancelled if the
                // fragment is destroyed. The clearing and didLogOut below run only after logOut
                // returns.
                val response = QueryExecutor.logOut(context, appConstants.connectUtilAppName, prefs.accessToken)
                Log.d("hee", "${response.responseMessage}")
                // Name, password and both tokens are reset to empty strings whatever the response
                // says.
                prefs.setClzUserName("")
                prefs.setClzPassword("")
                prefs.setAccessToken("")
                prefs.setRefreshToken("")
                listener?.didLogOut()
            }
        }
    }

    /**
     * Brackets logout: willLogOut fires before the request, and didLogOut fires after stored
     * credentials are cleared.
     */
    interface Listener {
        fun willLogOut()
        fun didLogOut()
    }

    companion object {
        private const val CHANGE_EMAIL_BASE_URL = "https://accounts.example/account"
    }
}
