/*
 * Paged search contract: page size, page number and a criteria map go in, and any result comes
 * out.
 */
package com.obtaza.framework.search;

import java.util.Map;

/**
 *
 *@ClassName: SearchHelperServiceInterface 
 *@Description: 查询帮助服务接口
 */
public interface SearchHelperServiceInterface {

    Object search(Integer pageSize, Integer currentPage, Map<String,Object> param);
}
