package app.ui.placeholder

public class Placeholder {
    /**
     * Always throws, so any string template or log of an instance fails.
     */
    public override fun toString(): String {
        throw NullPointerException()
    }
}
