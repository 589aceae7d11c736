/*
 * Passes each message and its tag straight to the platform log at info or error level, with an
 * optional throwable for errors.
 */
package com.jalderix.nitro.nitrofetch

import android.util.Log

/** The module's log, written through android.util.Log. */
internal object NitroLogger {
  fun i(tag: String, message: String) {
    Log.i(tag, message)
  }

  fun e(tag: String, message: String, error: Throwable? = null) {
    Log.e(tag, message, error)
  }
}
