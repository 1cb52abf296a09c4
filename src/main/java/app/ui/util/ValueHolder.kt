package app.ui.util

/**
 * Wraps one nullable value; SwitchTask kind 0 expects a ClassLoader in it.
 */
class ValueHolder(val value: Any?)
