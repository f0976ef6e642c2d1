package signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

/**
 * A signature backed by an {@link Object}.
 *
 * <p>The ObjectKey will use the {@link Object#toString()} method to calculate it's persisted cache
 * key digest, so this class should only be used with objects with a reliable toString
 * implementation.
 */
public final class ObjectKey implements com.bumptech.glide.load.Key {
  /**
   * equals and hashCode use the object's own methods, but the digest uses toString.
   */
  public final Object object;

  public ObjectKey(@NonNull Object object) {
    this.object = Preconditions.checkNotNull(object);
  }

  /**
   * Two objects that are equal but have different toString output match in memory yet give
   * different digests.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(object.toString().getBytes(com.bumptech.glide.load.Key.CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
