package strings

/**
 * Builds the fully qualified resource names the views look up by name, e.g.
 * concat(packageName, ":dimen/dp_15") gives "<package>:dimen/dp_15".
 */
object ResourceUtils {

    fun concat(packageName: String, resourcePath: String): String = packageName + resourcePath
}
