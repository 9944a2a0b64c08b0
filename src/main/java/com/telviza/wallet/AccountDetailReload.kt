/*
 * Bundles an activity and an address into a no-argument function that reloads that account's
 * detail whenever it is invoked.
 */
package com.telviza.wallet

internal class AccountDetailReload(private val activity: ExplorerActivity,
    private val address: String) : () -> Unit {
  override fun invoke() {
    activity.loadAccountDetail(address)
  }
}
