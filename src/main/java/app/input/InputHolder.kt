/*
 * Wraps the constructor's type code in an InputType held by currentType, and exposes that integer
 * again through the type property.
 */
package app.input

import Q.r0_2

import androidx.compose.runtime.l_2

public class InputHolder public constructor(
  `type`: Int,
) : InputProvider {
  private val currentType: r0_2<InputType> = l_2.c(InputType(`type`))

  public override val type: Int
    get() = currentType.value.`type`
}
