package analyzer;

import com.vivo.favorite.memory.skill.bean.MemoryCatchInfo;

/**
 * Turns one insert-memory request into stored memory data and answers through the request's
 * listener.
 */
public interface DataAnalyzer {
    void process(MemoryCatchInfo info);
}
