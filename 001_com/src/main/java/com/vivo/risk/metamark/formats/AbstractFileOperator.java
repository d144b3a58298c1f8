/*
 * Adapts the stream and path operations for formats whose reader and writer need a real file. A
 * stream input is copied to a temporary file named with the subclass's suffix. That file goes to
 * readMeta or the File form of writeMeta and is deleted afterwards, even when the call fails. Path
 * inputs go to those methods directly, with no copy. Producer writes pass combine as false and
 * propagator writes pass true.
 */
package com.vivo.risk.metamark.formats;

import com.vivo.risk.metamark.AIGCMeta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;

/**
 * 这是一个基于文件操作的抽象算法类，用于处理文件类型的水印或元数据的添加及读取。它提供了一些通用的方法来处理文件和流，包括临时文件的创建和删除等基础操作，并允许子类实现特定格式的水印添加与读取。
 * <p>
 *     此类主要用于加载文件，而不能直接操作流，统一先将文件流进行落盘处理，同时不限制格式类型，因为此类没有实现文件过滤逻辑，所以调用此类必须严格保证文件也仅为指定的格式类型
 * </p>
 */
public abstract class AbstractFileOperator extends AbstractOperator {
    @Override
    public AIGCMeta getAIGCMeta(InputStream inputStream) throws Exception {
        File temp = null;
        try {
            // If createTempFile throws, temp stays null, and deleteQuietly in the finally block
            // then does nothing.
            temp = File.createTempFile("tmp", tmpFileSuffix());
            FileUtils.copyInputStreamToFile(inputStream, temp);

            return readMeta(temp);
        } finally {
            FileUtils.deleteQuietly(temp);
        }
    }

    @Override
    protected int writeMeta(InputStream inputStream, OutputStream outputStream, AIGCMeta aigcMeta, boolean combine) throws Exception {
        // Blocks the stream form inherited from AbstractOperator, so every write in this class
        // goes through the File overload instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public int writeProducerAIGCMeta(InputStream inputStream, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception {
        File temp = null;
        try {
            temp = File.createTempFile("tmp", tmpFileSuffix());
            FileUtils.copyInputStreamToFile(inputStream, temp);

            // The temporary file is still present while writeMeta runs, because deletion happens
            // only after it returns or throws.
            return writeMeta(temp, outputStream, aigcMeta, false);
        } finally {

            FileUtils.deleteQuietly(temp);
        }
    }

    @Override
    public int writePropagatorAIGCMeta(InputStream inputStream, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception {
        File temp = null;
        try {
            temp = File.createTempFile("tmp", tmpFileSuffix());
            FileUtils.copyInputStreamToFile(inputStream, temp);

            return writeMeta(temp, outputStream, aigcMeta, true);
        } finally {
            FileUtils.deleteQuietly(temp);
        }
    }

    @Override
    public AIGCMeta getAIGCMeta(String sourcePath) throws Exception {
        // The source file is read in place, so here it is never copied or deleted.
        File temp = new File(sourcePath);
        return readMeta(temp);
    }

    @Override
    public int writeProducerAIGCMeta(String sourcePath, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception {
        File temp = new File(sourcePath);
        return writeMeta(temp, outputStream, aigcMeta, false);
    }

    @Override
    public int writePropagatorAIGCMeta(String sourcePath, OutputStream outputStream, AIGCMeta aigcMeta) throws Exception {
        File temp = new File(sourcePath);
        return writeMeta(temp, outputStream, aigcMeta, true);
    }

    @Override
    public int writeProducerAIGCMeta(String sourcePath, String targetPath, AIGCMeta aigcMeta) throws Exception {
        // Creates or truncates the target file, and closes it after the path-to-stream overload
        // returns or throws.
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
     * 获取临时文件扩展名
     */
    protected abstract String tmpFileSuffix();

    /**
     * 读取数字水印
     */
    protected abstract AIGCMeta readMeta(File temp) throws Exception;

    /**
     * 写入数字水印
     */
    protected abstract int writeMeta(File temp, OutputStream outputStream, AIGCMeta aigcMeta, boolean combine) throws Exception;

}
