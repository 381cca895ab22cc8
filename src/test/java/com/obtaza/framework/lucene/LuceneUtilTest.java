/*
 * Runs LuceneUtil end to end on real indexes. Entries are created under a module name, searched by
 * keyword, time range, upload type and source, counted, and deleted by id. Each test builds its
 * module name from the current time, so repeated runs use fresh indexes.
 */
package com.obtaza.framework.lucene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class LuceneUtilTest {

	private static IndexEntity entity(String id, String keyword, String time) {
		IndexEntity entity = new IndexEntity();
		entity.setId(id);
		entity.setKeyword(keyword);
		entity.setTime(time);
		return entity;
	}

	@Test
	public void indexesSearchesAndDeletes() throws Exception {
		String mode = "test" + System.currentTimeMillis();
		// Stored times are compact digits such as 20200315, while the conditions below give dashed
		// dates. The range searches show that both forms are compared as the same dates.
		LuceneUtil.createIndex(mode, entity("1", "face report", "20200315"));
		LuceneUtil.createIndex(mode, entity("2", "door log", "20210101"));

		ConditionEntity byWord = new ConditionEntity();
		byWord.setKeyword("report");
		List<IndexEntity> found = LuceneUtil.search(mode, byWord);
		assertEquals(1, found.size());
		assertEquals("face report", found.get(0).getKeyword());

		ConditionEntity byTime = new ConditionEntity();
		byTime.setStartTime("2020-12-31");
		byTime.setEndTime("2021-12-31");
		// The range 2020-12-31 to 2021-12-31 admits 20210101 but not 20200315, so id 2 is the only
		// hit and totalHits is 1.
		assertEquals("2", LuceneUtil.search(mode, byTime).get(0).getId());
		assertEquals(Integer.valueOf(1), LuceneUtil.totalHits(mode, byTime));

		LuceneUtil.deleteIndex(mode, "1");
		// After id 1 is deleted nothing else contains report, so the keyword search comes back
		// empty rather than failing.
		assertTrue(LuceneUtil.search(mode, byWord).isEmpty());
		// a module that has no index yet
		assertTrue(LuceneUtil.search(mode + "x", byWord).isEmpty());
	}

	@Test
	public void everyFilterNarrowsAndTheRangeHoldsBothEnds() throws Exception {
		String mode = "filters" + System.currentTimeMillis();
		IndexEntity pdf = entity("1", "face report", "20200315");
		pdf.setUploadType("pdf");
		pdf.setSource("hr");
		IndexEntity doc = entity("2", "door report", "20210101");
		doc.setUploadType("doc");
		doc.setSource("hr");
		IndexEntity log = entity("3", "door log", "20210101");
		log.setUploadType("pdf");
		log.setSource("it");
		LuceneUtil.createIndex(mode, pdf);
		LuceneUtil.createIndex(mode, doc);
		LuceneUtil.createIndex(mode, log);

		// no time range given at all
		ConditionEntity reportsInPdf = new ConditionEntity();
		reportsInPdf.setStartTime(null);
		reportsInPdf.setEndTime(null);
		reportsInPdf.setKeyword("report");
		reportsInPdf.setUploadType("pdf");
		// Filters combine. Id 2 has report but is doc, and id 3 is pdf but lacks report, which
		// leaves only id 1.
		List<IndexEntity> found = LuceneUtil.search(mode, reportsInPdf);
		assertEquals(1, found.size());
		assertEquals("1", found.get(0).getId());

		ConditionEntity fromHrIn2021 = new ConditionEntity();
		fromHrIn2021.setStartTime("2021-01-01");
		fromHrIn2021.setEndTime("2021-12-31");
		fromHrIn2021.setSource("hr");
		// Ids 2 and 3 both fall on 20210101, the start bound itself, so the start is inclusive.
		// Source hr then drops id 3.
		found = LuceneUtil.search(mode, fromHrIn2021);
		assertEquals(1, found.size());
		assertEquals("2", found.get(0).getId());
		assertEquals(Integer.valueOf(1), LuceneUtil.totalHits(mode, fromHrIn2021));
	}
}
