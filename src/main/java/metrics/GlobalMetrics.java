/*
 * Immutable holder of one StorageMetrics value, encoded as protobuf field 1 named storageMetrics
 * and built through its nested builder.
 */
package metrics;

import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.proto.Protobuf;

public final class GlobalMetrics {
    @Encodable.Field(name = "storageMetrics")
    @Protobuf(tag = 1)
    public StorageMetrics getStorageMetrics() {
        return storageMetrics;
    }

    public final StorageMetrics storageMetrics;
    /**
     * Built in the static block from an empty builder, so its storageMetrics is null.
     */
    public static final GlobalMetrics DEFAULT_INSTANCE;

    public GlobalMetrics(StorageMetrics storageMetrics) {
        this.storageMetrics = storageMetrics;
    }

    public static GlobalMetrics getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Encodable.Ignore
    public StorageMetrics getStorageMetricsOrDefault() {
        // Never returns null, because an unset value falls back to the StorageMetrics default of
        // zeros; marked Ignore so encoders skip it.
        return this.storageMetrics != null ? this.storageMetrics : StorageMetrics.getDefaultInstance();
    }

    public static GlobalMetricsBuilder newBuilder() {
        return new GlobalMetricsBuilder();
    }

    static {
        DEFAULT_INSTANCE = (new GlobalMetricsBuilder()).build();
    }

    public static final class GlobalMetricsBuilder {
        public StorageMetrics storageMetrics = null;

        public GlobalMetricsBuilder() {
        }

        public GlobalMetricsBuilder setStorageMetrics(StorageMetrics value) {
            this.storageMetrics = value;
            return this;
        }

        public GlobalMetrics build() {
            return new GlobalMetrics(this.storageMetrics);
        }
    }
}
