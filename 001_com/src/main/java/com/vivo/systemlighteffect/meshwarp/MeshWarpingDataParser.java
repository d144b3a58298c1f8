/*
 * Parses a binary mesh-warp animation and returns the interleaved x,y vertex positions for any
 * point along it. The data is a 200-byte little-endian header followed by per-frame positions for
 * a (mMeshWidth+1) x (mMeshHeight+1) vertex grid. init reads the header, then picks a body parser
 * by the frame description type and hands it the same Header and byte array; every later call
 * delegates to that parser, so init must run first. Each parser maps a 0..1 position to a frame
 * index plus a fraction, blends two neighboring frames when the fraction is nonzero, and applies
 * the stored scale and translation. Type 0 stores full float frames, type 1 fixed-point shorts,
 * and type 2 a float base frame plus per-frame full, offset or sparse records decoded on demand
 * and cached.
 */
package com.vivo.systemlighteffect.meshwarp;

import com.vivo.fastrenderengine.utils.EditControl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * 四边形网格数据解析类.
 */
public class MeshWarpingDataParser {
    private static final String TAG = "MeshWarpingDataParser";
    private static final boolean DEBUG = false;

    private byte[] mData;
    /**
     * Filled in place by init; getHeader returns this same instance and the body parser keeps a
     * reference to it, so callers and parser see the same values.
     */
    private Header mHeader = new Header();

    /**
     * Chosen by init from mFrameDescriptionType and null until then, so the delegating methods
     * below require init first.
     */
    private BodyParser mBodyPaser;

    /**
     * Header.
     */
    public static class Header {
        int mVersion;
        /**
         * Number of mesh cells across; each row has mMeshWidth + 1 vertices, which is how
         * frameDataSizeOf and the sparse type-4 offsets index the grid.
         */
        public int mMeshWidth;
        public int mMeshHeight;
        public int mDesignWidth;
        public int mDesignHeight;
        int mDuration;
        int mFPS;
        /**
         * Frame count; init rejects values below 1, and every parser maps framePos onto
         * 0..mFrames-1.
         */
        int mFrames;

        /**
         * Selects the body parser: 0 for floats, 1 for shorts, 2 for indexed frames with deltas.
         */
        int mFrameDescriptionType = 0;
        int mFrameDescriptionDataStart = 0;
        int mTextureMeshDataStart = 0;
        int mIndicesDataStart = 0;
        /**
         * Byte offset where vertex data begins; type 0 and 1 frames lie back to back from here,
         * and type 2 record offsets are relative to it.
         */
        int mVerticesDataStart = 0;

        /**
         * The type-2 frame description table starts right after this many bytes; init itself reads
         * only the first 13 ints (52 bytes).
         */
        public static final int HEAD_BYTES = 200; //Header 总字节数
    }

    /**
     * 解析器基类.
     */
    abstract static class BodyParser {
        /**
         * Shared with the outer parser and set by init, which must run before getFrameData.
         */
        Header mHeader;
        byte[] mData;

        /**
         * 帧数据长度.
         */
        int mFrameDataSize;


        /**
         * Applied per axis as out = raw * scale + pos after any interpolation, so x and y scale
         * independently of the translation.
         */
        float mScaleX = 1;
        float mScaleY = 1;
        float mPosX = 0;
        float mPosY = 0;

        /**
         * 获取帧在数据数组中的起始索引.
         * @param frameIndex 帧索引
         * @see #mFrameDataSize
         * @return 起始索引
         */
        int getFrameDataOffset(int frameIndex) {
            // Frames are stored back to back with a stride of mFrameDataSize values, e.g. with 24
            // values per frame, frame 3 starts at element 72; this indexes the flat arrays of
            // types 0 and 1.
            return mFrameDataSize * frameIndex;
        }

        int getFrameDataSize() {
            return mFrameDataSize;
        }

        /**
         * Implementations set mHeader, mData and mFrameDataSize and decode the vertex data
         * getFrameData later reads.
         */
        abstract void init(Header header, byte[] data);

        /**
         * 获取指定帧的数据.
         *
         * @param framePos 范围(0-1), 0.0f表示第0帧, 1.0f表示最后一帧
         * @param out 数据存放数组，其大小必需大于或等于{@link #getFrameDataSize()}
         */
        abstract void getFrameData(float framePos, float[] out);


        /**
         * 设置放缩比例因子,默认为1.
         *
         * @param scaleX the scale x value
         * @param scaleY the scale y value
         * @see #getFrameData(float, float[])
         */
        void setScale(float scaleX, float scaleY) {
            mScaleX = scaleX;
            mScaleY = scaleY;
        }

        /**
         * 设置位移,默认为0.
         *
         * @param translateX the translate x value
         * @param translateY the translate y value
         * @see #getFrameData(float, float[])
         */
        void setTranslate(float translateX, float translateY) {
            mPosX = translateX;
            mPosY = translateY;
        }


        /**
         * Converts a whole array at four little-endian bytes per float; trailing bytes beyond a
         * multiple of four are ignored, e.g. bytes 00 00 80 3F become 1.0f.
         */
        public static float[] byteArrayToFloatArrayManualLE(byte[] bytes) {
            float[] floats = new float[bytes.length / 4];
            for (int i = 0; i < floats.length; i++) {
                floats[i] = Float.intBitsToFloat(
                        ((bytes[i*4+3] & 0xFF) << 24)
                        | ((bytes[i*4+2] & 0xFF) << 16)
                        | ((bytes[i*4+1] & 0xFF) << 8)
                        | (bytes[i*4] & 0xFF));
            }
            return floats;
        }
    }


    /**
     * Returns the floats per frame: two (x,y) per vertex over (width+1) x (height+1) vertices,
     * e.g. a 2x3 cell mesh has 12 vertices and 24 values. The long product and the MAX_VALUE/2
     * limit keep the doubled count within an int.
     */
    private static int frameDataSizeOf(Header header) {
        if (header.mMeshWidth < 0 || header.mMeshHeight < 0) {
            throw new IllegalArgumentException("invalid mesh size");
        }
        long cells = (header.mMeshWidth + 1L) * (header.mMeshHeight + 1L);
        if (cells > Integer.MAX_VALUE / 2) {
            throw new IllegalArgumentException("invalid mesh size");
        }
        return (int) (cells * 2);
    }

    /**
     * Throws unless count elements of elementSize bytes fit between offset and the end of data;
     * dividing the remaining length instead of multiplying count avoids overflow, e.g. with 100
     * bytes and offset 20, at most 20 four-byte elements pass.
     */
    private static void checkDataRange(byte[] data, long offset, long count, int elementSize) {
        if (offset < 0 || count < 0 || offset > data.length
                || count > (data.length - offset) / elementSize) {
            throw new IllegalArgumentException("mesh data out of range");
        }
    }

    /**
     * Maps the header's frame description type to a fresh parser; any other type yields null.
     */
    private BodyParser createBodyParser(int frameDescriptionType) {
        switch (frameDescriptionType) {
            case 0:
                return new Body0Parser();
            case 1:
                return new Body1Parser();
            case 2:
                return new Body2Parser();
            default:
                return null;
        }

    }

    /**
     * Reads 13 header ints from byte 0 in this exact order; in the stream the vertices start comes
     * before the texture mesh and indices starts. Each call builds a new parser, so scale,
     * translation and the type-2 cache return to their defaults.
     */
    public void init(byte[] data) {
        EditControl.debug(TAG, "init():BEGIN");
        mData = data;

        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        // The stream stores multi-byte values little-endian, while ByteBuffer defaults to
        // big-endian.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        mHeader.mVersion = byteBuffer.getInt();
        mHeader.mMeshWidth = byteBuffer.getInt();
        mHeader.mMeshHeight = byteBuffer.getInt();
        mHeader.mDesignWidth = byteBuffer.getInt();
        mHeader.mDesignHeight = byteBuffer.getInt();
        mHeader.mDuration = byteBuffer.getInt();
        mHeader.mFPS = byteBuffer.getInt();
        mHeader.mFrames = byteBuffer.getInt();

        mHeader.mFrameDescriptionType = byteBuffer.getInt();
        mHeader.mFrameDescriptionDataStart = byteBuffer.getInt();
        mHeader.mVerticesDataStart = byteBuffer.getInt();

        mHeader.mTextureMeshDataStart = byteBuffer.getInt();
        mHeader.mIndicesDataStart = byteBuffer.getInt();

        // Checked before the parser is built because every parser computes mFrames - 1 and type 2
        // reads description 0 unconditionally.
        if (mHeader.mFrames < 1) {
            throw new IllegalArgumentException("invalid frame count");
        }

        mBodyPaser = createBodyParser(mHeader.mFrameDescriptionType);
        mBodyPaser.init(mHeader, data);
        EditControl.info(TAG, "init():END");
    }

    public Header getHeader() {
        return mHeader;
    }

    /**
     * framePos is clamped to 0..1 by the parser; out must hold at least getFrameDataSize() floats,
     * otherwise it is left untouched.
     */
    public void getFrameData(float framePos, float[] out) {
        mBodyPaser.getFrameData(framePos, out);
    }

    /**
     * 获取帧数据长度.
     */
    public int getFrameDataSize() {
        return mBodyPaser.getFrameDataSize();
    }


    /**
     * Stored on the current parser only, so it must follow init and is reset by the next init.
     */
    public void setScale(float scaleX, float scaleY) {
        mBodyPaser.setScale(scaleX, scaleY);
    }

    /**
     * Translation is added after scaling, in the same units as the output positions.
     */
    public void setTranslate(float translateX, float translateY) {
        mBodyPaser.setTranslate(translateX, translateY);
    }

    /**
     * Type 1 stores every frame as little-endian 16-bit fixed-point coordinates in tenths, decoded
     * once at init into mMeshData and multiplied by 0.1 when read.
     */
    public static class Body1Parser extends BodyParser {
        short[] mMeshData;

        /**
         * Big-endian: the high byte keeps its sign through the shift while the low byte is masked,
         * so bytes 0xFF,0xFE give -2.
         */
        short[] byteArrayToShortArrayManualBE(byte[] bytes, int offset, int length) {
            short[] shorts = new short[length / 2];
            for (int i = 0; i < shorts.length; i++) {
                shorts[i] = (short) ((bytes[i*2+offset] << 8) | (bytes[i*2+offset+1] & 0xFF));
            }
            return shorts;
        }

        /**
         * Little-endian: the second byte of each pair is the high byte, e.g. 0x34,0x12 become
         * 0x1234 (4660); length is in bytes, so length / 2 shorts are produced.
         */
        short[] byteArrayToShortArrayManualLE(byte[] bytes, int offset, int length) {
            short[] shorts = new short[length / 2];
            for (int i = 0; i < shorts.length; i++) {
                shorts[i] = (short) ((bytes[i*2+1+offset] << 8) | (bytes[i*2+offset] & 0xFF));
            }
            return shorts;
        }

        @Override
        void init(Header header, byte[] data) {
            mHeader = header;
            mData = data;
            mFrameDataSize = frameDataSizeOf(mHeader);
            // Verifies that all frames' shorts, mFrameDataSize * mFrames of them, lie inside data
            // from the vertices start before decoding.
            checkDataRange(data, mHeader.mVerticesDataStart, (long) mFrameDataSize * header.mFrames, 2);
            //parse mMeshData
            mMeshData = byteArrayToShortArrayManualLE(data, mHeader.mVerticesDataStart,
                    mFrameDataSize * header.mFrames * 2);
        }

        @Override
        void getFrameData(float framePos, float[] out) {
            if (out == null || out.length < mFrameDataSize) {
                return;
            }

            // Clamps framePos to 0..1; a NaN passes both tests unchanged, casts to index 0 with a
            // NaN fraction, and so takes the no-interpolation branch and returns frame 0.
            float pos = framePos >= 1.0f ? 1.0f : framePos;
            pos = pos <= 0.0f ? 0.0f : pos;

            int index;
            float fraction;

            // Splits the scaled position into a frame index and the fraction toward the next
            // frame, e.g. 5 frames at pos 0.6 give 2.4, so index 2 and fraction 0.4; pos 1.0 gives
            // index 4 and fraction 0, so index + 1 never passes the last frame.
            index = (int) (pos * (mHeader.mFrames - 1));
            fraction = pos * (mHeader.mFrames - 1)  - index;

            // A zero fraction copies one frame and avoids reading index + 1.
            if (!(fraction > 0.0f)) { //没有插值
                final int offs = getFrameDataOffset(index);

                // Folds the fixed-point factor into the scale, e.g. a stored 1234 at scale 1
                // becomes 123.4 plus the translation.
                final float scX = 0.1f * mScaleX;
                for (int i = 0; i < mFrameDataSize; i += 2) { //x
                    out[i] = mMeshData[offs + i]  * scX + mPosX;
                }
                final float scY = 0.1f * mScaleY;
                for (int i = 1; i < mFrameDataSize; i += 2) { //y
                    out[i] = mMeshData[offs + i]  * scY + mPosY;
                }
            } else { //插值
                final int offs0 = getFrameDataOffset(index);
                final int offs1 = getFrameDataOffset(index + 1);
                // Linear blend: with fraction 0.4, frame index contributes 0.6 and index + 1
                // contributes 0.4, each also times 0.1 and the axis scale.
                final float weight1 = fraction;
                final float weight0 = 1.0f - weight1;

                final float sc0x = weight0 / 10 * mScaleX; //0.1*oneminus
                final float sc1x = weight1 / 10 * mScaleX; //0.1*fraction

                for (int i = 0; i < mFrameDataSize; i += 2) { //x
                    out[i] =  mMeshData[offs0 + i] * sc0x + mMeshData[offs1 + i] * sc1x + mPosX;
                }
                final float sc0y = weight0 / 10 * mScaleY; //0.1*oneminus
                final float sc1y = weight1 / 10 * mScaleY; //0.1*fraction
                for (int i = 1; i < mFrameDataSize; i += 2) { //y
                    out[i] =  mMeshData[offs0 + i] * sc0y + mMeshData[offs1 + i] * sc1y + mPosY;
                }
            }
        }
    }

    /**
     * Type 0 stores every frame as little-endian floats, decoded at init into mMeshData and used
     * as-is apart from scale and translation.
     */
    static class Body0Parser extends BodyParser {
        float[] mMeshData;

        /**
         * Big-endian float decoding: the byte at offset is most significant, and offset advances
         * four bytes per float.
         */
        float[] byteArrayToFloatArrayManualBE(byte[] bytes, int offset, int length) {
            float[] floats = new float[length / Float.BYTES];

            for (int i = 0; i < floats.length; i++) {
                floats[i] = Float.intBitsToFloat(
                        ((bytes[offset + 3] & 0xFF)
                        | ((bytes[offset + 2] & 0xFF) << 8)
                        | ((bytes[offset + 1] & 0xFF) << 16)
                        | ((bytes[offset] & 0xFF) << 24)));
                offset += 4;
            }
            return floats;
        }

        /**
         * Same as the big-endian variant with byte order reversed; length is in bytes, so length /
         * 4 floats are read.
         */
        float[] byteArrayToFloatArrayManualLE(byte[] bytes, int offset, int length) {
            float[] floats = new float[length / Float.BYTES];

            for (int i = 0; i < floats.length; i++) {
                floats[i] = Float.intBitsToFloat(
                        (bytes[offset + 0] & 0xFF)
                        | ((bytes[offset + 1] & 0xFF) << 8)
                        | ((bytes[offset + 2] & 0xFF) << 16)
                        | ((bytes[offset + 3] & 0xFF) << 24));
                offset += Float.BYTES;
            }
            return floats;
        }



        @Override
        void init(Header header, byte[] data) {
            mHeader = header;
            mData = data;
            mFrameDataSize = frameDataSizeOf(mHeader);
            // The element count is checked in floats of 4 bytes before the whole animation is
            // decoded.
            checkDataRange(data, mHeader.mVerticesDataStart, (long) mFrameDataSize * header.mFrames,
                    Float.BYTES);
            //parse mMeshData
            mMeshData = byteArrayToFloatArrayManualLE(data, mHeader.mVerticesDataStart,
                    mFrameDataSize * header.mFrames * Float.BYTES);
        }

        @Override
        void getFrameData(float framePos, float[] out) {
            if (out == null || out.length < mFrameDataSize) {
                return;
            }

            float pos = framePos >= 1.0f ? 1.0f : framePos;
            pos = pos <= 0.0f ? 0.0f : pos;

            int index;
            float fraction;

            // Same index and fraction split as Body1Parser, e.g. 3 frames at pos 0.25 give 0.5, so
            // index 0 and fraction 0.5.
            index = (int) (pos * (mHeader.mFrames - 1));
            fraction = pos * (mHeader.mFrames - 1)  - index;

            if (!(fraction > 0.0f)) { //没有插值
                final int offs = getFrameDataOffset(index);

                for (int i = 0; i < mFrameDataSize; i= i + 2) { //x
                    out[i] =  mPosX + mMeshData[offs + i] * mScaleX;
                }
                for (int i = 1; i < mFrameDataSize; i= i + 2) { //y
                    out[i] =  mPosY + mMeshData[offs + i] * mScaleY;
                }
            } else {
                //插值
                final int offs0 = getFrameDataOffset(index);
                final int offs1 = getFrameDataOffset(index + 1);
                final float weight1 = fraction;
                final float weight0 = 1.0f - weight1;

                // Scale is folded into the blend weights, so each output coordinate needs two
                // multiplies and two adds.
                final float sc0x = weight0 * mScaleX;
                final float sc1x = weight1 * mScaleX;
                for (int i = 0; i < mFrameDataSize; i= i + 2) { //x
                    out[i] =  mMeshData[offs0 + i] * sc0x + mMeshData[offs1 + i] * sc1x + mPosX;
                }

                final float sc0y = weight0 * mScaleY;
                final float sc1y = weight1 * mScaleY;
                for (int i = 1; i < mFrameDataSize; i= i + 2) { //y
                    out[i] =  mMeshData[offs0 + i] * sc0y + mMeshData[offs1 + i] * sc1y + mPosY;
                }
            }
        }
    }

    /**
     * Type 2 keeps a per-frame description table and decodes frames lazily: frame 0 is read once
     * at init as the base, other frames are full floats or deltas against it, and two buffers
     * cache the last pair used for interpolation.
     */
    static class Body2Parser extends BodyParser {
        /**
         * One 8-byte table entry: frame type, vertex or record count, and a byte offset relative
         * to the header's vertices start; mFrameData is not filled by this parser.
         */
        static class FrameDescription2 {
            short mFrameType;
            short mVerticesCount;
            int mVerticesDataStart;
            float[] mFrameData;
        };

        /**
         * One entry per frame in frame order, so a frame index is also the list index.
         */
        private ArrayList<FrameDescription2> mFrameDescriptions = new ArrayList<FrameDescription2>();
        /**
         * Base frame; every delta type adds to it, and frame 0 is returned from it directly.
         */
        private float[] mFrame0;
        /**
         * mFramePIndex and mFrameNIndex name the frame held in mFrameP and mFrameN, with -1
         * meaning empty; the tags follow the buffers, not the previous/next roles, which swap
         * during playback.
         */
        private float[] mFrameP;
        private int mFramePIndex;
        private float[] mFrameN;
        private int mFrameNIndex;

        /**
         * Writes mFrameDataSize values of one frame into out; index 0 always copies mFrame0,
         * whatever its description says.
         */
        private void readFrameData(int index, FrameDescription2 frameDescription, float[] out) {
            int i = 0; //while index
            if (index == 0) {
                System.arraycopy(mFrame0, 0, out, 0, mFrameDataSize);
                return;
            }
            // Type 2: one little-endian short per value in hundredths, added to the matching base
            // value, e.g. 250 adds 2.5; a count mismatch is only logged and mFrameDataSize shorts
            // are still read.
            if (frameDescription.mFrameType == 2) { //偏移
                ByteBuffer byteBuffer = ByteBuffer.wrap(mData);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.position(mHeader.mVerticesDataStart + frameDescription.mVerticesDataStart);
                if (frameDescription.mVerticesCount * 2 != mFrameDataSize) {
                    EditControl.error(TAG, "readFrameData(): ERROR: frameIndex="+ index +", verticesCount error: "
                            + (frameDescription.mVerticesCount * 2 + " != " + mFrameDataSize));
                }
                for (i = 0; i < mFrameDataSize; i++) {
                    short vertex = byteBuffer.getShort();
                    out[i] = mFrame0[i] + ((float)vertex) / 100.0f;
                }
            } else if (frameDescription.mFrameType == 4) {
                // Type 4 holds sparse records; unlisted vertices keep the base frame, which is why
                // the base is copied first.
                System.arraycopy(mFrame0, 0, out, 0, mFrameDataSize);
                ByteBuffer byteBuffer = ByteBuffer.wrap(mData);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.position(mHeader.mVerticesDataStart + frameDescription.mVerticesDataStart);

                // Each record is 6 bytes: unsigned grid column and row bytes, then x and y deltas
                // in hundredths.
                for (i = 0; i< frameDescription.mVerticesCount; i++) {
                    int x = byteBuffer.get() & 0xFF;
                    int y = byteBuffer.get() & 0xFF;
                    short dx = byteBuffer.getShort();
                    short dy = byteBuffer.getShort();
                    // The row-major vertex index times two gives the x slot, e.g. x=3, y=2 on a
                    // mesh 4 cells wide gives (3 + 2*5) * 2 = 26; records whose y slot would fall
                    // past the frame are logged and skipped.
                    long offsetLong = (x + (long) y * (mHeader.mMeshWidth + 1)) * 2;
                    if (offsetLong < 0 || offsetLong + 1 >= mFrameDataSize) {
                        EditControl.error(TAG, "readFrameData(): ERROR: frameIndex=" + index
                                + ", vertex out of range: x=" + x + ", y=" + y);
                        continue;
                    }
                    int offset = (int) offsetLong;
                    out[offset] = mFrame0[offset] + ((float) dx) / 100.0f;
                    out[offset+1] = mFrame0[offset+1] + ((float) dy) / 100.0f;
                }
            } else { //全帧数据
                // Any other type is a full frame of little-endian floats.
                ByteBuffer byteBuffer = ByteBuffer.wrap(mData);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.position(mHeader.mVerticesDataStart
                        + frameDescription.mVerticesDataStart);
                if (frameDescription.mVerticesCount * 2 != mFrameDataSize) {
                    EditControl.error(TAG, "readFrameData(): ERROR: index=" + index + ", verticesCount error: "
                            + (frameDescription.mVerticesCount * 2) + " != " + mFrameDataSize);
                }
                for (i = 0; i < mFrameDataSize; i++) {
                    out[i] = byteBuffer.getFloat();
                }
            }
        }

        @Override
        void init(Header header, byte[] data) {
            mHeader = header;
            mData = data;
            // The description table is read from HEAD_BYTES rather than from
            // mFrameDescriptionDataStart.
            mFrameDataSize = frameDataSizeOf(mHeader);
            //解析每个num对应的数据
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.position(Header.HEAD_BYTES); //Header(200)

            //解析索引表
            for (int i = 0; i < mHeader.mFrames; i++) {
                // mFrames entries of 8 bytes each follow the header back to back.
                FrameDescription2 frameDescription = new FrameDescription2();
                frameDescription.mFrameType = byteBuffer.getShort();
                frameDescription.mVerticesCount = byteBuffer.getShort();
                frameDescription.mVerticesDataStart = byteBuffer.getInt();
                mFrameDescriptions.add(frameDescription);
            }

            // Only frame 0's float range is checked here, since it is the one frame decoded at
            // init.
            checkDataRange(data, (long) mHeader.mVerticesDataStart + mFrameDescriptions.get(0).mVerticesDataStart,
                    mFrameDataSize, Float.BYTES);

            mFrame0 = new float[mFrameDataSize];
            mFrameP = new float[mFrameDataSize];
            mFrameN = new float[mFrameDataSize];
            // -1 marks both caches empty, so the first interpolated call reads both frames.
            mFramePIndex = -1;
            mFrameNIndex = -1;

            //读取frame0数据
            boolean isFrame0TypeError = false;
            // Frame 0 is the base for every delta, so it must be a full float frame (type 0 or 1);
            // any other type is only logged and its data is still read as floats.
            if (!mFrameDescriptions.isEmpty()) {
                if (!(mFrameDescriptions.get(0).mFrameType == 1 || mFrameDescriptions.get(0).mFrameType == 0)) {
                    isFrame0TypeError = true;
                }
            }
            if (isFrame0TypeError) { //第0帧必需是0或1,否则不能生成正确的数据
                EditControl.error(TAG, "init():frame0 data is error");
            }

            byteBuffer.position(mHeader.mVerticesDataStart + mFrameDescriptions.get(0).mVerticesDataStart);
            for (int i = 0; i < mFrameDataSize; i++) {
                mFrame0[i] = byteBuffer.getFloat();
            }
        }

        @Override
        public void getFrameData(float framePos, float[] out) {
            if (out == null || out.length < mFrameDataSize) {
                return;
            }
            // The timing feeds only the slow-update log at the end.
            long startTime = System.currentTimeMillis();

            float pos = framePos >= 1.0f ? 1.0f : framePos;
            pos = pos <= 0.0f ? 0.0f : pos;

            int index;
            float fraction;

            index = (int) (pos * (mHeader.mFrames - 1));
            fraction = pos * (mHeader.mFrames - 1)  - index;
            int switchIndex = 0;
            short frameType = 0;

            // The single-frame path reads straight into out and leaves both caches unchanged;
            // scaling is skipped when it would be the identity.
            if (!(fraction > 0.0f)) { //没有差值
                readFrameData(index, mFrameDescriptions.get(index), out);
                if (mScaleX != 1 || mScaleY != 1 || mPosX != 0 || mPosY != 0) {
                    for (int i = 0; i < mFrameDataSize; i = i + 2) {//x
                        out[i] =  mPosX + out[i] * mScaleX;
                    }
                    for (int i = 1; i < mFrameDataSize; i = i + 2) { //y
                        out[i] =  mPosY + out[i] * mScaleY;
                    }
                }
            } else { //差值
                FrameDescription2 frameDescriptionP = mFrameDescriptions.get(index);
                FrameDescription2 frameDescriptionN = mFrameDescriptions.get(index + 1);

                final float[] fp; //frameP
                final float[] fn; //frameN
                // Cache reuse: if mFrameP holds index, only index + 1 may need reading into
                // mFrameN; if mFrameN holds index, it becomes the previous frame and the next
                // frame goes into mFrameP, swapping roles. Forward playback through frames 2, 3, 4
                // thus reads one new frame per step; switchIndex records which of five paths ran.
                if (index == mFramePIndex) {
                    if ((index + 1) != mFrameNIndex) {
                        fp = mFrameP;

                        //read new frameN
                        readFrameData(index + 1, frameDescriptionN, mFrameN);
                        mFrameNIndex = index + 1;
                        frameType = frameDescriptionN.mFrameType;
                        fn = mFrameN;
                        switchIndex = 2;
                    } else {
                        switchIndex = 1;
                        fp = mFrameP;
                        fn = mFrameN;
                    }
                } else if (index == mFrameNIndex) {
                    if ((index + 1) != mFramePIndex) {
                        fp = mFrameN;

                        //read new frame into frameP buffer
                        readFrameData(index + 1, frameDescriptionN, mFrameP);
                        mFramePIndex = index + 1;
                        frameType = frameDescriptionN.mFrameType;
                        fn = mFrameP;
                        switchIndex = 4;
                    } else {
                        //switch frameP and frameN
                        switchIndex = 3;
                        fp = mFrameN;
                        fn = mFrameP;
                    }
                } else {
                    // Neither buffer holds index, so both frames are read afresh and both tags
                    // updated.
                    fp = mFrameP;
                    readFrameData(index, frameDescriptionP, mFrameP);
                    mFramePIndex = index;
                    fn = mFrameN;
                    readFrameData(index+1, frameDescriptionN, mFrameN);
                    mFrameNIndex = index + 1;
                    switchIndex = 5;
                }

                //插值
                final float weight1 = fraction;
                // Same blend as Body0Parser, except fp and fn point at whichever cache buffers
                // hold index and index + 1.
                final float weight0 = 1.0f - weight1;
                final float sc0x = weight0 * mScaleX;
                final float sc1x = weight1 * mScaleX;
                for (int i = 0; i < mFrameDataSize; i= i + 2) { //x
                    out[i] =  fp[i] * sc0x + fn[i] * sc1x + mPosX;
                }

                final float sc0y = weight0 * mScaleY;
                final float sc1y = weight1 * mScaleY;
                for (int i = 1; i < mFrameDataSize; i= i + 2) { //y
                    out[i] =  fp[i] * sc0y + fn[i] * sc1y + mPosY;
                }
            }

            // Logs updates over 1 ms with the fractional frame position, the cache path, and the
            // newly read frame's type, which is set only on paths 2 and 4 and stays 0 otherwise.
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1) {
                EditControl.debug(TAG, "getFrameData():WARNING: update data du=" + duration
                        + ", framePos=" + (pos * (mHeader.mFrames - 1))
                        + ", switchIndex=" + switchIndex + ", frameType=" + frameType);
            }
        }
    }
}
