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
 * events fired inside reach committed-event listeners only when the method returns normally.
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
            // 运行时异常或rollbackFor中指定的异常才回滚事务
            if (e instanceof RuntimeException) {
                status.rollBackTransaction();
            }
            else {
                // A checked exception rolls back only when its exact class is listed in
                // rollbackFor; subclasses of a listed class do not match.
                Class<?> targetClass = invocation.getThis() != null ? AopUtils.getTargetClass(invocation.getThis()) : null;
                Transactional annotation = this.getTransactional(invocation.getMethod(), targetClass);
                if (annotation != null) {
                    Class<? extends Throwable>[] exceptions = annotation.rollbackFor();
                    if (exceptions != null && exceptions.length != 0) {
                        for (Class<? extends Throwable> exception : exceptions) {
                            if (exception.equals(e.getClass())) {
                                status.rollBackTransaction();
                                break;
                            }
                        }
                    }
                }
            }
            throw e;
        }
    }
    
    @Override
    public int getOrder() {
        // Spring applies advisors with lower order values further out.
        return 399;
    }
    
    /**
     * A method-level annotation wins over a class-level one. The method is resolved on the user
     * class, so a proxy subclass or interface method maps to the implementation.
     */
    private Transactional getTransactional(Method method, Class<?> targetClass) {
        Class<?> userClass = ClassUtils.getUserClass(targetClass);
        Transactional annotation = userClass.getAnnotation(Transactional.class);
        Method specificMethod = ClassUtils.getMostSpecificMethod(method, userClass);
        Transactional annotation2 = specificMethod.getAnnotation(Transactional.class);
        if (annotation2 != null) {
            annotation = annotation2;
        }
        return annotation;
    }
    
    @Override
    protected boolean isMatches(Method method, Class<?> targetClass) {
        // Only REQUIRES_NEW methods are intercepted; other propagation values pass through
        // untouched.
        Transactional annotation = getTransactional(method, targetClass);
        if (annotation != null && annotation.propagation().equals(Propagation.REQUIRES_NEW)) {
            return true;
        }
        return false;
    }
}
