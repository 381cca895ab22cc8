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
		assertEquals("2", LuceneUtil.search(mode, byTime).get(0).getId());
		assertEquals(Integer.valueOf(1), LuceneUtil.totalHits(mode, byTime));

		LuceneUtil.deleteIndex(mode, "1");
		assertTrue(LuceneUtil.search(mode, byWord).isEmpty());
		// a module that has no index yet
		assertTrue(LuceneUtil.search(mode + "x", byWord).isEmpty());
	}
}
