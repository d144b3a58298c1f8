/*
 * Reads and rewrites AIGC metadata kept in a PNG tEXt chunk. readPngChunks checks the signature
 * and splits the stream into type and payload pairs, dropping each stored CRC. readAIGCData scans
 * those pairs for a tEXt chunk whose key matches MetaConfigManager.getAigcKey() and parses its
 * value as JSON into AIGCMeta. writeMeta builds one fresh tEXt chunk from the merged metadata,
 * places it right after the first chunk and drops any older chunk with the same key. writeChunk
 * then writes every chunk back out with a newly computed CRC.
 */
package com.vivo.risk.metamark.formats;

import com.vivo.risk.metamark.AIGCMeta;
import com.vivo.risk.metamark.FileType;
import com.vivo.risk.metamark.config.MetaConfigManager;
import com.vivo.risk.metamark.utils.JacksonUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

import org.apache.commons.lang3.StringUtils;

public class PngOperator extends AbstractOperator {

    /**
     * The fixed 8-byte PNG signature: readPngChunks rejects input whose first 8 bytes differ, and
     * writeMeta writes it before the chunks.
     */
    static byte[] pngSignature = {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};

    /**
     * Returns the index of the first zero byte, or -1 when there is none. A tEXt chunk uses that
     * byte to split key from value, so for the bytes k, e, y, 0, v the result is 3.
     */
    public static int findNull(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One parsed chunk: the 4-character type and the raw payload, without the length and CRC
     * fields, which writeChunk rebuilds.
     */
    static class PngChunk {
        String chunkType;
        byte[] data;

        PngChunk(String chunkType, byte[] data) {
            this.chunkType = chunkType;
            this.data = data;
        }
    }

    /**
     * Returns the first matching chunk whose value parses; a value that fails JSON parsing is
     * swallowed and the scan moves on to later tEXt chunks, and null comes back when nothing
     * matches. The key test here is case-sensitive.
     */
    private AIGCMeta readAIGCData(List<PngChunk> chunks) throws Exception {
        // 找到AIGC数据的Chunk
        for (PngChunk chunk : chunks) {
            if (chunk.chunkType.equals("tEXt")) {
                byte[] content = chunk.data;
                int nullIndex = findNull(content);
                if (nullIndex >= 0) {
                    // ISO-8859-1 maps each byte to exactly one char, so the split at nullIndex
                    // lines up with byte offsets.
                    Charset charset = StandardCharsets.ISO_8859_1;
                    String key = new String(content, 0, nullIndex, charset);
                    String value = new String(content, nullIndex + 1, content.length - nullIndex - 1, charset);
                    if (StringUtils.equals(key, MetaConfigManager.getAigcKey())) {
                        try {
                            AIGCMeta aigcMeta = JacksonUtil.readValue(value, AIGCMeta.class);
                            return aigcMeta;
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Any tEXt chunk without a NUL, even one with another key, aborts the whole
                    // read.
                    throw new IOException("Invalid text chunk");
                }
            }
        }
        return null;
    }

    /**
     * Stops at IEND or at end of stream; a truncated stream yields the chunks read so far, because
     * an EOFException from any field, including a partly read payload, ends the loop silently.
     */
    private List<PngChunk> readPngChunks(InputStream in) throws Exception {
        List<PngChunk> chunks = new ArrayList<>();
        // 1. 验证PNG文件头
        byte[] header = new byte[8];
        try {
            // DataInputStream keeps no buffer of its own, so this wrapper and dis below both read
            // from the same stream position.
            new DataInputStream(in).readFully(header);
        } catch (EOFException e) {
            throw new IOException("无法读取PNG文件头");
        }
        if (!Arrays.equals(header, pngSignature)) {
            throw new IOException("不是一个有效的PNG文件");
        }
        DataInputStream dis = new DataInputStream(in);
        try {
            // 2. 循环读取所有Chunk直到IEND或文件末尾
            while (true) {
                // The length is read as a signed big-endian int, so a value of 2^31 or more
                // arrives negative and readChunkData rejects it.
                int length = dis.readInt();

                String chunkType = new String(new byte[]{dis.readByte(), dis.readByte(), dis.readByte(), dis.readByte()},
                        StandardCharsets.US_ASCII);

                byte[] chunkData = readChunkData(dis, length);

                // The stored CRC is consumed and discarded, not checked; writeChunk computes a new
                // one.
                dis.readInt();

                chunks.add(new PngChunk(chunkType, chunkData));

                // IEND表示结束
                if ("IEND".equals(chunkType)) {
                    break;
                }
            }
        } catch (EOFException eof) {
            // 读到文件末尾时会抛出EOFException,忽略即可
        }
        return chunks;
    }

    /**
     * Copies length bytes through an 8192-byte block, so a large declared length does not allocate
     * its full size before the data arrives; for length 20000 the loop reads up to 8192, 8192 and
     * 3616 bytes. read may return fewer bytes than asked, which the remaining counter absorbs.
     */
    private static byte[] readChunkData(DataInputStream dis, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid chunk length");
        }
        byte[] block = new byte[8192];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, block.length));
        int remaining = length;
        while (remaining > 0) {
            int n = dis.read(block, 0, Math.min(remaining, block.length));
            if (n < 0) {
                throw new EOFException();
            }
            buffer.write(block, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

    /**
     * Writes each chunk as length, type, data and a CRC-32 over type plus data, as the PNG format
     * requires; the length field is not part of the CRC.
     */
    private void writeChunk(OutputStream out, List<PngChunk> chunks) throws Exception {
        DataOutputStream dos = new DataOutputStream(out);
        for (PngChunk chunk : chunks) {
            // 构造完整的chunk用于计算CRC
            CRC32 crc = new CRC32();
            byte[] typeBytes = chunk.chunkType.getBytes(StandardCharsets.US_ASCII);
            crc.update(typeBytes);
            crc.update(chunk.data);

            // 写入chunk
            // long无法被自动转为int，所以需要强制转换
            int crcValue = (int) crc.getValue();
            // DataOutputStream writes ints big-endian, matching how readPngChunks reads them back.
            dos.writeInt(chunk.data.length);
            dos.write(typeBytes);
            dos.write(chunk.data);
            dos.writeInt(crcValue);
        }
    }

    @Override
    public AIGCMeta getAIGCMeta(InputStream src) throws Exception {
        List<PngChunk> chunks = readPngChunks(src);
        return readAIGCData(chunks);
    }

    @Override
    protected FileType[] getAcceptedTypes() {
        return new FileType[]{FileType.PNG};
    }

    /**
     * Returns the total size of the source chunks, each counted as payload plus 12 bytes for its
     * length, type and CRC, without the 8-byte signature; a 13-byte IHDR adds 25. With
     * keepInputAIGC the metadata already in the file, possibly null, is merged with meta;
     * otherwise meta is merged with nothing.
     */
    @Override
    public int writeMeta(InputStream src, OutputStream dest, AIGCMeta meta, boolean keepInputAIGC) throws Exception {
        // 解析源文件的chunks
        List<PngChunk> chunks = readPngChunks(src);
        // 构建新的AIGC数据Chunk
        AIGCMeta aigcMeta;
        if (keepInputAIGC) {
            AIGCMeta oldMeta = readAIGCData(chunks);
            aigcMeta = combine(oldMeta, meta);
        } else {
            aigcMeta = combine(null, meta);
        }
        String aigcMetaStr = JacksonUtil.writeValueAsString(aigcMeta);
        // The new payload reserves 5 bytes ahead of the JSON: the key copied in from index 0 and a
        // NUL at index 4. getBytes encodes any character outside ISO-8859-1 as '?'.
        byte[] newChunkData = new byte[5 + aigcMetaStr.getBytes(StandardCharsets.ISO_8859_1).length];
        byte[] aigcKeyBytes = MetaConfigManager.getAigcKey().getBytes(StandardCharsets.ISO_8859_1);
        byte[] aigcMetaBytes = aigcMetaStr.getBytes(StandardCharsets.ISO_8859_1);

        System.arraycopy(aigcKeyBytes, 0, newChunkData, 0, aigcKeyBytes.length);
        newChunkData[4] = 0; // null terminator
        System.arraycopy(aigcMetaBytes, 0, newChunkData, 5, aigcMetaBytes.length);
        List<PngChunk> newChunks = new ArrayList<>();
        // The new tEXt chunk goes right after the first chunk, which the PNG format requires to be
        // IHDR; an input with no chunks makes get(0) throw.
        newChunks.add(chunks.get(0));
        newChunks.add(new PngChunk("tEXt", newChunkData));
        for (PngChunk chunk : chunks.subList(1, chunks.size())) {
            if ("tEXt".equals(chunk.chunkType)) {
                byte[] content = chunk.data;
                int nullIndex = findNull(content);
                if (nullIndex >= 0) {
                    Charset charset = StandardCharsets.ISO_8859_1;
                    String key = new String(content, 0, nullIndex, charset);
                    // Removal uses a case-insensitive key match, so old chunks carrying the key in
                    // any letter case are dropped.
                    if (key.equalsIgnoreCase(MetaConfigManager.getAigcKey())) {
                        continue;
                    }
                } else {
                    throw new IOException("Invalid text chunk");
                }
            }
            newChunks.add(chunk);
        }

        // 输出新文件
        dest.write(pngSignature);
        writeChunk(dest, newChunks);
        return chunks.stream().mapToInt(chunk -> chunk.data.length + 12).sum();
    }

}
