/*
 * Collects fixed string keys and values that other code reads by name.
 */
package com.dalvevan.cast.universal.bean

object Constant {

    const val ADMOB_APPLICATION_ID = "ca-app-pub-0000000000000000~0000000000"

    /**
     * Each of these keys holds its own constant name as its value.
     */
    const val APP_USE_SET_TEST_DEVICE = "APP_USE_SET_TEST_DEVICE"
    const val APP_USE_OFFICIAL_AD_ID = "APP_USE_OFFICIAL_AD_ID"

    const val ACTION_SACN_AUTO_CONNECT_CLOSE = "ACTION_SACN_AUTO_CONNECT_CLOSE"

    const val CAST_MODULE_TYPE = "CastModuleType"

    /**
     * Declared as Long, so it passes to Long parameters without conversion.
     */
    const val PRE_LOADING_INTERSTITIAL_AD_TIME = 1000L
    /**
     * A long, unusual prefix that ordinary text is unlikely to contain by chance.
     */
    const val BoostScreenMirrorPrefix = "###___...___BOOST_SCREEN_MIRROR_PREFIX__"
}
