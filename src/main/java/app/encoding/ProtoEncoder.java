/*
 * One ProtobufEncoder is built when the class loads, and both entry points use it: toByteArray
 * returns the bytes and writeTo sends them to a stream. Each registered ObjectEncoder adds its
 * class's fields. The field helper attaches the protobuf tag, so the tag number, not the name,
 * decides where a value goes on the wire. Nested objects, such as Window inside LogMetric or
 * StorageMetrics inside GlobalMetrics, are encoded through their own registered encoders.
 */
package app.encoding;

import com.google.android.datatransport.runtime.AutoProtoEncoderDoNotUseEncoder;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import java.io.IOException;
import java.io.OutputStream;

import metrics.GlobalMetrics;
import metrics.LogMetric;
import metrics.LogSourceMetrics;
import metrics.StorageMetrics;
import metrics.Window;

/**
 * Encodes the metrics classes as protobuf, each field under the tag its getter's @Protobuf names.
 * The dropped-event rows (LogEventDropped) use the transport runtime's own encoders.
 */
public class ProtoEncoder {
    /**
     * The transport runtime's generated configuration is applied first, and the metrics
     * registrations follow. The logEventDropped list is written as a repeated field, one entry per
     * row.
     */
    public static final ProtobufEncoder ENCODER = ProtobufEncoder.builder()
            .configureWith(AutoProtoEncoderDoNotUseEncoder.CONFIG)
            .registerEncoder(LogMetric.class, (ObjectEncoder<LogMetric>) (metric, context) -> context
                    .add(field("window", 1), metric.getWindow())
                    .add(field("logSourceMetrics", 2), metric.getLogSourceMetrics())
                    .add(field("globalMetrics", 3), metric.getGlobalMetrics())
                    .add(field("logSourceName", 4), metric.getLogSourceName()))
            .registerEncoder(Window.class, (ObjectEncoder<Window>) (window, context) -> context
                    .add(field("startMs", 1), window.getStartMs())
                    .add(field("endMs", 2), window.getEndMs()))
            .registerEncoder(LogSourceMetrics.class, (ObjectEncoder<LogSourceMetrics>) (metrics, context) -> context
                    .add(field("logSource", 1), metrics.getLogSource())
                    .add(field("logEventDropped", 2), metrics.getLogEventDroppedList()))
            .registerEncoder(GlobalMetrics.class, (ObjectEncoder<GlobalMetrics>) (metrics, context) -> context
                    .add(field("storageMetrics", 1), metrics.getStorageMetrics()))
            .registerEncoder(StorageMetrics.class, (ObjectEncoder<StorageMetrics>) (metrics, context) -> context
                    .add(field("currentCacheSizeBytes", 1), metrics.getCurrentCacheSizeBytes())
                    .add(field("maxCacheSizeBytes", 2), metrics.getMaxCacheSizeBytes()))
            .build();

    public static byte[] toByteArray(Object message) {
        return ENCODER.encode(message);
    }

    /**
     * Encodes straight into output without building a byte array first; a failing stream surfaces
     * as IOException.
     */
    public static void writeTo(Object message, OutputStream output) throws IOException {
        ENCODER.encode(message, output);
    }

    /**
     * For example, field("window", 1) puts window under tag 1. Changing only the name leaves the
     * encoded bytes as they are, while changing the tag changes them.
     */
    private static FieldDescriptor field(String name, int tag) {
        return FieldDescriptor.builder(name).withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }
}
