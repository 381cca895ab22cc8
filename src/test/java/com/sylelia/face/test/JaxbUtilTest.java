/*
 * Checks JaxbUtil in both directions: an entity survives XML and back with its date and Chinese
 * text, and map rows become escaped XML under given element names.
 */
package com.sylelia.face.test;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.sylelia.face.core.web.manage.department.domain.DeptEntity;

public class JaxbUtilTest {

	@Test
	public void entityRoundTripKeepsDatesAndChineseText() throws Exception {
		// The same pattern as the XML date format, so the parsed Date must come back equal to the
		// millisecond.
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-16 08:30:15");
		DeptEntity dept = new DeptEntity();
		dept.setId(7L);
		dept.setName("研发部");
		dept.setCreate_time(date);
		String xml = JaxbUtil.convertToXml(dept);
		assertTrue(xml, xml.contains("<create_time>2026-12-16 08:30:15</create_time>"));
		DeptEntity back = JaxbUtil.converyToJavaBean(xml, DeptEntity.class);
		assertEquals("研发部", back.getName());
		assertEquals(date, back.getCreate_time());
		assertEquals(Long.valueOf(7), back.getId());
		// Truncated XML yields null rather than an exception.
		assertNull(JaxbUtil.converyToJavaBean("<department><name>", DeptEntity.class));
	}

	@Test
	public void mapsAreEscapedAndDatesFormatted() throws Exception {
		Map<String, Object> row = new HashMap<String, Object>();
		// The value holds &, < and >, each of which must be escaped in the output.
		row.put("name", "A&B <部门>");
		row.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-02 03:04:05"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(row);
		// The second and third arguments become the root and per-row element names.
		String xml = JaxbUtil.mapConvertToXml(rows, "FaceClient", "department");
		assertTrue(xml, xml.contains("<name>A&amp;B &lt;部门&gt;</name>"));
		assertTrue(xml, xml.contains("<create_time>2026-01-02 03:04:05</create_time>"));
		assertTrue(xml, xml.contains("<FaceClient>") && xml.contains("<department>"));
	}
}
