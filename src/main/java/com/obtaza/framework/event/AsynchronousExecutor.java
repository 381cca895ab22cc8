/*
 * Runs submitted tasks in the background on one shared pool of ten daemon threads, reached through
 * the singleton from getInstance. execute wraps each task so an exception it throws is logged
 * instead of being lost inside the pool thread.
 */
package com.obtaza.framework.event;

import com.obtaza.framework.log.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * Description: 基于线程池的异步执行器，用于异步处理事件
 * 
 */
public class AsynchronousExecutor {
    
    private static final AsynchronousExecutor instance = new AsynchronousExecutor();
    
    private final Log log = Log.getInstance(getClass());
    
    private final ExecutorService executorService;
    
    private AsynchronousExecutor() {
        // 固定10个线程，守护线程不阻止JVM退出
        executorService = Executors.newFixedThreadPool(10, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();
            
            @Override
            public Thread newThread(Runnable r) {
                // The shared counter gives each pool thread a distinct numbered name, starting at
                // 1.
                Thread thread = new Thread(r, "AsynchronousExecutor-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }
    
    public static AsynchronousExecutor getInstance() {
        return instance;
    }
    
    /**
     * 
     * Description: 异步执行任务，任务中的异常只记日志
     * <p>
     */
    public void execute(final Runnable task) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                }
                catch (Exception e) {
                    log.error("执行异步任务出错", e);
                }
            }
        });
    }
    
}
