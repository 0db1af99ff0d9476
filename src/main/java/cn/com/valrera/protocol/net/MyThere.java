/*
 * Sends one UDP datagram to a device's unicast port, from a socket bound to that same local port.
 * The constructor binds the socket, and run() sends the first len bytes of data once, then closes
 * the socket, so each instance serves a single send.
 */
package cn.com.valrera.protocol.net;

import cn.com.valrera.protocol.util.AuxByteToStringUtils;
import cn.com.valrera.protocol.util.AuxLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public  class MyThere implements Runnable{

		private DatagramSocket mUnicastSocket ;
		
		private byte[] data ;
		
		private int len ;
		
		private String devIP ;

		public MyThere() {
			super();
		}

		public MyThere(String devIP ,int len ,byte[] data) {
			super();
			this.devIP = devIP ;
			this.len = len ;
			this.data = data ;
			initData();
		}
		
		private void initData() {
			try {
				// Created unbound so address reuse can be enabled before binding to the unicast
				// port; any SocketException is only printed.
				mUnicastSocket = new DatagramSocket(null);
				mUnicastSocket.setReuseAddress(true);
				mUnicastSocket.bind(new InetSocketAddress(AuxNetConstant.UICAST_PORT));
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void run() {
			if (devIP != null) {
				if(mUnicastSocket != null){
					DatagramPacket dp;
					try {
						// Only the first len bytes of data go out, addressed to devIP on the same
						// unicast port.
						dp = new DatagramPacket(data, len, InetAddress.getByName(devIP),
								AuxNetConstant.UICAST_PORT);
						AuxLog.e("sssssssssssssssss"+ AuxByteToStringUtils.bytesToHexString(data,data.length));
						mUnicastSocket.send(dp);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Closed whether or not the send succeeds, so a second run() cannot send
						// again.
						mUnicastSocket.close();
					}
				}
			} else {

				AuxLog.e("UnicastRunnable", "mUnicastSocket == null  "
						+ " " + (mUnicastSocket == null));
			}
		}

	}
