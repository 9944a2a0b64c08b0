package com.telviza.wallet.mesh

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * In-memory buffer of the last 100 OS-reported events (screen state, Doze transitions,
 * network changes). Not persisted — this is diagnostic only.
 */
internal object MeshOsEventLog {

    private val osEventLog = Collections.synchronizedList(ArrayList<String>())
    /**
     * Time is in UTC with a literal 'z', so lines look like "[OS 14:03:07z] Screen ON".
     */
    private val timeFmt = SimpleDateFormat("HH:mm:ss'z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun add(event: String) {
        // SimpleDateFormat is not thread-safe, and events come from several threads.
        val ts = synchronized(timeFmt) { timeFmt.format(Date()) }
        val line = "[OS $ts] $event"
        osEventLog.add(line)
        // Caps the buffer at 100 entries by dropping the oldest.
        if (osEventLog.size > 100) osEventLog.removeAt(0)
    }

    /**
     * Returns a copy, so later adds don't change it.
     */
    fun recent(): List<String> = osEventLog.toList()
}
