package app.flow;

import java.util.stream.Stream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/**
 * A flow of a stream's elements. The stream is consumed when the flow is collected, so the flow
 * can be collected once; a second collect throws IllegalStateException.
 */
final class StreamFlow<T> implements Flow<T> {
    public final Stream<T> stream;

    StreamFlow(Stream<T> stream) {
        this.stream = stream;
    }

    @Override
    public Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        // Elements are pulled one at a time as the collector takes them. The stream is never
        // closed here, so its onClose handlers do not run.
        return FlowKt.asFlow(stream.iterator()).collect(collector, continuation);
    }
}
