/*
 * Checks DataConvert's parsing of device log text: one attendance line split into named columns,
 * and an operation-log body split into records.
 */
package com.sylelia.face.test;

import com.sylelia.face.core.web.comm.transform.util.DataConvert;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class IclockParserTest {

	@Test
	public void attLogLineGivesColumnsAndDecimalCard() {
		Map<String, String> map = DataConvert.parseAttLogInfo("1001\t2026-12-16 08:00:00\t0\t15\t0\t[1A2B]\t0");
		assertEquals("1001", map.get("PIN"));
		assertEquals("2026-12-16 08:00:00", map.get("TIME"));
		assertEquals("15", map.get("VERIFY"));
		// The sixth column's bracketed card is hex: 1A2B is 1·4096 + 10·256 + 2·16 + 11 = 6699.
		assertEquals("6699", map.get("CARD_NUMBER"));
		assertEquals("0", map.get("WORKCODE"));
	}

	@Test
	public void operLogRecordsJoinContinuationLines() {
		// The line REVG starts no record and is joined to the previous record's Content, so the
		// four lines give three records.
		List<String> records = DataConvert.getLineData(
				"USER PIN=7\tName=Ann\nUSERPIC PIN=7\tFileName=7.jpg\tSize=8\tContent=QUJD\nREVG\nOPLOG 4\t0\t2026-12-16 08:00:00\t7\t0\t0\t0\n", "OPERLOG");
		assertEquals(3, records.size());
		Map<String, String> pic = DataConvert.parseLineData(records.get(1));
		assertEquals("USERPIC", pic.get("cmd"));
		assertEquals("QUJDREVG", pic.get("Content"));
		assertEquals("7", DataConvert.parseOpLogInfo(records.get(2)).get("pin"));
	}
}
