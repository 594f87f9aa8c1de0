/*
 * Process-wide singleton around one fixed thread pool. Callers submit Runnables through
 * getInstance().submit and get a Future back, which they can use to wait for or cancel the task.
 */
package com.zenmelin.aplusbabies.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundExecutor {
    
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    
    private ExecutorService executor;
    
    private BackgroundExecutor() {
        // The pool holds twice as many threads as there are cores, so 4 cores give 8 threads. It
        // is built when the class initialises INSTANCE, not on the first submit.
        executor = Executors.newFixedThreadPool(
                        Runtime.getRuntime().availableProcessors() * 2);
    }
    
    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }
    
    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }
}
