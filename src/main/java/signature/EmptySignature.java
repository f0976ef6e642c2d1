package signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Adds no bytes to the digest. Equality is by reference, since equals is not overridden.
 */
public final class EmptySignature implements x2.b_2 {
  public static final EmptySignature EMPTY = new EmptySignature();

  @NonNull
  public static EmptySignature getInstance() {
    return EMPTY;
  }

  @Override
  public void b(@NonNull MessageDigest messageDigest) {
    // Do nothing
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
