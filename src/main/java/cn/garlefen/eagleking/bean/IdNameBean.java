/*
 * Read-only id and name pair; nothing in the class assigns either field.
 */
package cn.garlefen.eagleking.bean;

public class IdNameBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
