package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Provides a key built from the version code string resolved from the application's package info,
 * or a random uuid if the application info cannot be obtained. The result is cached per package.
 */
public final class AppVersionSignature {
  public static final String TAG = "AppVersionSignature";
  public static final ConcurrentMap<String, com.bumptech.glide.load.Key> signatureCache =
      new ConcurrentHashMap<>();

  @Nullable
  public static PackageInfo getPackageInfo(@NonNull Context context) {
    try {
      return context
          .getPackageManager()
          .getPackageInfo(context.getPackageName(), 0 /*flags*/);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
    }
    return null;
  }

  @NonNull
  public static String getVersionString(@Nullable PackageInfo info) {
    return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
  }

  /**
   * Returns one key per package name, built on first use and then reused for the life of the
   * process.
   */
  @NonNull
  public static com.bumptech.glide.load.Key getSignature(@NonNull Context context) {
    String packageName = context.getPackageName();
    com.bumptech.glide.load.Key result = signatureCache.get(packageName);
    if (result == null) {
      result = createSignature(context);
      // putIfAbsent keeps the first stored key, so racing callers all get the same instance.
      com.bumptech.glide.load.Key existing = signatureCache.putIfAbsent(packageName, result);
      // Another thread may have stored a signature first; use that one.
      if (existing != null) {
        result = existing;
      }
    }

    return result;
  }

  @NonNull
  public static com.bumptech.glide.load.Key createSignature(@NonNull Context context) {

    // A null result falls back to a random UUID, so the key is stable only within a process and
    // changes on every launch.
    PackageInfo info = getPackageInfo(context);
    final String versionCode = getVersionString(info);
    return new ObjectKey(versionCode);
  }

  /**
   * After clearing, the next call rebuilds the key, and with the UUID fallback it gets a new
   * value.
   */
  @VisibleForTesting
  public static void clearCache() {
    signatureCache.clear();
  }
}
