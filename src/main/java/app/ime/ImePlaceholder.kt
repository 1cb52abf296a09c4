/*
 * Empty annotated class with no members, state or behaviour.
 */
package app.ime

@cb.d_2
class ImePlaceholder
