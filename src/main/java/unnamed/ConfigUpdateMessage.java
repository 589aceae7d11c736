/*
 * Parses a protocol buffer message by hand. Every length-delimited value of field 1 is kept as a
 * UTF-8 package name, and all other fields are skipped by wire type. A one-element cursor array
 * lets readVarint and skip advance the same position as parseFrom. Malformed or truncated input
 * throws InvalidMessageException.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A config update in protocol buffer wire format: field 1 (repeated string) names changed packages. */
public final class ConfigUpdateMessage {
  private final List<String> changedPackages;

  private ConfigUpdateMessage(List<String> changedPackages) {
    this.changedPackages = changedPackages;
  }

  public List<String> getChangedPackages() {
    return changedPackages;
  }

  public static ConfigUpdateMessage parseFrom(byte[] bytes, ExtensionLookup extensions) throws InvalidMessageException {
    List<String> packages = new ArrayList<>();
    int[] pos = {0};
    while (pos[0] < bytes.length) {
      // A tag packs the field number and wire type: byte 0x0A gives field 1, wire type 2.
      long tag = readVarint(bytes, pos);
      int field = (int) (tag >>> 3);
      int wireType = (int) (tag & 7);
      // Field number 0 is never valid in the format.
      if (field == 0) {
        throw new InvalidMessageException("Protocol message contained an invalid tag (zero).");
      }
      switch (wireType) {
        case 0:
          readVarint(bytes, pos);
          break;
        case 1:
          skip(bytes, pos, 8);
          break;
        case 2: {
          long length = readVarint(bytes, pos);
          // The length is checked against the bytes left, so the String read and the jump stay in
          // range and the cast to int cannot overflow.
          if (length < 0 || length > bytes.length - pos[0]) {
            throw new InvalidMessageException("While parsing a protocol message, the input ended unexpectedly.");
          }
          if (field == 1) {
            packages.add(new String(bytes, pos[0], (int) length, StandardCharsets.UTF_8));
          }
          pos[0] += (int) length;
          break;
        }
        case 5:
          skip(bytes, pos, 4);
          break;
        // Group wire types 3 and 4 and anything above 5 are rejected.
        default:
          throw new InvalidMessageException("Protocol message tag had invalid wire type.");
      }
    }
    return new ConfigUpdateMessage(packages);
  }

  private static void skip(byte[] bytes, int[] pos, int count) throws InvalidMessageException {
    if (bytes.length - pos[0] < count) {
      throw new InvalidMessageException("While parsing a protocol message, the input ended unexpectedly.");
    }
    pos[0] += count;
  }

  private static long readVarint(byte[] bytes, int[] pos) throws InvalidMessageException {
    long value = 0;
    // Seven bits per byte, low group first, with the top bit meaning more bytes follow: AC 02
    // gives 0x2C + (2 << 7) = 300. More than ten bytes is malformed.
    for (int shift = 0; shift < 64; shift += 7) {
      if (pos[0] >= bytes.length) {
        throw new InvalidMessageException("While parsing a protocol message, the input ended unexpectedly.");
      }
      byte b = bytes[pos[0]++];
      value |= (long) (b & 0x7f) << shift;
      if ((b & 0x80) == 0) {
        return value;
      }
    }
    throw new InvalidMessageException("CodedInputStream encountered a malformed varint.");
  }
}
