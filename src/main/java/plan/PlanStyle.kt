package plan

/**
 * Paywall look, from remote config "universal_cast_pro_subscription_switch". The order follows
 * the paywall layouts SubscribeActivity picks by ordinal: plain, Chromecast, Chromecast without
 * the top picture.
 */
enum class PlanStyle {
    DEFAULT,
    CHROMECAST,
    WITHOUT_PICTURE
}
