package app.flow;

import java.util.stream.Stream;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public final class FlowAdapters {
    // wraps the stream so that it is consumed as a flow
    @NotNull
    public static final <T> Flow<T> toFlow(@NotNull Stream<T> stream) {
        return new StreamFlow<>(stream);
    }
}
