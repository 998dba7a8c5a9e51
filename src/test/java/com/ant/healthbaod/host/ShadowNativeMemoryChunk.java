/*
 * Robolectric shadow that gives Fresco's native memory chunks a Java backing store. Each
 * allocation gets a new number, its bytes go into a shared map under that number, and the address
 * returned packs the number in the high 32 bits with offset zero. Every later call splits an
 * address back into chunk number (high bits) and offset (low bits), so addresses Fresco has offset
 * still reach the right bytes. Freeing removes the map entry; the number is never reused.
 */
package com.ant.healthbaod.host;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fresco's native memory, on the JVM host: there is no libimagepipeline here, so each chunk is a
 * byte[]. The address handed out is the chunk's number in the high 32 bits; Fresco adds offsets
 * into the chunk to it, which land in the low 32 bits.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    /**
     * Static and concurrent because chunks are allocated and read from any thread across the whole
     * test JVM.
     */
    private static final Map<Long, byte[]> chunks = new ConcurrentHashMap<>();
    /**
     * incrementAndGet starts numbering at 1, so no chunk's address is 0.
     */
    private static final AtomicLong lastChunk = new AtomicLong();

    private static byte[] chunk(long address) {
        // Unsigned shift, so chunk numbers that set the top bit still come back positive.
        return chunks.get(address >>> 32);
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        long number = lastChunk.incrementAndGet();
        chunks.put(number, new byte[size]);
        // For example, the second chunk gets address 2 << 32 = 8589934592, and offset 100 into it
        // is 8589934692.
        return number << 32;
    }

    @Implementation
    protected static void nativeFree(long address) {
        // Any offset inside the chunk frees the same chunk, since only the high bits are used.
        chunks.remove(address >>> 32);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        // (int) keeps the low 32 bits as the offset: 8589934692 reads from offset 100 of chunk 2.
        System.arraycopy(chunk(address), (int) address, array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(array, offset, chunk(address), (int) address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        // Source and destination may be the same chunk; System.arraycopy copies as if through a
        // temporary array, so overlapping ranges come out right.
        System.arraycopy(chunk(source), (int) source, chunk(destination), (int) destination, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        // A freed or unknown address finds no chunk, so the array access throws.
        return chunk(address)[(int) address];
    }
}
