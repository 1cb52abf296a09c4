/*
 * Sends configuration lookups either to a market-specific ConfigManagerBase backend or to an
 * in-memory map of test values, chosen by the isReadFromTestLocalConfig flag. Call init first.
 * Until it sets impl, backend-side reads return their defaults (false, 0 or "") and the refresh,
 * listener and status calls do nothing. Each typed getter checks the flag before anything else, so
 * active test values hide the backend completely. The backends are built through reflective
 * constructor lookup, and if construction fails, impl stays null instead of an exception being
 * thrown.
 */
package remote.market.config

import android.content.Context
import java.util.regex.Pattern
import remote.market.google.config.ConfigManagerGP

object ConfigManager {

    private var impl: ConfigManagerBase? = null
    private var testLocalConfigs: HashMap<String, String>? = null
    private var isReadFromTestLocalConfig = false

    /**
     * Loads the Amazon backend by class name, so that class is only needed at run time. Any
     * failure, such as a missing class or constructor, is printed and gives null.
     */
    private fun constructAmazonImpl(context: Context, testMode: Int): ConfigManagerBase? {
        return try {
            val mainCls =
                Class.forName("remote.market.amazon.config.ConfigManagerAmazon")
            val constructor = mainCls.getConstructor(Context::class.java, Int::class.java)
            val args = arrayOf<Any>(context, testMode)
            constructor.newInstance(*args) as ConfigManagerBase
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun constructGPImpl(testMode: Int): ConfigManagerBase? {
        return try {
            val mainCls = ConfigManagerGP::class.java
            val constructor = mainCls.getConstructor(Int::class.java)
            val args = arrayOf<Any>(testMode)
            constructor.newInstance(*args) as ConfigManagerBase
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Test values are parsed with String.toBoolean, so only "true" in any letter case gives true,
     * and a missing key gives false.
     */
    fun getBoolean(key: String): Boolean {
        if (isReadFromTestLocalConfig) {
            val value = testLocalConfigs?.get(key)
            return value?.toBoolean() ?: false
        } else {
            impl?.let {
                return it.getBoolean(key)
            }
        }
        return false
    }

    /**
     * The defaults depend on the source: a missing test key gives -1, while an absent backend
     * gives 0. A test value that is not a decimal long makes toLong throw NumberFormatException.
     */
    fun getLong(key: String): Long {
        if (isReadFromTestLocalConfig) {
            val value = testLocalConfigs?.get(key)
            return value?.toLong() ?: -1
        } else {
            impl?.let {
                return it.getLong(key)
            }
        }
        return 0
    }

    fun getString(key: String): String {
        if (isReadFromTestLocalConfig) {
            val value = testLocalConfigs?.get(key)

            if (value != null) {
                val controlChar = Pattern.compile("\\p{C}")
                val controlCharMatcher = controlChar.matcher(value)

                return controlCharMatcher.replaceAll("");
            }
            return  ""
        } else {
            impl?.let {
                return it.getString(key) ?: return ""
            }
        }
        return ""
    }

    /**
     * Only the Google Play backend is built here, and market is not read.
     */
    fun init(
        context: Context,
        testMode: Int,
        market: Int,
    ) {
        impl = constructGPImpl(testMode)
        tryToReadTestLocalConfigFromAsset(context)
    }

    fun refreshConfig() = impl?.manualRefreshConfig()

    fun registerOnFetchResultListener(onFetchResultListener: OnFetchResultListener) {
        impl?.registerOnFetchResultListener(onFetchResultListener)
    }

    fun unregisterOnFetchResultListener(onFetchResultListener: OnFetchResultListener) {
        impl?.unregisterOnFetchResultListener(onFetchResultListener)
    }

    fun isConfigUpdateSuccess(): Boolean {
        impl?.let {
            return it.isConfigUpdateSuccess()
        }
        return false
    }

    private fun tryToReadTestLocalConfigFromAsset(context: Context) {
    }

    /**
     * The JVM name stops this property's default getter, getAll, from clashing with the getAll
     * function below.
     */
    @get:JvmName("allConfigs")
    val all: Map<String, String>
        get() {
            if (isReadFromTestLocalConfig) {
                return testLocalConfigs ?: return emptyMap()
            } else {
                impl?.let {
                    return it.all ?: return emptyMap()
                }
            }
            return emptyMap()
        }

    /** Every config key and value, as the debug panel's config list reads them. */
    fun getAll(): Map<String, String> = all

    /**
     * Only keys already in the test map are overwritten. New keys are ignored, and nothing changes
     * when test values are not in use.
     */
    fun changeValue(key: String, value: String) {
        if (isReadFromTestLocalConfig) {
            if (testLocalConfigs != null) {
                if (testLocalConfigs!!.containsKey(key)) testLocalConfigs!![key] = value
            }
        }
    }

    val isConfigFromLocalTestFile: Boolean
        get() {
            return isReadFromTestLocalConfig
        }
}
