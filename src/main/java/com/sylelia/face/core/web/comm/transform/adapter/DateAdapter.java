/*
 * JAXB adapter between XML text and Date in yyyy-MM-dd HH:mm:ss. It builds a new SimpleDateFormat
 * on each call because that class is not safe to share across threads.
 */
package com.sylelia.face.core.web.comm.transform.adapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * XML 日期格式 yyyy-MM-dd HH:mm:ss
 */
public class DateAdapter extends XmlAdapter<String, Date> {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	@Override
	public Date unmarshal(String v) throws Exception {
		// Blank or whitespace-only text becomes null. Other text is trimmed before parsing, and a
		// mismatch throws ParseException.
		if (v == null || v.trim().length() == 0) {
			return null;
		}
		return new SimpleDateFormat(PATTERN).parse(v.trim());
	}

	@Override
	public String marshal(Date v) throws Exception {
		if (v == null) {
			return null;
		}
		return new SimpleDateFormat(PATTERN).format(v);
	}
}
