/*
 * Per-format contract for reading and writing AIGC metadata. Reads accept either a stream or a
 * file path. Each write receives an AIGCMeta that MetamarkOperators has already built and copies
 * the image from a stream or path to a stream or path, returning an int.
 */
package com.vivo.risk.metamark;

import java.io.InputStream;
import java.io.OutputStream;

public interface MetamarkOperator {
    AIGCMeta getAIGCMeta(InputStream inputStream) throws Exception;

    AIGCMeta getAIGCMeta(String inputPath) throws Exception;

    int writeProducerAIGCMeta(InputStream inputStream, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception;

    int writeProducerAIGCMeta(String inputPath, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception;

    int writeProducerAIGCMeta(String inputPath, String outputPath, AIGCMeta aigcMeta) throws Exception;

    int writePropagatorAIGCMeta(InputStream inputStream, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception;

    int writePropagatorAIGCMeta(String inputPath, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception;

    int writePropagatorAIGCMeta(String inputPath, String outputPath, AIGCMeta aigcMeta) throws Exception;
}
