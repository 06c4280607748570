/*
 * Drives the offers screen under Robolectric, with the shared OffersStore either filled from a
 * local HTTP server or left empty. It checks the list, the loader, the no-offers message, the back
 * actions, and the offer dialog's install and close paths. idleUntil is the common wait: it runs
 * the main looper's queued work and retries until a condition holds, because loads, icon decoding
 * and dialog transactions finish on other threads or on later looper turns.
 */
package cyridor.likv.ashe.mupak.pradite.avituar

import OffersServer
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import cyridor.likv.ashe.mupak.R
import cyridor.likv.ashe.mupak.easkindiselig.OffersClient
import cyridor.likv.ashe.mupak.eviturpong.poinartainst.OffersStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import reward.offers.client.app.ui.dialog.OfferDialog

// Runs the main looper until done() holds, giving background coroutines time to post their UI work.
fun idleUntil(done: () -> Boolean) {
    // Five seconds bounds each wait; because the check comes right after idling, a condition that
    // already holds never sleeps.
    val deadline = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        // The short sleep gives background coroutines time to progress and post their work before
        // the next idle.
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class OffersScreenTest {

    private val server = OffersServer(0)

    @After
    fun stop() = server.stop()

    private fun loadOffers() {
        // This uses the real client against the local server, so the store holds the offers parsed
        // from its JSON.
        OffersStore.offers = OffersClient(server.url()).offers()
    }

    /**
     * as? gives null when the icon view holds no bitmap drawable, as before its icon has been
     * decoded.
     */
    private fun bitmapOf(row: View) = (row.findViewById<ImageView>(R.id.icon)!!.drawable as? BitmapDrawable)?.bitmap

    @Test
    fun offersLoadedWhileTheLoaderShowsFillTheList() {
        OffersStore.offers = emptyList()
        val controller = Robolectric.buildActivity(DominBriouAmpaidettlet::class.java).create()
        // The screen's own load goes to this build's empty hidden URL and fails; the offers come
        // from the stand-in before the screen's update runs.
        loadOffers()
        val activity = controller.start().resume().visible().get()
        val list = activity.findViewById<ListView>(R.id.list)!!
        // Waiting for both icons as well means every decode has delivered before the assertions
        // run.
        idleUntil { list.childCount == 2 && (0..1).all { bitmapOf(list.getChildAt(it)) != null } }

        // The latest dialog is the screen's loader, which must be gone once the offers show.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.no_offers)!!.visibility)
        assertEquals(listOf("Word Puzzle", "Step Counter"),
                (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.name)!!.text.toString() })
    }

    @Test
    fun noOffersShowTheLoaderThenTheMessage() {
        OffersStore.offers = emptyList()
        val activity = Robolectric.buildActivity(DominBriouAmpaidettlet::class.java).setup().get()
        // A loader must already exist right after setup, before any load result arrives.
        val loader = ShadowDialog.getLatestDialog()
        assertNotNull(loader)
        val message = activity.findViewById<TextView>(R.id.no_offers)!!
        idleUntil { message.visibility == View.VISIBLE }

        assertFalse(loader.isShowing)
        assertEquals(View.GONE, activity.findViewById<ListView>(R.id.list)!!.visibility)
    }

    @Test
    fun loadEndingWhileTheScreenIsAwayOrTurnedEndsWithTheMessage() {
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        // A crash on the UI thread fails the test, as it ends the app on a device.
        main.setUncaughtExceptionHandler { _, e -> throw e }
        // Creates the screen with no offers and returns once its failed load has posted the update.
        val loading = {
            OffersStore.offers = emptyList()
            val controller = Robolectric.buildActivity(DominBriouAmpaidettlet::class.java).create()
            val deadline = System.currentTimeMillis() + 5000
            while (shadowOf(Looper.getMainLooper()).isIdle) assertTrue("timed out", System.currentTimeMillis() < deadline)
            controller
        }
        // loading spins until the main looper stops being idle, which is taken as the failed load
        // having posted the screen's update, so each case starts with that update queued.
        try {
            // Left for the home screen, so its state is saved, then opened again.
            val left = loading().saveInstanceState(Bundle())
            // Idling now runs the queued update after the state has been saved, before the screen
            // starts again.
            shadowOf(Looper.getMainLooper()).idle()
            val back = left.start().resume().get()
            // Turned: saved, destroyed and created again from the saved state.
            val state = Bundle()
            // Here the queued update is left until after destroy, and the new screen is rebuilt
            // from the saved state, which restores its fragments.
            loading().saveInstanceState(state).destroy()
            val turned = Robolectric.buildActivity(DominBriouAmpaidettlet::class.java).setup(state).get()
            for (activity in listOf(back, turned)) {
                val message = activity.findViewById<TextView>(R.id.no_offers)!!
                idleUntil { message.visibility == View.VISIBLE }
            }
            // No dialog, including a restored loader, may stay showing on either screen.
            assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
        } finally {
            main.uncaughtExceptionHandler = handler
        }
    }

    @Test
    fun backIconAndBackKeyFinishTheScreen() {
        val byIcon = Robolectric.buildActivity(DominBriouAmpaidettlet::class.java).setup().get()
        byIcon.findViewById<ImageView>(R.id.back)!!.performClick()
        assertTrue(byIcon.isFinishing)

        val byKey = Robolectric.buildActivity(DominBriouAmpaidettlet::class.java).setup().get()
        byKey.onBackPressed()
        assertTrue(byKey.isFinishing)
    }

    @Test
    fun offerWithoutKeywordsInstallsAndCloses() {
        loadOffers()
        val controller = Robolectric.buildActivity(DominBriouAmpaidettlet::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<ListView>(R.id.list)!!
        // loadOffers ran before setup, so the screen starts with both offers already in the store.
        idleUntil { list.childCount == 2 }
        val open = {
            list.getChildAt(1).performClick()
            idleUntil { activity.fragmentManager.fragments.any { it is OfferDialog } }
            activity.fragmentManager.fragments.filterIsInstance<OfferDialog>().single()
        }

        // Row 1 holds the second offer from the server, and the checks below expect its dialog to
        // hide the keyword and copy views.
        var dialog = open()
        val view = dialog.view!!
        assertEquals("Step Counter", view.findViewById<TextView>(R.id.name)!!.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.keyword)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.copy)!!.visibility)
        val install = view.findViewById<View>(R.id.install)!!
        assertEquals(View.VISIBLE, install.visibility)
        install.performClick()
        // The install press starts an activity whose intent data ends with the offer's package.
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().endsWith("com.example.steps"))
        idleUntil { !dialog.isAdded }

        // Where no store can take the intent, the dialog toasts and dismisses.
        shadowOf(activity.application).checkActivities(true)
        dialog = open()
        dialog.view!!.findViewById<View>(R.id.install)!!.performClick()
        idleUntil { !dialog.isAdded && ShadowToast.shownToastCount() == 1 }
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // resolves an intent, so nothing is recorded as started.
        assertNull(shadowOf(activity).nextStartedActivity)

        dialog = open()
        dialog.view!!.findViewById<View>(R.id.close)!!.performClick()
        idleUntil { !dialog.isAdded }

        // After a rotation the restored dialog shows the same offer.
        open()
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // dialog from its saved state.
        val restored = controller.recreate().get().fragmentManager.fragments.filterIsInstance<OfferDialog>().single()
        assertEquals("Step Counter", restored.view!!.findViewById<TextView>(R.id.name)!!.text.toString())
    }
}
