package com.telviza.wallet

import android.net.Uri
import java.net.URI

/**
 * Parses the app's connection QR codes.
 *
 * `pinode-observer://connect` carries query parameters `domain` and `spki`,
 * plus an optional `role` (rpc|peers, default rpc). The peers role also
 * requires `port` and `api_key`.
 */
object QrPinScanner {

    data class ParsedPin(
        val domain: String,
        val spkiHash: String,
        val role: ObserverRole = ObserverRole.RPC,
        val port: Int? = null,
        val apiKey: String? = null
    )

    /**
     * LAN enrollment QR: `pinode-lan://connect?url=…&peer_id=…` plus an
     * optional `&url6=…` fallback URL.
     */
    data class ParsedLanPin(
        val url: String,
        val peerId: String,
        /** Optional fallback URL; null when absent or malformed. */
        val url6: String? = null
    )

    data class ParsedRefConfirm(
        val invitee: String,
        val deviceId: String,
        val code: String,
        val sigHex: String,
        val expiresAt: Long
    )

    enum class ObserverRole { RPC, PEERS }

    fun parse(scannedContent: String): ParsedPin? {
        val uri = try { Uri.parse(scannedContent) } catch (_: Exception) { return null }
        // Plain string equality, so the scheme and host must match in exact case.
        if (uri.scheme != "pinode-observer") return null
        if (uri.host != "connect") return null

        val domain = uri.getQueryParameter("domain")?.trim()
        val spkiHash = uri.getQueryParameter("spki")?.trim()?.lowercase()

        if (domain.isNullOrBlank() || spkiHash.isNullOrBlank()) return null
        // The hash is lowercased first, so uppercase hex is accepted. 64 hex characters encode 32
        // bytes.
        if (spkiHash.length != 64 || !spkiHash.isHex()) return null

        // role param is optional — absent or empty means RPC.
        val role = when (uri.getQueryParameter("role")?.trim()?.lowercase()) {
            // An empty role counts as RPC, like a missing one. Any other unknown value rejects the
            // QR.
            null, "", "rpc" -> ObserverRole.RPC
            "peers" -> ObserverRole.PEERS
            else -> return null
        }
        // peers mode requires a valid port and a non-blank api key.
        if (role == ObserverRole.PEERS) {
            val port = uri.getQueryParameter("port")?.trim()?.toIntOrNull()
            val apiKey = uri.getQueryParameter("api_key")?.trim()
            // toIntOrNull yields null for non-numeric or out-of-Int text, which is rejected like a
            // missing port.
            if (port == null || port !in 1..65535 || apiKey.isNullOrBlank()) return null
            return ParsedPin(domain = domain, spkiHash = spkiHash, role = role, port = port, apiKey = apiKey)
        }
        return ParsedPin(domain = domain, spkiHash = spkiHash, role = role)
    }

    fun parseLan(scannedContent: String): ParsedLanPin? {
        val uri = try { Uri.parse(scannedContent) } catch (_: Exception) { return null }
        if (uri.scheme != "pinode-lan" || uri.host != "connect") return null

        val url = uri.getQueryParameter("url")?.trim()
        val peerId = uri.getQueryParameter("peer_id")?.trim()

        if (url.isNullOrBlank() || peerId.isNullOrBlank()) return null
        if (!url.startsWith("ws://") && !url.startsWith("wss://")) return null

        // Optional `url6` fallback; only accepted with a ws:// or wss:// scheme
        // and a valid host and port. A malformed one is dropped rather than
        // failing the whole parse.
        var url6 = uri.getQueryParameter("url6")?.trim()
        // The URI constructor throws on malformed input. That only clears url6 and never rejects
        // the QR.
        try {
            if (url6 != null) {
                if (!url6.startsWith("ws://") && !url6.startsWith("wss://")) {
                    url6 = null
                } else {
                    val parsed6 = URI("http://" + url6.substringAfter("://"))
                    // URI reports port -1 when none is written, so a fallback URL must carry an
                    // explicit port.
                    if (parsed6.host == null || parsed6.port == -1) url6 = null
                }
            }
        } catch (_: Exception) {
            url6 = null
        }

        return ParsedLanPin(url = url, peerId = peerId, url6 = url6)
    }

    /**
     * Parses a `pinode-ref://confirm` QR code carrying `invitee`, `device`,
     * `code`, `sig` and `exp`. Only the shape of each field is checked here.
     */
    fun parseRefConfirm(scannedContent: String): ParsedRefConfirm? {
        val uri = try { Uri.parse(scannedContent) } catch (_: Exception) { return null }
        if (uri.scheme != "pinode-ref" || uri.host != "confirm") return null

        val invitee = uri.getQueryParameter("invitee")?.trim()
        val deviceId = uri.getQueryParameter("device")?.trim()?.lowercase()
        val code = uri.getQueryParameter("code")?.trim()
        val sigHex = uri.getQueryParameter("sig")?.trim()?.lowercase()
        val expiresAt = uri.getQueryParameter("exp")?.trim()?.toLongOrNull()

        // isLetterOrDigit accepts any Unicode letter or digit, not only ASCII.
        if (invitee.isNullOrEmpty() || invitee.length > 64 || !invitee.all { it.isLetterOrDigit() }) return null
        // 64 hex characters are 32 bytes.
        if (deviceId == null || deviceId.length != 64 || !deviceId.isHex()) return null
        if (code.isNullOrEmpty() || code.length > 32 || !code.all { it.isLetterOrDigit() || it == '-' }) return null
        // 128 hex characters are 64 bytes.
        if (sigHex == null || sigHex.length != 128 || !sigHex.isHex()) return null
        // Only positivity is checked here. Expiry against the current time is not compared.
        if (expiresAt == null || expiresAt <= 0) return null

        return ParsedRefConfirm(
            invitee = invitee, deviceId = deviceId, code = code,
            sigHex = sigHex, expiresAt = expiresAt
        )
    }

    /**
     * Mesh mode QR (`pinode-mesh://connect?addr=…&hub=…&role=…`).
     * `role=block` requires `api_key`. `ref` is only read for `role=rpc`;
     * `inviter` and `obs` are only kept when a valid `ref` is present.
     */
    enum class MeshRole { RPC, BLOCK }

    data class ParsedMeshPin(
        val address: String,
        val hubAddr: String,
        val role: MeshRole,
        val apiKey: String? = null,
        val refCode: String? = null,
        /** Only set when `refCode` is non-null. */
        val inviter: String? = null,

        /** Only set when `refCode` is non-null. */
        val refObserver: String? = null
    )

    fun parseMesh(scannedContent: String): ParsedMeshPin? {
        val uri = try { Uri.parse(scannedContent) } catch (_: Exception) { return null }
        if (uri.scheme != "pinode-mesh" || uri.host != "connect") return null

        val address = uri.getQueryParameter("addr")?.trim()
        val hubAddr = uri.getQueryParameter("hub")?.trim()
        val roleRaw = uri.getQueryParameter("role")?.trim()?.lowercase()

        if (address.isNullOrBlank() || hubAddr.isNullOrBlank()) return null
        val role = when (roleRaw) {
            "rpc" -> MeshRole.RPC
            "block" -> MeshRole.BLOCK
            else -> return null
        }
        val apiKey =
            if (role == MeshRole.BLOCK) {
                // For the block role, a missing or blank api_key fails the whole parse.
                uri.getQueryParameter("api_key")?.trim().takeUnless { it.isNullOrBlank() } ?: return null
            } else null
        val refCode = if (role == MeshRole.RPC) {
            val raw = uri.getQueryParameter("ref")?.trim()
            // An empty ref means no referral. A ref that is too long or has other characters
            // rejects the whole QR, unlike inviter and obs.
            if (raw.isNullOrEmpty()) null else raw.also {
                if (it.length > 32) return null
                if (!it.all { c -> c.isLetterOrDigit() || c == '-' }) return null
            }
        } else null

        // Optional alphanumeric identifiers of at most 64 characters; an
        // invalid value is dropped rather than failing the parse.
        val inviter = if (refCode != null) {
            uri.getQueryParameter("inviter")?.trim().takeUnless { it.isNullOrBlank() }
                ?.takeIf { it.length in 1..64 && it.all { c -> c.isLetterOrDigit() } }
        } else null
        val refObserver = if (refCode != null) {
            uri.getQueryParameter("obs")?.trim().takeUnless { it.isNullOrBlank() }
                ?.takeIf { it.length in 1..64 && it.all { c -> c.isLetterOrDigit() } }
        } else null

        return ParsedMeshPin(address, hubAddr, role, apiKey, refCode, inviter, refObserver)
    }

    /**
     * Accepts only lowercase hex, so callers lowercase before calling it. An empty string passes,
     * so the length checks around each call do the real rejecting.
     */
    private fun String.isHex() = all { it in "0123456789abcdef" }
}
