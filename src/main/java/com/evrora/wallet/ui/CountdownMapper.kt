package com.evrora.wallet.ui

import io.reactivex.functions.Function

// Turns the elapsed tick count into the seconds still left
internal class CountdownMapper(private val remaining: Long) : Function<Long, Long> {
    override fun apply(t: Long): Long {
        return remainingSeconds(t)
    }

    /**
     * remaining 60 at tick 15 gives 45.
     */
    fun remainingSeconds(t: Long) = remaining - t
}
