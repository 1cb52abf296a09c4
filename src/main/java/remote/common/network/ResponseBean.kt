package remote.common.network

/**
 * Outcome of an HTTP request made through HttpClient: [isSuccess] when the server answered 2xx with
 * a readable body, which is [data]; otherwise [errorMessage] tells why (empty on success).
 */
data class ResponseBean<T>(
    val isSuccess: Boolean,
    val data: T?,
    val errorMessage: String
)
