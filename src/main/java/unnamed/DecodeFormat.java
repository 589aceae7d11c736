/*
 * The pixel format a decode prefers: 32-bit ARGB or 16-bit RGB 565.
 */
package unnamed;

/** The pixel format a decode prefers. */
public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
