package com.milevia.desifarm

import com.milevia.model.TimeSlot

// Selecting a slot triggers no extra action.
internal object TimeSlotAdapterCallback : (TimeSlot.TimeSlotData, Int) -> Unit {
    /**
     * Both arguments are ignored, so any slot or position is accepted.
     */
    override fun invoke(slot: TimeSlot.TimeSlotData, position: Int) {
    }
}
