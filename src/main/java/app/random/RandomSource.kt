/*
 * A RandomProvider subtype whose subclasses supply a java.util.Random instance.
 */
package app.random

import java.util.Random

abstract class RandomSource : RandomProvider() {
    abstract val random: Random
}
