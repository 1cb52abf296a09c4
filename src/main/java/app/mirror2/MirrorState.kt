package app.mirror2

/**
 * State of a web-mirror session: CONNECTING while the servers start, CAPTURE_READY once the screen
 * is captured (the TV browser can open the receiver page), RECEIVER_READY once the page has
 * connected, MIRRORING once it plays the stream.
 */
public enum class MirrorState {
  DISCONNECTED,
  CONNECTING,
  CAPTURE_READY,
  RECEIVER_READY,
  MIRRORING,
}
