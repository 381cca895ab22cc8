/*
 * Turns plain-text records into string maps and line lists. getLineData first splits a body into
 * records, and parseLineData, parseAttLogInfo or parseOpLogInfo then maps one record, with
 * parseLineData using convert for its key=value pairs. All methods are static and keep no state.
 */
package com.sylelia.face.core.web.comm.transform.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据格式转换类
 * */
public class DataConvert {

	/**
	 * 解析属于iclock协议文档的数据，例如：获取新命令返回的一行参数
	 * 
	 * @param line 一行参数
	 * @return Map 每一列参数对应着Map中的每一个键，命令名称存放在key="cmd"中
	 */
	public static Map<String, String> parseLineData(final String line) {
		if (line == null || line.length() == 0) {
			return null;
		}
		
		// The split happens at the first space only, so "CMD A=1\tB=2" gives cmd "CMD" and the
		// parameters "A=1\tB=2", which are then read as "A=1,B=2".
		String[] line_data = line.split(" ", 2);
		final String cmd = line_data[0];
		String mapStr = line_data[1].replaceAll("\\t", ",");
		
		Map<String, String> map = convert(mapStr, ",");
		// The command is added after parsing, so a parameter named cmd is overwritten; the example
		// yields {A=1, B=2, cmd=CMD}.
		map.put("cmd", cmd);
		
		return map;
		
	}

	/**
	 * 解析考勤数据
	 * 
	 * @param line 以制表符分隔的考勤记录
	 * @return Map  属性为：PIN TIME STATUS VERIFY ATTLOGTYPE CARD_NUMBER WORKCODE
	 */
	public static Map<String, String> parseAttLogInfo(final String line) {
		if (line == null || line.length() == 0) {
			return null;
		}

		Map<String, String> map = new HashMap<String, String>();

		// A field's position indexes this array, and a line with fewer fields leaves the later
		// keys out of the map.
		final String[] keys = { "PIN", "TIME", "STATUS", "VERIFY", "ATTLOGTYPE", "CARD_NUMBER", "WORKCODE" };

		String[] values = line.split("\\t");

		for (int i = 0; i < values.length; i++) {
			String card_number = null;
			// 卡号为带方括号的十六进制值，转换为十进制
			if (i == 5) {
				card_number = String.valueOf(EncryptUtil
						.hexToLong(values[i].replaceAll("[\\[\\]]", "")));
				map.put("CARD_NUMBER", card_number);
				continue;
			}

			map.put(keys[i], values[i]);
		}

		return map;
	}
	
	/**
	 * 解析操作日志数据
	 * @param line  例如：OPLOG 1      2        3           3     31/12/1899 16:00:00
	 * @return Map  属性为：action cmdCode pin
	 */
	public static Map<String, String> parseOpLogInfo(final String line) {
		
		if (line == null || line.length() == 0) {
			return null;
		}

		Map<String, String> map = new HashMap<String, String>();

		// In the sample line, action is OPLOG, cmdCode is the first tab field and pin is the
		// fourth.
		String[] arr = line.split(" ", 2);
		String[] values = arr[1].split("\\t");
		
		map.put("action", arr[0]);
		map.put("cmdCode", values[0]);
		map.put("pin", values[3]);
		
		return map;
	}
	
	/**
	 * 从数据中获取一行或多行信息
	 * 
	 * @param data 数据文本
	 * @param table 根据不同类型而定，此与读取分隔符有关
	 * 
	 * @return List
	 */
	public static List<String> getLineData(String data, final String table) {
		if (data == null || data.length() == 0 || table == null) {
			return null;
		}
		
		String[] lines = data.split("\\n");
		List<String> lineList = null;
		
		// OPERLOG bodies are regrouped: a prefixed line starts a new record, and any other line
		// joins the previous record with no separator. So "USER PIN=1", "Name=x" and "FP PIN=1"
		// give "USER PIN=1Name=x" and "FP PIN=1".
		if (table.equals("OPERLOG")) {
			lineList = new ArrayList<String>();
			
			StringBuilder sb = new StringBuilder();
			String current = null;
			for (int i = 0; i < lines.length; i++) {
				current = lines[i];
				
				if (current.startsWith("USER ") || current.startsWith("FP ") 
						|| current.startsWith("OPLOG ") 
						|| current.startsWith("USERPIC ") || current.startsWith("FACE ")) {
					if (sb.toString().length() > 0) {
						lineList.add(sb.toString());
						sb.setLength(0);
					}
				}
				sb.append(current);
				
				if (i == lines.length - 1) {
					lineList.add(sb.toString());
				}
			}
			
		} else {
			// Arrays.asList gives a fixed-size list backed by the array.
			lineList = Arrays.asList(lines);
		}
		
		return lineList;
	}

	/**
	 * 把字符串转换成Map对象
	 * 
	 * @param line 需转换的字符串
	 * @param regex 分隔符
	 * @return Map
	 */
	private static Map<String, String> convert(final String line, final String regex) {
		Map<String, String> map = new HashMap<String, String>();
		String[] key_values = line.split(regex);
		
		for (String pair : key_values) {
			// The split is at the first '=' only, so "K=a=b" stores the value "a=b", and a
			// repeated key keeps its last value.
			String[] key_value = pair.split("=", 2);
			String key = key_value[0];
			String value = key_value[1];

			map.put(key, value);
		}
		
		return map;
	}
}
