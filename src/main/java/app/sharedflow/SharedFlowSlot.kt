package app.sharedflow

import kotlin.coroutines.Continuation

/**
 * One collector's place in an AbstractSharedFlow. Both calls run under the flow's lock.
 */
internal abstract class SharedFlowSlot<F> {
    /**
     * Takes this slot for a collector of flow; false when it is already taken.
     */
    abstract fun allocate(flow: AbstractSharedFlow<*>): Boolean

    /**
     * Gives the slot back and returns the continuations to resume once the lock is released.
     */
    abstract fun free(flow: AbstractSharedFlow<*>): Array<Continuation<Unit>?>
}
