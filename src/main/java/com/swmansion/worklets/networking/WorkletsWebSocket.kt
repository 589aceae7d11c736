package com.swmansion.worklets.networking

import android.security.NetworkSecurityPolicy
import android.util.Base64
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.CookieHandler
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.Socket
import java.net.URI
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * A minimal WebSocket client (RFC 6455) written directly on `java.net.Socket`.
 *
 * The wire protocol is implemented by hand; only the HTTP/1.1 upgrade request and, when a proxy is
 * used, the HTTP `CONNECT` tunnel request are exchanged as HTTP. Every array passed to
 * [WebSocketListener.onBinaryMessage] is a fresh copy of the bytes of that message.
 *
 * Writes are serialized onto a single writer thread so that [sendText] and [sendBinary] are safe to
 * call from any thread; [WebSocketListener.onFlushed] is called once the frame has been written.
 *
 * Supported: ws://, wss://, all three payload length encodings, fragmented messages, ping/pong,
 * clean and unclean close, HTTP and SOCKS proxies. Not supported: extensions, HTTP redirections,
 * HTTP/2 and proxy authentication.
 */
internal class WorkletsWebSocket(
  private val url: String,
  private val protocols: List<String>,
  private val headers: List<Pair<String, String>>,
  private val cookieHandler: CookieHandler?,
  private val listener: WebSocketListener,
  private val onSettled: () -> Unit,
) {
  /**
   * This guards `socket`, `input`, `output`, `opened`, `closeSent` and `failed`.
   */
  private val lock = Any()

  // Touched by the reader, the writer and the close timer; none of them holds [lock] while
  // calling into each other, so a listener callback is always invoked with the lock released.
  private val settled = AtomicBoolean(false)

  private val random = SecureRandom()

  private var socket: Socket? = null

  private var input: DataInputStream? = null

  private var output: OutputStream? = null

  /**
   * Set only once the handshake has succeeded and no close has been requested.
   */
  private var opened = false

  /**
   * Once set, no data frame and no further close frame is queued.
   */
  private var closeSent = false

  private var failed = false

  // Serializes every write to the socket.
  private val writer: ExecutorService =
    Executors.newSingleThreadExecutor { runnable ->
      Thread(runnable, "WorkletsWebSocketWriter")
    }

  private val pongPending = AtomicBoolean(false)

  /**
   * Connects and starts the reader. Returns immediately; the connection outcome is reported
   * asynchronously through the listener.
   */
  fun connect() {
    Thread({ run() }, "WorkletsWebSocketReader").start()
  }

  /** Queues a text message. The callback fires once the frame has been written to the socket. */
  fun sendText(data: ByteArray) {
    enqueueData(OPCODE_TEXT, data)
  }

  /** Queues a binary message. The callback fires once the frame has been written to the socket. */
  fun sendBinary(data: ByteArray) {
    enqueueData(OPCODE_BINARY, data)
  }

  /**
   * Starts the closing handshake. [CLOSE_NO_STATUS] sends a close frame without a payload; any
   * other [code] is sent together with [reason]. If the peer does not complete the handshake within
   * [CLOSE_TIMEOUT_MS], the socket is aborted.
   */
  fun close(
    code: Int,
    reason: String,
  ) {
    val shouldSend =
      synchronized(lock) {
        if (closeSent) return
        closeSent = true
        opened
      }
    if (!shouldSend) {
      // The handshake never completed, so there is no connection to close.
      abort("The socket was closed before the connection was established.")
      return
    }
    // Code 1005 means no status, so the close frame goes out with an empty payload.
    val payload = if (code == 1005) ByteArray(0) else closePayload(code, reason.toByteArray(Charsets.UTF_8))
    enqueue { writeFrame(OPCODE_CLOSE, payload) }
    scheduleForcedClose()
  }

  /** Closes the socket immediately, without the closing handshake. */
  fun cancel() {
    abort("The socket was cancelled.")
  }

  private fun abort(message: String) {
    val shouldReport =
      synchronized(lock) {
        if (settled.get()) return
        val reported = failed
        failed = true
        closeSent = true
        reported
      }
    if (!shouldReport) {
      // `onError` is reported at most once per socket, because `fail` and `abort` both set
      // `failed` first.
      listener.onError(message)
    }
    settle(CLOSE_ABNORMAL, "", false)
  }

  private fun closePayload(
    code: Int,
    reason: ByteArray,
  ): ByteArray =
    ByteArray(2 + reason.size).also {
      // The close code is written big-endian. For example, 1000 becomes 0x03 0xE8, followed by the
      // reason bytes.
      it[0] = (code ushr 8).toByte()
      it[1] = code.toByte()
      reason.copyInto(it, 2)
    }

  private fun closeQuietly(socket: Socket?) {
    try {
      socket?.close()
    } catch (_: IOException) {
    }
  }

  private fun enqueue(action: () -> Unit) {
    try {
      writer.execute {
        try {
          action()
        } catch (error: IOException) {
          abort(error.message ?: error.javaClass.simpleName)
        }
      }
    } catch (_: RejectedExecutionException) {
      // `execute` rejects only after `settle` has shut the writer down, so a late write is dropped
      // on purpose. The check asserts that this is the only way to get here.
      check(settled.get())
    }
  }

  private fun enqueueData(
    opcode: Int,
    data: ByteArray,
  ) {
    // Queued under the lock, so no data frame can follow a close frame that is queued once
    // `closeSent` is set.
    synchronized(lock) {
      if (closeSent) return
      enqueue {
        writeFrame(opcode, data)
        listener.onFlushed(data.size)
      }
    }
  }

  /** Fails the socket after a protocol breach, closing with [closeCode]. Runs on the reader. */
  private fun fail(
    message: String,
    closeCode: Int,
  ) {
    val shouldSendClose =
      synchronized(lock) {
        if (failed || settled.get()) return
        failed = true
        val sent = closeSent
        closeSent = true
        !sent && opened
      }
    listener.onError(message)
    if (shouldSendClose) {
      // The close frame has to leave before the socket is closed. Going through the writer keeps
      // it behind any frame that is still being written.
      enqueue {
        writeFrame(OPCODE_CLOSE, closePayload(closeCode, ByteArray(0)))
        // This settles as unclean after the close frame is written. If the write throws, `abort`
        // settles instead.
        settle(CLOSE_ABNORMAL, "", false)
      }
      scheduleForcedClose()
      return
    }
    settle(CLOSE_ABNORMAL, "", false)
  }

  /** Parses and validates `ws://` / `wss://` URLs. */
  private fun parseUrl(value: String): URI {
    val uri = URI(value)
    val scheme = uri.scheme
    check(scheme == "ws" || scheme == "wss") { "Unsupported URL scheme: $scheme" }
    check(!uri.host.isNullOrEmpty()) { "The URL has no host." }
    return uri
  }

  private fun run() {
    val protocol =
      try {
        val uri = parseUrl(url)
        checkCleartextPermitted(uri)
        val socket = openSocket(uri)
        synchronized(lock) {
          // `handshake` and `readFrames` share this buffered stream, so frame bytes read along
          // with the 101 response stay buffered and are not lost.
          input = DataInputStream(BufferedInputStream(socket.getInputStream()))
          output = socket.getOutputStream()
        }
        val selected = handshake(uri)
        // The handshake has its own timeout; afterwards the socket blocks on reads indefinitely.
        socket.soTimeout = 0
        synchronized(lock) {
          // Both `close()` and `cancel()` set `closeSent`. Checking it under the lock means
          // `opened` is never set once either has run, and `onOpen` is then never called.
          if (settled.get() || closeSent) {
            // close() or cancel() ran while the handshake was in flight.
            return
          }
          opened = true
        }
        selected
      } catch (error: Exception) {
        abort(error.message ?: error.javaClass.simpleName)
        return
      }
    listener.onOpen(protocol, "")
    try {
      readFrames()
    } catch (error: IOException) {
      abort(error.message ?: error.javaClass.simpleName)
    }
  }

  private fun checkCleartextPermitted(uri: URI) {
    if (uri.scheme == "ws") {
      check(NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostOf(uri))) {
        "Cleartext WebSocket traffic to ${hostOf(uri)} is not permitted by the network security policy."
      }
    }
  }

  private fun hostOf(uri: URI): String = uri.host.removeSurrounding("[", "]")

  private fun portOf(uri: URI): Int =
    when {
      uri.port != -1 -> uri.port
      uri.scheme == "wss" -> DEFAULT_TLS_PORT
      else -> DEFAULT_PORT
    }

  private fun openSocket(uri: URI): Socket {
    val host = hostOf(uri)
    val port = portOf(uri)
    val proxy = selectProxy(uri, port)
    val socket =
      register(
        if (proxy.type() == Proxy.Type.SOCKS) Socket(proxy) else Socket(),
      )
    socket.soTimeout = CONNECT_TIMEOUT_MS
    if (proxy.type() == Proxy.Type.HTTP) {
      // A selector gives the proxy's address unresolved, which `connect` refuses; it is resolved here.
      val address = proxy.address() as InetSocketAddress
      socket.connect(InetSocketAddress(address.hostString, address.port), CONNECT_TIMEOUT_MS)
      tunnelThroughProxy(socket, host, port)
    } else {
      socket.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS)
    }
    socket.tcpNoDelay = true
    if (uri.scheme != "wss") {
      return socket
    }
    val factory = SSLSocketFactory.getDefault() as SSLSocketFactory
    // `autoClose` is true, so registering the TLS socket lets `settle` close both the TLS layer
    // and the TCP socket beneath it.
    val tls = register(factory.createSocket(socket, host, port, true) as SSLSocket)
    val parameters = tls.sslParameters
    // Setting "HTTPS" here makes the TLS handshake itself check the certificate against the host.
    // The verifier below repeats the check with the platform's default rules.
    parameters.endpointIdentificationAlgorithm = "HTTPS"
    tls.sslParameters = parameters
    tls.soTimeout = CONNECT_TIMEOUT_MS
    tls.startHandshake()
    check(HttpsURLConnection.getDefaultHostnameVerifier().verify(host, tls.session)) {
      "The TLS certificate does not match the host $host."
    }
    return tls
  }

  /** Picks the first proxy that is not direct from the default `ProxySelector`. */
  private fun selectProxy(
    uri: URI,
    port: Int,
  ): Proxy {
    val selector = ProxySelector.getDefault() ?: return Proxy.NO_PROXY
    // The ws/wss scheme is swapped for http/https and the default port is filled in, so the
    // selector applies its HTTP proxy settings to this host.
    val proxies =
      selector.select(
        URI(httpScheme(uri), null, hostOf(uri), port, null, null, null),
      )
    return proxies.firstOrNull { it.type() != Proxy.Type.DIRECT } ?: Proxy.NO_PROXY
  }

  private fun tunnelThroughProxy(
    socket: Socket,
    host: String,
    port: Int,
  ) {
    val authority = if (host.contains(':')) "[$host]:$port" else "$host:$port"
    val request = "CONNECT $authority HTTP/1.1\r\nHost: $authority\r\n\r\n"
    socket.getOutputStream().write(request.toByteArray(Charsets.ISO_8859_1))
    socket.getOutputStream().flush()
    // This stream is deliberately unbuffered. `readLine` takes one byte at a time, so nothing past
    // the blank line that ends the CONNECT response is consumed, and the TLS handshake that
    // follows on the same socket sees every byte the proxy forwards.
    val response = readHttpResponse(DataInputStream(socket.getInputStream()))
    if (response.statusCode != HTTP_OK) {
      error("The proxy refused the tunnel: ${response.statusLine}")
    }
  }

  private fun <T : Socket> register(socket: T): T {
    val registered =
      synchronized(lock) {
        if (settled.get() || closeSent) {
          false
        } else {
          this.socket = socket
          true
        }
      }
    if (!registered) {
      // cancel() or close() ran while the connect was in flight. Abort the connect.
      closeQuietly(socket)
      error("The socket was closed before the connection was established.")
    }
    return socket
  }

  private fun httpScheme(uri: URI): String = if (uri.scheme == "wss") "https" else "http"

  private fun handshake(uri: URI): String {
    val input = checkNotNull(input)
    val output = checkNotNull(output)
    val key = Base64.encodeToString(ByteArray(WEBSOCKET_KEY_BYTES).also { random.nextBytes(it) }, Base64.NO_WRAP)
    val cookieUri = cookieUri(uri)
    val request =
      buildString {
        append("GET ").append(requestTarget(uri)).append(" HTTP/1.1\r\n")
        append("Host: ").append(hostHeader(uri)).append("\r\n")
        append("Upgrade: websocket\r\n")
        append("Connection: Upgrade\r\n")
        append("Sec-WebSocket-Key: ").append(key).append("\r\n")
        append("Sec-WebSocket-Version: 13\r\n")
        if (protocols.isNotEmpty()) {
          append("Sec-WebSocket-Protocol: ").append(protocols.joinToString(", ")).append("\r\n")
        }
        // Cookies are read from and stored through [cookieHandler].
        cookieHandler?.get(cookieUri, emptyMap())?.forEach { (name, values) ->
          if (name != null && values.isNotEmpty()) {
            // Each header named by the cookie handler is written once, with its values joined by
            // "; ".
            append(name).append(": ").append(values.joinToString("; ")).append("\r\n")
          }
        }
        headers.forEach { (name, value) -> append(name).append(": ").append(value).append("\r\n") }
        append("\r\n")
      }
    output.write(request.toByteArray(Charsets.UTF_8))
    output.flush()
    val response = readHttpResponse(input)
    if (response.statusCode != HTTP_SWITCHING_PROTOCOLS) {
      error("Expected HTTP $HTTP_SWITCHING_PROTOCOLS response but was '${response.statusLine}'")
    }
    val upgrade = response.header("Upgrade")
    check(upgrade.equals("websocket", ignoreCase = true)) {
      "Expected 'Upgrade' header value 'websocket' but was '$upgrade'"
    }
    val connection = response.header("Connection").orEmpty()
    // The Connection header is a token list. For example, "keep-alive, Upgrade" is accepted.
    check(connection.split(',').any { it.trim().equals("upgrade", ignoreCase = true) }) {
      "Expected 'Connection' header value 'Upgrade' but was '$connection'"
    }
    // The expected accept value is base64(SHA-1(key + GUID)). The key is 16 random bytes, which
    // gives a 24-character base64 string.
    val accept =
      Base64.encodeToString(
        MessageDigest.getInstance("SHA-1").digest((key + WEBSOCKET_GUID).toByteArray(Charsets.US_ASCII)),
        Base64.NO_WRAP,
      )
    val acceptHeader = response.header("Sec-WebSocket-Accept")
    check(acceptHeader == accept) {
      "Expected 'Sec-WebSocket-Accept' header value '$accept' but was '$acceptHeader'"
    }
    // This client requests no extensions, so a server that negotiates one violates the protocol.
    check(response.header("Sec-WebSocket-Extensions") == null) {
      "The server negotiated an extension that was not requested."
    }
    // An empty value means the server chose no subprotocol, and "" is then what gets passed to
    // `onOpen`.
    val selected = response.header("Sec-WebSocket-Protocol").orEmpty()
    if (selected.isNotEmpty()) {
      check(protocols.any { it == selected }) {
        "The server selected a subprotocol that was not requested: '$selected'"
      }
    }
    cookieHandler?.put(cookieUri, response.headers)
    return selected
  }

  private fun requestTarget(uri: URI): String {
    val path = uri.rawPath.ifEmpty { "/" }
    return if (uri.rawQuery != null) "$path?${uri.rawQuery}" else path
  }

  /** The `http`/`https` URI under which the cookies of [uri] are read and stored. */
  private fun cookieUri(uri: URI): URI =
    URI(httpScheme(uri), uri.authority, uri.path.ifEmpty { "/" }, uri.query, null)

  private fun hostHeader(uri: URI): String {
    val host = uri.host.let { if (it.contains(':')) "[${it.trim('[', ']')}]" else it }
    val defaultPort = if (uri.scheme == "wss") DEFAULT_TLS_PORT else DEFAULT_PORT
    return if (uri.port == -1 || uri.port == defaultPort) host else "$host:${uri.port}"
  }

  class HttpResponse(
    val statusLine: String,
    val statusCode: Int,
    val headers: Map<String, List<String>>,
  ) {
    fun header(name: String): String? =
      headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.joinToString(", ")
  }

  private fun readHttpResponse(input: DataInputStream): HttpResponse {
    val statusLine = readLine(input)
    // A limit of 3 keeps a reason phrase that contains spaces in a single part.
    val parts = statusLine.split(' ', limit = STATUS_LINE_PARTS)
    if (parts.size < 2 || !parts[0].startsWith("HTTP/1.")) {
      error("Unexpected status line '$statusLine'")
    }
    val statusCode =
      parts[1].toIntOrNull() ?: error("Unexpected status line '$statusLine'")
    val headers = linkedMapOf<String, MutableList<String>>()
    // Only line characters are counted, not CRLFs. The response headers are capped at 64 KiB so a
    // server cannot grow this map without bound.
    var headersSize = statusLine.length
    while (true) {
      val line = readLine(input)
      if (line.isEmpty()) {
        break
      }
      headersSize += line.length
      if (headersSize > MAX_HANDSHAKE_BYTES) {
        error("The handshake response is too large.")
      }
      val separator = line.indexOf(':')
      if (separator <= 0) {
        error("Unexpected header line '$line'")
      }
      headers
        .getOrPut(line.substring(0, separator).trim()) { mutableListOf() }
        .add(line.substring(separator + 1).trim())
    }
    return HttpResponse(statusLine, statusCode, headers)
  }

  private fun readLine(input: InputStream): String {
    val line = ByteArrayOutputStream()
    while (true) {
      val byte = input.read()
      if (byte == -1) {
        throw EOFException("The connection closed during the handshake.")
      }
      if (byte == '\n'.code) {
        // ISO-8859-1 maps each byte to exactly one char. A bare LF is also accepted as a line end.
        return line.toString(Charsets.ISO_8859_1.name()).trimEnd('\r')
      }
      line.write(byte)
      if (line.size() > MAX_HANDSHAKE_BYTES) {
        error("The handshake response is too large.")
      }
    }
  }

  private fun readFrames() {
    val input = checkNotNull(input)
    // -1 marks that no fragmented message is in progress.
    val messageOpcode = -1
    val message = ByteArrayOutputStream()
    val utf8 = Utf8Validator()
    var currentOpcode = messageOpcode
    while (true) {
      val first = input.readUnsignedByte()
      val second = input.readUnsignedByte()
      val fin = (first and FIN_BIT) != 0
      if ((first and RSV_BITS) != 0) {
        protocolError("The peer used a reserved bit.")
        return
      }
      val opcode = first and OPCODE_MASK
      if ((second and MASK_BIT) != 0) {
        protocolError("The peer sent a masked frame.")
        return
      }
      val length: Long = readPayloadLength(second and LENGTH_MASK, input) ?: return
      val isControl = (opcode and CONTROL_OPCODE_BIT) != 0
      if (isControl && (!fin || length > MAX_CONTROL_PAYLOAD)) {
        protocolError("The peer sent an invalid control frame.")
        return
      }
      when (opcode) {
        OPCODE_PING, OPCODE_PONG, OPCODE_CLOSE -> {
          // Control payloads are at most 125 bytes and data frames at most 16 MiB, both checked
          // earlier, so `toInt` cannot truncate here.
          val payload = ByteArray(length.toInt()).also { input.readFully(it) }
          when (opcode) {
            OPCODE_CLOSE -> {
              handleClose(payload)
              return
            }
            OPCODE_PING -> sendPong(payload)
            OPCODE_PONG -> {
              // A keepalive. There is nothing to do.
            }
          }
          // Control frames may arrive between the fragments of a message. They never touch
          // `message` or `currentOpcode`.
          continue
        }
        OPCODE_CONTINUATION -> {
          if (currentOpcode == messageOpcode) {
            protocolError("The peer sent a continuation frame without a message.")
            return
          }
        }
        OPCODE_TEXT, OPCODE_BINARY -> {
          if (currentOpcode != messageOpcode) {
            protocolError("The peer started a message inside a fragmented message.")
            return
          }
          currentOpcode = opcode
        }
        else -> {
          protocolError("The peer used an unknown opcode: $opcode.")
          return
        }
      }
      // The sum is done in Long so that a large declared length cannot overflow before it is
      // compared against the 16 MiB limit.
      if (message.size().toLong() + length > MAX_MESSAGE_BYTES) {
        fail("The peer sent a message larger than $MAX_MESSAGE_BYTES bytes.", CLOSE_MESSAGE_TOO_BIG)
        return
      }
      val payload = ByteArray(length.toInt())
      input.readFully(payload)
      // The validator carries its state across fragments, so a multi-byte character split between
      // two frames is still accepted. `isComplete` at the final frame rejects a message that ends
      // mid-character.
      if (currentOpcode == OPCODE_TEXT && !utf8.feed(payload, 0, payload.size)) {
        fail("The peer sent a text frame that is not valid UTF-8.", CLOSE_INVALID_PAYLOAD)
        return
      }
      message.write(payload)
      if (!fin) {
        continue
      }
      if (currentOpcode == OPCODE_TEXT) {
        if (!utf8.isComplete()) {
          fail("The peer sent a text frame that is not valid UTF-8.", CLOSE_INVALID_PAYLOAD)
          return
        }
        listener.onTextMessage(message.toByteArray().toString(Charsets.UTF_8))
      } else {
        // `toByteArray` copies, so the array handed to the listener is the bytes of this message
        // and nothing else.
        listener.onBinaryMessage(message.toByteArray())
      }
      message.reset()
      currentOpcode = messageOpcode
    }
  }

  private fun readPayloadLength(
    shortLength: Int,
    input: DataInputStream,
  ): Long? {
    val length: Long =
      when (shortLength) {
        LENGTH_16_BIT -> input.readUnsignedShort().toLong()
        LENGTH_64_BIT -> input.readLong()
        else -> shortLength.toLong()
      }
    if (length < 0) {
      protocolError("The peer sent a frame with a negative length.")
      return null
    }
    // A length must use the shortest encoding. For example, 100 fits the 7-bit field and so may
    // not arrive as 126 followed by 0x0064. Likewise 70000 is legal only in the 64-bit form, and
    // any 64-bit value up to 65535 is rejected.
    if ((shortLength == LENGTH_16_BIT && length < LENGTH_16_BIT) ||
      (shortLength == LENGTH_64_BIT && length <= MAX_16_BIT_LENGTH)
    ) {
      // RFC 6455 section 5.2 requires the shortest possible form of the length.
      protocolError("The peer did not use the minimal payload length encoding.")
      return null
    }
    if (length > MAX_MESSAGE_BYTES) {
      fail("The peer sent a frame larger than $MAX_MESSAGE_BYTES bytes.", CLOSE_MESSAGE_TOO_BIG)
      return null
    }
    return length
  }

  private fun protocolError(message: String) {
    fail(message, CLOSE_PROTOCOL_ERROR)
  }

  private fun handleClose(payload: ByteArray) {
    if (payload.size == 1) {
      protocolError("The peer sent a Close frame with a one byte payload.")
      return
    }
    var code = CLOSE_NO_STATUS
    var reason = ""
    if (payload.size >= 2) {
      code = ((payload[0].toInt() and BYTE_MASK) shl 8) or (payload[1].toInt() and BYTE_MASK)
      // Codes 1004–1006 and 1015 are outside the accepted ranges, as are codes under 1000,
      // 1015–2999 and anything of 5000 or more. Any of these is treated as a protocol error.
      if (!isValidReceivedCloseCode(code)) {
        protocolError("The peer sent an invalid close code: $code.")
        return
      }
      val utf8 = Utf8Validator()
      if (!utf8.feed(payload, 2, payload.size - 2) || !utf8.isComplete()) {
        fail("The peer sent a close reason that is not valid UTF-8.", CLOSE_INVALID_PAYLOAD)
        return
      }
      reason = String(payload, 2, payload.size - 2, Charsets.UTF_8)
    }
    val shouldEchoClose =
      synchronized(lock) {
        val echo = !closeSent
        closeSent = true
        echo
      }
    if (shouldEchoClose) {
      // Echo the close frame so the peer can tear the connection down, then surface the close.
      enqueue {
        // The peer's payload, including its code and reason, is sent back unchanged. `settle` runs
        // only after the write, so the socket is not closed under it.
        writeFrame(OPCODE_CLOSE, payload)
        settle(code, reason, true)
      }
      scheduleForcedClose()
    } else {
      settle(code, reason, true)
    }
  }

  // Accepts the defined close codes a peer may send and the codes reserved for private use.
  private fun isValidReceivedCloseCode(code: Int) =
    code in 1000..1003 || code in 1007..1014 || code in CLOSE_PRIVATE_RANGE

  private fun sendPong(payload: ByteArray) {
    if (!pongPending.compareAndSet(false, true)) {
      // A pong is already queued.
      return
    }
    enqueue {
      // The flag is cleared before the write, so a ping that arrives while this pong is being
      // written queues a fresh pong. Pings that arrive while one is still queued get no pong of
      // their own.
      pongPending.set(false)
      writeFrame(OPCODE_PONG, payload)
    }
  }

  private fun writeFrame(
    opcode: Int,
    payload: ByteArray,
  ) {
    val output = synchronized(lock) { output } ?: error("The socket is closed.")
    val frame = ByteArrayOutputStream()
    frame.write(FIN_BIT or opcode)
    when {
      // The length encoding is chosen from the payload size. For example, a 300-byte payload gives
      // the byte MASK_BIT|126 followed by 0x01 0x2C. `write(Int)` keeps only the low 8 bits, so no
      // explicit masking is needed.
      payload.size <= MAX_CONTROL_PAYLOAD -> frame.write(MASK_BIT or payload.size)
      payload.size <= MAX_16_BIT_LENGTH -> {
        frame.write(MASK_BIT or LENGTH_16_BIT)
        frame.write(payload.size ushr 8)
        frame.write(payload.size)
      }
      else -> {
        frame.write(MASK_BIT or LENGTH_64_BIT)
        for (shift in 56 downTo 0 step 8) {
          frame.write((payload.size.toLong() ushr shift).toInt())
        }
      }
    }
    val mask = ByteArray(MASK_BYTES).also { random.nextBytes(it) }
    frame.write(mask)
    // Each client frame gets a fresh random 4-byte mask, and payload byte i is XORed with mask[i %
    // 4]. For example, byte 5 uses mask[1].
    val masked = ByteArray(payload.size) { (payload[it].toInt() xor mask[it % MASK_BYTES].toInt()).toByte() }
    output.write(frame.toByteArray())
    output.write(masked)
    output.flush()
  }

  private fun scheduleForcedClose() {
    // Aborts the socket if the peer never completes the closing handshake.
    FORCED_CLOSE_TIMER.schedule(
      { abort("The peer did not complete the closing handshake.") },
      CLOSE_TIMEOUT_MS.toLong(),
      TimeUnit.MILLISECONDS,
    )
  }

  /** Settles the socket exactly once: closes the channel, then runs the cleanup and the callback. */
  private fun settle(
    code: Int,
    reason: String,
    wasClean: Boolean,
  ) {
    // Reader, writer and close timer can all race to settle, and only the first caller wins.
    // Closing the socket unblocks a reader stuck in a read; its resulting `IOException` then
    // reaches `abort`, which returns early because `settled` is already set.
    if (!settled.compareAndSet(false, true)) {
      return
    }
    synchronized(lock) {
      closeQuietly(socket)
      socket = null
    }
    writer.shutdown()
    onSettled()
    listener.onClose(code, reason, wasClean)
  }

  private companion object {
    const val MAX_MESSAGE_BYTES = 16 * 1024 * 1024

    const val CONNECT_TIMEOUT_MS = 30_000

    const val CLOSE_TIMEOUT_MS = 60_000
    const val MAX_HANDSHAKE_BYTES = 64 * 1024

    const val DEFAULT_PORT = 80
    const val DEFAULT_TLS_PORT = 443
    const val WEBSOCKET_KEY_BYTES = 16
    const val HTTP_SWITCHING_PROTOCOLS = 101
    const val HTTP_OK = 200
    const val STATUS_LINE_PARTS = 3
    const val WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"

    const val BYTE_MASK = 0xFF
    const val FIN_BIT = 0x80
    const val RSV_BITS = 0x70
    const val OPCODE_MASK = 0x0F
    const val MASK_BIT = 0x80
    const val LENGTH_MASK = 0x7F
    const val MAX_16_BIT_LENGTH = 0xFFFF
    const val LENGTH_16_BIT = 126
    const val LENGTH_64_BIT = 127
    const val MAX_CONTROL_PAYLOAD = 125
    const val MASK_BYTES = 4
    const val CONTROL_OPCODE_BIT = 0x08

    const val OPCODE_CONTINUATION = 0x0
    const val OPCODE_TEXT = 0x1
    const val OPCODE_BINARY = 0x2
    const val OPCODE_CLOSE = 0x8
    const val OPCODE_PING = 0x9
    const val OPCODE_PONG = 0xA

    val KNOWN_OPCODES = setOf(OPCODE_CONTINUATION, OPCODE_TEXT, OPCODE_BINARY, OPCODE_CLOSE, OPCODE_PING, OPCODE_PONG)

    const val CLOSE_NORMAL = 1000
    const val CLOSE_PROTOCOL_ERROR = 1002
    const val CLOSE_UNSUPPORTED_DATA = 1003
    const val CLOSE_NO_STATUS = 1005
    const val CLOSE_ABNORMAL = 1006
    const val CLOSE_INVALID_PAYLOAD = 1007
    const val CLOSE_MESSAGE_TOO_BIG = 1009
    const val CLOSE_BAD_GATEWAY = 1014

    // Close codes reserved for private use.
    val CLOSE_PRIVATE_RANGE = 3000..4999

    /**
     * One timer is shared by every socket. It is a daemon, so a pending forced close never keeps
     * the process alive; if it fires after a socket has settled, `abort` returns without effect.
     */
    val FORCED_CLOSE_TIMER: ScheduledExecutorService =
      Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "WorkletsWebSocketCloseTimer").apply { isDaemon = true }
      }
  }
}
