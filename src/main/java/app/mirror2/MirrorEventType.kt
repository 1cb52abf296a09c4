package app.mirror2

/** Kind of a MirrorEvent: STATUS carries a MirrorState, ERROR the failed server event, CUSTOM a named server event and its data. */
public enum class MirrorEventType {
  STATUS,
  ERROR,
  CUSTOM,
}
