/*
 * HTTP endpoint behind the search helper tag. It maps /search/{bean.method}, gathers the request's
 * non-blank parameters and pulls out the paging values. It then invokes the named method on a
 * Spring bean through reflection and returns the result as the response body. Only methods
 * accepted by the model-package config holder may be called.
 */
package com.obtaza.framework.search.controller;

import com.obtaza.framework.exception.request.ForbiddenException;
import com.obtaza.framework.search.model.SearchHelperConfigHolder;
import com.obtaza.framework.spring.SpringContextHolder;
import com.obtaza.framework.util.ReflectionUtil;
import com.obtaza.framework.util.StringUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *
 *@ClassName: SearchHelperController 
 *@Description: taglib触发controller
 */
@Controller
@RequestMapping("/search")
public class SearchHelperController {

    /**
     *
     * @param serviceQueryMethod(查询帮助服务方法)
     * @param request(请求)
     * @return Object
     */
    @RequestMapping("{serviceQueryMethod:.+}")
    @ResponseBody
    public Object search(@PathVariable String serviceQueryMethod, HttpServletRequest request){
        Enumeration parameterNames = request.getParameterNames();
        Map<String, Object> param = new HashMap<>();
        while (parameterNames.hasMoreElements()){
            String parameterName = (String) parameterNames.nextElement();
            String parameter = request.getParameter(parameterName);
            // Blank or whitespace-only values are dropped, so they never reach the service as
            // criteria.
            if(!StringUtil.isEmptyAfterTrim(parameter)){
                param.put(parameterName, parameter);
            }
        }
        Integer pageSize = null, currentPage = null;
        // Paging applies only when both rows and page are present. For example, rows=10 and page=2
        // give pageSize 10 and currentPage 2. Otherwise both stay null, and non-numeric values
        // throw NumberFormatException.
        if(param.get("rows") != null && param.get("page") != null){
            pageSize = Integer.valueOf((String)param.get("rows"));
            // Removed so that only search criteria remain in param.
            param.remove("rows");
            currentPage = Integer.valueOf((String)param.get("page"));
            param.remove("page");
        }
        // 只调用查询帮助配置(searchHelper.xml)中的服务方法
        if (!SearchHelperConfigHolder.isServiceQueryMethod(serviceQueryMethod)) {
            throw new ForbiddenException("Search helper method [" + serviceQueryMethod + "] is not configured");
        }
        // For example, sysCode.search selects bean sysCodeImpl and its method search, called with
        // (pageSize, currentPage, param). A name without a dot would fail at index 1.
        String[] beanAndMethod = serviceQueryMethod.split("\\.");
        Object service = SpringContextHolder.getBean(beanAndMethod[0]+"Impl");
        Object ret = ReflectionUtil.invokePublicMethod(service,beanAndMethod[1], new Object[]{pageSize, currentPage, param});
        return ret;
    }
}
