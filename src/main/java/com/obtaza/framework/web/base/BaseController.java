/*
 * Generic REST controller that subclasses bind to one entity type T by supplying getService(). It
 * maps POST "" to add, POST /search to search, and GET, POST and DELETE on /{id} to read, update
 * and delete, wrapping each result in a ResultObj. Searches and reads convert entities to a view
 * class taken from a VoClassProvider. By default that class comes from
 * ReflectionUtil.getSuperClassGenricType on the runtime subclass.
 */
package com.obtaza.framework.web.base;

import com.obtaza.framework.orm.BaseEntity;
import com.obtaza.framework.orm.IBaseEntityOperation;
import com.obtaza.framework.orm.OrmUtil;
import com.obtaza.framework.orm.Page;
import com.obtaza.framework.orm.search.Condition;
import com.obtaza.framework.util.JsonUtil;
import com.obtaza.framework.util.PropertyUtil;
import com.obtaza.framework.util.ReflectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 此类提供基本的CRUD功能实现
 * 
 * @param <T>
 */
public abstract class BaseController<T extends BaseEntity> {
	
	/**
	 * Shared default provider. The protected search overload lets a subclass pass its own provider
	 * to return a different view class.
	 */
	private VoClassProvider defaultVoClassProvider=new VoClassProvider();
	
	protected class VoClassProvider{
		/**
		 * It is an inner class so it can reach the enclosing controller's runtime class through
		 * BaseController.this.
		 */
		protected Class<?> getVoClass() {
			return ReflectionUtil
					.getSuperClassGenricType(BaseController.this.getClass());
		}
	}
	
	public abstract IBaseEntityOperation<T> getService();

	protected Map<String, Object> getResultMap(boolean isSuccess) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		if (isSuccess) {
			resultMap.put("result", "success");
		} else {
			resultMap.put("result", "error");
		}
		return resultMap;
	}

	public List<Condition> changeMapToCondition(Map<String, Object> params,Page<?> page){
		return OrmUtil.changeMapToCondition(params, page);
	}
	/**
	 * 创建ModelAndView对象
	 * 
	 * @param viewName
	 *            视图名称
	 * @param model
	 *            视图所需要的Model
	 * @return
	 */
	public ModelAndView createModelAndView(String viewName,
			Map<String, ?> model) {
		// The whole model is serialized to one JSON string under the key modelJson, so the view
		// receives text rather than the original objects.
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("modelJson", JsonUtil.toJson(model));
		return new ModelAndView(viewName, resultMap);
	}
	
	public ModelAndView createModelAndView(String viewName){
		return new ModelAndView(viewName);
	}

	/**
	 * <p>
	 * Description:添加方法<br />
	 * 
	 * @param t
	 * @param request
	 * @return
	 * </p>
	 */
	@RequestMapping(value="",method=RequestMethod.POST)
	@ResponseBody
	public ResultObj add(@RequestBody T t,HttpServletRequest request) {
		// Returns the same object passed to addEntity, so any changes the service makes to it show
		// up in the response.
		getService().addEntity(t);
		ResultObj resultObj=new ResultObj();
		resultObj.setData(t);
		return resultObj;
	}

	/**
	 * <p>
	 * Description:search<br />
	 * 
	 * @param request
	 * @param params 参数
	 * @return
	 * </p>
	 */
	@RequestMapping(value="/search",method = RequestMethod.POST)
	@ResponseBody
	public ResultObj search(HttpServletRequest request, @RequestBody Map<String,Object> params) {
		// Spring prefers the literal /search path over the /{id} template, so this POST never
		// reaches edit.
		return search(request, params, defaultVoClassProvider);
	}

	@SuppressWarnings("unchecked")
	protected ResultObj  search(HttpServletRequest request,
			Map<String, Object> params,
			VoClassProvider voClassProvider) {
		// page is null when the request has no cp parameter. The service then receives null, and
		// the total falls back to the size of the returned list.
		Page<T> page=PageUtil.getPage(request);
		List<T> entities = getService().findByCondition(params, page);
		ResultObj resultObj=new ResultObj();
		// A null result leaves item and total unset rather than setting an empty list.
		if (entities != null) {
			resultObj.setItem(PropertyUtil.copyList(voClassProvider
					.getVoClass(), entities));
			if(page!=null)
				resultObj.setTotal(page.getTotal());
			else
				resultObj.setTotal((long) entities.size());
		}
		return resultObj;
	}

	@RequestMapping(value="/{id}",method=RequestMethod.GET)
	@ResponseBody
	public ResultObj getById(@PathVariable Long id) {
		ResultObj resultObj=new ResultObj();
		// When no entity matches, data stays unset and the client gets an empty ResultObj rather
		// than an error.
		T entity = getService().findById(id);
		if (entity != null) {
			resultObj.setData(entity.ToEntityVO(defaultVoClassProvider.getVoClass()));
		}
		return resultObj;
	}
	
	/**
	 * <p>
	 * Description:修改方法<br />
	 * 
	 * @param t
	 * @return
	 * </p>
	 */
	@RequestMapping(value="/{id}",method=RequestMethod.POST)
	@ResponseBody
	public ResultObj edit(@RequestBody T t) {
		// The {id} in the path is not bound to any parameter; only the request body reaches
		// updateEntity.
		getService().updateEntity(t);
		ResultObj resultObj=new ResultObj();
		resultObj.setData(t);
		return resultObj;
	}

	/**
	 * <p>
	 * Description:删除方法<br />
	 * 
	 * @param id
	 * @return
	 * </p>
	 */
	@RequestMapping(value="/{id}",method=RequestMethod.DELETE)
	@ResponseBody
	public ResultObj delete(@PathVariable Long id) {
		getService().deleteEntity(id);
		ResultObj resultObj=new ResultObj();
		return resultObj;
	}
	
}
