/*
 * Runs submitted tasks on one shared fixed pool of five threads; further tasks wait in its queue.
 */
package com.teltedex.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private final static ExecutorService threadPool = Executors.newFixedThreadPool(5);
    
    public static void execute(Runnable r) {
        ThreadPool.threadPool.execute(r);
    }
}
