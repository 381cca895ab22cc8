/*
 * An ordering term made of a column name plus ASC or DESC, created only through asc and desc. Two
 * terms are equal when both field and direction match, and a term prints as "field DIRECTION".
 */
package com.obtaza.framework.orm;

/**
 * 排序用的类
 * <p>
 * 提供fluent API，方便一次性定义对象并使用。
 */
public class Sort {

    public static enum OrderStyle {
        ASC, DESC;

        public String getName() {
            return this.name();
        }
    }

    private String     field;
    private OrderStyle style;

    /**
     * 私有构造方法，调用asc,desc产生Sort对象
     * 
     * @param field
     * @param style
     */
    private Sort(String field, OrderStyle style) {
        this.field = field;
        this.style = style;
    }

    /**
     * 升序
     * 
     * @param field
     * @return
     */
    public static Sort asc(String field) {
        return new Sort(field, OrderStyle.ASC);
    }

    /**
     * 降序
     * 
     * @param field
     * @return
     */
    public static Sort desc(String field) {
        return new Sort(field, OrderStyle.DESC);
    }

    /**
     * 得到是升序？
     * 
     * @return true为升序。
     */
    public boolean isAsc() {
        return OrderStyle.ASC.equals(style);
    }

    @Override
    public String toString() {

        // The enum name follows a space, so Sort.desc("C_ID") prints "C_ID DESC".
        StringBuffer result = new StringBuffer(field);
        result.append(" ").append(style);
        return result.toString();
    }

    @Override
    public int hashCode() {
        // The hash is the product of the field and style hash codes, so field must not be null
        // here. Equal sorts have equal fields and the same style constant, so equal objects hash
        // alike.
        int result = 1;
        result *= this.getField().hashCode();
        result *= this.style.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (!(obj instanceof Sort)) {
            return false;
        }
        else {
            Sort s = (Sort) obj;
            // Two sorts are equal when they have the same direction and equal non-null field
            // names; a sort with a null field never equals any other instance.
            if ((s.style == this.style) && (s.getField() != null)
                    && s.getField().equals(this.field)) {
                return true;
            }
            else {
                return false;
            }
        }

    }

    /**
     * @return the field
     */
    public String getField() {
        return field;
    }

    /**
     * @param field the field to set
     */
    public void setField(String field) {
        // Changing the field also changes the hash code, which matters if the Sort is already held
        // in a hash-based collection.
        this.field = field;
    }

    /**
     * @return the style
     */
    public OrderStyle getStyle() {
        return style;
    }
}
