/*
 * Returns, through getVersion, the integer given by u_2.a().
 */
package app.router

import androidx.mediarouter.media.u_2

public object MediaRouteVersion {
  public fun getVersion(): Int = u_2.a()
}
