/*
 * Tests that CertificatePinning reads pins from an app asset and applies them both to HTTPS
 * connections and to an engine builder. Requests go through a MockWebServer that acts as both the
 * tunnelling proxy and the HTTPS server. Its certificate is signed by a test root that the JVM
 * trusts through trust-store system properties set before each test. Each outcome is read from the
 * response code, or from the innermost exception's message when the handshake fails.
 */
package com.jalderix.nitro.nitrofetch

import android.util.Base64
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy.UPGRADE_TO_SSL_AT_END
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.CronetEngineBuilder

/**
 * CertificatePinning keeps its first outcome for the process. Each Robolectric sandbox is a fresh
 * process for the app: the pinned case shares the default one, and the two other outcomes (no
 * file, a malformed file) each get their own through a distinct @Config.
 */
@RunWith(RobolectricTestRunner::class)
class CertificatePinningTest {
  /**
   * The current sandbox's application, whose assets asset() extends.
   */
  private val app = RuntimeEnvironment.getApplication()

  @Before
  fun trustTheTestRoot() {
    // Points the default trust manager at the store holding the test root, so the loopback
    // server's chain verifies.
    System.setProperty("javax.net.ssl.trustStore", trustStore.path)
    System.setProperty("javax.net.ssl.trustStorePassword", "pw")
  }

  @After
  fun forgetTheTestRoot() {
    // Cleared after each test so the properties don't carry over into other test classes.
    System.clearProperty("javax.net.ssl.trustStore")
    System.clearProperty("javax.net.ssl.trustStorePassword")
  }

  /** Serves [json] to the app as its asset nitro-fetch-pinning.json. */
  private fun asset(json: String) {
    // A temporary zip laid out like an APK holding only the pinning asset; it is deleted when the
    // JVM exits.
    val apk = File.createTempFile("assets", ".apk").apply { deleteOnExit() }
    ZipOutputStream(apk.outputStream()).use {
      it.putNextEntry(ZipEntry("assets/" + CertificatePinning.CONFIG_FILE))
      it.write(json.toByteArray())
    }
    // Adding the zip as an asset path makes its entry readable through the app's AssetManager.
    app.assets.addAssetPath(apk.path)
  }

  /**
   * The pin set shared by three tests. One host pins ROOT as well as OTHER; the rest pin only
   * OTHER. Of those, one has an expiry already past, and one covers subdomains with an expiry
   * still ahead.
   */
  private fun pinned() = asset(
    """{"pinned.test":{"publicKeyHashes":["$OTHER","$ROOT"]},"wrong.test":{"publicKeyHashes":["$OTHER"]},
      "old.test":{"publicKeyHashes":["$OTHER"],"expirationDate":"2000-01-01"},
      "sub.test":{"publicKeyHashes":["$OTHER"],"includeSubdomains":true,"expirationDate":"2099-12-31"},
      "plain.test":{"publicKeyHashes":["$OTHER"]}}""",
  )

  /** Fetches https://[host]/ tunnelled through the loopback server: the code, or the failure. */
  private fun get(host: String): String {
    // Opening through the proxy means the test host names need no DNS entries, and the tunnel
    // reaches the loopback server.
    val connection = URL("https://$host/").openConnection(proxy) as HttpsURLConnection
    // Pinning is applied before responseCode, which is what opens the connection.
    CertificatePinning.apply(connection, app)
    return try {
      "${connection.responseCode}"
    } catch (e: IOException) {
      // Walks the cause chain to its root, whose message carries the pinning error code.
      generateSequence<Throwable>(e) { it.cause }.last().message!!
    }
  }

  @Test
  fun connectionIsPinned() {
    pinned()
    // Succeeds because ROOT, the hash of the key that signs the server certificate, is among this
    // host's pins.
    assertEquals("200", get("pinned.test"))
    // Only OTHER is pinned here, and the served chain doesn't carry it, so the handshake fails.
    assertTrue(get("wrong.test").contains("ERR_SSL_PINNED_KEY_NOT_IN_CERT_CHAIN"))
  }

  @Test
  fun expiryAndSubdomainRules() {
    pinned()
    // A pin set past its expiry no longer applies, so the connection succeeds.
    assertEquals("200", get("old.test"))
    // includeSubdomains extends the parent's pins to this subdomain, where they fail.
    assertTrue(get("a.sub.test").contains("ERR_SSL_PINNED_KEY_NOT_IN_CERT_CHAIN"))
    // Without includeSubdomains, a subdomain of a pinned host isn't pinned.
    assertEquals("200", get("a.plain.test"))
  }

  @Test
  fun builderGetsEveryPin() {
    pinned()
    val builder = CronetEngineBuilder()
    CertificatePinning.apply(builder, app)
    // With a pin file present, pins are not bypassed for locally added trust anchors.
    assertEquals(false, builder.builderDelegate.bypassPinningForLocalTrustAnchors)
    // Expirations are printed as UTC days; a host without expirationDate shows the default expiry
    // in the expected text.
    val day = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }
    // Pins appear in file order, each hash re-encoded in Base64 so it matches the file's text.
    assertEquals(
      "pinned.test false 2100-01-01 [$OTHER, $ROOT]; wrong.test false 2100-01-01 [$OTHER]; " +
        "old.test false 2000-01-01 [$OTHER]; sub.test true 2099-12-31 [$OTHER]; plain.test false 2100-01-01 [$OTHER]",
      builder.builderDelegate.pins.joinToString("; ") { pin ->
        "${pin.host} ${pin.includeSubdomains} ${day.format(pin.expiration)} ${pin.hashes.map { it.toByteString().base64() }}"
      },
    )
  }

  @Test
  @Config(instrumentedPackages = ["com.jalderix.nitro.nitrofetch"])
  fun noFileNoPinning() {
    // The distinct @Config gives this test its own sandbox, so no asset is ever added and the
    // missing-file outcome is the one kept.
    val builder = CronetEngineBuilder()
    CertificatePinning.apply(builder, app)
    // Without a file, the builder bypasses pinning for local trust anchors and receives no pins.
    assertEquals(true, builder.builderDelegate.bypassPinningForLocalTrustAnchors)
    assertEquals(0, builder.builderDelegate.pins.size)
    val connection = URL("https://pinned.test/").openConnection() as HttpsURLConnection
    val factory = connection.sslSocketFactory
    CertificatePinning.apply(connection, app)
    // The connection's socket factory is left untouched when there is nothing to pin.
    assertSame(factory, connection.sslSocketFactory)
  }

  @Test
  @Config(instrumentedPackages = ["com.jalderix.nitro"])
  fun malformedFileFailsEveryCall() {
    // The key is a URL rather than a host name, which makes the file malformed.
    asset("""{"https://pinned.test":{"publicKeyHashes":["$OTHER"]}}""")
    // Plain HTTP never reads the file.
    CertificatePinning.apply(URL("http://pinned.test/").openConnection(), app)
    // The first call that needs the pins reads the file and throws InvalidConfig.
    val first = runCatching { CertificatePinning.apply(CronetEngineBuilder(), app) }.exceptionOrNull()
    assertTrue(first is CertificatePinning.InvalidConfig)
    // The same exception instance comes back even with a null context, showing the outcome is kept
    // rather than the file being read again.
    assertSame(first, runCatching { CertificatePinning.apply(URL("https://pinned.test/").openConnection(), null) }.exceptionOrNull())
  }

  private companion object {
    /**
     * A CA certificate allowing no intermediate CAs below it.
     */
    val root = HeldCertificate.Builder().certificateAuthority(0).build()
    /**
     * ROOT is the Base64 SHA-256 of the root's encoded public key, the form the pins use.
     */
    val ROOT = Base64.encodeToString(root.certificate.publicKey.encoded.toByteString().sha256().toByteArray(), Base64.NO_WRAP)
    /**
     * A pin string the size of ROOT that the test chain never presents.
     */
    val OTHER = "A".repeat(43) + "="

    /**
     * A PKCS12 store holding only the root certificate, used as the JVM trust store.
     */
    val trustStore: File = File.createTempFile("trust", ".p12").apply {
      deleteOnExit()
      // load(null, null) initialises an empty store before entries are added.
      val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
      store.setCertificateEntry("root", root.certificate)
      outputStream().use { store.store(it, "pw".toCharArray()) }
    }

    /** An HTTPS server on loopback that also serves as the tunnel proxy for every test host. */
    val proxy: Proxy = MockWebServer().run {
      // Every host the tests connect to is listed as a subject alternative name, so hostname
      // verification passes for each one.
      val names = listOf("pinned.test", "wrong.test", "old.test", "a.sub.test", "a.plain.test")
      val server = HeldCertificate.Builder().apply { names.forEach(::addSubjectAlternativeName) }.signedBy(root).build()
      // The served chain includes the root, and true makes the server act as a tunnel proxy that
      // accepts CONNECT.
      useHttps(HandshakeCertificates.Builder().heldCertificate(server, root.certificate).build().sslSocketFactory(), true)
      dispatcher = object : Dispatcher() {
        // A CONNECT gets the upgrade response, which switches the socket to TLS afterwards; each
        // later request gets a plain 200 with body ok.
        override fun dispatch(request: RecordedRequest) =
          if (request.method == "CONNECT") peek() else MockResponse().setBody("ok")

        override fun peek() = MockResponse().setSocketPolicy(UPGRADE_TO_SSL_AT_END)
      }
      // Requests for any host sent through this proxy reach the loopback server.
      Proxy(Proxy.Type.HTTP, InetSocketAddress(hostName, port))
    }
  }
}
