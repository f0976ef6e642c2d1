/*
 * Immutable pair of cache sizes in bytes, current (protobuf field 1) and maximum (field 2), built
 * through StorageMetricsBuilder.
 */
package metrics;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * Global metric captured.
 */
public final class StorageMetrics {
    /**
     * Current client cache size.
     */
    @Protobuf(tag = 1)
    public long getCurrentCacheSizeBytes() {
        return currentCacheSizeBytes;
    }
    @Protobuf(tag = 2)
    public long getMaxCacheSizeBytes() {
        return maxCacheSizeBytes;
    }
    /**
     * Current client cache size.
     */
    public final long currentCacheSizeBytes;
    /**
     * Max cache size.
     */

    public final long maxCacheSizeBytes;
    /**
     * Built from a fresh builder, so both sizes are 0; GlobalMetrics falls back to it when no
     * storage metrics are set.
     */
    public static final StorageMetrics DEFAULT_INSTANCE;

    /**
     * No check ties the two values, so a current size above the maximum is stored as given.
     */
    public StorageMetrics(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.currentCacheSizeBytes = currentCacheSizeBytes;
        this.maxCacheSizeBytes = maxCacheSizeBytes;
    }

    public static StorageMetrics getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static StorageMetricsBuilder newBuilder() {
        return new StorageMetricsBuilder();
    }

    static {
        DEFAULT_INSTANCE = (new StorageMetricsBuilder()).build();
    }

    public static final class StorageMetricsBuilder {
        /**
         * Sizes that are never set build as 0.
         */
        public long currentCacheSizeBytes = 0L;
        public long maxCacheSizeBytes = 0L;

        public StorageMetricsBuilder() {
        }

        public StorageMetricsBuilder setCurrentCacheSizeBytes(long value) {
            this.currentCacheSizeBytes = value;
            return this;
        }

        public StorageMetricsBuilder setMaxCacheSizeBytes(long value) {
            this.maxCacheSizeBytes = value;
            return this;
        }

        public StorageMetrics build() {
            return new StorageMetrics(this.currentCacheSizeBytes, this.maxCacheSizeBytes);
        }
    }
}
