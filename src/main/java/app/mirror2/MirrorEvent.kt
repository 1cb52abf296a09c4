/*
 * Carries one mirror event as its type, a parameter and a data payload.
 */
package app.mirror2

public data class MirrorEvent(
  public val eventType: MirrorEventType,
  public val param: Any?,
  public val data: Any?,
)
