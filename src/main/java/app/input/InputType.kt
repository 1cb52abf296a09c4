/*
 * Wraps an integer input code with equality and hashing based only on that code, and toString
 * names code 1 as Touch, code 2 as Keyboard and any other code as Error.
 */
package app.input

public class InputType(public val `type`: Int) {
  public override fun equals(other: Any?): Boolean {
    if (other is app.input.InputType) {
      return this.type == other.type
    } 
    return false
  }

  public override fun hashCode(): Int = type.hashCode()

  public override fun toString(): String {
    when (this.type) {
      TYPE_TOUCH->return "Touch"
      TYPE_KEYBOARD->return "Keyboard"
      else->return "Error"
    }
  }

  private companion object {
    private val TYPE_TOUCH: Int = 1

    private val TYPE_KEYBOARD: Int = 2
  }
}
