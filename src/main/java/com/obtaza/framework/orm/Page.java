/*
 * Carries paging input (page size, page number starting at 1, sort orders) into a query and
 * carries back the total count and the current page's rows. The defaults are page 1 with 10 rows
 * and an empty order list.
 */
package com.obtaza.framework.orm;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页及排序信息，查询后带回总数和当前页结果
 */
public class Page<T> {

    /** 每页条数 */
    private int pageSize = 10;

    /** 当前页，从1开始 */
    private int currentPage = 1;

    /** 排序 */
    private List<Sort> orders = new ArrayList<Sort>();

    /** 总条数 */
    private Long total;

    /** 当前页结果 */
    private List<T> result;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 当前页第一条记录的序号，从0开始
     */
    public int getFirstResult() {
        // For example, currentPage 3 with pageSize 10 gives 20; page 1 always starts at 0.
        return (currentPage - 1) * pageSize;
    }

    public List<Sort> getOrders() {
        return orders;
    }

    public void setOrders(List<Sort> orders) {
        // Replaces the whole list; setting it to null makes a later addOrder throw.
        this.orders = orders;
    }

    public void addOrder(Sort sort) {
        orders.add(sort);
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
