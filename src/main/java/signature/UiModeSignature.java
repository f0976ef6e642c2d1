/*
 * Cache key that pairs a wrapped key with the night-mode bits of the UI mode, so entries cached in
 * light and dark mode are kept apart. create builds it from the per-package app version key that
 * AppVersionSignature caches.
 */
package signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

/**
 * A signature that adds Application UI as a component to the data being cached.
 */
public final class UiModeSignature implements com.bumptech.glide.load.Key {
  @NonNull
  public static com.bumptech.glide.load.Key create(@NonNull Context context) {
    @NonNull com.bumptech.glide.load.Key key = AppVersionSignature.getSignature(context);
    // The mask keeps only the night bits, so other UI mode changes, such as device type, give the
    // same key.
    final int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new UiModeSignature(uiMode, key);
  }

  @NonNull
  public final com.bumptech.glide.load.Key key;
  public final int uiMode;

  public UiModeSignature(int uiMode, @NonNull com.bumptech.glide.load.Key key) {
    this.uiMode = uiMode;
    this.key = key;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    key.updateDiskCacheKey(messageDigest);
    // Written after the wrapped key's bytes as four big-endian bytes.
    byte[] data = ByteBuffer.allocate(4).putInt(uiMode).array();
    messageDigest.update(data);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof UiModeSignature) {
      UiModeSignature other = (UiModeSignature) o;
      return uiMode == other.uiMode && key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Util.hashCode(key, uiMode);
  }
}
