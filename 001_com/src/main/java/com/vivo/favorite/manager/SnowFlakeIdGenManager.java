/*
 * Produces unique 64-bit IDs in the Snowflake layout from one process-wide generator. getInstance
 * creates the singleton lazily with double-checked locking, and nextId delegates to a worker fixed
 * at datacenter 2 and machine 3. The worker packs three parts into one long: the milliseconds
 * elapsed since its start epoch, the two IDs, and a per-millisecond sequence. Its nextId is
 * synchronized, so concurrent callers never share a timestamp-and-sequence pair.
 */
package com.vivo.favorite.manager;

public class SnowFlakeIdGenManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SnowFlakeIdGenManager instance;

    /**
     * Both IDs must lie in 0-31 or the worker constructor throws. With these values the middle
     * bits are (2 << 17) | (3 << 12) = 262144 + 12288 = 274432 in every ID.
     */
    private final SnowflakeIdWorker worker = new SnowflakeIdWorker(2L, 3L);

    private SnowFlakeIdGenManager() {
    }

    public static SnowFlakeIdGenManager getInstance() {
        if (instance == null) {
            synchronized (SnowFlakeIdGenManager.class) {
                if (instance == null) {
                    instance = new SnowFlakeIdGenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 生成一个long类型的ID
     *
     * @return 生成的ID
     */
    public Long nextId() {
        // Boxes the primitive result. It throws RuntimeException if the system clock moved
        // backwards since the previous ID.
        return worker.nextId();
    }

    /**
     * Snowflake ID 生成器<br>
     * SnowFlake的结构如下(每部分用-分开):<br>
     * 0 - 0000000000 0000000000 0000000000 0000000000 0 - 00000 - 00000 - 000000000000 <br>
     * 1位标识，由于long基本类型在Java中是带符号的，最高位是符号位，正数是0，负数是1，所以id一般是正数，最高位是0<br>
     * 41位时间截(毫秒级)，注意，41位时间截不是存储当前时间的时间截，而是存储时间截的差值（当前时间截 - 开始时间截)
     * 得到的值），这里的开始时间截即twepoch。41位的时间截，可以使用69年，
     * 年T = (1L << 41) / (1000L * 60 * 60 * 24 * 365) = 69<br>
     * 10位的数据机器位，可以部署在1024个节点，包括5位datacenterId和5位workerId<br>
     * 12位序列，毫秒内的计数，12位的计数顺序号支持每个节点每毫秒(同一机器，同一时间截)产生4096个ID序号<br>
     * 加起来刚好64位，为一个Long型。<br>
     */
    private static class SnowflakeIdWorker {
        /**
         * 开始时间截
         */
        private final long twepoch = 1480166465631L;

        /**
         * workerId组件位
         */
        private final long workerIdBits = 5L;

        /**
         * datacenterId组件位
         */
        private final long datacenterIdBits = 5L;

        /**
         * 最大占用bit值，用于范围判断，（这一段位不占用bit）
         */
        private final long maxWorkerId = -1L ^ (-1L << workerIdBits);

        /**
         * 最大占用bit值，用于范围判断，（这一段位不占用bit）
         */
        private final long maxDatacenterId = -1L ^ (-1L << datacenterIdBits);

        /**
         * 序号所占bit位数
         */
        private final long sequenceBits = 12L;

        /**
         * 机器id左移12位
         */
        private final long workerIdShift = sequenceBits;

        /**
         * 数据标识id部分，左移17位
         */
        private final long datacenterIdShift = sequenceBits + workerIdBits;

        /**
         * 时间戳左移22位
         */
        private final long timestampLeftShift = sequenceBits + workerIdBits + datacenterIdBits;
        /**
         * 12位，生成序列的掩码，（这里为4095）用于序号与同运算保证序列最大在0-4095之间
         */
        private final long sequenceMask = -1L ^ (-1L << sequenceBits);
        /**
         * 数据中心ID（0-31）
         */
        private long datacenterId;
        /**
         * 工作机器ID（0-31）
         */
        private long machineId;
        /**
         * 毫秒内序列（0-4095）
         */
        private long sequence = 0L;
        /**
         * 上次生成ID的时间截
         */
        private long lastTimestamp = -1L;

        /**
         * 获取系统时间
         *
         * @return 系统时间戳
         */
        private long timeGen() {
            return System.currentTimeMillis();
        }

        /**
         * 自旋，为了防止当前毫秒数生成的序号超过最大值4095（每个节点每毫秒（同一机器，同一时间戳）产生4096个序号），
         * 所以获取下一毫秒，直至下一毫秒数，遇到毫秒数变化时，直接返回
         *
         * @return 下一毫秒时间
         */
        private long waitNextMillis() {
            long timestamp = timeGen();
            // Busy-waits without sleeping. It is only called from nextId while that method holds
            // the lock, so other callers block until the clock passes lastTimestamp.
            while (timestamp <= lastTimestamp) {
                timestamp = timeGen();
            }

            return timestamp;
        }

        /**
         * 生成分布式 id
         *
         * @return 分布式id
         */
        private synchronized long nextId() {
            // The result is ((timestamp - twepoch) << 22) | (datacenterId << 17) | (machineId <<
            // 12) | sequence. For example, 1 ms elapsed with sequence 0 gives 4194304 | 274432 =
            // 4468736.
            long timestamp = timeGen();

            // A clock that went backwards could repeat a timestamp and sequence that were already
            // issued, so generation fails instead.
            if (timestamp < lastTimestamp) {
                throw new RuntimeException(
                        "Clock moved backwards.  Refusing to generate id");
            }

            if (timestamp == lastTimestamp) {
                // 在同一毫秒上，序号自动递增，每次保证 12位，生成序列的掩码，（这里为4095）
                sequence = (sequence + 1) & sequenceMask;
                // Sequence 4095 plus one masks to 0, which means all 4096 numbers for this
                // millisecond are used. The ID then takes the next millisecond with sequence 0.
                if (sequence == 0) {
                    //序号溢出，等待下一毫秒
                    timestamp = waitNextMillis();
                }
            } else {
                // A new millisecond restarts the sequence at 0, so the low 12 bits count IDs
                // within one millisecond only.
                sequence = 0L;
            }
            //记录上次生成ID的时间截，便于之后比较是不是同一毫秒内
            lastTimestamp = timestamp;
            //进行移位操作，生成结果id
            return ((timestamp - twepoch) << timestampLeftShift) //时间戳部分
                    | (datacenterId << datacenterIdShift)    //数据标识id部分
                    | (machineId << workerIdShift)           //机器标识
                    | sequence;                           //序列号
        }

        /**
         * @param datacenterId 数据ID
         * @param machineId    机器ID
         */
        private SnowflakeIdWorker(long datacenterId, long machineId) {
            // Each ID has 5 bits, which limits it to 0-31; a larger value would spill into the
            // neighbouring field.
            if (datacenterId > maxDatacenterId || datacenterId < 0) {
                throw new IllegalArgumentException(String.format("datacenterId can't be greater than MAX_DATACENTER_NUM or less than 0"));
            }
            if (machineId > maxWorkerId || machineId < 0) {
                throw new IllegalArgumentException(String.format("machineId can't be greater than MAX_MACHINE_NUM or less than 0"));
            }
            this.datacenterId = datacenterId;
            this.machineId = machineId;
        }
    }
}
