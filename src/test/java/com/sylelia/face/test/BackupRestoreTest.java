/*
 * Drives the backup and restore endpoints of the running server through XML posts. One test adds
 * two departments, backs up, changes the data and restores, then polls until only the two original
 * names are left. The other test checks that a file name with a shell meta character is refused.
 */
package com.sylelia.face.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BackupRestoreTest {

	@Test
	public void restoreBringsBackTheBackup() throws Exception {
		// The time-based tag keeps this run's department names apart from those of earlier runs.
		String tag = "bk" + System.currentTimeMillis();
		dept("Add", "<name>" + tag + "a</name>");
		// Keeps only the digits inside <result>, which give the id of the new department.
		String b = dept("Add", "<name>" + tag + "b</name>").replaceAll("(?s).*<result>(\\d+)</result>.*", "$1");
		String file = "target/" + tag + ".sql";
		TestServer.postXml("/FaceClient/BackupDatabase", "<FaceClient><BackupDatabase><FileName>" + file + "</FileName></BackupDatabase></FaceClient>");
		dept("Delete", "<id>" + b + "</id>");
		dept("Add", "<name>" + tag + "c</name>");

		TestServer.postXml("/FaceClient/RestoreDatabase", "<FaceClient><RestoreDatabase><FileName>" + file + "</FileName></RestoreDatabase></FaceClient>");
		// clear.bat runs in a process of its own
		String names = "";
		// Polls up to 60 times at 500 ms, about 30 seconds, until the list is exactly a then b.
		for (int i = 0; i < 60 && !names.equals(tag + "a," + tag + "b"); i++) {
			Thread.sleep(500);
			names = dept("Query", "<SelectColumns>name</SelectColumns><Filter>status&gt;0 and name like '" + tag + "%' order by name</Filter>")
					.replaceAll("<[^>]*>", " ").trim().replaceAll("\\s+", ",");
		}
		assertEquals(tag + "a," + tag + "b", names);
	}

	@Test
	public void fileNameWithShellMetaCharIsRefused() throws Exception {
		try {
			// &amp; in the XML yields the file name x&del.sql.
			TestServer.postXml("/FaceClient/RestoreDatabase", "<FaceClient><RestoreDatabase><FileName>x&amp;del.sql</FileName></RestoreDatabase></FaceClient>");
			fail("restored");
		} catch (IllegalStateException e) {
			// Any other IllegalStateException is rethrown, so only the file-name refusal counts as
			// a pass.
			if (!e.getMessage().contains("Invalid file name")) {
				throw e;
			}
		}
	}

	private static String dept(String op, String body) throws Exception {
		return TestServer.postXml("/DepartmentManager/" + op, "<DepartmentManager><" + op + ">" + body + "</" + op + "></DepartmentManager>");
	}
}
