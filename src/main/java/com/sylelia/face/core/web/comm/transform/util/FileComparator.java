/*
 * Orders File objects by the integer before the last dot of their names, so 9.jpg sorts before
 * 10.jpg, unlike plain string order. Both arguments are cast to File whatever T is.
 */
package com.sylelia.face.core.web.comm.transform.util;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件名（去掉扩展名后的数字）排序
 * */
public class FileComparator<T> implements Comparator<T> {

	@Override
	public int compare(T o1, T o2) {
		
		File f1 = (File) o1;
		File f2 = (File) o2;
		
		String name1 = f1.getName();
		String name2 = f2.getName();
		
		int dot1 = name1.lastIndexOf('.');
		int dot2 = name2.lastIndexOf('.');
		
		int fileName1 = Integer.parseInt(name1.substring(0, dot1));
		int fileName2 = Integer.parseInt(name2.substring(0, dot2));

		if (fileName1 > fileName2) {
			return 1;
		} else if (fileName1 < fileName2) {
			return -1;
		}
		return 0;
	}
}
