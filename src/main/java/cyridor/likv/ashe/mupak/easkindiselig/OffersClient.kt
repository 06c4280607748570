/*
 * Talks to the offers server over HTTP. offers() reads the whole response body and has Gson parse
 * it as a JSON array of Offer, and contact() form-encodes two fields and posts them. Failures
 * reach the caller as exceptions.
 */
package cyridor.likv.ashe.mupak.easkindiselig

import com.google.gson.Gson
import cyridor.likv.ashe.mupak.eviturpong.UiTexts
import reward.offers.client.app.data.model.Offer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * HTTP client of the offers server. Both calls block, so they run off the UI thread.
 */
class OffersClient(
        private val offersUrl: String = UiTexts.URL_OFFERS,
        private val contactUrl: String = UiTexts.URL_CONTACT) {

    fun offers(): List<Offer> = Gson().fromJson(URL(offersUrl).readText(), Array<Offer>::class.java).toList()

    // Posts the report as a form; true when the server answers 200.
    fun contact(email: String, descr: String): Boolean {
        val body = UiTexts.PARAM_EMAIL + "=" + encode(email) + "&" +
                UiTexts.PARAM_DESCR + "=" + encode(descr)
        val connection = URL(contactUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Reading responseCode sends the request and waits for the answer; a refused connection
        // throws here instead of returning false.
        return connection.responseCode == HttpURLConnection.HTTP_OK
    }

    /**
     * Form encoding turns a space into + and @ into %40, which ContactDialogTest checks.
     */
    private fun encode(value: String) = URLEncoder.encode(value, Charsets.UTF_8.name())
}
