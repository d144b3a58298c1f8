package com.vivo.favorite.common.db.tag;

import java.io.Serializable;
import java.util.Objects;

/**
 * A tag node of the label graph: its id and display name. Equal id and name make equal beans, so
 * sets of linked tags hold each tag once; the beans are written to the link cache file. greenDAO
 * entity of table TAG_BEAN (TagBeanDao), keyed by the id.
 */
public class TagBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public TagBean() {
    }

    public TagBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TagBean)) {
            return false;
        }
        TagBean other = (TagBean) o;
        return Objects.equals(id, other.id) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public String toString() {
        return "TagBean{id='" + id + "', name='" + name + "'}";
    }
}
