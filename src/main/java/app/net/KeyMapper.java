/*
 * Declares one operation that turns a tag string into a key string.
 */
package app.net;

public interface KeyMapper {
    String mapKey(String tag);
}
