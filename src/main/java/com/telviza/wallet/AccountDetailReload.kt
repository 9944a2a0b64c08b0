package com.telviza.wallet

import kotlin.jvm.internal.Lambda

/**
 * Captures the activity and address so a later call reloads that account.
 */
internal class ExplorerActivityLoadAccountDetail1Lambda4(private val activity: ExplorerActivity,
    private val address: String) : Lambda<Unit>(0), () -> Unit {
  override fun invoke() {
    activity.loadAccountDetail(address)
  }
}
