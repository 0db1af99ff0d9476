package cn.garlefen.eagleking.bean;

/**
 * 一台门铃（Gson 读入）
 */
public class DoorBellBean {
}
