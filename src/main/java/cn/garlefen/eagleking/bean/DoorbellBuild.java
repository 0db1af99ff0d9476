package cn.garlefen.eagleking.bean;

/**
 * 小区里的一栋楼（Gson 读入）
 */
public class DoorbellBuild extends IdNameBean {
}
