/*
 * Two states for a record; declaration order makes DELETE ordinal 0 and NORMAL ordinal 1.
 */
package com.obtaza.framework.orm;

/**
 * 数据状态
 */
public enum DataStatusEnum {
    DELETE/* 删除 */, NORMAL/* 正常 */
}
