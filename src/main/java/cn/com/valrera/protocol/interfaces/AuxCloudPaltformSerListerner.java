/*
 * Callback for a cloud-platform query reply carrying a command, a state and JSON text.
 */
package cn.com.valrera.protocol.interfaces;

/**
 * 查询云平台接口
 */

public interface AuxCloudPaltformSerListerner {

    void onQueryCloudPaltformSerMess(String cmd, int state, String json);

}
