package billing

/**
 * The paywall's plans. DISCOUNT_WEEKLY is the reduced weekly plan offered by ProDiscountDialog.
 */
enum class PlanType {
    WEEK,
    MONTHLY,
    YEAR,
    LIFETIME,
    DISCOUNT_WEEKLY
}
