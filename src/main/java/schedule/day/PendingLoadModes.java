package schedule.day;

import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The mode of each day-list request not yet answered (-1 earlier days, 0 a fresh load, 1 later
 * days), by its params. A fresh load drops the pages asked for before it, and its answer drops
 * those asked for from the list it replaces.
 */
public class PendingLoadModes {
    private final Map<HLRequestParamsEntity, Integer> modes = new HashMap<>();

    public void sent(HLRequestParamsEntity params, int mode) {
        if (mode == 0) {
            dropPages();
        }
        modes.put(params, mode);
    }

    /** The mode the answered request was sent in, or null when it was a dropped page. */
    public Integer answered(HLRequestParamsEntity params) {
        Integer mode = modes.remove(params);
        if (mode != null && mode == 0) {
            dropPages();
        }
        return mode;
    }

    private void dropPages() {
        modes.values().removeAll(Arrays.asList(-1, 1));
    }
}
