/*
 * File helpers for photos and face templates: writing bytes, comparing against existing content,
 * checking that a path stays under a root, reading files as bytes or Base64, and deleting a
 * template directory tree. All reads go through getFileByte, which returns null for a missing file
 * or a read error; EncryptUtil passes that null through.
 */
package com.sylelia.face.core.web.comm.transform.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 照片、人脸模板文件读写
 */
public class FileOperationUtil {

	/**
	 * 写文件，目录不存在时创建
	 */
	public static void saveFile(String path, byte[] data) {
		try {
			File file = new File(path);
			// mkdirs creates any missing parent directories. Write errors are printed and not
			// reported to the caller.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			Files.write(file.toPath(), data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 文件存在且内容与 data 相同
	 */
	public static boolean isSameFile(String path, byte[] data) {
		byte[] old = getFileByte(path);
		return old != null && Arrays.equals(old, data);
	}

	/**
	 * path 规范化（去掉 ..）后仍在 root 目录之内
	 */
	public static boolean isInside(String root, String path) {
		// Both sides are made absolute and normalized first. Path.startsWith compares whole name
		// elements, so root /data/face accepts /data/face/1/a.jpg but rejects /data/face/../etc
		// and /data/faceX.
		return Paths.get(path).toAbsolutePath().normalize().startsWith(Paths.get(root).toAbsolutePath().normalize());
	}

	/**
	 * 目录下的模板文件：文件名（去扩展名）-> Base64 内容，按文件名数字排序；目录不存在时为空
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String, String> getFaceTemplateMap(String dir) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return map;
		}
		List<File> list = new ArrayList<File>();
		for (File file : files) {
			// Subdirectories are skipped; only plain files become entries.
			if (file.isFile()) {
				list.add(file);
			}
		}
		Collections.sort(list, new FileComparator());
		for (File file : list) {
			String name = file.getName();
			// The key is the name up to its last dot, e.g. 12.dat gives 12.
			map.put(name.substring(0, name.lastIndexOf('.')), EncryptUtil.encodeBase64(getFileByte(file.getPath())));
		}
		return map;
	}

	/**
	 * 照片的 Base64 内容，文件不存在时返回 null
	 */
	public static String getUSERPIC(String path) {
		return EncryptUtil.encodeBase64(getFileByte(path));
	}

	/**
	 * 文件内容，文件不存在时返回 null
	 */
	public static byte[] getFileByte(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 删除人员模板目录（含子目录）
	 */
	public static void ClearFaceTemplate(String dir) {
		delete(new File(dir));
	}

	/**
	 * Children are removed first because File.delete fails on a non-empty directory. Failed
	 * deletions are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
