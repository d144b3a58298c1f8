package com.vivo.risk.metamark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.risk.metamark.exception.MetamarkException;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * A signature frame is header, CRC32, version, type, length, data and reserved bytes: parsing a
 * built frame gives the signed data back, and a changed byte inside the checked range is refused.
 */
public class SignProtocolTest {

    @Test
    public void builtFrameParsesBackToTheMac() {
        byte[] mac = SignProtocol.hmac("key".getBytes(StandardCharsets.UTF_8), "21" + "0000" + "uuid");
        byte[] frame = SignProtocol.build(mac);
        assertEquals(4 + 8 + 2 + 1 + 2 + mac.length + 2, frame.length);
        assertArrayEquals(mac, SignProtocol.parseMac(frame));
        assertEquals(true, SignProtocol.verifyHmac("key".getBytes(StandardCharsets.UTF_8), "2100" + "00uuid", mac));
    }

    @Test
    public void frameWithEmptySignDataParses() {
        byte[] frame = SignProtocol.build(new byte[0]);
        assertEquals(19, frame.length);
        assertArrayEquals(new byte[0], SignProtocol.parseMac(frame));
    }

    @Test
    public void tamperedFrameIsRefused() {
        byte[] frame = SignProtocol.build(new byte[]{1, 2, 3, 4});
        frame[frame.length - 4] ^= 0x10;
        try {
            SignProtocol.parseMac(frame);
            fail("a changed frame must not pass the CRC check");
        } catch (MetamarkException expected) {
        }
    }
}
