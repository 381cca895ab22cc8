/*
 * Counts each Spring context refresh and starts the EasenSocketProxy connection pool on the second
 * one, unless the current time is already past the cutoff Date that sys.ToTime returns for a fixed
 * string.
 */
package com.sylelia.face.core.web.comm.listener;

import com.sylelia.face.core.web.comm.eason.EasenSocketProxy;
import com.sylelia.face.core.sys;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Service;

@Service  
@Configuration
public class ContainerStartupListener1 implements ApplicationListener<ContextRefreshedEvent>{

	@Autowired
	private EasenSocketProxy easenSocketProxy;
	/**
	 * count only ever increases, so the pool is initialised at most once for this bean instance.
	 */
	private int count = 0;
	@Override
	public void onApplicationEvent(ContextRefreshedEvent arg0) {
		Date timeDate = sys.ToTime("2017-06-30 23:59:59");
		Date now = new Date();
		long cha = now.getTime()-timeDate.getTime();
		// Past the cutoff, count is never increased, so the pool is never started.
		if(now.getTime()-timeDate.getTime()>0){
			System.out.println("======超过有效期");
		}else{
			count++;
			System.out.println("==============================="+"進入監聽"+count);
			// the context refresh fires more than once; initialise the pool on the second one
			if(count==2){
				easenSocketProxy.initEasonConnectionPool();
			}
		}
	}

}
