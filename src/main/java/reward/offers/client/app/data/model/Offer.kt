package reward.offers.client.app.data.model

import java.io.Serializable

/**
 * One offer of the offers list. The icon is a Base64 image; keywords may hold several, split by
 * the hidden separator.
 */
data class Offer(val name: String, val icon: String, val pkg: String, val keywords: String,
                 val price: Int, val rate: Boolean, val show: Boolean) : Serializable
