/*
 * Builds a standalone MockMvc around two controllers and drives requests through it. The MockMvc
 * has one dispatching message converter that picks a converter by content kind, the
 * response-content-type interceptor, and a single exception resolver passed in by each test. Form,
 * multipart and query requests reach People or Configs, their return values leave through the same
 * dispatcher, and thrown exceptions leave through the resolver. Every test builds its own MockMvc
 * with mvc() and sends each request with call(), which fixes the response charset before the body
 * is read.
 */
package com.obtaza.framework.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.HandlerExceptionResolver;

import com.obtaza.framework.orm.IBaseEntityOperation;
import com.obtaza.framework.purview.PurviewException;
import com.obtaza.framework.sysconfig.model.SysConfigEntity;
import com.obtaza.framework.sysconfig.service.SysConfigService;
import com.obtaza.framework.util.JsonUtil;
import com.obtaza.framework.web.base.BaseController;
import com.sylelia.face.test.TestServer;

/** The converters, the rct interceptor, the exception resolvers and BaseController, as a caller wires them. */
public class MvcPartsTest {

	/**
	 * Bean bound from form parameters in the POST test and returned by the GET handler, where
	 * toXML supplies the XML answer.
	 */
	public static class Person implements XMLable {
		private String name;
		private Date birth;
		private String[] tags;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Date getBirth() {
			return birth;
		}

		public void setBirth(Date birth) {
			this.birth = birth;
		}

		public String[] getTags() {
			return tags;
		}

		public void setTags(String[] tags) {
			this.tags = tags;
		}

		public String toXML() {
			return "<person>" + name + "</person>";
		}

		public String toString() {
			// Needs birth and tags set, or it throws NullPointerException; for the form test it
			// gives the name, the birth at midnight when only a day was sent, and a tag count of
			// 1.
			return name + "|" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(birth) + "|" + tags.length;
		}
	}

	/**
	 * Multipart target: name comes from a text part and photo from the file part through setPhoto,
	 * while the nick part names no property and does not stop the binding.
	 */
	public static class Upload extends Person {
		private FileItem photo;

		public void setPhoto(FileItem photo) {
			this.photo = photo;
		}

		public String toString() {
			// Reads the file part's client file name and its content, so the test expects p.txt
			// and PHOTO.
			return getName() + "|" + photo.getName() + "|" + photo.getString();
		}
	}

	@Controller
	public static class People {
		@RequestMapping(value = "/person", method = RequestMethod.POST)
		@ResponseBody
		public String form(@RequestBody Person person) {
			// The String result goes out through the converter that writes JSON, which is why the
			// expected bodies are wrapped in double quotes.
			return person.toString();
		}

		@RequestMapping(value = "/upload", method = RequestMethod.POST)
		@ResponseBody
		public String upload(@RequestBody Upload upload) {
			return upload.toString();
		}

		@RequestMapping(value = "/person", method = RequestMethod.GET)
		@ResponseBody
		public Person show(String name) {
			Person person = new Person();
			person.setName(name);
			return person;
		}

		@RequestMapping("/denied")
		public void denied() {
			// DefaultExceptionResolver turns this into status 403, with the message as errorMsg.
			throw new PurviewException("no right", "P1");
		}

		@RequestMapping("/broken")
		public void broken() {
			// Shows that DefaultExceptionResolver2 answers 500 with errorCode -1 and keeps this
			// message out of the body.
			throw new IllegalStateException("inner detail");
		}
	}

	@Controller
	@RequestMapping("/configs")
	public static class Configs extends BaseController<SysConfigEntity> {
		/**
		 * Looked up from the Spring context on each call, so requests to /configs need that
		 * context to exist first.
		 */
		public IBaseEntityOperation<SysConfigEntity> getService() {
			return SpringContextHolder.getBean(SysConfigService.class);
		}
	}

	private static MockMvc mvc(HandlerExceptionResolver resolver) {
		// EnumMap keyed by content kind; the dispatcher chooses the converter for a request from
		// this map.
		Map<HttpMessageConverterType, HttpMessageConverter<Object>> converters =
				new EnumMap<HttpMessageConverterType, HttpMessageConverter<Object>>(HttpMessageConverterType.class);
		FormHttpMessageConverter form = new FormHttpMessageConverter();
		// One instance serves both FORM and JSON, so form reading and JSON writing share it.
		converters.put(HttpMessageConverterType.FORM, form);
		converters.put(HttpMessageConverterType.JSON, form); // it writes JSON
		converters.put(HttpMessageConverterType.MULTIPART, new MultipartHttpMessageConverter());
		// The dispatcher is the only converter given to MockMvc, so every @RequestBody and
		// @ResponseBody goes through the map above.
		HttpMessageConverterDispatcher dispatcher = new HttpMessageConverterDispatcher();
		dispatcher.setConverterMap(converters);
		// The resolver passed in is the only one registered, so a test sees exactly the answer
		// that resolver writes.
		return MockMvcBuilders.standaloneSetup(new People(), new Configs()).setMessageConverters(dispatcher)
				.addInterceptors(new ResponseContentTypeHandlerInterceptor())
				.setHandlerExceptionResolvers(resolver).build();
	}

	private static MockHttpServletResponse call(MockMvc mvc, RequestBuilder request) throws Exception {
		MockHttpServletResponse response = mvc.perform(request).andReturn().getResponse();
		// Set after the request so that getContentAsString decodes the non-ASCII names as UTF-8
		// instead of the mock's default charset.
		response.setCharacterEncoding("UTF-8");
		return response;
	}

	@Test
	public void convertersBindFormsAndUploads() throws Exception {
		MockMvc mvc = mvc(new DefaultExceptionResolver2());
		// "_" names no field of Person
		assertEquals("\"张三|2020-01-02 00:00:00|1\"", call(mvc, post("/person").contentType(MediaType.APPLICATION_FORM_URLENCODED)
				.param("name", "张三").param("birth", "2020-01-02").param("tags", "a").param("_", "17")).getContentAsString());
		// Hand-built multipart body with boundary b1: a text part, a part naming no property and a
		// file part, closed by --b1--.
		String body = "--b1\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\n李四\r\n"
				+ "--b1\r\nContent-Disposition: form-data; name=\"nick\"\r\n\r\nx\r\n"
				+ "--b1\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"p.txt\"\r\n\r\nPHOTO\r\n--b1--\r\n";
		assertEquals("\"李四|p.txt|PHOTO\"", call(mvc, post("/upload").contentType("multipart/form-data; boundary=b1")
				.content(body.getBytes("UTF-8"))).getContentAsString());
	}

	@Test
	public void rctParameterChoosesXmlOrJson() throws Exception {
		MockMvc mvc = mvc(new DefaultExceptionResolver2());
		// rct=xml makes the answer the toXML string; with no rct, or an unknown value such as
		// yaml, the JSON object is written.
		assertEquals("<person>li</person>", call(mvc, get("/person?name=li&rct=xml")).getContentAsString());
		assertTrue(call(mvc, get("/person?name=li")).getContentAsString().startsWith("{\"name\":\"li\""));
		assertTrue(call(mvc, get("/person?name=li&rct=yaml")).getContentAsString().startsWith("{\"name\":\"li\""));
	}

	@Test
	public void resolversAnswerErrorsAsJson() throws Exception {
		// Each request gets its own MockMvc because the resolver under test is fixed when the
		// MockMvc is built.
		MockHttpServletResponse denied = call(mvc(new DefaultExceptionResolver()), get("/denied"));
		assertEquals(403, denied.getStatus());
		assertEquals("no right", JsonUtil.getMapFromJson(denied.getContentAsString()).get("errorMsg"));
		MockHttpServletResponse broken = call(mvc(new DefaultExceptionResolver2()), get("/broken"));
		assertEquals(500, broken.getStatus());
		Map<String, Object> answer = JsonUtil.getMapFromJson(broken.getContentAsString());
		assertEquals("-1", answer.get("errorCode"));
		// Only errorCode is checked in the body; the exception's own message must not reach the
		// client.
		assertFalse(broken.getContentAsString().contains("inner detail"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void baseControllerAddsAndFinds() throws Exception {
		// Called before anything looks up SysConfigService through SpringContextHolder.
		TestServer.url();
		MockMvc mvc = mvc(new DefaultExceptionResolver2());
		String added = call(mvc, post("/configs").contentType(MediaType.APPLICATION_FORM_URLENCODED)
				.param("category", "mvc_test").param("displayName", "MVC").param("config", "[]")).getContentAsString();
		// The add answer wraps the new entity in data, and its id feeds the GET by id.
		Object id = ((Map<String, Object>) JsonUtil.getMapFromJson(added).get("data")).get("id");
		Map<String, Object> found = JsonUtil.getMapFromJson(call(mvc, get("/configs/" + id)).getContentAsString());
		assertEquals("mvc_test", ((Map<String, Object>) found.get("data")).get("category"));
		// An id with no row still answers with a JSON body, whose data is null.
		assertEquals(null, JsonUtil.getMapFromJson(call(mvc, get("/configs/999999")).getContentAsString()).get("data"));
	}
}
