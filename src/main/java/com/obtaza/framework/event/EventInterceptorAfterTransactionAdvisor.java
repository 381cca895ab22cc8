/*
 * Matches methods whose @Transactional, taken from the method or else from the target's user
 * class, has REQUIRES_NEW propagation. Each call pushes a level on the thread's
 * TransactionEventHolder and the outcome pops it: commitTransaction hands the level's queued
 * events to EventBus committed-event listeners, rollBackTransaction drops them. The original
 * result or exception is passed on unchanged.
 */
package com.obtaza.framework.event;

import com.obtaza.framework.aop.AbstractAopAdvisor;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.support.AopUtils;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ClassUtils;

/**
 * Opens a level on the thread's event stack around each REQUIRES_NEW transactional method, so
 * events fired inside reach committed-event listeners only when the method commits: it returns
 * normally or throws a checked exception that rollbackFor does not list.
 */
public class EventInterceptorAfterTransactionAdvisor extends AbstractAopAdvisor {
    
    private static final long serialVersionUID = -8894807643890439840L;
    
    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        TransactionEventHolder status = TransactionEventHolder.getInstanceIfAbsentCreate();
        status.beginTransaction();
        Object result = null;
        try {
            result = invocation.proceed();
            // 提交事务
            status.commitTransaction();
            return result;
        }
        catch (Throwable e) {
            // 运行时异常、Error或rollbackFor中指定的异常才回滚事务，其余异常照常提交事务
            if (e instanceof RuntimeException || e instanceof Error) {
                // Unchecked exceptions and Errors always discard the level's queued events.
                status.rollBackTransaction();
            }
            else {
                // A checked exception rolls back when its class or a superclass is listed in
                // rollbackFor; otherwise the level commits.
                boolean rolledBack = false;
                Class<?> targetClass = invocation.getThis() != null ? AopUtils.getTargetClass(invocation.getThis()) : null;
                Transactional annotation = this.getTransactional(invocation.getMethod(), targetClass);
                if (annotation != null) {
                    Class<? extends Throwable>[] exceptions = annotation.rollbackFor();
                    if (exceptions != null && exceptions.length != 0) {
                        for (Class<? extends Throwable> exception : exceptions) {
                            // Subclasses match too: with rollbackFor = IOException.class, a
                            // FileNotFoundException rolls the level back, while an unrelated
                            // checked exception such as SQLException commits it.
                            if (exception.isAssignableFrom(e.getClass())) {
                                status.rollBackTransaction();
                                rolledBack = true;
                                break;
                            }
                        }
                    }
                }
                if (!rolledBack) {
                    status.commitTransaction();
                }
            }
            // Rethrown after the level is settled, so the caller sees the same exception either
            // way.
            throw e;
        }
    }
    
    @Override
    public int getOrder() {
        // Spring applies advisors with lower order values first, so this advisor wraps those with
        // higher values.
        return 399;
    }
    
    private Transactional getTransactional(Method method, Class<?> targetClass) {
        // getUserClass strips a CGLIB proxy subclass so the declared class's annotations are read,
        // and getMostSpecificMethod maps an interface method to its implementation there; a
        // method-level annotation then overrides the class-level one.
        Class<?> userClass = ClassUtils.getUserClass(targetClass);
        Transactional annotation = userClass.getAnnotation(Transactional.class);
        Method specificMethod = ClassUtils.getMostSpecificMethod(method, userClass);
        Transactional methodAnnotation = specificMethod.getAnnotation(Transactional.class);
        if (methodAnnotation != null) {
            annotation = methodAnnotation;
        }
        return annotation;
    }
    
    @Override
    protected boolean isMatches(Method method, Class<?> targetClass) {
        Transactional annotation = getTransactional(method, targetClass);
        if (annotation != null && annotation.propagation().equals(Propagation.REQUIRES_NEW)) {
            return true;
        }
        return false;
    }
}
