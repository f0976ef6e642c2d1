package app.http2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The encoding that the request signers (HttpRequest, ApiClient) run over the joined values. */
public class UrlEncoderTest {

    @Test
    public void encodesLikeTheSignersExpect() throws Exception {
        // spaces become '+', other unsafe characters become upper-case UTF-8 %XX, '%' stays
        assertEquals("a+b%3D1%26c%E4%BA%8C", UrlEncoder.encode("a b=1&c二", "UTF-8"));
        // A '%' passes through unchanged, so "50%" stays "50%".
        assertEquals("50%", UrlEncoder.encode("50%", "UTF-8"));
        String plain = "abc-_.123";
        // Input that needs no encoding comes back as the same instance, not a copy.
        assertSame(plain, UrlEncoder.encode(plain, "UTF-8"));
    }
}
