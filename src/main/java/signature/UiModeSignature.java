package signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import u3.n_2;

/**
 * A signature that adds Application UI as a component to the data being cached.
 */
public final class UiModeSignature implements x2.b_2 {
  /**
   * Reuses the per-package version key and adds the night-mode bits, so light and dark renderings
   * get different cache keys.
   */
  @NonNull
  public static x2.b_2 create(@NonNull Context context) {
    @NonNull x2.b_2 key = AppVersionSignature.getSignature(context);
    // The mask keeps only the night-mode bits, so other UI mode changes such as car or television
    // do not change the key.
    final int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    return new UiModeSignature(uiMode, key);
  }

  @NonNull
  public final x2.b_2 key;
  public final int uiMode;

  public UiModeSignature(int uiMode, @NonNull x2.b_2 key) {
    this.uiMode = uiMode;
    this.key = key;
  }

  @Override
  public void b(@NonNull MessageDigest messageDigest) {
    // The version key is hashed first, then uiMode as 4 big-endian bytes.
    key.b(messageDigest);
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
    return n_2.q(key, uiMode);
  }
}
