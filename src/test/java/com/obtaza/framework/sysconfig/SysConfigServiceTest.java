/*
 * Reads and writes system settings through SysConfigService on the running test server. It starts
 * and ends with restoreDefaults, so the shared settings are back at their defaults after a passing
 * run. It checks that the next typed read sees a change at once, whether made through the
 * id-and-map call or through a whole VO, and that an unknown id is refused.
 */
package com.obtaza.framework.sysconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.obtaza.framework.exception.request.NotFoundException;
import com.obtaza.framework.mail.MailSenderInfo;
import com.obtaza.framework.spring.SpringContextHolder;
import com.obtaza.framework.sysconfig.model.SysConfigVO;
import com.obtaza.framework.sysconfig.service.SysConfigService;
import com.sylelia.face.test.TestServer;

public class SysConfigServiceTest {

	@Test
	public void changedSettingsAreReadBackAtOnce() throws Exception {
		TestServer.url();
		SysConfigService service = SpringContextHolder.getBean(SysConfigService.class);
		service.restoreDefaults();
		// After restoreDefaults the mail port is 25.
		assertEquals(25, service.findSysMailConfigInfo().getMailServerPort());

		Map<String, Object> items = new HashMap<String, Object>();
		items.put("server", "127.0.0.1");
		items.put("port", "2525");
		// Items are keyed by item name and carry string values; the port string "2525" is read
		// back as the int 2525.
		service.updateSysConfig(service.findSysConfigVOByCategory("sys_mail_config").getId(), items);
		MailSenderInfo mail = service.findSysMailConfigInfo();
		assertEquals("127.0.0.1", mail.getMailServer());
		assertEquals(2525, mail.getMailServerPort());

		SysConfigVO security = service.findSysConfigVOByCategory("security_config");
		// Only the first item of security_config changes, and it is read back as the
		// access-control restriction flag.
		security.getConfigItems()[0].setValue(true);
		service.updateSysConfigVO(security);
		assertTrue(service.findSecurityConfigInfo().isAccessControlRestrict());

		// The same VO with id -1 must raise NotFoundException instead of being stored.
		security.setId(-1L);
		try {
			service.updateSysConfigVO(security);
			fail("an unknown id is refused");
		} catch (NotFoundException e) {
		}
		service.restoreDefaults();
		assertEquals(25, service.findSysMailConfigInfo().getMailServerPort());
	}
}
