/*
 * Holds the parameters of a DataTables server-side request and turns them into query conditions
 * and a Page. The order and columns lists grow on demand through AutoInitArrayList, so indexed
 * properties can be bound in any order without preallocating.
 */
package com.obtaza.framework.web.datatables;

import com.obtaza.framework.orm.Page;
import com.obtaza.framework.orm.Sort;
import com.obtaza.framework.orm.search.Condition;
import com.obtaza.framework.orm.search.MatchTypeEnum;
import com.obtaza.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DatatablesParam {
	private int draw;
	private int start;
	private int length;
	private List<OrderParam> order = new AutoInitArrayList<OrderParam>(
			OrderParam.class);
	private List<ColumnsParam> columns = new AutoInitArrayList<ColumnsParam>(
			ColumnsParam.class);
	private SearchParam search = new SearchParam();

	public List<Condition> createConditions() {
		List<Condition> ret = new ArrayList<Condition>();
		// A blank global search gives no conditions at all. Otherwise every searchable column gets
		// its own LIKE condition, all with the same search value.
		if (StringUtil.isEmptyAfterTrim(search.getValue())) {
			return ret;
		}
		for (ColumnsParam cp : this.columns) {
			if (cp.isSearchable()) {
				Condition condition = new Condition();
				condition.setFieldName(cp.getData());
				condition.setMatchType(MatchTypeEnum.LIKE);
				condition.setValue(search.getValue());
				ret.add(condition);
			}
		}
		return ret;
	}

	public <T> Page<T> createPage() {
		Page<T> ret = new Page<T>();
		ret.setPageSize(length);
		// start is a row offset: start 20 with length 10 gives page 20/10+1 = 3. A length of 0
		// throws ArithmeticException.
		ret.setCurrentPage(start / length + 1);
		for (OrderParam o : order) {
			int i = o.getColumn();
			// If the order index is past the bound columns, get auto-creates a blank ColumnsParam.
			// Any dir other than "asc", ignoring case, sorts descending.
			ColumnsParam cp = columns.get(i);
			if("asc".equalsIgnoreCase(o.getDir())){
				ret.addOrder(Sort.asc(cp.getData()));
			}else
				ret.addOrder(Sort.desc(cp.getData()));
		}
		return ret;
	}

	public int getDraw() {
		return draw;
	}

	public void setDraw(int draw) {
		this.draw = draw;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public List<OrderParam> getOrder() {
		return order;
	}

	public void setOrder(List<OrderParam> order) {
		this.order = order;
	}

	public List<ColumnsParam> getColumns() {
		return columns;
	}

	public void setColumns(List<ColumnsParam> columns) {
		this.columns = columns;
	}

	public SearchParam getSearch() {
		return search;
	}

	public void setSearch(SearchParam search) {
		this.search = search;
	}

}
