/*
 * Builds and parses a binary frame that carries an HMAC-SHA256 signature, and computes and checks
 * that signature. build writes the fields after the magic into one buffer, takes its CRC32, then
 * puts the magic and checksum in front. parseMac reverses this. It rejects frames with the wrong
 * magic or a checksum mismatch before it reads the length-prefixed payload. The static constants
 * fix the frame layout, so build and parseMac must change together.
 */
package com.vivo.risk.metamark;

import com.vivo.risk.metamark.exception.MetamarkException;
import com.vivo.risk.metamark.utils.NumberUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * AIGC 加签数据协议
 * 数据格式
 * <pre>
 *   ----------------------------------------------------------------
 *   |头信息 |CRC32  |版本号 |加签类型 |数据长度 |加签数据 |预留字段 |
 *   |4字节  |8字节  |2字节  |1字节    |2字节    |长度可变 |2字节    |
 *   ----------------------------------------------------------------
 * </pre>
 * CRC32 的校验范围为版本号至预留字段
 */
public class SignProtocol {

    // 头信息
    private static final byte[] magic = new byte[]{0x0D, 0x09, 0x06, 0x09};

    /**
     * parseMac's fixed offsets 3 and 5 assume that the version takes two bytes and signType takes
     * one.
     */
    private static final byte[] version = NumberUtils.shortToBytes((short) 1);

    private static final byte[] signType = new byte[]{0x01};


    /**
     * Written unchanged into every frame and covered by the checksum, but parseMac never reads it.
     */
    private static final byte[] reserved = new byte[]{0x00, 0x00};

    /**
     * 创建一段完整的Sign数据
     */
    public static byte[] build(byte[] signData) {

        // 8 for crc32 field, 2 for data length field
        byte[] netSign = new byte[magic.length + 8 + version.length + signType.length + 2 + signData.length + reserved.length];
        int netSignOffset = 0;
        // Holds everything after the magic and the checksum. The 12 assumes longToBytes yields 8
        // bytes. For a 32-byte HMAC the frame is 4+8+2+1+2+32+2 = 51 bytes and this buffer is 39.
        byte[] totalData = new byte[netSign.length - 12]; // -12 for magic and crc32 field
        int totalDataOffset = 0;

        // parseMac reads this length field back to size the payload it returns.
        byte[] dataLength = NumberUtils.shortToBytes((short) signData.length);

        System.arraycopy(version, 0, totalData, totalDataOffset, version.length);
        totalDataOffset += version.length;

        System.arraycopy(signType, 0, totalData, totalDataOffset, signType.length);
        totalDataOffset += signType.length;

        System.arraycopy(dataLength, 0, totalData, totalDataOffset, dataLength.length);
        totalDataOffset += dataLength.length;

        System.arraycopy(signData, 0, totalData, totalDataOffset, signData.length);
        totalDataOffset += signData.length;

        // No offset update follows the last field because totalData is now full.
        System.arraycopy(reserved, 0, totalData, totalDataOffset, reserved.length);
        // translate the checksum to byte array from long value
        byte[] checksum = NumberUtils.longToBytes(crc32(totalData));
        // The checksum was taken over totalData only, so the magic and checksum bytes lie outside
        // it.
        System.arraycopy(magic, 0, netSign, netSignOffset, magic.length);
        netSignOffset += magic.length;
        System.arraycopy(checksum, 0, netSign, netSignOffset, checksum.length);
        netSignOffset += checksum.length;
        System.arraycopy(totalData, 0, netSign, netSignOffset, totalData.length);

        return netSign;
    }

    /**
     * Returns the unsigned 32-bit CRC of the whole array, held in a long between 0 and 2^32-1.
     */
    private static long crc32(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return crc32.getValue();
    }


    /**
     * @param key         密钥,hmacsha256算法密钥
     * @param encryptData 需要加密的业务数据
     * @return 加密摘要
     */
    public static byte[] hmac(byte[] key, String encryptData) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            // The string is signed as its UTF-8 bytes, and the SHA-256 digest returned is 32 bytes
            // long.
            return mac.doFinal(encryptData.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, such as an unavailable algorithm or a rejected key, is rethrown as the
            // unchecked MetamarkException.
            throw new MetamarkException(e);
        }
    }

    /**
     * 解析二进制数据，获取MAC数值
     *
     * @param netSign 二进制加签后的数据
     * @return mac值 byte[]
     */
    public static byte[] parseMac(byte[] netSign) {

        // 19 is the size of a frame with no sign data: 4+8+2+1+2+0+2.
        if (netSign.length < 19) {
            throw new MetamarkException("签名数据长度不符合规范");
        }
        byte[] actualMagic = new byte[4];
        byte[] crc32Value = new byte[8];
        // This is the same slice that build checksummed, from the version through the reserved
        // field. For a 51-byte frame it is 39 bytes.
        byte[] checkData = new byte[netSign.length - 12];

        System.arraycopy(netSign, 0, actualMagic, 0, 4);
        System.arraycopy(netSign, 4, crc32Value, 0, 8);
        if (!Arrays.equals(actualMagic, magic)) {
            throw new MetamarkException("签名数据不对,请检查是否为AIGC签名数据");
        }

        // The checksum is verified before the length field inside the slice is trusted.
        System.arraycopy(netSign, 12, checkData, 0, checkData.length);
        long checksum = crc32(checkData);
        if (checksum != NumberUtils.bytesToLong(crc32Value)) {
            throw new MetamarkException("签名数据校验失败,请检查是否存在数据篡改");
        }

        byte[] dataLengthByte = new byte[2];
        // The length field follows the version (2 bytes) and signType (1 byte), so it sits at
        // index 3 of checkData and the payload starts at index 5.
        System.arraycopy(checkData,3,dataLengthByte,0,2);
        int dataLength = NumberUtils.bytesToInt(dataLengthByte);

        byte[] macData = new byte[dataLength];

        // With a 39-byte checkData holding a 32-byte MAC, this copies checkData[5..36] and leaves
        // the last two reserved bytes behind.
        System.arraycopy(checkData,5,macData,0,dataLength);

        return macData;
    }

    /**
     * Recomputes the HMAC of src with key and compares the two byte by byte. A null srcHash gives
     * false, while hmac failures surface as MetamarkException.
     */
    public static boolean verifyHmac(byte[] key, String src, byte[] srcHash) {
        byte[] generatedHmac = hmac(key, src);
        return Arrays.equals(generatedHmac, srcHash);
    }
}
