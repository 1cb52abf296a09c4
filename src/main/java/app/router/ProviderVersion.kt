/*
 * Passes through the version number reported by VersionSource.getVersion().
 */
package app.router

import provider.VersionSource

public object ProviderVersion {
  public fun getVersion(): Int = VersionSource.getVersion()
}
