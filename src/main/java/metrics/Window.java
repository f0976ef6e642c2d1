/*
 * Immutable time window of two millisecond values, start (protobuf field 1) and end (field 2),
 * built through WindowBuilder; the order of the getters in the class does not change the tags.
 */
package metrics;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * A simple time window.
 */
public final class Window {
    @Protobuf(tag = 2)
    public long getEndMs() {
        return endMs;
    }
    @Protobuf(tag = 1)
    public long getStartMs() {
        return startMs;
    }
    public final long startMs;

    public final long endMs;
    /**
     * Built from a fresh builder, so start and end are both 0; LogMetric falls back to it when no
     * window is set.
     */
    public static final Window DEFAULT_INSTANCE;

    /**
     * Both values are stored as given, with no check that start comes before end.
     */
    public Window(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public static Window getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static WindowBuilder newBuilder() {
        return new WindowBuilder();
    }

    static {
        DEFAULT_INSTANCE = (new WindowBuilder()).build();
    }

    public static final class WindowBuilder {
        public long startMs = 0L;
        public long endMs = 0L;

        public WindowBuilder() {
        }

        public WindowBuilder setStartMs(long value) {
            this.startMs = value;
            return this;
        }

        public WindowBuilder setEndMs(long value) {
            this.endMs = value;
            return this;
        }

        public Window build() {
            return new Window(this.startMs, this.endMs);
        }
    }
}
