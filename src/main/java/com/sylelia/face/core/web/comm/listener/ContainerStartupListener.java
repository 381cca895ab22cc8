package com.sylelia.face.core.web.comm.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * @ClassName ContainerStartupListener
 * @Description 容器启动监听(仅作为容器启动/关闭的监听和管理)
 *
 */
public class ContainerStartupListener implements ServletContextListener{

	@Override
	public void contextInitialized(ServletContextEvent arg0) {
	}
	
	@Override
	public void contextDestroyed(ServletContextEvent arg0) {
	}

}
