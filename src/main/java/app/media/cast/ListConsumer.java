/*
 * Single-argument function that casts its input to a List and passes it, with the stored entry and
 * owner, to OperationResult.create, returning what that produces.
 */
package app.media.cast;

import java.util.List;

public final class ListConsumer implements qb.l_2 {
    public final ConfigHolder.Entry callback;
    public final OperationResult owner;

    public ListConsumer(ConfigHolder.Entry callback, OperationResult owner) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object input) {
        // An input that is not a List fails here with a ClassCastException.
        return OperationResult.create(callback, owner, (List) input);
    }
}
