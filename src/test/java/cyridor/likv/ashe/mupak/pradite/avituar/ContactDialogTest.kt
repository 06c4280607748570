/*
 * Drives the contact form under Robolectric against a local HTTP server. Each test opens the form
 * with a client pointed at that server, fills it, presses send and waits for the toast that
 * answers. The server records every posted body, so a test can check what reached it, and it is
 * stopped after each test.
 */
package cyridor.likv.ashe.mupak.pradite.avituar

import OffersServer
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import cyridor.likv.ashe.mupak.R
import cyridor.likv.ashe.mupak.easkindiselig.OffersClient
import cyridor.likv.ashe.mupak.pradite.bracenow.ContactDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactDialogTest {

    /**
     * Port 0 lets the system pick a free port; url() reports the one it picked.
     */
    private val server = OffersServer(0)
    private val controller = Robolectric.buildActivity(DominBriouAmpaidettlet::class.java).setup()
    private val activity = controller.get()

    @After
    fun stop() = server.stop()

    private fun open(contactUrl: String): ContactDialog {
        val dialog = ContactDialog(OffersClient(contactUrl = contactUrl))
        dialog.show(activity.fragmentManager, null)
        // show commits the fragment transaction later, so the form's view exists only after the
        // looper has run it.
        idleUntil { dialog.isAdded }
        return dialog
    }

    // Fills the form, presses send and waits for the toast that answers it.
    private fun send(dialog: ContactDialog, email: String, descr: String) {
        val view = dialog.view!!
        view.findViewById<EditText>(R.id.email)!!.setText(email)
        view.findViewById<EditText>(R.id.descr)!!.setText(descr)
        // Counting the toasts before the click lets the wait end on this press's toast rather than
        // an earlier one.
        val toasts = ShadowToast.shownToastCount()
        view.findViewById<View>(R.id.send)!!.performClick()
        idleUntil { ShadowToast.shownToastCount() > toasts }
    }

    @Test
    fun contactIconOpensTheContactDialog() {
        activity.findViewById<ImageView>(R.id.contact)!!.performClick()
        idleUntil { activity.fragmentManager.fragments.any { it is ContactDialog } }
        // A rotation restores the form.
        assertTrue(controller.recreate().get().fragmentManager.fragments.any { it is ContactDialog })
    }

    @Test
    fun sendPostsOnlyValidInputWithANetwork() {
        val dialog = open(server.url())
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        // No network gives MES_NO_NET, "ann@example" fails the email pattern, and a blank
        // description is refused, so the server receives nothing from these three sends.
        connectivity.setActiveNetworkInfo(null)
        send(dialog, "ann@example.com", "The reward never came")
        connectivity.setActiveNetworkInfo(network)
        send(dialog, "ann@example", "The reward never came")
        send(dialog, "ann@example.com", "  ")
        assertEquals(emptyList<String>(), server.received)
        assertTrue(dialog.isAdded)

        send(dialog, "ann@example.com", "The reward never came")
        idleUntil { !dialog.isAdded }
        val body = server.received.single()
        assertTrue(body, body.contains("ann%40example.com") && body.contains("The+reward+never+came"))
    }

    @Test
    fun failedPostKeepsTheDialog() {
        // The address is taken before the server stops, so the post goes to a closed port,
        // runOrElse yields false and the form stays open.
        val url = server.url()
        server.stop()
        val dialog = open(url)
        send(dialog, "ann@example.com", "The reward never came")
        assertTrue(dialog.isAdded)
    }
}
