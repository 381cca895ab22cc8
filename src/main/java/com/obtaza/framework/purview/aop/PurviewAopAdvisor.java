/*
 * Guards methods carrying the Function annotation by checking a permission code before the call is
 * allowed through. isMatches runs first for a method and target class, finds the annotation on the
 * class or else on the method, and stores it in cache under a CacheKey. invoke later rebuilds the
 * same key from the invocation, reads the code back and asks a PurviewChecker whether it is
 * granted. invoke therefore depends on isMatches having already seen the same method and user
 * class. The checker is looked up from the Spring context on first use and then kept in a field.
 */
package com.obtaza.framework.purview.aop;

import com.obtaza.framework.aop.AbstractAopAdvisor;
import com.obtaza.framework.log.Log;
import com.obtaza.framework.purview.PurviewChecker;
import com.obtaza.framework.purview.PurviewException;
import com.obtaza.framework.spring.SpringContextHolder;
import com.obtaza.framework.util.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.support.AopUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.ObjectUtils;

/**
 *
 * @className: PurviewAopAdvisor
 * @Description: 权限AOP的introduction
 */
public class PurviewAopAdvisor extends AbstractAopAdvisor {

    private static Log LOG = Log.getInstance(PurviewAopAdvisor.class);

    /**
     * Written by isMatches and read by invoke, possibly on different threads; a ConcurrentHashMap
     * lets both happen without extra locking.
     */
    private Map<Object,Function> cache = new ConcurrentHashMap<>();

    private static final long serialVersionUID = 5053542074726902584L;

    /**
     * Null until invoke first resolves it from the Spring context, then reused for later calls.
     */
    private PurviewChecker checker;

    public Object invoke(MethodInvocation invocation) throws Throwable {
        Class<?> targetClass =
                (invocation.getThis() != null ? AopUtils.getTargetClass(invocation.getThis()) : null);
        // getUserClass strips a CGLIB-generated subclass, so a proxy class and its user class
        // yield the same key that isMatches built.
        Class<?> userClass = ClassUtils.getUserClass(targetClass);
        // Resolves an interface method to its implementation on the user class, the same step
        // isMatches takes, so both sides build equal CacheKeys.
        Method specificMethod = ClassUtils.getMostSpecificMethod(invocation.getMethod(), userClass);
        Function function = cache.get(getCacheKey(specificMethod,userClass));
        // A miss means isMatches never stored this method and class, so the call is refused
        // instead of running unchecked.
        if (function == null) {
            throw new RuntimeException("purview param error!");
        }else {
            String code = function.code();
            LOG.debug(new StringBuilder("Purview validate, code [")
                    .append(code).append("]").toString());
            // If the lookup yields null, it is retried on the next call because the field stays
            // null.
            if (null == checker) {
                checker = SpringContextHolder.getBean(PurviewChecker.class);
            }
            if (null == checker) {
                LOG.warn("Can not validate purview!");
                // 无法校验权限时拒绝调用
                throw new PurviewException("Can not validate purview", "");
            } else {
                boolean check = checker.check(code);
                // 没有权限抛出异常
                if (!check) {
                    throw new PurviewException("The user does not have permission", "");
                }
            }
        }

        // Reached only when checker.check returned true for the code.
        return invocation.proceed();
    }

    /* (非 Javadoc)
     * <p>Title: isMatches</p>
     * <p>Description: 对拥有该注解的类 或方法实施增强</p>
     * @param method
     * @param targetClass
     * @return
     */

    @Override
    protected boolean isMatches(Method method,Class<?> targetClass) {
        Class<?> userClass = ClassUtils.getUserClass(targetClass);
        Method specificMethod = ClassUtils.getMostSpecificMethod(method, userClass);
        // A class-level annotation wins: the method's own annotation is consulted only when the
        // class has none, so every method of an annotated class shares the class code.
        Function function = ReflectionUtil.getAnnotation(userClass, Function.class,true,true);
        if (function == null) {
            function = specificMethod.getAnnotation(Function.class);
        }
        Object cacheKey = getCacheKey(specificMethod,userClass);
        if (function != null) {
            // Only matching methods get an entry; a non-match stores nothing, which invoke would
            // treat as an error.
            cache.put(cacheKey,function);
            return true;
        }
        return false;
    }

    @Override
    public int getOrder() {
        // Ranks this advisor among other ordered advisors; lower values run earlier.
        return 301;
    }

    protected Object getCacheKey(Method method, Class<?> targetClass) {
        return new CacheKey(method, targetClass);
    }

    private class CacheKey {
        private final Method method;

        private Class<?> targetClass;

        public CacheKey(Method method, Class<?> targetClass) {
            this.method = method;
            this.targetClass = targetClass;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CacheKey)) {
                return false;
            }
            CacheKey otherKey = (CacheKey) other;
            if (this.method.equals(otherKey.method) &&
                    ObjectUtils.nullSafeEquals(this.targetClass, otherKey.targetClass)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Consistent with equals; a null class adds 0, e.g. a method hash of 7 with a null
            // class gives 7 * 29 = 203.
            return this.method.hashCode() * 29 + (this.targetClass != null ? this.targetClass.hashCode() : 0);
        }
    }
}
