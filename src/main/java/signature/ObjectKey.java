package signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import u3.m_2;

/**
 * A signature backed by an {@link Object}.
 *
 * <p>The ObjectKey will use the {@link Object#toString()} method to calculate it's persisted cache
 * key digest, so this class should only be used with objects with a reliable toString
 * implementation.
 */
public final class ObjectKey implements x2.b_2 {
  /**
   * equals and hashCode use the object's own methods, but the digest uses toString.
   */
  public final Object object;

  public ObjectKey(@NonNull Object object) {
    this.object = m_2.d(object);
  }

  /**
   * Two objects that are equal but have different toString output match in memory yet give
   * different digests.
   */
  @Override
  public void b(@NonNull MessageDigest messageDigest) {
    messageDigest.update(object.toString().getBytes(x2.b_2.b));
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
