/*
 * Immutable record that pairs a log source name (protobuf field 1) with its list of
 * LogEventDropped entries (field 2, named logEventDropped), built through LogSourceMetricsBuilder.
 */
package metrics;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.proto.Protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents log source wise metrics
 */
public final class LogSourceMetrics {
    @Encodable.Field(name = "logEventDropped")
    @Protobuf(tag = 2)
    public List<LogEventDropped> getLogEventDroppedList() {
        return logEventDroppedList;
    }
    @Protobuf(tag = 1)
    public String getLogSource() {
        return logSource;
    }
    /**
     * Log source of all the logs.
     */
    public final String logSource;

    public final List<LogEventDropped> logEventDroppedList;
    /**
     * Default from an empty builder: an empty source name and an empty, read-only list.
     */
    public static final LogSourceMetrics DEFAULT_INSTANCE;

    public LogSourceMetrics(String logSource, List<LogEventDropped> logEventDroppedList) {
        this.logSource = logSource;
        this.logEventDroppedList = logEventDroppedList;
    }

    public static LogSourceMetrics getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LogSourceMetricsBuilder newBuilder() {
        return new LogSourceMetricsBuilder();
    }

    static {
        DEFAULT_INSTANCE = (new LogSourceMetricsBuilder()).build();
    }

    public static final class LogSourceMetricsBuilder {
        public String logSource = "";
        /**
         * A new ArrayList per builder; addLogEventDropped appends to whichever list was set last,
         * so it fails on a list passed in that can't be changed.
         */
        public List<LogEventDropped> logEventDroppedList = new ArrayList<>();

        public LogSourceMetricsBuilder() {
        }

        public LogSourceMetricsBuilder setLogSource(String value) {
            this.logSource = value;
            return this;
        }

        public LogSourceMetricsBuilder setLogEventDroppedList(List<LogEventDropped> logEventDroppedList) {
            this.logEventDroppedList = logEventDroppedList;
            return this;
        }

        public LogSourceMetricsBuilder addLogEventDropped(LogEventDropped row) {
            this.logEventDroppedList.add(row);
            return this;
        }

        public LogSourceMetrics build() {
            // The list is wrapped, not copied, so adds made through this builder after build still
            // appear in the built object, while callers of the getter can't change it.
            return new LogSourceMetrics(this.logSource, Collections.unmodifiableList(this.logEventDroppedList));
        }
    }
}
