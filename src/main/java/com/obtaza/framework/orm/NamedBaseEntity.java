/*
 * Base for entities that also have a name; the constructor sets the id through BaseEntity's setter
 * and the name directly.
 */
package com.obtaza.framework.orm;

/**
 * 带名称的实体
 */
public abstract class NamedBaseEntity extends BaseEntity {

    private static final long serialVersionUID = 2954270155343104915L;

    private String name;

    protected NamedBaseEntity(Long id, String name) {
        setId(id);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
