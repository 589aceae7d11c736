/*
 * A manual run that connects WorkletsWebSocket to -Dws.url with no subprotocols, headers or cookie
 * handler, and waits for the open. It sends each message as text, "hello" by default, allows a
 * second for replies, then closes with 1000 and waits for the close. Without the property it
 * prints usage and returns.
 */
package examples

import com.swmansion.worklets.networking.WebSocketListener
import com.swmansion.worklets.networking.WorkletsWebSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Connects to -Dws.url, sends each of -Dws.messages (comma-separated), prints every callback, closes with 1000. */
@RunWith(RobolectricTestRunner::class)
class WebSocketExample {
  @Test
  fun run() {
    val url = System.getProperty("ws.url") ?: return println("WebSocketExample: set -Dws.url=ws://host:port/path [-Dws.messages=a,b]")
    val opened = CountDownLatch(1)
    val closed = CountDownLatch(1)
    val listener = object : WebSocketListener {
      override fun onOpen(protocol: String, extensions: String) = println("onOpen '$protocol'").also { opened.countDown() }
      override fun onTextMessage(message: String) = println("onTextMessage $message")
      override fun onBinaryMessage(message: ByteArray) = println("onBinaryMessage ${message.size} bytes")
      override fun onFlushed(size: Int) = println("onFlushed $size")
      override fun onError(message: String) = println("onError $message")
      // onClose also releases opened, so a failed connection doesn't wait out the 30-second open
      // timeout.
      override fun onClose(code: Int, reason: String, wasClean: Boolean) =
        println("onClose $code '$reason' clean=$wasClean").also { opened.countDown(); closed.countDown() }
    }
    val socket = WorkletsWebSocket(url, emptyList(), emptyList(), null, listener) {}
    socket.connect()
    // The await result is ignored, so after a timeout the run goes on and sends anyway.
    opened.await(30, SECONDS)
    System.getProperty("ws.messages", "hello").split(',').forEach { socket.sendText(it.toByteArray()) }
    Thread.sleep(1000) // replies
    socket.close(1000, "done")
    closed.await(30, SECONDS)
  }
}
