/*
 * Feeds the offers list to a ListView, building or reusing one row per offer with its icon, name,
 * and price followed by the currency. Each offer's icon is decoded once in the background. Until
 * it arrives the row shows no image, and when it is ready the activity is told so it can redraw.
 */
package cyridor.likv.ashe.mupak.pradite.delteld

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import cyridor.likv.ashe.mupak.R
import cyridor.likv.ashe.mupak.eviturpong.poinartainst.lost.AppConfig
import cyridor.likv.ashe.mupak.pradite.avituar.DominBriouAmpaidettlet
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import reward.offers.client.app.data.model.Offer
import reward.offers.client.app.ui.dialog.OfferDialog

/**
 * Rows of the offers screen; a tap opens the offer's dialog.
 */
class OffersAdapter(val offers: MutableList<Offer>, private val activity: DominBriouAmpaidettlet) : BaseAdapter() {

    // Icons by offer, touched on the UI thread only; null while decoding or when decoding failed.
    private val pictures = HashMap<Offer, Bitmap?>()

    override fun getCount() = offers.size

    override fun getItem(position: Int) = offers[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val offer = offers[position]
        // A recycled row has every field and its click listener set again, so nothing keeps the
        // previous offer's values.
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.offer_row, parent, false)
        view.findViewById<ImageView>(R.id.icon)!!.setImageBitmap(picture(offer))
        view.findViewById<TextView>(R.id.name)!!.text = offer.name
        view.findViewById<TextView>(R.id.price)!!.text = "${offer.price}${AppConfig.CURRENCY}"
        view.setOnClickListener { OfferDialog(offer).show(activity.fragmentManager, null) }
        return view
    }

    // Starts decoding an offer's icon the first time it is asked for; the screen refreshes when it is ready.
    private fun picture(offer: Offer): Bitmap? {
        // Storing null first marks the decode as started, so getView calls made before it finishes
        // don't start another. Offer is a data class, so equal offers share one entry.
        if (!pictures.containsKey(offer)) {
            pictures[offer] = null
            val decoding = OfferDialog(offer).decodeBitmap()
            // The wait suspends on the UI thread without blocking it, which keeps every map access
            // on that thread.
            launch(UI) {
                pictures[offer] = decoding.await()
                activity.onPictureReady()
            }
        }
        return pictures[offer]
    }
}
