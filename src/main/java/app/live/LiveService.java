package app.live;

import android.content.Context;

import analytics.NoopTracker;

/**
 * The picture-live module, which a host sets with UpgradeManager.setLiveService; LiveLinkManager
 * reaches it through there.
 */
public interface LiveService {
    Context getContext();

    String getLiveId();

    NoopTracker getPlayer(Context context);

    String getToken();

    void startLive(Context context);
}
