/*
 * Spring-managed singleton that forwards exception events to the shared EventBus. getInstance
 * fetches the bean through SpringContextHolder, so it works only after the Spring context is
 * available.
 */
package com.obtaza.framework.exception.handler.event;

import com.obtaza.framework.event.EventBus;
import com.obtaza.framework.event.EventTrigger;
import com.obtaza.framework.spring.SpringContextHolder;

import org.springframework.stereotype.Component;

@Component
public class ExceptionEventTrigger implements EventTrigger<ExceptionEvent> {

    private ExceptionEventTrigger() {
    }

    /**
     * @return ExceptionEventTrigger
     */
    public static ExceptionEventTrigger getInstance() {
        return SpringContextHolder.getBean(ExceptionEventTrigger.class);
    }

    @Override
    public void fireEvent(ExceptionEvent event) {
        EventBus.getInstance().fireEvent(event);
    }

}
