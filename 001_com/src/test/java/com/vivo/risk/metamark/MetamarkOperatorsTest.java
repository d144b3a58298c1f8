package com.vivo.risk.metamark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * A producer mark written into an image is read back from it: label 1, the producer code made of
 * the credit code, "1" and the business code, and a reserved code that carries the signed frame.
 */
public class MetamarkOperatorsTest {
    private static final byte[] KEY = "sign-key".getBytes(StandardCharsets.UTF_8);

    private static byte[] image(String format) throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 3, 0xFF3366);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private static void roundTrip(String format, FileType type) throws Exception {
        byte[] plain = image(format);
        assertFalse(MetamarkOperators.isExistAIGCMeta(new ByteArrayInputStream(plain), type));

        ByteArrayOutputStream marked = new ByteArrayOutputStream();
        MetamarkOperators.writeProducerAIGCMeta(new ByteArrayInputStream(plain), marked, type, "0042", KEY);

        AIGCMeta meta = MetamarkOperators.getAIGCMeta(new ByteArrayInputStream(marked.toByteArray()), type);
        assertNotNull(meta);
        assertEquals("1", meta.getLabel());
        assertTrue(meta.getContentProducer().endsWith("10042"));
        assertEquals(meta.getProduceID(), meta.getPropagateID());
        byte[] frame = hex(meta.getReservedCode1());
        byte[] mac = SignProtocol.hmac(KEY, "2" + "1" + "0042" + meta.getProduceID());
        assertArrayEquals(mac, SignProtocol.parseMac(frame));
    }

    private static byte[] hex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    @Test
    public void pngKeepsTheProducerMark() throws Exception {
        roundTrip("png", FileType.PNG);
    }

    @Test
    public void pngMarkIsReadFromAStreamGivingFewBytesPerRead() throws Exception {
        ByteArrayOutputStream marked = new ByteArrayOutputStream();
        MetamarkOperators.writeProducerAIGCMeta(new ByteArrayInputStream(image("png")), marked, FileType.PNG, "0042", KEY);
        InputStream slow = new FilterInputStream(new ByteArrayInputStream(marked.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 3));
            }
        };
        assertEquals("1", MetamarkOperators.getAIGCMeta(slow, FileType.PNG).getLabel());
    }

    @Test
    public void jpegKeepsTheProducerMark() throws Exception {
        roundTrip("jpg", FileType.JPEG);
    }

    @Test
    public void loadsWithoutTheImagingLibrary() throws Exception {
        ClassLoader parent = getClass().getClassLoader();
        ClassLoader noImaging = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("org.apache.commons.imaging.")) {
                    throw new ClassNotFoundException(name);
                }
                if (!name.startsWith("com.vivo.risk.metamark.") || findLoadedClass(name) != null) {
                    return super.loadClass(name, resolve);
                }
                try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] code = in.readAllBytes();
                    return defineClass(name, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        Class.forName(MetamarkOperators.class.getName(), true, noImaging);
    }
}
