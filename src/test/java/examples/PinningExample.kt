/*
 * A manual run that does nothing unless both properties are set. It packs the given JSON under
 * assets/ in a temporary zip and adds that zip to the Robolectric application's asset paths, so
 * CertificatePinning finds it as its config file. It then prints the response code or the failure.
 */
package examples

import com.jalderix.nitro.nitrofetch.CertificatePinning
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Serves -Dpin.file to the app as its asset nitro-fetch-pinning.json and opens -Dpin.url through the pinning. */
@RunWith(RobolectricTestRunner::class)
class PinningExample {
  @Test
  fun run() {
    val url = System.getProperty("pin.url")
    val file = System.getProperty("pin.file")
    if (url == null || file == null) return println("PinningExample: set -Dpin.url=https://host/ -Dpin.file=nitro-fetch-pinning.json")
    val apk = File.createTempFile("assets", ".apk").apply { deleteOnExit() }
    ZipOutputStream(apk.outputStream()).use {
      it.putNextEntry(ZipEntry("assets/" + CertificatePinning.CONFIG_FILE))
      File(file).inputStream().use { input -> input.copyTo(it) }
    }
    val app = RuntimeEnvironment.getApplication()
    app.assets.addAssetPath(apk.path)
    val outcome = try {
      val connection = URL(url).openConnection()
      // Pinning is applied before responseCode opens the connection. On failure, the whole cause
      // chain prints outermost first, joined by " <- ".
      CertificatePinning.apply(connection, app)
      "HTTP ${(connection as HttpURLConnection).responseCode}"
    } catch (e: Exception) {
      "failed: " + generateSequence<Throwable>(e) { it.cause }.joinToString(" <- ")
    }
    println("PinningExample: $url -> $outcome")
  }
}
