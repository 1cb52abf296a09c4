package app.drive

/**
 * One listing answer for a cloud screen: what happened and the entries of this page, if any.
 */
class FetchResult<T>(
    val status: FetchStatus,
    val data: List<T>? = null
) {
    /** The entries, as the screens' observers read them. */
    val items: List<T>? get() = data

    /**
     * The screens branch on the ordinal, so the order is fixed: LOGOUT clears the list,
     * SELECT_FOLDER and SUCCESS_EMPTY replace it, SUCCESS and SUCCESS_NO_MORE append a page, and
     * the rest are failures.
     */
    enum class FetchStatus {
        LOGOUT,
        SELECT_FOLDER,
        SUCCESS,
        SUCCESS_NO_MORE,
        SUCCESS_EMPTY,
        ERROR,
        ERROR_NO_BIND_ACCOUNT,
        ERROR_RATE_LIMIT_EXCEEDED
    }
}
