package app.sharedflow

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal abstract class AbstractSharedFlow<S : SharedFlowSlot<*>> {
    protected var slots: Array<S?>? = null
        private set

    private var allocatedCount: Int = 0

    private var nextSlot: Int = 0

    private var subscriptionCount: MutableStateFlow<Int>? = null

    /**
     * Allocates a slot in the collection.
     */
    protected fun allocateSlot(): S {
        var subscriptionCount: MutableStateFlow<Int>? = null
        val slot =
            synchronized(this) {
                val currentSlots = slots
                val slotArray =
                    if (currentSlots == null) {
                        newSlotArray(2).also { slots = it }
                    } else if (allocatedCount >= currentSlots.size) {
                        // When every slot is taken the array doubles, for example 2 to 4 to 8,
                        // keeping existing slots at their indices.
                        currentSlots.copyOf(currentSlots.size * 2).also { slots = it }
                    } else {
                        currentSlots
                    }
                // The search starts at nextSlot and wraps to 0, ending only once a slot accepts
                // allocate(this).
                var index = nextSlot
                while (true) {
                    val slot =
                        slotArray[index] ?: createSlot().also { slotArray[index] = it }
                    index++
                    if (index >= slotArray.size) index = 0
                    if (slot.allocate(this)) {
                        nextSlot = index
                        allocatedCount++
                        subscriptionCount = this.subscriptionCount
                        return@synchronized slot
                    }
                }
            }
        // The subscription count captured under the lock is updated outside it.
        subscriptionCount?.let { it.update { count -> count + 1 } }
        // The lock's block ends in an endless loop, so its type widens; it only ever returns a slot.
        @Suppress("UNCHECKED_CAST")
        return slot as S
    }
    
    /**
     * An abstract method that creates an array of slots for this collection.
     */
    protected abstract fun newSlotArray(size: Int): Array<S?>
    
    /**
     * An abstract method that creates a slot.
     */
    protected abstract fun createSlot(): S
    
    /**
     * Releases a slot and resumes the continuations it hands back.
     */
    protected fun freeSlot(slot: S) {
        val subscriptionCount: MutableStateFlow<Int>?
        val toResume =
            synchronized(this) {
                allocatedCount--
                subscriptionCount = this.subscriptionCount
                // With no slots allocated the next search restarts at index 0.
                if (allocatedCount == 0) nextSlot = 0
                slot.free(this)
            }
        // Continuations are resumed after the lock is released; null entries are skipped.
        for (continuation in toResume) {
            continuation ?: continue
            continuation.resumeWith(Result.success(Unit))
        }
        subscriptionCount?.let { it.update { count -> count - 1 } }
    }
}
