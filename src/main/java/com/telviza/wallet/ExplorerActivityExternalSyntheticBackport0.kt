/*
 * Declares an empty class with no members, fields or behaviour.
 */
package com.telviza.wallet

class ExplorerActivityExternalSyntheticBackport0
