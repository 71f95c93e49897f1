package com.evrora.wallet.ui

import io.reactivex.functions.Consumer

// Ignores errors of the countdown stream
internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ignoreError(t)
    }

    /**
     * An error ends the countdown without running its completion Action.
     */
    fun ignoreError(t: Throwable) {
    }
}
