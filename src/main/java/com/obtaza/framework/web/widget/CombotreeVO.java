/*
 * Holds combotree options as flat entries whose caller-supplied parentId refers to another entry's
 * id, plus a selected option id; the tree shape is expressed only through these references.
 */
package com.obtaza.framework.web.widget;

import java.util.ArrayList;
import java.util.List;

public class CombotreeVO {
	private List<Option> options = new ArrayList<Option>();
	private Object selectedOptionId;

	private static class Option {
		private Object parentId;
		private Object id;
		private Object name;

		public Option(Object id, Object parentId, Object name) {
			this.parentId = parentId;
			this.name = name;
			this.id = id;
		}

		public Object getName() {
			return name;
		}

		public Object getParentId() {
			return parentId;
		}

		public Object getId() {
			return id;
		}
	}

	/**
	 * No check that the parent exists or that ids are unique; options keep insertion order.
	 */
	public void addOption(Object id, Object parentId, Object name) {
		this.options.add(new Option(id, parentId, name));
	}

	public Object getSelectedOptionId() {
		return selectedOptionId;
	}

	public void setSelectedOptionId(String selectedOptionId) {
		// Takes a String although the field and getter use Object.
		this.selectedOptionId = selectedOptionId;
	}

	public List<Option> getOptions() {
		return options;
	}

}
