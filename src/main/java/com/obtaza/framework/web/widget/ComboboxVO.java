/*
 * Holds combobox options as code/name pairs plus a selected option id. Each added option gets a
 * sequential id from a per-instance counter, starting at 0.
 */
package com.obtaza.framework.web.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成ComboBox用的输出对象。
 * 
 * 
 * 
 */
public class ComboboxVO {
	private List<Option> options = new ArrayList<Option>();
	private Object selectedOptionId;
	private Long id = 0l;

	private static class Option {
		private Object name;
		private Long id;
		private Object code;

		public Option(Object code, Object name, Long id) {
			this.name = name;
			this.code = code;
			this.id = id;
		}

		public Object getName() {
			return name;
		}

		public Object getCode() {
			return code;
		}

		public Long getId() {
			return id;
		}
	}

	public void addOption(Object code, Object name) {
		this.options.add(new Option(code, name, getNextId()));
	}

	public Object getSelectedOptionId() {
		return selectedOptionId;
	}

	/**
	 * Takes a String although the field and getter use Object.
	 */
	public void setSelectedOptionId(String selectedOptionId) {
		this.selectedOptionId = selectedOptionId;
	}

	public List<Option> getOptions() {
		return options;
	}

	private Long getNextId() {
		// Post-increment: returns the current value, then advances it, so the first three options
		// get 0, 1 and 2.
		return id++;
	}
}
