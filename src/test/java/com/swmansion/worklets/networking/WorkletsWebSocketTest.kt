/*
 * Drives WorkletsWebSocket through whole sessions, first against OkHttp's MockWebServer and then
 * against Peer, a hand-written loopback peer that writes raw frames and reads the client's masked
 * ones. Every listener callback becomes a string on one blocking queue. Each test connects, pulls
 * events in arrival order with next() and compares them as text. Peer.answer() must run after
 * open(), because it blocks on accept and on the handshake, and frame() works only after answer().
 * Failure paths share assertFailed, which expects exactly one error, one abnormal close and then
 * silence.
 */
package com.swmansion.worklets.networking

import java.io.DataInputStream
import java.net.CookieHandler
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.URI
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.thread
import okhttp3.WebSocket
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkletsWebSocketTest {
  /**
   * Callbacks arrive on the socket's own threads, and the queue hands them to the test thread in
   * order. Each event is one flat string, such as "close 1000 bye! true", so whole events compare
   * with assertEquals.
   */
  private val events = LinkedBlockingQueue<String>()
  private val listener = object : WebSocketListener {
    override fun onOpen(protocol: String, extensions: String) { events.add("open $protocol") }
    override fun onTextMessage(message: String) { events.add("text $message") }
    override fun onBinaryMessage(message: ByteArray) { events.add("binary ${message.toByteString().hex()}") }
    override fun onFlushed(size: Int) { events.add("flushed $size") }
    override fun onError(message: String) { events.add("error $message") }
    override fun onClose(code: Int, reason: String, wasClean: Boolean) { events.add("close $code $reason $wasClean") }
  }

  /**
   * Waits up to five seconds and returns null on timeout, so a missing event fails the next
   * assertion instead of hanging the test.
   */
  private fun next() = events.poll(5, SECONDS)

  /**
   * Offers the subprotocols chat and v2 and the header X-Token: t1, which the first test checks on
   * the server side. It calls connect() before returning.
   */
  private fun open(url: String, cookies: CookieHandler? = null) =
    WorkletsWebSocket(url, listOf("chat", "v2"), listOf("X-Token" to "t1"), cookies, listener) {}.also { it.connect() }

  /** Ends with onError (its message holding [message]) then onClose 1006, and nothing after. */
  private fun assertFailed(message: String) {
    val error = next()!!
    assertTrue(error, error.startsWith("error") && message in error)
    // The empty reason leaves two spaces between 1006 and false.
    assertEquals("close 1006  false", next())
    // This short extra poll shows that no callback follows the close.
    assertNull(events.poll(100, MILLISECONDS))
  }

  /** A raw peer on loopback, for frames and answers a server library won't send. */
  private class Peer(private val accept: (String) -> String = { (it + GUID).encodeUtf8().sha1().base64() }) {
    // Port 0 lets the system pick a free port, and a backlog of one is enough because each Peer
    // takes a single client.
    val server = ServerSocket(0, 1, InetAddress.getByName("localhost"))
    val url = "ws://localhost:${server.localPort}/"
    lateinit var socket: Socket
    lateinit var input: DataInputStream

    fun answer(status: String = "101 Switching Protocols") {
      // The five-second read timeout makes a stuck read throw instead of blocking.
      socket = server.accept().apply { soTimeout = 5000 }
      input = DataInputStream(socket.getInputStream())
      // Reads header lines up to Sec-WebSocket-Key and keeps its value. The loop after it consumes
      // the remaining headers through the blank line, so the response is written only once the
      // whole request has been read.
      @Suppress("DEPRECATION")
      val key = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }
        .first { it.startsWith("Sec-WebSocket-Key") }.substringAfter(": ")
      @Suppress("DEPRECATION")
      while (input.readLine().isNotEmpty()) Unit
      // A non-101 status or a wrong accept function here drives the handshake failures.
      socket.getOutputStream().write(
        "HTTP/1.1 $status\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: ${accept(key)}\r\n\r\n".toByteArray(),
      )
    }

    // Each Int is cut to one byte, so a test writes frames as literal byte values, such as 0x89
    // for a final ping.
    fun send(vararg bytes: Int) = socket.getOutputStream().write(ByteArray(bytes.size) { bytes[it].toByte() })

    /** The next client frame, unmasked: "opcode payload-hex". */
    fun frame(): String {
      // Takes the opcode from the low four bits and only the 7-bit length, then a 4-byte mask, so
      // it handles masked client frames under 126 bytes. A close with code 1000 and no reason
      // yields "8 03e8".
      val opcode = input.read() and 0xF
      val payload = ByteArray(input.read() and 0x7F)
      val mask = ByteArray(4).also { input.readFully(it) }
      input.readFully(payload)
      // XORing each byte with mask[i % 4] undoes the client's masking.
      return "$opcode " + ByteArray(payload.size) { (payload[it].toInt() xor mask[it % 4].toInt()).toByte() }.toByteString().hex()
    }
  }

  @Test
  fun sessionWithServerHandshakeEchoAndClientClose() {
    val server = MockWebServer()
    server.enqueue(
      MockResponse().addHeader("Sec-WebSocket-Protocol", "chat").addHeader("Set-Cookie", "s=2")
        .withWebSocketUpgrade(object : okhttp3.WebSocketListener() {
          override fun onMessage(webSocket: WebSocket, text: String) { webSocket.send(text.uppercase()) }
          override fun onMessage(webSocket: WebSocket, bytes: ByteString) { webSocket.send(bytes) }
          override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(code, "$reason!") }
        }),
    )
    var stored: Map<String, List<String>> = emptyMap()
    val uris = mutableListOf<URI>()
    // Records every URI passed to get and put. get supplies two cookies, which the client must
    // join into one header as "a=1; b=2".
    val cookies = object : CookieHandler() {
      override fun get(uri: URI, headers: Map<String, List<String>>) = mapOf("Cookie" to listOf("a=1", "b=2")).also { uris += uri }
      override fun put(uri: URI, headers: Map<String, List<String>>) { stored = headers; uris += uri }
    }
    val ws = open("ws://${server.hostName}:${server.port}/a%20b/chat?x=1%202", cookies)
    assertEquals("open chat", next())
    val request = server.takeRequest()
    assertEquals("/a%20b/chat?x=1%202", request.path)
    // Cookies go under the same escaped path, not escaped twice.
    assertEquals(List(2) { URI("http://${server.hostName}:${server.port}/a%20b/chat?x=1%202") }, uris)
    assertEquals("chat, v2", request.getHeader("Sec-WebSocket-Protocol"))
    assertEquals("t1", request.getHeader("X-Token"))
    assertEquals("a=1; b=2", request.getHeader("Cookie"))
    assertEquals(listOf("s=2"), stored["Set-Cookie"])
    // "hé" is three UTF-8 bytes, hence "flushed 3".
    ws.sendText("hé".toByteArray())
    // The flush and the echo race; both come.
    assertEquals(setOf("flushed 3", "text HÉ"), setOf(next(), next()))
    ws.sendBinary(byteArrayOf(1, 2))
    assertEquals(setOf("flushed 2", "binary 0102"), setOf(next(), next()))
    ws.close(1000, "bye")
    assertEquals("close 1000 bye! true", next())
    // Through an HTTP proxy given unresolved, as selectors give it: CONNECT, then the upgrade.
    val saved = ProxySelector.getDefault()
    // Every URI now routes to the mock server, so it sees a CONNECT first. The first enqueued
    // empty response accepts the tunnel and the second performs the upgrade.
    ProxySelector.setDefault(ProxySelector.of(InetSocketAddress.createUnresolved(server.hostName, server.port)))
    server.enqueue(MockResponse())
    server.enqueue(MockResponse().withWebSocketUpgrade(object : okhttp3.WebSocketListener() {}))
    try {
      // No Sec-WebSocket-Protocol is sent here, so the protocol in onOpen is empty.
      open("ws://ws.test/").also { assertEquals("open ", next()) }.cancel()
    } finally {
      // The selector is restored in finally so that it doesn't leak into other tests.
      ProxySelector.setDefault(saved)
    }
    // The first session's request was already taken, so this is the tunnel request. Port 80 is the
    // ws default for a URL that names no port.
    assertEquals("CONNECT ws.test:80 HTTP/1.1", server.takeRequest().requestLine)
    server.shutdown()
  }

  @Test
  fun peerPingFragmentedTextAndPeerClose() {
    val peer = Peer()
    open(peer.url)
    peer.answer()
    assertEquals("open ", next())
    // 0x89 is a final ping carrying "p", so the client must answer with a pong (opcode 10)
    // carrying the same byte, 70.
    peer.send(0x89, 1, 'p'.code)
    assertEquals("10 70", peer.frame())
    // "é" (C3 A9) split between a text frame and its continuation.
    peer.send(0x01, 2, 'a'.code, 0xC3)
    // 0x01 is a non-final text frame and 0x80 its final continuation. One text event appears only
    // after the split character is whole.
    peer.send(0x80, 2, 0xA9, 'b'.code)
    assertEquals("text aéb", next())
    // This close carries code 0x03E9 (1001) and the reason "away". The client echoes both, then
    // reports a clean close.
    peer.send(0x88, 6, 0x03, 0xE9, 'a'.code, 'w'.code, 'a'.code, 'y'.code)
    assertEquals("8 03e9" + "away".encodeUtf8().hex(), peer.frame())
    assertEquals("close 1001 away true", next())
    // Sends racing close() are queued before its close frame, never after it.
    repeat(40) {
      val p = Peer()
      val ws = open(p.url)
      p.answer()
      // Skips flush events left from the previous round until this socket opens. A timeout yields
      // null, which also ends the loop.
      while (next()?.startsWith("open") == false) Unit
      // Four threads send 1000 empty texts each, so sends are still arriving when close() runs.
      val senders = List(4) { thread { repeat(1000) { ws.sendText(ByteArray(0)) } } }
      next() // the first flush
      ws.close(1000, "")
      senders.forEach { it.join() }
      // Drains text frames up to the close frame. End of stream after cancel() shows that no frame
      // followed it.
      while (p.frame() != "8 03e8") Unit
      ws.cancel()
      assertEquals(-1, p.input.read())
    }
  }

  @Test
  fun handshakeFailures() {
    open("http://localhost/")
    assertFailed("Unsupported URL scheme")
    val refused = Peer()
    open(refused.url)
    refused.answer("404 Not Found")
    assertFailed("Expected HTTP 101")
    val badAccept = Peer { "AAAA" }
    open(badAccept.url)
    badAccept.answer()
    assertFailed("Sec-WebSocket-Accept")
  }

  @Test
  fun protocolBreachesCloseWithTheirCodeAndCancel() {
    // In the last breach, length 127 selects a 64-bit length of 0x0000000001000001, which is
    // 16,777,217 bytes. Only that header is sent, so the client must reject the frame by its
    // length alone.
    val breaches = listOf(
      intArrayOf(0xC1, 0) to "8 03ea", // reserved bit: 1002
      intArrayOf(0x81, 2, 0xC0, 0xAF) to "8 03ef", // overlong "/": 1007
      intArrayOf(0x81, 1, 0xC3) to "8 03ef", // ends inside a character: 1007
      intArrayOf(0x82, 127, 0, 0, 0, 0, 1, 0, 0, 1) to "8 03f1", // 16 MiB + 1: 1009
    )
    for ((frame, close) in breaches) {
      val peer = Peer()
      open(peer.url)
      peer.answer()
      assertEquals("open ", next())
      peer.send(*frame)
      assertEquals(close, peer.frame())
      // After sending its close code, the client reports an error naming the peer and then a 1006
      // close.
      assertFailed("The peer")
    }
    val peer = Peer()
    val ws = open(peer.url)
    peer.answer()
    assertEquals("open ", next())
    // Cancelling an open session also ends in an error and a 1006 close, and the peer reads end of
    // stream.
    ws.cancel()
    assertFailed("cancelled")
    assertEquals(-1, peer.input.read())
  }

  private companion object {
    /**
     * The fixed GUID that the handshake appends to the client key before SHA-1 and base64 to form
     * Sec-WebSocket-Accept.
     */
    const val GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
  }
}
