/*
 * Immutable log metric record, built with LogMetricBuilder and written as protobuf through
 * ProtoEncoder to a byte array or to a stream. The getters carry the field tags: window 1,
 * per-source metrics 2, global metrics 3 and source name 4. Window and global metrics may be null;
 * the OrDefault getters are hidden from encoding and swap in the shared default instances.
 */
package metrics;

import app.encoding.ProtoEncoder;

import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a log metric.
 */
public final class LogMetric {
    @Encodable.Field(name = "window")
    @Protobuf(tag = 1)
    public Window getWindow() {
        return window;
    }
    @Encodable.Field(name = "logSourceMetrics")
    @Protobuf(tag = 2)
    public List<LogSourceMetrics> getLogSourceMetrics() {
        return logSourceMetrics;
    }
    @Encodable.Field(name = "globalMetrics")
    @Protobuf(tag = 3)
    public GlobalMetrics getGlobalMetrics() {
        return globalMetrics;
    }
    @Protobuf(tag = 4)
    public String getLogSourceName() {
        return logSourceName;
    }
    /**
     * Represents a time window.
     */

    public final Window window;
    /**
     * Returns the window, or the default instance when it is not set.
     */
    @Encodable.Ignore
    public Window getWindowOrDefault() {
        return this.window != null ? this.window : Window.getDefaultInstance();
    }
    /**
     * Set of metrics captured per log source.
     */

    public final List<LogSourceMetrics> logSourceMetrics;

    public final GlobalMetrics globalMetrics;

    public final String logSourceName;
    /**
     * Returns the global metrics, or the default instance when they are not set.
     */
    @Encodable.Ignore
    public GlobalMetrics getGlobalMetricsOrDefault() {
        return this.globalMetrics != null ? this.globalMetrics : GlobalMetrics.getDefaultInstance();
    }
    /**
     * Built in the static block from a fresh builder: no window, an empty list, no global metrics
     * and an empty source name.
     */
    public static final LogMetric DEFAULT_INSTANCE;

    public LogMetric(Window window, List<LogSourceMetrics> logSourceMetrics, GlobalMetrics globalMetrics, String logSourceName) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.logSourceName = logSourceName;
    }

    public static LogMetric getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public byte[] toByteArray() {
        return ProtoEncoder.toByteArray(this);
    }

    /**
     * Writes to the given stream; an IOException from it is passed on to the caller.
     */
    public void encode(OutputStream output) throws IOException {
        ProtoEncoder.writeTo(this, output);
    }

    public static LogMetricBuilder newBuilder() {
        return new LogMetricBuilder();
    }

    static {
        DEFAULT_INSTANCE = (new LogMetricBuilder()).build();
    }

    public static final class LogMetricBuilder {
        public Window window = null;
        /**
         * A new ArrayList per builder. After setLogSourceMetrics replaces it, addLogSourceMetrics
         * adds into the list passed in and fails if that list can't be changed.
         */
        public List<LogSourceMetrics> logSourceMetrics = new ArrayList<>();
        public GlobalMetrics globalMetrics = null;
        public String logSourceName = "";

        public LogMetricBuilder() {
        }

        public LogMetricBuilder setWindow(Window window) {
            this.window = window;
            return this;
        }

        public LogMetricBuilder setLogSourceMetrics(List<LogSourceMetrics> logSourceMetrics) {
            this.logSourceMetrics = logSourceMetrics;
            return this;
        }

        public LogMetricBuilder addLogSourceMetrics(LogSourceMetrics row) {
            this.logSourceMetrics.add(row);
            return this;
        }

        public LogMetricBuilder setGlobalMetrics(GlobalMetrics globalMetrics) {
            this.globalMetrics = globalMetrics;
            return this;
        }

        public LogMetricBuilder setLogSourceName(String logSourceName) {
            this.logSourceName = logSourceName;
            return this;
        }

        public LogMetric build() {
            // unmodifiableList wraps the builder's list without copying it, so rows added through
            // the same builder after build also show up in the built LogMetric.
            return new LogMetric(this.window, Collections.unmodifiableList(this.logSourceMetrics), this.globalMetrics, this.logSourceName);
        }
    }
}
