package permission;

import java.util.List;

/**
 * Result of a PermissionRequest.
 */
public interface PermissionCallback {

    /**
     * all is true when every asked permission is held.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * PermissionRequest always passes never as false.
     */
    void onDenied(List<String> permissions, boolean never);
}
