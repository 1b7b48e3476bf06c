/*
 * Caches Strings built from char-array slices in a fixed table of 512 slots. When an identical
 * slice is requested again and still occupies its slot, the same String instance comes back
 * without a new allocation.
 */
package com.google.jygson.stream;

final class StringPool {

    private final String[] pool = new String[0x200];


    public String get(final char[] chars, final int offset, final int length) {
        int hashCode = 0;
        for (int start = offset; start < offset + length; start++) {
            hashCode = 31 * hashCode + chars[start];
        }
        // Mixes high bits into low bits, because the slot index uses only the lowest 9 bits.
        hashCode ^= hashCode >>> 12 ^ hashCode >>> 20;
        hashCode ^= hashCode >>> 4 ^ hashCode >>> 7;
        // The table length is a power of two, so the mask equals hashCode modulo 512 and gives an
        // index from 0 to 511.
        final int index = hashCode & pool.length - 1;
        String candidate = pool[index];
        // Each slot holds one String; a miss or collision overwrites it, so the newest slice wins.
        if (candidate == null || candidate.length() != length) {
            candidate = new String(chars, offset, length);
            pool[index] = candidate;
        } else {
            int i = 0;
            while (i < length) {
                if (candidate.charAt(i) != chars[offset + i]) {
                    candidate = new String(chars, offset, length);
                    pool[index] = candidate;
                    break;
                }
                i++;
            }
        }
        return candidate;
    }

}
