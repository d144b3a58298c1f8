/*
 * Holds the tuning values for CPU monitoring: a major sampling period in seconds and how many
 * minor slices divide it, process and thread CPU ratio thresholds, instant load thresholds, and
 * call-tree trimming limits. Defaults come from field initializers. The class has no setters, so
 * in the code here, values other than the defaults arrive only through the Parcel constructor.
 * writeToParcel and that constructor form a matched pair that carries the object through a Parcel.
 * equals and hashCode compare by value, so two configs can be checked for a change.
 */
package com.vivo.aiarch.easyapm.trace.cpu;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class CpuMonitorConfig implements Parcelable {
    /**
     * Parcelable requires this static CREATOR. createFromParcel delegates to the Parcel
     * constructor so the read order is defined in one place, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<CpuMonitorConfig> CREATOR = new Creator<CpuMonitorConfig>() {
        @Override
        public CpuMonitorConfig createFromParcel(Parcel source) {
            return new CpuMonitorConfig(source);
        }

        @Override
        public CpuMonitorConfig[] newArray(int size) {
            return new CpuMonitorConfig[size];
        }
    };
    // 大版本采集时间周期 默认为一个小时,单位:「s」
    private int majorPeriod = 3600;
    // 小版本采集时间周期 =majorPeriod/minorPeriodCount 默认等分24份,结合默认的majorPeriod为每份的采样间隔时间为:150秒
    private int minorPeriodCount = 24;
    // 进程CPU时间异常判定阈值比例,超出比例则认为异常存在,默认为:15%
    private float processCpuSpeedExceptionRatio = 0.15f;
    // 线程CPU时间异常判定阈值比例,超出比例则认为异常存在,默认为:5%
    private float threadCpuSpeedExceptionRatio = 0.05f;
    // 异常实时判定进程CPU负载多少，超过则判定为异常,默认为:75%
    private float processInstantSpeedException = 0.75f;
    // 异常实时判定线程CPU负载多少，超过则判定为异常,默认为:25%
    private float threadInstantSpeedException = 0.25f;
    // CallTree一个小版本阈值内删除的节点次数
    private int callTreeTrimCountInMinor = 3;
    //CallTree节点删除的年龄阈值
    private int nodeAgeToTrim = 10;
    //根节点删除的时长阈值
    private int callTreeRootNodeMinCost = 6000;

    //终端节点最小耗时
    private int leafNodeMinCost = 500;

    /**
     * Keeps every field at its initializer default, for example majorPeriod 3600 and
     * minorPeriodCount 24.
     */
    public CpuMonitorConfig() {

    }

    /**
     * Reads ten values in exactly the order writeToParcel writes them: two ints, four floats, then
     * four ints. Reordering, adding or removing a field on one side only shifts later values into
     * the wrong fields without any error.
     */
    public CpuMonitorConfig(Parcel in) {
        this.majorPeriod = in.readInt();
        this.minorPeriodCount = in.readInt();
        this.processCpuSpeedExceptionRatio = in.readFloat();
        this.threadCpuSpeedExceptionRatio = in.readFloat();
        this.processInstantSpeedException = in.readFloat();
        this.threadInstantSpeedException = in.readFloat();
        this.callTreeTrimCountInMinor = in.readInt();
        this.nodeAgeToTrim = in.readInt();
        this.callTreeRootNodeMinCost = in.readInt();
        this.leafNodeMinCost = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CpuMonitorConfig that = (CpuMonitorConfig) o;
        // Two configs are equal only when all ten fields match. Floats go through Float.compare,
        // so NaN matches NaN while 0.0f and -0.0f differ.
        return !(getMajorPeriod() != that.getMajorPeriod()
                || getMinorPeriodCount() != that.getMinorPeriodCount()
                || Float.compare(that.getProcessCpuSpeedExceptionRatio(),
                getProcessCpuSpeedExceptionRatio()) != 0
                || Float.compare(that.getThreadCpuSpeedExceptionRatio(),
                getThreadCpuSpeedExceptionRatio()) != 0
                || Float.compare(that.getProcessInstantSpeedException(),
                getProcessInstantSpeedException()) != 0
                || Float.compare(that.getThreadInstantSpeedException(),
                getThreadInstantSpeedException()) != 0
                || getCallTreeTrimCountInMinor() != that.getCallTreeTrimCountInMinor()
                || getNodeAgeToTrim() != that.getNodeAgeToTrim()
                || getCallTreeRootNodeMinCost() != that.getCallTreeRootNodeMinCost()
                || getLeafNodeMinCost() != that.getLeafNodeMinCost());
    }

    public int getCallTreeRootNodeMinCost() {
        return callTreeRootNodeMinCost;
    }

    public int getCallTreeTrimCountInMinor() {
        return callTreeTrimCountInMinor;
    }

    public int getLeafNodeMinCost() {
        return leafNodeMinCost;
    }

    public int getMajorPeriod() {
        return majorPeriod;
    }

    /**
     * Uses integer division in seconds: 3600 / 24 gives 150, while 3600 / 7 gives 514 with the
     * remainder dropped. A minorPeriodCount of 0 throws ArithmeticException.
     */
    public long getMinorPeriod() {
        return majorPeriod / minorPeriodCount;
    }

    public int getMinorPeriodCount() {
        return minorPeriodCount;
    }

    public int getNodeAgeToTrim() {
        return nodeAgeToTrim;
    }

    public float getProcessCpuSpeedExceptionRatio() {
        return processCpuSpeedExceptionRatio;
    }

    public float getProcessInstantSpeedException() {
        return processInstantSpeedException;
    }

    public float getThreadCpuSpeedExceptionRatio() {
        return threadCpuSpeedExceptionRatio;
    }

    public long getThreadCpuTimeException() {
        // Converts the ratio into a thread CPU time per minor period in milliseconds: with
        // defaults, 0.05 * (1000 * 150) = 7500. The division runs first in whole seconds, so the
        // truncation of getMinorPeriod applies here too.
        return (long) (threadCpuSpeedExceptionRatio * (1000L * (majorPeriod / minorPeriodCount)));
    }

    public float getThreadInstantSpeedException() {
        return threadInstantSpeedException;
    }

    @Override
    public int hashCode() {
        // Hashes nine fields, all but leafNodeMinCost. Configs that are equal still get equal
        // hashes, since equals checks those nine as well.
        return Objects.hash(getMajorPeriod(), getMinorPeriodCount(),
                getProcessCpuSpeedExceptionRatio(), getThreadCpuSpeedExceptionRatio(),
                getProcessInstantSpeedException(), getThreadInstantSpeedException(),
                getCallTreeTrimCountInMinor(), getNodeAgeToTrim(), getCallTreeRootNodeMinCost());
    }

    @Override
    public String toString() {
        return "CpuMonitorConfig{" +
                "majorPeriod=" + majorPeriod +
                ", minorPeriodCount=" + minorPeriodCount +
                ", processCpuSpeedExceptionRatio=" + processCpuSpeedExceptionRatio +
                ", threadCpuSpeedExceptionRatio=" + threadCpuSpeedExceptionRatio +
                ", processInstantSpeedException=" + processInstantSpeedException +
                ", threadInstantSpeedException=" + threadInstantSpeedException +
                ", callTreeTrimCountInMinor=" + callTreeTrimCountInMinor +
                ", nodeAgeToTrim=" + nodeAgeToTrim +
                ", callTreeRootNodeMinCost=" + callTreeRootNodeMinCost +
                ", leafNodeMinCost=" + leafNodeMinCost +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor, field for field.
        dest.writeInt(this.majorPeriod);
        dest.writeInt(this.minorPeriodCount);
        dest.writeFloat(this.processCpuSpeedExceptionRatio);
        dest.writeFloat(this.threadCpuSpeedExceptionRatio);
        dest.writeFloat(this.processInstantSpeedException);
        dest.writeFloat(this.threadInstantSpeedException);
        dest.writeInt(this.callTreeTrimCountInMinor);
        dest.writeInt(this.nodeAgeToTrim);
        dest.writeInt(this.callTreeRootNodeMinCost);
        dest.writeInt(this.leafNodeMinCost);
    }
}
