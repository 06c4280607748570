/*
 * Holds the app's display texts, form field names and addresses, each fetched from StringDecoder
 * by a numeric index. Every property is decoded twice, first by its initializer and then in init
 * with a different index, and only the second value is kept. OffersClient reads the addresses and
 * field names, and ContactDialog reads the title, hints, button text and toast messages.
 */
package cyridor.likv.ashe.mupak.eviturpong

import app.text.StringDecoder

/**
 * Built on first access. If any decodeString call throws, the object fails to initialize and later
 * accesses fail too.
 */
object UiTexts {

    /**
     * Only this object can reassign these, so after init they act as constants to outside callers.
     */
    var OFFERS_PATH: String = StringDecoder.decodeString(66)
        /**
         * The private setter is what lets init below reassign each property; a val could not be
         * overwritten there.
         */
        private set
    var ENCRYPT_KEY: String = StringDecoder.decodeString(67)
        private set
    var ENCRYPY_SALT: String = StringDecoder.decodeString(68)
        private set
    var TRANSFER_INNER: String = StringDecoder.decodeString(69)
        private set
    var TRANSFER_OUTER: String = StringDecoder.decodeString(70)
        private set
    var HOST_LIM: String = StringDecoder.decodeString(71)
        private set
    var LOADER_THREAD: String = StringDecoder.decodeString(72)
        private set
    /**
     * OffersClient reads this as the default value of its constructor parameter, so each new
     * client takes the value current when it is built, which after init is always the index 112
     * value.
     */
    var URL_OFFERS: String = StringDecoder.decodeString(73)
        private set
    var URL_COMPLETE: String = StringDecoder.decodeString(74)
        private set
    var URL_CONTACT: String = StringDecoder.decodeString(75)
        private set
    var PARAM_PKG: String = StringDecoder.decodeString(76)
        private set
    var PARAM_INSTALL: String = StringDecoder.decodeString(77)
        private set
    /**
     * PARAM_EMAIL and PARAM_DESCR become the field names of the contact body, joined as
     * name=value&name=value; only the values go through URL encoding.
     */
    var PARAM_EMAIL: String = StringDecoder.decodeString(78)
        private set
    var PARAM_DESCR: String = StringDecoder.decodeString(79)
        private set
    var EXTRA_PKG: String = StringDecoder.decodeString(80)
        private set
    var ACTION_COMPLETE: String = StringDecoder.decodeString(81)
        private set
    var NO_INTERNET: String = StringDecoder.decodeString(82)
        private set
    var NO_OFFERS: String = StringDecoder.decodeString(83)
        private set
    /**
     * TITLE_CONTACT, HINT_EMAIL, HINT_DESCR and TEXT_SEND are put on the contact form's views each
     * time it builds its view.
     */
    var TITLE_CONTACT: String = StringDecoder.decodeString(84)
        private set
    var HINT_EMAIL: String = StringDecoder.decodeString(85)
        private set
    var HINT_DESCR: String = StringDecoder.decodeString(86)
        private set
    var TEXT_SEND: String = StringDecoder.decodeString(87)
        private set
    /**
     * The MES_ texts are the contact form's toasts: MES_NO_NET, MES_EMAIL_WRONG and
     * MES_DESCR_EMPTY for failed checks, in that order, then MES_REPORT_SUCCESS or
     * MES_ERROR_REPORT for the outcome of the post.
     */
    var MES_NO_NET: String = StringDecoder.decodeString(88)
        private set
    var MES_EMAIL_WRONG: String = StringDecoder.decodeString(89)
        private set
    var MES_DESCR_EMPTY: String = StringDecoder.decodeString(90)
        private set
    var MES_ERROR_REPORT: String = StringDecoder.decodeString(91)
        private set
    var MES_REPORT_SUCCESS: String = StringDecoder.decodeString(92)
        private set
    var NOT_AVAL_FOR_YOU: String = StringDecoder.decodeString(93)
        private set
    var INSTR_TEXT: String = StringDecoder.decodeString(94)
        private set
    var COMPLETE_REWARDED: String = StringDecoder.decodeString(95)
        private set
    var COPY: String = StringDecoder.decodeString(96)
        private set
    var WARNING: String = StringDecoder.decodeString(97)
        private set
    var INSTALL: String = StringDecoder.decodeString(98)
        private set
    var DES_FIND_OPEN_RATE: String = StringDecoder.decodeString(99)
        private set
    var DES_FIND_OPEN: String = StringDecoder.decodeString(100)
        private set
    var DES_OPEN_RATE: String = StringDecoder.decodeString(101)
        private set
    var DES_OPEN: String = StringDecoder.decodeString(102)
        private set
    var EARN: String = StringDecoder.decodeString(103)
        private set
    var COMPLETE_AND_EARN: String = StringDecoder.decodeString(104)
        private set

    // The values assigned here replace the initial ones above.
    init {
        // Kotlin runs property initializers and init blocks in source order, so this block must
        // stay below every declaration or its values would be overwritten. Each index here is the
        // declared index plus 39, e.g. OFFERS_PATH 66 -> 105 and COMPLETE_AND_EARN 104 -> 143.
        OFFERS_PATH = StringDecoder.decodeString(105)
        // The JVM completes an object's initialization before outside code can read its
        // properties, so callers only ever see the values assigned in this block.
        ENCRYPT_KEY = StringDecoder.decodeString(106)
        ENCRYPY_SALT = StringDecoder.decodeString(107)
        TRANSFER_INNER = StringDecoder.decodeString(108)
        TRANSFER_OUTER = StringDecoder.decodeString(109)
        HOST_LIM = StringDecoder.decodeString(110)
        LOADER_THREAD = StringDecoder.decodeString(111)
        // AppConfig.attach builds a default OffersClient, so the screen's own load goes to this
        // address.
        URL_OFFERS = StringDecoder.decodeString(112)
        URL_COMPLETE = StringDecoder.decodeString(113)
        URL_CONTACT = StringDecoder.decodeString(114)
        PARAM_PKG = StringDecoder.decodeString(115)
        PARAM_INSTALL = StringDecoder.decodeString(116)
        PARAM_EMAIL = StringDecoder.decodeString(117)
        PARAM_DESCR = StringDecoder.decodeString(118)
        EXTRA_PKG = StringDecoder.decodeString(119)
        ACTION_COMPLETE = StringDecoder.decodeString(120)
        NO_INTERNET = StringDecoder.decodeString(121)
        NO_OFFERS = StringDecoder.decodeString(122)
        TITLE_CONTACT = StringDecoder.decodeString(123)
        HINT_EMAIL = StringDecoder.decodeString(124)
        HINT_DESCR = StringDecoder.decodeString(125)
        TEXT_SEND = StringDecoder.decodeString(126)
        MES_NO_NET = StringDecoder.decodeString(127)
        MES_EMAIL_WRONG = StringDecoder.decodeString(128)
        MES_DESCR_EMPTY = StringDecoder.decodeString(129)
        MES_ERROR_REPORT = StringDecoder.decodeString(130)
        MES_REPORT_SUCCESS = StringDecoder.decodeString(131)
        NOT_AVAL_FOR_YOU = StringDecoder.decodeString(132)
        INSTR_TEXT = StringDecoder.decodeString(133)
        COMPLETE_REWARDED = StringDecoder.decodeString(134)
        COPY = StringDecoder.decodeString(135)
        WARNING = StringDecoder.decodeString(136)
        INSTALL = StringDecoder.decodeString(137)
        DES_FIND_OPEN_RATE = StringDecoder.decodeString(138)
        DES_FIND_OPEN = StringDecoder.decodeString(139)
        DES_OPEN_RATE = StringDecoder.decodeString(140)
        DES_OPEN = StringDecoder.decodeString(141)
        EARN = StringDecoder.decodeString(142)
        COMPLETE_AND_EARN = StringDecoder.decodeString(143)
    }



}
