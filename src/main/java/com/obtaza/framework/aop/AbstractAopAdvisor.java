/*
 * Base for Spring advisors that are their own advice: getAdvice returns the advisor, whose
 * subclass supplies invoke, and the pointcut defers every match to the subclass's isMatches.
 * getOrder stays abstract so each subclass sets its own place among advisors.
 */
package com.obtaza.framework.aop;

import com.obtaza.framework.log.Log;

import java.lang.reflect.Method;

import org.aopalliance.aop.Advice;
import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.AbstractBeanFactoryPointcutAdvisor;
import org.springframework.aop.support.StaticMethodMatcherPointcut;

public abstract class AbstractAopAdvisor extends AbstractBeanFactoryPointcutAdvisor implements MethodInterceptor {
    
    private static final long serialVersionUID = 4707827624177888786L;
    
    protected Log log = Log.getInstance(AbstractAopAdvisor.class);
    
    @Override
    public Pointcut getPointcut() {
        // A new static pointcut is built on each call; being static, it decides a match per method
        // and target class, not per call arguments.
        return new StaticMethodMatcherPointcut() {
            @Override
            public boolean matches(Method method, Class<?> targetClass) {
                return AbstractAopAdvisor.this.isMatches(method, targetClass);
            }
        };
    }
    
    protected abstract boolean isMatches(Method method, Class<?> targetClass);
    
    @Override
    public Advice getAdvice() {
        return this;
    }
    
    @Override
    public abstract int getOrder();
    
}
