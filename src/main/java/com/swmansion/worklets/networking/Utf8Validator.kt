/*
 * Checks bytes one at a time against UTF-8's lead-byte and continuation-byte bit patterns, keeping
 * an unfinished sequence in its fields between feed calls. feed returns false at the first bad
 * byte, and isComplete tells whether the data ended inside a character.
 */
package com.swmansion.worklets.networking

/**
 * A streaming UTF-8 check: its state carries across [feed] calls, so a character split between
 * fragments passes. Overlong forms, surrogates and code points past U+10FFFF are refused.
 */
internal class Utf8Validator {
  private var remaining = 0

  private var codePoint = 0

  // The smallest code point the current sequence may encode; anything below it is overlong.
  private var minimum = 0

  fun feed(bytes: ByteArray, offset: Int, length: Int): Boolean {
    for (i in offset until offset + length) {
      val b = bytes[i].toInt() and 0xFF
      if (remaining == 0) {
        when {
          b < 0x80 -> continue
          b and 0xE0 == 0xC0 -> start(b and 0x1F, 1, 0x80)
          b and 0xF0 == 0xE0 -> start(b and 0x0F, 2, 0x800)
          b and 0xF8 == 0xF0 -> start(b and 0x07, 3, 0x10000)
          else -> return false
        }
      } else {
        if (b and 0xC0 != 0x80) {
          return false
        }
        // Each continuation byte adds six bits. For E2 82 AC, E2 starts with 2 and a minimum of
        // 0x800, 82 makes 0x82, and AC makes 0x20AC, which passes.
        codePoint = (codePoint shl 6) or (b and 0x3F)
        remaining--
        if (remaining == 0 &&
          (codePoint < minimum || codePoint > 0x10FFFF || codePoint in 0xD800..0xDFFF)) {
          return false
        }
      }
    }
    return true
  }

  fun isComplete(): Boolean = remaining == 0

  private fun start(bits: Int, count: Int, min: Int) {
    codePoint = bits
    remaining = count
    minimum = min
  }
}
