package cn.com.valrera.protocol.bean;

/**
 * 电台分类（只在回调接口里出现，无人读取其内容）
 */
public class AuxNetRadioTypeEntity {
}
