/*
 * Cache key built from a name, a timestamp and an orientation. Equality, hash and digest all use
 * these three values, so a change to any one of them yields a different key.
 */
package signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class TimedSignature implements com.bumptech.glide.load.Key {

    public final long timestamp;
    public final int orientation;
    public final @NonNull String name;

    /**
     * A null name is stored as an empty string, so name is never null in equals, hashCode or the
     * digest.
     */
    public TimedSignature(@Nullable String name, long timestamp,int Orientation) {
        this.name = name==null?"":name;
        this.timestamp = timestamp;
        this.orientation = Orientation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Twelve bytes: the 8-byte timestamp followed by the 4-byte orientation, big-endian as
        // ByteBuffer writes by default.
        messageDigest.update(ByteBuffer.allocate(12).putLong(timestamp).putInt(orientation).array());
        messageDigest.update(name.getBytes(com.bumptech.glide.load.Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimedSignature that = (TimedSignature) o;

        if (timestamp != that.timestamp) return false;
        if (orientation != that.orientation) return false;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + orientation;
        return result;
    }
}
