/*
 * Callbacks a WorkletsWebSocket session calls to report the opening, each text or binary message,
 * flushed sends, errors and the close.
 */
package com.swmansion.worklets.networking

/** Receives the events of a [WorkletsWebSocket] session. */
internal interface WebSocketListener {
  fun onOpen(protocol: String, extensions: String)

  fun onTextMessage(message: String)

  fun onBinaryMessage(message: ByteArray)

  fun onFlushed(size: Int)

  fun onError(message: String)

  fun onClose(code: Int, reason: String, wasClean: Boolean)
}
