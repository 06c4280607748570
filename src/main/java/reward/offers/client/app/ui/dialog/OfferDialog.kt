/*
 * Shows one offer in a dialog. onCreateView inflates the layout, fills in the fixed texts and the
 * offer's own fields, then wires up the buttons. The offer is read back from the fragment
 * arguments on each access, and the chosen keyword is stored in those same arguments, so both
 * survive a recreation of the fragment. A non-empty keyword gives the copy button and the longer
 * instructions; an empty one hides both. The icon is decoded off the main thread and set on it,
 * and toasts are always posted to the UI context.
 */
package reward.offers.client.app.ui.dialog

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import app.text.StringDecoder

import cyridor.likv.ashe.mupak.R
import cyridor.likv.ashe.mupak.cra.runOrElse
import cyridor.likv.ashe.mupak.cra.runOrHandle
import cyridor.likv.ashe.mupak.eviturpong.UiTexts
import cyridor.likv.ashe.mupak.eviturpong.poinartainst.lost.AppConfig
import reward.offers.client.app.data.model.Offer

import java.util.Random

import kotlinx.coroutines.experimental.async
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.withContext

/**
 * The offer arrives through a constructor that keeps it in the fragment arguments, so the lint check for
 * non-default fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
class OfferDialog() : DialogFragment() {

    /**
     * Keeping the offer in a Bundle instead of a field lets the framework rebuild the dialog
     * through the no-argument constructor, so Offer must be Serializable.
     */
    constructor(offer: Offer) : this() {
        arguments = Bundle().apply { putSerializable(OFFER, offer) }
    }

    /**
     * The offer is deserialized on every read, and the cast fails if no offer was put in the
     * arguments. The no-argument constructor alone therefore leaves the dialog unusable.
     */
    val offer get() = arguments.getSerializable(OFFER) as Offer

    /**
     * Chosen once per dialog, so the text field, the clipboard and the toast all show the same
     * keyword.
     */
    private val keyword by lazy { arguments.getString(KEYWORD) ?: selectKeyword().also { arguments.putString(KEYWORD, it) } }

    private fun copyClick(view: View) {
        // The clipboard service name, the clip label and the toast prefix all come from decoded
        // strings. The toast shows that prefix followed by the copied keyword.
        val clipboard = activity!!.getSystemService(StringDecoder.decodeString(47)) as ClipboardManager
        val clip = ClipData.newPlainText(StringDecoder.decodeString(49), keyword)
        clipboard.setPrimaryClip(clip)
        showToast(view, StringDecoder.decodeString(50) + keyword)
    }

    // Decodes the Base64 icon of the offer; yields null when decoding fails
    fun decodeBitmap() = async {
        runOrElse({
            val imageBytes = Base64.decode(offer.icon, Base64.DEFAULT)
            // decodeByteArray can also return null for bytes that are not an image, so callers get
            // a nullable result on either path.
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        }) {
            null
        }
    }

    private fun getAdvInstr(): String {
        // The rate flag picks one of two decoded endings. The advanced text is two decoded parts
        // followed by that ending.
        val place = if (offer.rate) StringDecoder.decodeString(56) else StringDecoder.decodeString(57)
        return StringDecoder.decodeString(54) + StringDecoder.decodeString(55) + place
    }

    private fun getSimpleInstr(): String {
        val place = if (offer.rate) StringDecoder.decodeString(52) else StringDecoder.decodeString(53)
        return StringDecoder.decodeString(51) + place
    }

    private fun installClick() {
        runOrHandle({
            // The URI is a decoded prefix followed by the offer's package name. The second block
            // shows the not-available toast, and both blocks end by dismissing the dialog.
            val intent = Intent(StringDecoder.decodeString(61), Uri.parse(StringDecoder.decodeString(62) + offer.pkg))
            startActivity(intent)
            dismiss()
        }) {
            onNotAvailable()
            dismiss()
        }
    }

    private fun listners(view: View) {
        // The copy listener is given the root view so its toast can use that view's context.
        view.findViewById<Button>(R.id.copy)!!
                .setOnClickListener { copyClick(view) }

        view.findViewById<Button>(R.id.install)!!
                .setOnClickListener { installClick() }

        view.findViewById<ImageView>(R.id.close)!!
                .setOnClickListener {
                    dismiss()
                }
    }

    private fun onNotAvailable() {
        // this.view is only set after onCreateView has returned, so this runs only from a click.
        showToast(this.view!!, UiTexts.NOT_AVAL_FOR_YOU)
    }

    // Picks one keyword at random when the offer lists several
    private fun selectKeyword(): String {
        // When the keywords contain one decoded marker, they are split on another decoded string
        // and one part is picked uniformly. With three parts, each has a one-in-three chance.
        // Otherwise the whole string, possibly empty, becomes the keyword.
        if (offer.keywords.contains(StringDecoder.decodeString(58))) {
            val keywordslist = offer.keywords.split(StringDecoder.decodeString(59))
            return keywordslist[Random().nextInt(keywordslist.size)]
        } else {
            return offer.keywords
        }
    }

    private fun setUpEnvironment(view: View) {
        view.findViewById<TextView>(R.id.instr_text)!!.text = UiTexts.INSTR_TEXT
        view.findViewById<TextView>(R.id.reward)!!.text =
                UiTexts.COMPLETE_REWARDED + AppConfig.CURRENCY

        view.findViewById<Button>(R.id.copy)!!.text = UiTexts.COPY

        view.findViewById<TextView>(R.id.warning)!!.text = UiTexts.WARNING

        // The label is built as install text, decoded piece, price, decoded piece, currency,
        // decoded piece.
        view.findViewById<Button>(R.id.install)!!.text = UiTexts.INSTALL +
                StringDecoder.decodeString(38) + offer.price + StringDecoder.decodeString(39) + AppConfig.CURRENCY +
                StringDecoder.decodeString(40)
    }

    private fun setUpOffer(view: View) {
        view.findViewById<TextView>(R.id.name)!!.text = offer.name

        // This first read of keyword makes the random pick and stores it in the arguments.
        if (keyword.length > 0) {
            view.findViewById<EditText>(R.id.keyword)!!.setText(keyword)
            view.findViewById<TextView>(R.id.instructions)!!
                    .text = getAdvInstr()
        } else {
            view.findViewById<EditText>(R.id.keyword)!!.visibility = View.GONE
            view.findViewById<Button>(R.id.copy)!!.visibility = View.GONE

            view.findViewById<Button>(R.id.install)!!.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.instructions)!!
                    .text = getSimpleInstr()
        }
        // launch runs off the main thread, so waiting for the decode never blocks the UI. Only
        // setImageBitmap is switched to UI, and a null bitmap leaves the layout's icon unchanged.
        launch {
            decodeBitmap().await()?.let { bitmap ->
                withContext(UI) {
                    view.findViewById<ImageView>(R.id.icon)!!.setImageBitmap(bitmap)
                }
            }
        }
    }

    private fun showToast(view: View, text: String) = launch(UI) {
        Toast.makeText(view.context, text, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must be called before the dialog's content is added, which is why it runs
        // first.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.offer, container, false)
        setUpEnvironment(view)
        setUpOffer(view)
        listners(view)
        return view
    }

    private companion object {
        /**
         * Keys into the fragment arguments. Once KEYWORD is set, later reads return the same pick.
         */
        const val OFFER = "offer"
        const val KEYWORD = "keyword"
    }
}
