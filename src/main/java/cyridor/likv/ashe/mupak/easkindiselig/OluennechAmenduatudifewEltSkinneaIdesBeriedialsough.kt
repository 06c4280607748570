package cyridor.likv.ashe.mupak.easkindiselig

import com.google.gson.Gson
import cyridor.likv.ashe.mupak.eviturpong.EsucteaKneeneseKiningrefurpowsOnsevedurMossualotEveductera
import reward.offers.client.app.data.model.Offer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * HTTP client of the offers server. Both calls block, so they run off the UI thread.
 */
class OluennechAmenduatudifewEltSkinneaIdesBeriedialsough(
        private val offersUrl: String = EsucteaKneeneseKiningrefurpowsOnsevedurMossualotEveductera.URL_OFFERS,
        private val contactUrl: String = EsucteaKneeneseKiningrefurpowsOnsevedurMossualotEveductera.URL_CONTACT) {

    fun offers(): List<Offer> = Gson().fromJson(URL(offersUrl).readText(), Array<Offer>::class.java).toList()

    // Posts the report as a form; true when the server answers 200.
    fun contact(email: String, descr: String): Boolean {
        val body = EsucteaKneeneseKiningrefurpowsOnsevedurMossualotEveductera.PARAM_EMAIL + "=" + encode(email) + "&" +
                EsucteaKneeneseKiningrefurpowsOnsevedurMossualotEveductera.PARAM_DESCR + "=" + encode(descr)
        val connection = URL(contactUrl).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.responseCode == HttpURLConnection.HTTP_OK
    }

    private fun encode(value: String) = URLEncoder.encode(value, Charsets.UTF_8.name())
}
