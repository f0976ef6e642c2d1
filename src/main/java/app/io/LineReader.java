/*
 * Reads text lines from a byte stream through a fixed-size buffer, splitting on LF and dropping
 * one CR just before it. readLine first scans the buffered bytes between pos and end. When no LF
 * is there, it copies what remains into a growing byte stream and refills the buffer until an LF
 * turns up. readLine and close both lock on the input stream, and a null buffer marks the reader
 * as closed.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader
implements Closeable {
    public static final byte LF = 10;
    public static final byte CR = 13;

    public final Charset charset;

    public final InputStream input;
    /**
     * Set to null by close, which is how readLine detects a closed reader and why a second close
     * does nothing.
     */
    public byte[] buffer;

    /**
     * pos is the index of the next unread byte and end is one past the last valid byte; both start
     * at 0, so the first readLine call fills the buffer.
     */
    public int pos;
    public int end;

    public LineReader(InputStream input, Charset charset) {
        this(input, 8192, charset);
    }

    public LineReader(InputStream input, int capacity, Charset charset) {
        if (input == null || charset == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }

        // Only a charset equal to Charsets.SUPPORTED is accepted.
        if (!charset.equals(Charsets.SUPPORTED)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.input = input;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    @Override
    public void close() throws IOException {
        synchronized (this.input) {
            if (this.buffer != null) {
                this.buffer = null;
                this.input.close();
            }
        }
    }

    /**
     * Overwrites the whole buffer, so callers must have consumed pos..end first; at end of stream
     * it throws EOFException and leaves pos and end unchanged.
     */
    public final void fill() throws IOException {
        int readed = this.input.read(this.buffer, 0, this.buffer.length);
        if (readed == -1) {
            throw new EOFException();
        }
        this.pos = 0;
        this.end = readed;
    }

    /**
     * True only after readLine has set end to -1 and the following fill has hit end of stream.
     */
    public boolean isEndOfInput() {
        return (this.end == -1);
    }

    public String readLine() throws IOException {
        synchronized (this.input) {
            if (this.buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // start search from start buffer position
            // find end of line in this position or fill buffer and re-search
            if (pos >= end) {
                // first read or line not found in buffer 
                // read next buffer
                fill();
            }

            for (int i = this.pos; i != end; i++) {
                if (buffer[i] == LF) {
                    // Drops a CR directly before the LF, but only when it lies at or after pos;
                    // for "ab\r\ncd" from pos 0 the LF is at 3, the line is "ab" and pos becomes
                    // 4.
                    int lastByte = (i != pos && buffer[i - 1] == CR)
                            ? i - 1 : i;
                    String line = new String(buffer,
                            pos, lastByte - pos,
                            charset.name());
                    this.pos = i + 1;
                    return line;
                }
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream(
                    (end - pos + 80)) {
                @Override
                public String toString() {
                    int count = this.count;
                    // A trailing CR here is the one before the LF, whether it came from the last
                    // buffer or from the end of an earlier one.
                    if (count > 0 && buf[count - 1] == CR) {
                        --count;
                    }
                    try {
                        return new String(
                                buf, 0, count, getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        // The name comes from a Charset object, so the runtime knows the encoding.
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(buffer, pos, end - pos);

                // stays -1 (end of input) if fill() throws EOFException
                end = -1;
                // An EOFException here propagates out of readLine, and the bytes already collected
                // in out are not returned.
                fill();

                for (int i = this.pos; i != end; i++) {
                    if (buffer[i] == LF) {
                        // An LF at the new pos adds nothing, and any CR before it is already the
                        // last byte of out.
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    public static Charset getCharset(LineReader r) {
        return r.charset;
    }
}
