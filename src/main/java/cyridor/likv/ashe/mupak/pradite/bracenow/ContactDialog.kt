/*
 * Builds the contact form's view and labels it from UiTexts. On each press of send, it checks the
 * network, then the email, then the description before posting in a background coroutine. Toasts
 * and dismissal are sent to the UI thread, because the post and its result arrive off it. A client
 * can be passed in, which the tests use to point posts at their own server.
 */
package cyridor.likv.ashe.mupak.pradite.bracenow

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import cyridor.likv.ashe.mupak.R
import cyridor.likv.ashe.mupak.cra.runOrElse
import cyridor.likv.ashe.mupak.easkindiselig.OffersClient
import cyridor.likv.ashe.mupak.eviturpong.UiTexts
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

/**
 * Contact form: sends an email address and a description through the client. A form restored
 * after a rotation gets the default client.
 */
@SuppressLint("ValidFragment")
class ContactDialog(
        val client: OffersClient = OffersClient()) : DialogFragment() {

    private fun sendClick(view: View, email: String, descr: String) {
        val network = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // The first failing branch wins: with no network and a bad email, only MES_NO_NET is shown
        // and nothing is posted.
        when {
            network == null || !network.isConnected -> showToast(view, UiTexts.MES_NO_NET)
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> showToast(view, UiTexts.MES_EMAIL_WRONG)
            descr.isBlank() -> showToast(view, UiTexts.MES_DESCR_EMPTY)
            // The post runs off the UI thread; the dialog stays open when it fails.
            else -> launch {
                // runOrElse maps any Exception from contact, such as a refused connection, to
                // false, so both outcomes end in a toast.
                if (runOrElse({ client.contact(email, descr) }) { false }) {
                    showToast(view, UiTexts.MES_REPORT_SUCCESS)
                    // The coroutine runs on a background thread, so dismiss is sent to the UI
                    // thread, as the toasts are.
                    launch(UI) { dismiss() }
                } else {
                    showToast(view, UiTexts.MES_ERROR_REPORT)
                }
            }
        }
    }

    private fun showToast(view: View, text: String) = launch(UI) {
        Toast.makeText(view.context, text, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.contact, container, false)
        view.findViewById<TextView>(R.id.title)!!.text = UiTexts.TITLE_CONTACT
        val email = view.findViewById<EditText>(R.id.email)!!
        email.hint = UiTexts.HINT_EMAIL
        val descr = view.findViewById<EditText>(R.id.descr)!!
        descr.hint = UiTexts.HINT_DESCR
        val send = view.findViewById<Button>(R.id.send)!!
        send.text = UiTexts.TEXT_SEND
        // The fields are read when send is pressed, so each press sends whatever is typed at that
        // moment.
        send.setOnClickListener { sendClick(view, email.text.toString(), descr.text.toString()) }
        return view
    }
}
