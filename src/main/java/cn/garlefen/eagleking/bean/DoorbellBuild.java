package cn.garlefen.eagleking.bean;

/**
 * 小区里的一栋楼（Gson 读入）
 */
public class DoorbellBuild {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
