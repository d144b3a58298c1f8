/*
 * Supplies the shared plumbing for metadata operators. Path overloads open the source file as a
 * stream, target-path overloads open the output file, and both funnel into the stream form of
 * writeMeta or getAIGCMeta. Producer writes call writeMeta with combine false and propagator
 * writes call it with true. Subclasses decide whether to merge with metadata already in the input,
 * and combine provides that merge.
 */
package com.vivo.risk.metamark.formats;

import com.vivo.risk.metamark.AIGCMeta;
import com.vivo.risk.metamark.FileType;
import com.vivo.risk.metamark.MetamarkOperator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.commons.lang3.StringUtils;

/**
 * 抽象元数据标识操作类，提供通用的元数据读取和写入逻辑。
 */
public abstract class AbstractOperator implements MetamarkOperator {

    @Override
    public int writeProducerAIGCMeta(InputStream inputStream, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception {
        return writeMeta(inputStream, outputStream, aigcMeta, false);
    }

    @Override
    public int writePropagatorAIGCMeta(InputStream inputStream, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception {
        return writeMeta(inputStream, outputStream, aigcMeta, true);
    }

    @Override
    public int writeProducerAIGCMeta(String sourcePath, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception {
        // The input stream is closed when the write returns or fails. The caller's output stream
        // is left open.
        try (InputStream inputStream = Files.newInputStream(new File(sourcePath).toPath())) {
            return writeProducerAIGCMeta(inputStream, outputStream, aigcMeta);
        }
    }

    @Override
    public int writePropagatorAIGCMeta(String sourcePath, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception {
        try (InputStream inputStream = Files.newInputStream(new File(sourcePath).toPath())) {
            return writePropagatorAIGCMeta(inputStream, outputStream, aigcMeta);
        }
    }

    @Override
    public int writeProducerAIGCMeta(String sourcePath, String targetPath, AIGCMeta aigcMeta) throws Exception {
        // The target file is created or truncated before writing and closed afterwards, so a
        // failed write can leave it partly written.
        try (FileOutputStream fileOutputStream = new FileOutputStream(targetPath)) {
            return this.writeProducerAIGCMeta(sourcePath, fileOutputStream, aigcMeta);
        }
    }

    @Override
    public int writePropagatorAIGCMeta(String sourcePath, String targetPath, AIGCMeta aigcMeta) throws Exception {
        try (FileOutputStream fileOutputStream = new FileOutputStream(targetPath)) {
            return this.writePropagatorAIGCMeta(sourcePath, fileOutputStream, aigcMeta);
        }
    }

    /**
     * 返回算法支持的文件类型列表。此方法需由子类实现，
     * 以定义该算法适用于哪些类型的文件。
     *
     */
    protected abstract FileType[] getAcceptedTypes();

    /**
     * 写入数字水印
     *
     * @param inputStream  输入文件
     * @param outputStream 输出文件
     * @param combine      是否需要组合
     * @param aigcMeta     需要写入的内容
     */
    protected int writeMeta(InputStream inputStream, OutputStream outputStream, AIGCMeta aigcMeta, boolean combine) throws Exception {
        // Writes nothing and reports 0 unless a subclass overrides it.
        return 0;
    }

    @Override
    public AIGCMeta getAIGCMeta(String inputPath) throws Exception {
        // Opens the file as a stream, hands it to the stream overload and closes it afterwards.
        try (InputStream inputStream = Files.newInputStream(new File(inputPath).toPath())) {
            return getAIGCMeta(inputStream);
        }
    }

    /**
     * 传播时需要对元数据进行合并
     *
     */
    protected AIGCMeta combine(AIGCMeta oldAigcMeta, AIGCMeta newAigcMeta) {
        // With no existing metadata, the new object is returned unchanged.
        if (oldAigcMeta == null) {
            return newAigcMeta;
        }
        //如果新的标签优先级高于老标签就进行覆盖，否则保留老标签。
        if (StringUtils.isNotEmpty(newAigcMeta.getLabel()) && (oldAigcMeta.getLabel() == null || newAigcMeta.getLabel().compareTo(oldAigcMeta.getLabel()) < 0)) {
            // A label is replaced only by a non-empty one that sorts lower as a string. Old "2"
            // and new "1" gives "1", since "1".compareTo("2") < 0. An old empty label is kept,
            // because any non-empty label compares greater than it.
            oldAigcMeta.setLabel(newAigcMeta.getLabel());
        }
        // The remaining fields are overwritten whenever the new value is non-empty, so empty new
        // values never erase old ones. The old object is changed in place and returned.
        if (StringUtils.isNotEmpty(newAigcMeta.getContentProducer())) {
            oldAigcMeta.setContentProducer(newAigcMeta.getContentProducer());
        }
        if (StringUtils.isNotEmpty(newAigcMeta.getProduceID())) {
            oldAigcMeta.setProduceID(newAigcMeta.getProduceID());
        }
        if (StringUtils.isNotEmpty(newAigcMeta.getReservedCode1())) {
            oldAigcMeta.setReservedCode1(newAigcMeta.getReservedCode1());
        }
        if (StringUtils.isNotEmpty(newAigcMeta.getContentPropagator())) {
            oldAigcMeta.setContentPropagator(newAigcMeta.getContentPropagator());
        }
        if (StringUtils.isNotEmpty(newAigcMeta.getPropagateID())) {
            oldAigcMeta.setPropagateID(newAigcMeta.getPropagateID());
        }
        if (StringUtils.isNotEmpty(newAigcMeta.getReservedCode2())) {
            oldAigcMeta.setReservedCode2(newAigcMeta.getReservedCode2());
        }
        return oldAigcMeta;
    }

}
