/*
 * Shared state between AppConfig's background load, which writes it, and the screen.
 */
package cyridor.likv.ashe.mupak.eviturpong.poinartainst

import reward.offers.client.app.data.model.Offer

/**
 * The offers last loaded, empty until a load succeeds.
 */
object OffersStore {

    var offers: List<Offer> = emptyList()
}
