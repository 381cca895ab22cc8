/*
 * Base for asynchronous ExceptionEvent listeners that act only when alerting is switched on in the
 * security configuration. handleEvent checks that switch and, if it is on, delegates to
 * handleExceptionEvent, the only method a subclass has to supply.
 */
package com.obtaza.framework.exception.handler;

import com.obtaza.framework.event.listener.AutoRegistListener;
import com.obtaza.framework.exception.handler.event.ExceptionEvent;
import com.obtaza.framework.sysconfig.service.SysConfigService;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class ExceptionEventHandler extends AutoRegistListener<ExceptionEvent> {

    /** 系统配置Service */
    @Autowired
    SysConfigService sysConfigService;

    /** 是否启用告警功能 **/
    protected Boolean startAlert;

    /**
     * 是否启用告警功能
     * @return
     */
    protected Boolean isStartAlert() {
        // The switch is read from configuration on first use and then cached in this listener, so
        // later configuration changes are not seen by this instance.
        if(startAlert == null) {
            startAlert = sysConfigService.findSecurityConfigInfo().isStartAlert();
        }
        return startAlert;
    }

    @Override
    public void handleEvent(ExceptionEvent event) {
        if(isStartAlert()) {
            handleExceptionEvent(event);
        }
    }

    protected abstract void handleExceptionEvent(ExceptionEvent event);

    @Override
    public boolean canAsynchronous() {
        return true;
    }

    @Override
    public boolean forCommittedEvent() {
        return false;
    }
}
