package plan

/**
 * What the yearly plan's button shows, from remote config "universal_cast_pro_year_button_text".
 * SubscribeActivity picks the tip text by ordinal: CONTINUE, then FREE_TRIAL.
 */
enum class SubscribeState {
    CONTINUE,
    FREE_TRIAL,
    PRICE,
    APPLE_COMPLIANCE
}
