/*
 * Exposes one shared cached thread pool that creates threads on demand and reuses idle ones.
 */
package cn.valsavel.utils.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类的介绍：线程池
 **/
public class ThreadUtil {
    public static final ExecutorService pool = Executors.newCachedThreadPool();
}
