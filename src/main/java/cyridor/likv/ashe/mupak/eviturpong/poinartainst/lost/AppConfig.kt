/*
 * Starts the screen's offers load in a background coroutine and keeps the currency text shown
 * after prices.
 */
package cyridor.likv.ashe.mupak.eviturpong.poinartainst.lost

import cyridor.likv.ashe.mupak.cra.runOrIgnore
import cyridor.likv.ashe.mupak.easkindiselig.OffersClient
import cyridor.likv.ashe.mupak.eviturpong.poinartainst.OffersStore
import cyridor.likv.ashe.mupak.pradite.avituar.DominBriouAmpaidettlet
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch

object AppConfig {

    /**
     * Shown after prices and the earn labels; empty unless set.
     */
    var CURRENCY: String = ""

    /**
     * Loads the offers off the UI thread, then lets the screen show them. A failed load keeps the
     * offers loaded before.
     */
    fun attach(activity: DominBriouAmpaidettlet): Job = launch {
        runOrIgnore {
            OffersStore.offers = OffersClient().offers()
        }
        // This runs whether or not the load failed, so the screen is told to refresh even when the
        // store is still empty.
        activity.update()
    }
}
