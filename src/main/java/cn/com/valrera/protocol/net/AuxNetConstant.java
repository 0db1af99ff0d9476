package cn.com.valrera.protocol.net;

/**
 * 常量类
 * 
 */
class AuxNetConstant {
	/**
	 * 发现设备的广播(255.255.255.255)
	 */
	protected static final String BROADCAST_ADRESS = "255.255.255.255";
	/**
	 * 发现设备的广播端口(40189)
	 */
	protected static final int BROADCAST_PORT = 40189;
	/**
	 * 发设备的单播端口(40188)
	 */
	protected static final int UICAST_PORT = 40188;
	/**
	 * 缓存的最大值
	 */
	protected static final int MAX_BUFFER = 1024;
	/**
	 * socket读数据的时候有自己设定的阻塞时间
	 * 
	 * 这个8S没有数据那么会抛出SocketTimeoutException
	 */
	protected static final int TIME_OUT = 8000;
	/**
	 * 最新升级文件的下载路径
	 */
	protected static final String RADIO_URL = "http://updates.example:65500/update/radio.xml";
	
}
