package com.jalderix.nitro.nitrofetch

import android.content.Context
import android.net.http.X509TrustManagerExtensions
import android.util.Base64
import android.util.JsonReader
import android.util.JsonToken
import java.io.FileNotFoundException
import java.io.StringReader
import java.net.Socket
import java.net.URLConnection
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager
import javax.net.ssl.X509TrustManager
import unnamed.CronetEngineBuilder

/**
 * Reads `nitro-fetch-pinning.json` from the host app's assets and enforces it on the
 * native HTTP clients.
 *
 * Each entry maps a hostname to one or more public-key pins (`publicKeyHashes`,
 * base64 SHA-256 over a certificate's encoded public key). Platform trust still
 * runs to prove the chain is genuine, and then one pin must match some
 * certificate in it. An optional `expirationDate` (yyyy-MM-dd, UTC) disables
 * pinning for that host when it lapses and `includeSubdomains` extends pins to
 * subdomains (the longest configured suffix wins).
 *
 * Hostnames are lowercased with a trailing `.` stripped; IP literals, wildcards,
 * schemes, ports and paths are rejected, and duplicate hosts are an error.
 *
 * A malformed file is logged and the failure is cached, so every later lookup
 * rethrows it.
 */
internal object CertificatePinning {
  fun apply(builder: CronetEngineBuilder, context: Context) {
    val pins = domains(context)

    // The builder is left untouched when no host is pinned.
    if (pins.isNotEmpty()) {
      builder.builderDelegate.disablePinningBypassForLocalTrustAnchors()

      for (pin in pins.values) {
        builder.builderDelegate.addPublicKeyPins(pin.host, pin.hashes, pin.includeSubdomains, pin.expiration)
      }
    }
  }

  fun apply(connection: URLConnection, context: Context?) {
    // Returns before the config is read, so a plain HTTP connection never triggers a config error.
    if (connection !is HttpsURLConnection) {
      return
    }
    
    val pins = domains(context)
    if (pins.isNotEmpty()) {
      connection.sslSocketFactory = socketFactory(pins)
    }
  }

  class DomainPins(val host: String, val hashes: Set<ByteArray>, val includeSubdomains: Boolean, val expiration: java.util.Date)

  class InvalidConfig(message: String): IllegalStateException("NitroFetch: invalid $CONFIG_FILE: $message")

  const val CONFIG_FILE = "nitro-fetch-pinning.json"

  // First X509 trust manager of the platform's default trust manager factory.
  private val systemTrustManager: X509TrustManager by lazy {
    TrustManagerFactory
      .getInstance(TrustManagerFactory.getDefaultAlgorithm())
      .apply { init(null as KeyStore?) }
      .trustManagers
      .filterIsInstance<X509TrustManager>()
      .first()
  }

  private val trustExtensions: X509TrustManagerExtensions by lazy { X509TrustManagerExtensions(systemTrustManager) }

  private val ERROR_CODE = "ERR_SSL_PINNED_KEY_NOT_IN_CERT_CHAIN"

  // 2100-01-01T00:00:00Z, used for entries without an expirationDate.
  private val NO_EXPIRATION = Date(4102444800000L)

  // yyyy-MM-dd
  private val dateRegex: Regex by lazy { Regex("^\\d{4}-\\d{2}-\\d{2}$") }

  // Base64 of a 32-byte SHA-256 digest: 43 characters from A-Z, a-z, 0-9, + and /, then one =.
  private val hashRegex: Regex by lazy { Regex("^[A-Za-z0-9+/]{43}=$") }

  private val hostnameRegex: Regex by lazy { Regex("^(?=.{1,253}$)[a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?(\\.[a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?)*$") }

  private val numericHostRegex: Regex by lazy { Regex("^[0-9.]+$") }

  @Volatile
  private var cached: Result<Map<String, DomainPins>>? = null

  // Built once for the pinned domains and shared by every HttpsURLConnection.
  @Volatile
  private var pinnedSocketFactory: SSLSocketFactory? = null

  private fun activePins(
    host: String,
    domains: Map<String, DomainPins>
  ): DomainPins? {
    val now = Date()
    // Walks from the full host to its parent domains. The first unexpired entry decides: it applies
    // to the host itself, and to a subdomain only when includeSubdomains is set.
    var key = host.lowercase(Locale.US).removeSuffix(".")
    var depth = 1

    while (true) {
      val pins = domains[key]

      // An expired entry does not stop the walk, so a live entry on a parent domain can still
      // apply.
      if (pins != null && pins.expiration.after(now)) {
        // For "a.b.example.com" the keys tried are "a.b.example.com", "b.example.com",
        // "example.com" and "com". Only the first may match with includeSubdomains off.
        return if (depth == 1 || pins.includeSubdomains) pins else null
      }

      if (!key.contains('.')) {
        return null
      }

      // Drops the leftmost label; a key without a dot ends the walk above.
      key = key.substring(key.indexOf('.') + 1)
      depth++
    }
  }

  private fun domains(context: Context?): Map<String, DomainPins> {
    // Lock-free fast path once a result is cached. A cached failure is rethrown on every call,
    // even when context is null.
    cached?.let { return it.getOrThrow() }

    if (context == null) {
      error("NitroFetch: can't read $CONFIG_FILE without an Android Context")
    }

    // Read and parse the config only once; the outcome, success or failure, is cached.
    synchronized(this) {
      // Re-checked under the lock so that only one thread reads the asset.
      cached?.let { return it.getOrThrow() }
      val result = runCatching {
        // A missing asset gives an empty map, which means no pinning. Any other read or parse
        // error becomes a cached failure.
        read(context)?.let { parse(it) } ?: emptyMap()
      }

      result.getOrNull()?.let { pins ->
        if (pins.isNotEmpty()) {
          NitroLogger.i("NitroFetch", "Certificate pinning enabled for ${pins.size} host(s)")
        }
      }

      result.exceptionOrNull()?.let { error ->
        NitroLogger.e("NitroFetch", error.message ?: "Invalid $CONFIG_FILE", error)
      }

      cached = result

      return result.getOrThrow()
    }
  }

  private fun invalid(message: String): Nothing = throw InvalidConfig(message)

  // Any malformation, including invalid JSON, is reported as InvalidConfig.
  private fun parse(json: String): Map<String, DomainPins> {
    try {
      // Strict mode rejects comments, unquoted names and other non-standard JSON.
      JsonReader(StringReader(json)).use { reader ->
        reader.isLenient = false

        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
          invalid("expected a JSON object keyed by hostname")
        }

        val entries = mutableMapOf<String, DomainPins>()

        reader.beginObject()
        while (reader.hasNext()) {
          val storedHost = reader.nextName()
          // Same normalization as activePins: "Api.Example.COM." is stored as "api.example.com".
          val host = storedHost.lowercase(Locale.US).removeSuffix(".")

          // Labels are 1-63 characters of a-z, 0-9 and hyphen, with no hyphen at either end, and
          // the name is at most 253 characters. Names made only of digits and dots, such as IPv4
          // literals, are refused.
          if (!host.matches(hostnameRegex) || host.matches(numericHostRegex)) {
            invalid("\"$storedHost\" is not a hostname (no scheme, port, path, wildcard or IP; use punycode for IDNs)")
          }
          if (entries.containsKey(host)) {
            invalid("\"$storedHost\" lists a host that is already in the file")
          }

          entries[host] = readEntry(reader, storedHost, host)
        }
        reader.endObject()

        // Rejects any trailing content after the top-level object.
        if (reader.peek() != JsonToken.END_DOCUMENT) {
          invalid("unexpected content after the JSON object")
        }

        return entries
      }
    } catch (error: InvalidConfig) {
      // Rethrown as is so its message is not rewrapped as "not valid JSON".
      throw error
    } catch (error: Exception) {
      invalid("not valid JSON (${error.message})")
    }
  }

  private fun parseDate(string: String): java.util.Date? {
    if (!string.matches(dateRegex)) {
      return null
    }

    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    // Parses to 00:00 UTC, and activePins requires now to be before it, so an entry stops applying
    // at the start of its expirationDate.
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    // Rejects dates the regex allows but the calendar does not, such as month 13 or February 30.
    formatter.isLenient = false

    return try {
      formatter.parse(string)
    } catch (_: Throwable) {
      null
    }
  }

  private fun read(context: Context): String? {
    return try {
      context.assets.open(CONFIG_FILE).bufferedReader().use { it.readText() }
    } catch (_: FileNotFoundException) {
      null
    }
  }

  private fun readEntry(reader: JsonReader, storedHost: String, host: String): DomainPins {
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      invalid("\"$storedHost\" must be an object")
    }

    var expiration = NO_EXPIRATION
    var includeSubdomains = false
    var hashes = setOf<ByteArray>()

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.nextName()) {
        "expirationDate" -> {
          val string = if (reader.peek() == JsonToken.STRING) reader.nextString() else null
          // A non-string, a badly formatted date or an impossible date all fail here.
          expiration = string?.let { parseDate(it) } ?: invalid("\"$storedHost\".expirationDate must be yyyy-MM-dd")
        }

        "includeSubdomains" -> {
          if (reader.peek() != JsonToken.BOOLEAN) {
            invalid("\"$storedHost\".includeSubdomains must be true or false")
          }

          includeSubdomains = reader.nextBoolean()
        }

        "publicKeyHashes" -> {
          if (reader.peek() != JsonToken.BEGIN_ARRAY) {
            invalid("\"$storedHost\" needs at least one entry in publicKeyHashes")
          }

          val values = mutableSetOf<ByteArray>()
          reader.beginArray()
          while (reader.hasNext()) {
            val hash = if (reader.peek() == JsonToken.STRING) reader.nextString() else null
            if (hash == null || !hash.matches(hashRegex)) {
              invalid("\"$storedHost\" has a publicKeyHashes entry that isn't a base64 SHA-256 hash: ${hash ?: reader.peek()}")
            }

            values.add(Base64.decode(hash, Base64.DEFAULT))
          }
          reader.endArray()

          // A repeated publicKeyHashes key replaces the earlier set.
          hashes = values
        }

        else -> reader.skipValue()
      }
    }
    reader.endObject()

    // Covers both a missing publicKeyHashes key and an empty array.
    if (hashes.isEmpty()) {
      invalid("\"$storedHost\" needs at least one entry in publicKeyHashes")
    }

    return DomainPins(host, hashes, includeSubdomains, expiration)
  }

  private fun socketFactory(domains: Map<String, DomainPins>): SSLSocketFactory {
    // Built from the first map passed; later calls return the same factory whatever map they pass.
    pinnedSocketFactory?.let { return it }

    synchronized(this) {
      pinnedSocketFactory?.let { return it }

      val context = SSLContext.getInstance("TLS")
      context.init(null, arrayOf(PinningTrustManager(domains)), null)
      val factory = context.socketFactory
      pinnedSocketFactory = factory

      return factory
    }
  }

  class PinningTrustManager(private val domains: Map<String, DomainPins>): X509ExtendedTrustManager() {
    // Always reject the client.
    override fun checkClientTrusted(certificates: Array<out X509Certificate>, authType: String) {
      throw CertificateException("Client certificates aren't supported")
    }

    override fun checkServerTrusted(certificates: Array<out X509Certificate>, authType: String) {
      // With no socket or engine there is no peer host, so this overload always throws.
      check(certificates, authType, null) {}
    }

    override fun checkServerTrusted(certificates: Array<out X509Certificate>, authType: String, socket: Socket) {
      // A socket that is not an SSLSocket, or one with no handshake session, yields a null host
      // and a refused handshake.
      check(certificates, authType, (socket as? SSLSocket)?.handshakeSession?.peerHost) { host ->
        val manager = systemTrustManager as? X509ExtendedTrustManager
        if (manager != null) {
          manager.checkServerTrusted(certificates, authType, socket)
        } else {
          trustExtensions.checkServerTrusted(certificates, authType, host)
        }
      }
    }

    override fun checkServerTrusted(certificates: Array<out X509Certificate>, authType: String, engine: SSLEngine) {
      check(certificates, authType, engine.handshakeSession?.peerHost) { host ->
        val manager = systemTrustManager as? X509ExtendedTrustManager
        if (manager != null) {
          manager.checkServerTrusted(certificates, authType, engine)
        } else {
          trustExtensions.checkServerTrusted(certificates, authType, host)
        }
      }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = systemTrustManager.acceptedIssuers

    // Client certificates are rejected here too.
    override fun checkClientTrusted(certificates: Array<out X509Certificate>, authType: String, socket: Socket) {
      checkClientTrusted(certificates, authType)
    }

    override fun checkClientTrusted(certificates: Array<out X509Certificate>, authType: String, engine: SSLEngine) {
      checkClientTrusted(certificates, authType)
    }

    // Platform trust first; then, if the host has active pins, one of them must match a public key
    // in the verified chain.
    private fun check(certificates: Array<out X509Certificate>, authType: String, host: String?, verify: (String) -> Unit,) {
      if (host == null) {
        // Without a peer host there is nothing to match pins against, so the handshake is refused.
        throw CertificateException("Certificate pinning: unknown host")
      }

      verify(host)

      // Null when the host has no entry or every matching entry has expired; platform trust alone
      // then decides.
      val domain = activePins(host, domains) ?: return

      // Pins are matched against the chain the platform built and verified up to a trusted root,
      // not against the certificates as the server sent them. This call throws if that chain
      // cannot be built.
      val chain = trustExtensions.checkServerTrusted(certificates, authType, host)
      if (chain.any { certificate ->
          val digest = MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded)
          domain.hashes.any { Arrays.equals(it, digest) }
        }) return

      NitroLogger.e("NitroFetch", "Certificate pinning: no pinned key in the chain for $host")
      throw CertificateException("Certificate pinning failed for $host ($ERROR_CODE)")
    }
  }
}
