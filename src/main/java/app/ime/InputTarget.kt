/*
 * Marker interface with no members; TextInputSession implements it.
 */
package app.ime

@cb.d_2
interface InputTarget
