/*
 * Extends Spring's context loader listener so that every IComponent bean is initialized once the
 * web application context has started, and destroyed before it closes. Both passes look the beans
 * up through SpringContextHolder, so the holder must already be filled during context startup. Any
 * exception is printed and swallowed. It ends that pass for the remaining components, but startup
 * or shutdown still continues.
 */
package com.obtaza.framework.spring;

import com.obtaza.framework.component.IComponent;

import java.util.Map;

import javax.servlet.ServletContext;

import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

public class ObtazaContextLoaderListener extends ContextLoaderListener {  

	@Override
	public WebApplicationContext initWebApplicationContext(ServletContext servletContext) {
		WebApplicationContext webApplicationContext = super.initWebApplicationContext(servletContext);
		try {
			Map<String, IComponent> componentMap = SpringContextHolder.getApplicationContext().getBeansOfType(IComponent.class);
			for(IComponent component:componentMap.values()){
				component.init();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return webApplicationContext;
	}

	@Override
	public void closeWebApplicationContext(ServletContext servletContext) {
		try {
			Map<String, IComponent> componentMap = SpringContextHolder.getApplicationContext().getBeansOfType(IComponent.class);
			for(IComponent component:componentMap.values()){
				component.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Components are destroyed before the parent closes the context, so their beans are still
		// available during destroy.
		super.closeWebApplicationContext(servletContext);
	} 


}
