/*
 * Shows the offers from OffersStore whose show flag is set, with toolbar texts built from UiTexts
 * and AppConfig.CURRENCY, a back button and a contact dialog. onCreate builds the adapter and
 * opens a LoaderDialog when the store is still empty. Outside callers then call update to refill
 * the list, or onPictureReady to redraw it. Both run on the UI dispatcher and share the adapter
 * and the loaderShown flag.
 */
package cyridor.likv.ashe.mupak.pradite.avituar

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.text.StringDecoder
import cyridor.likv.ashe.mupak.R
import cyridor.likv.ashe.mupak.easkindiselig.OffersClient
import cyridor.likv.ashe.mupak.eviturpong.UiTexts
import cyridor.likv.ashe.mupak.eviturpong.poinartainst.OffersStore
import cyridor.likv.ashe.mupak.eviturpong.poinartainst.lost.AppConfig
import cyridor.likv.ashe.mupak.pradite.bracenow.LoaderDialog
import cyridor.likv.ashe.mupak.pradite.bracenow.ContactDialog
import cyridor.likv.ashe.mupak.pradite.delteld.OffersAdapter
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class DominBriouAmpaidettlet : Activity() {

    private lateinit var adapter: OffersAdapter
    private var loaderDialog: LoaderDialog? = null
    /**
     * Set only by showLoading and cleared by the first update after it, so that update alone
     * dismisses the loader and decides between the list and the empty message.
     */
    private var loaderShown = false

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offers)
        AppConfig.attach(this)
        // initList must run before any update or onPictureReady, since both read the lateinit
        // adapter and would throw if it were unset.
        initList()
        initToolbar()
        backListener()
        contactListener()
    }

    // A load that ends after the screen is gone leaves the loader of the new screen alone.
    override fun onDestroy() {
        super.onDestroy()
        loaderDialog = null
    }

    private fun initList() {
        val lv: ListView = findViewById(R.id.list)!!
        // buildAdapter may open the loader as a side effect when the store is empty.
        adapter = buildAdapter()
        lv.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    private fun showList() {
        val lv: ListView = findViewById(R.id.list)!!
        lv.visibility = ListView.VISIBLE
        val tvNo: TextView = findViewById(R.id.no_offers)!!
        tvNo.visibility = TextView.GONE
    }

    private fun initToolbar() {
        val tvEarn: TextView = findViewById(R.id.earn)!!
        tvEarn.text = "${UiTexts.EARN}${AppConfig.CURRENCY}"
        val tvComplete: TextView = findViewById(R.id.complete)!!
        tvComplete.text = "${UiTexts.COMPLETE_AND_EARN}${AppConfig.CURRENCY}"
    }

    private fun backListener() {
        val iv: ImageView = findViewById(R.id.back)!!
        iv.setOnClickListener {
            onBackPressed()
        }
    }

    private fun contactListener() {
        val iv: ImageView = findViewById(R.id.contact)!!
        iv.setOnClickListener {
            val dialog = ContactDialog(OffersClient())
            // The fragment tag comes from StringDecoder and is passed through unchanged.
            dialog.show(fragmentManager, StringDecoder.decodeString(3))
        }
    }

    private fun showLoading() {
        loaderDialog = LoaderDialog(false)
        loaderDialog?.show(fragmentManager, StringDecoder.decodeString(13))
        loaderShown = true
    }

    private fun showNoOffers() {
        val lv: ListView = findViewById(R.id.list)!!
        lv.visibility = ListView.GONE
        val tvNo: TextView = findViewById(R.id.no_offers)!!
        tvNo.visibility = TextView.VISIBLE
        tvNo.text = UiTexts.NO_OFFERS
    }

    /**
     * launch(UI) moves the redraw onto the main thread, so a caller on a background thread can
     * still trigger it.
     */
    fun onPictureReady(): Job = launch(UI) {
        adapter.notifyDataSetChanged()
    }

    // Reloads the visible offers and switches between the list and the empty message.
    fun update(): Job = launch(UI) {
        adapter.offers.clear()
        adapter.offers.addAll(OffersStore.offers.filter { it.show }.toCollection(mutableListOf()))
        adapter.notifyDataSetChanged()
        // For example, with an empty store at creation and a first update holding 0 shown offers,
        // the empty message appears; with 3 shown offers, the list appears.
        if (loaderShown) {
            loaderDialog?.dismissAllowingStateLoss()
            loaderShown = false
            if (adapter.offers.isNotEmpty()) {
                showList()
            } else {
                showNoOffers()
            }
        } else {
            // Once the loader is gone, every later update shows the list, even when it holds no
            // offers.
            showList()
        }
    }

    private fun buildAdapter(): OffersAdapter {
        val offers = OffersStore.offers
        // The loader opens only when the store holds no offers at all; 2 offers with show false
        // open no loader and give an empty adapter.
        if (offers.isEmpty()) {
            showLoading()
        }
        // The adapter gets its own mutable copy of the filtered offers, so update can clear and
        // refill it without touching OffersStore.offers.
        return OffersAdapter(offers.filter { it.show }.toCollection(mutableListOf()), this)
    }
}
