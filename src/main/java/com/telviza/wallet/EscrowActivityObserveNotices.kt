package com.telviza.wallet

import android.widget.Toast

// Cross-screen notices are shown as a long toast.

internal suspend fun EscrowActivity.observeNotices() {
    // Each emitted message gets its own long toast on this activity.
    EscrowCoordinator.notices.collect { msg ->
        Toast.makeText(this@observeNotices, msg, Toast.LENGTH_LONG).show()
    }
}
