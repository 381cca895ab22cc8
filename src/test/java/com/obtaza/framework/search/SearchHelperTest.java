/*
 * Tests the search helper picker end to end. SearchHelperTag renders HTML and script from a named
 * configuration, a controller forwards /search requests to a registered helper bean, and every
 * attribute the TLD lists must have a setter on its tag class. Rendered output must contain no
 * leftover bracketed placeholder.
 */
package com.obtaza.framework.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import com.obtaza.framework.spring.SpringContextHolder;
import com.sylelia.face.test.TestServer;

public class SearchHelperTest {

	/**
	 * Bracketed template markers. Finding any of them in the output means a placeholder was left
	 * unreplaced.
	 */
	private static final Pattern MARKER = Pattern.compile("\\[(id|queryParams|height|width|type|name|url|pageable|columns"
			+ "|queryTable|formField|valueField|checkBoxScript|setDefaultScript|params|value|hiddenValue|length|function)\\]");

	public static class StaffHelper implements SearchHelperServiceInterface {
		public Object search(Integer pageSize, Integer currentPage, Map<String, Object> param) {
			// Echoes its inputs with params sorted by key, so the reply can be compared exactly,
			// for example 10/2/{name=li}.
			return pageSize + "/" + currentPage + "/" + new TreeMap<String, Object>(param);
		}
	}

	private static String render(String code, boolean multiple) throws Exception {
		MockPageContext page = new MockPageContext();
		SearchHelperTag tag = new SearchHelperTag();
		tag.setPageContext(page);
		tag.setId("staff");
		tag.setCode(code);
		tag.setFormField("code");
		tag.setValueField("name");
		tag.setMultiple(multiple);
		tag.doStartTag();
		// The tag writes into the mock page's response, which is read back here as text.
		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		assertFalse(html, MARKER.matcher(html).find());
		return html;
	}

	@Test
	public void tagRendersThePageAndControllerCallsTheService() throws Exception {
		String single = render("staffPicker", false);
		// The data url carries the /app context path and the helper name staffHelper. Record
		// fields fill formField code and valueField name.
		assertTrue(single, single.contains("url:'/app/search/staffHelper.search?'+queryData"));
		assertTrue(single, single.contains("columns:[[{field:'name',title:'Name',width:120},{field:'code',title:'Code',width:180},"));
		assertTrue(single, single.contains("staffSelect(\\''+rec.code+'\\',\\''+rec.name+'\\')"));
		String multiple = render("staffPicker", true);
		assertTrue(multiple, multiple.contains("frozenColumns") && multiple.contains("'selectRecord'"));
		// a helper narrower than 300 pixels puts one query field in each row
		String narrow = render("narrowPicker", false);
		assertTrue(narrow, narrow.contains("<input type='text' id='name_staff' ></td></tr><tr><td style='width:100px' align='right'>Code"));

		String url = TestServer.url();
		ConfigurableListableBeanFactory beans = ((ConfigurableApplicationContext) SpringContextHolder.getApplicationContext()).getBeanFactory();
		// Both beans are the same class, so the 500 below comes from configuration, not from the
		// helper.
		beans.registerSingleton("staffHelperImpl", new StaffHelper());
		beans.registerSingleton("otherHelperImpl", new StaffHelper());
		// a blank query field is not passed on
		String answer = new String(new URL(url + "/search/staffHelper.search?rows=10&page=2&name=li&dept=%20")
				.openStream().readAllBytes(), "UTF-8");
		// rows=10 becomes pageSize 10 and page=2 becomes currentPage 2, and neither appears in the
		// params. dept=%20 is a single space and is dropped, leaving {name=li}.
		assertEquals("10/2/{name=li}", answer);
		// only the methods the configuration names are called
		int[] status = new int[1];
		TestServer.post("/search/otherHelper.search", "application/x-www-form-urlencoded", "rows=10&page=2&name=li", status);
		assertEquals(500, status[0]);

		// every attribute the TLD declares can be set on its tag
		String tld = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/obtaza.tld")), "UTF-8");
		// Group 2 is the text from after tag-class up to the closing tag. The tag's own name comes
		// before it and is skipped, so only attribute names are checked.
		Matcher tag = Pattern.compile("<tag-class>(.+?)</tag-class>(.*?)</tag>", Pattern.DOTALL).matcher(tld);
		while (tag.find()) {
			Matcher name = Pattern.compile("<name>(\\w+)</name>").matcher(tag.group(2));
			while (name.find()) {
				// Fails, naming the attribute, when the tag class has no write method for it.
				assertNotNull(name.group(1), BeanUtils.getPropertyDescriptor(Class.forName(tag.group(1)), name.group(1)).getWriteMethod());
			}
		}
	}
}
