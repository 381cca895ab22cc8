/*
 * Runs named tasks on a static pool of ten reused threads, each task bound to a data source. run
 * wraps the task in TaskForSAAS, which sets the worker thread's DynamicDataSource value, runs the
 * task, logs its duration at debug level and logs any Exception rather than letting it reach the
 * pool.
 */
package com.obtaza.framework.concurrent;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.orm.datasource.DynamicDataSource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * Description: 基于线程池的异步执行器
 * 
 */
public class AsynchronousExecutorForSAAS {
    
    private static ExecutorService executorService;
    
    static {
        int poolSize = 10;
        
        // 创建一个可重用固定线程数的线程池
        executorService = Executors.newFixedThreadPool(poolSize);
    }
    
    /**
     * 
     * Description: 异步执行任务
     * <p>
     */
    public static void run(String taskName, String dataSource, Runnable task) {
        executorService.execute(new TaskForSAAS(taskName, dataSource, task));
    }
    
    private static class TaskForSAAS implements Runnable {
        
        private String dataSource;
        
        private String taskName;
        
        private Runnable task;
        
        private Log log = Log.getInstance(getClass());
        
        public TaskForSAAS(String taskName, String dataSource, Runnable task) {
            super();
            this.taskName = taskName;
            this.dataSource = dataSource;
            this.task = task;
        }
        
        @Override
        public void run() {
            // Set at the start of every task because pool threads are reused, so the worker runs
            // with this task's data source rather than one left by an earlier task.
            DynamicDataSource.setThreadDataSource(dataSource);
            try {
                log.debug(new StringBuilder("开始执行异步任务 [").append(taskName).append("]").toString());
                long time = System.currentTimeMillis();
                task.run();
                
                log.debug(new StringBuilder("执行异步任务 结束[").append(taskName).append("]，耗时[").append(System.currentTimeMillis() - time).append("]ms").toString());
                
            }
            catch (Exception e) {
                log.error(new StringBuilder("执行异步任务 [").append(taskName).append("]出错").toString(), e);
            }
        }
    }
    
}
