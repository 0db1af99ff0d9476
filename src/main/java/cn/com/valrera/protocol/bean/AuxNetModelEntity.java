package cn.com.valrera.protocol.bean;

/**
 * 网络模块（只在回调接口里出现，无人读取其内容）
 */
public class AuxNetModelEntity {
}
