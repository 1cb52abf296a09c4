package app.mirror2

public data class MirrorEvent(
  public val eventType: MirrorEventType,
  public val subType: Any?,
  public val param: Any?,
)
