/*
 * Re-reads the ad config flags into AdManager only after a successful fetch; a failed fetch keeps
 * the current values.
 */
package ad

import remote.market.config.OnFetchResultListener

class ConfigFetchListener : OnFetchResultListener {
    override fun onFetchResult(success: Boolean) {
        if (success) {
            AdManager.fetchConfig()
        }
    }
}
