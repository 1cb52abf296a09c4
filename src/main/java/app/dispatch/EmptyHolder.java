/*
 * Declares no fields or methods, so instances carry no state.
 */
package app.dispatch;

public final class EmptyHolder {
}
