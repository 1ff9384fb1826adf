package com.it.cbse.pojo;

/**
 * A class of the content database, with the number of its links of one type where counted.
 */
public class ClassDto {
    /**
     * The fields start as "" and 0, so the getters return non-null until a setter passes null.
     */
    private String id = "";
    private String name = "";
    /**
     * The count stays 0 where links are not counted.
     */
    private int count = 0;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
