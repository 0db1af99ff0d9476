/*
 * Keeps a sticky service that starts and binds KeepBackLocalService, and starts and binds it again
 * whenever that connection drops. It hands its own clients a binder whose keepAlive method does
 * nothing. Once connected, it calls keepAlive on the local service's binder. onStartCommand
 * creates the binder and the connection on first use, and the reconnect path reuses that
 * connection.
 */
package cn.garlefen.eagleking.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import app.log.Logger;
import com.keepalive.aidl.IKeepAlive;

public class KeepBackRemoteService extends Service {
    private KeepAliveStub binder;
    private RemoteServiceConnection serviceConnection;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // binder stays null until onStartCommand first runs, so a bind that comes before any start
        // gets null.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {
        if (binder == null)
            binder = new KeepAliveStub();
        if (serviceConnection == null)
            serviceConnection = new RemoteServiceConnection();
        // A sticky restart delivers a null intent
        int flag = intent == null ? 0 : intent.getIntExtra("flag", 0);
        // A missing extra or a null intent reads as 0, so a plain start binds, and only an
        // explicit flag of 1 skips it.
        if (flag != 1) {
            //绑定本地服务
            Intent intent1 = new Intent(this, KeepBackLocalService.class);
            startService(intent1);
            bindService(intent1, serviceConnection, Context.BIND_IMPORTANT);
        }
        // START_STICKY lets the system recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    private class KeepAliveStub extends IKeepAlive.Stub {
        @Override
        public void keepAlive() throws RemoteException {
        }
    }

    private class RemoteServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IKeepAlive keepAlive = IKeepAlive.Stub.asInterface(service);
            try {
                // If this call fails with a RemoteException, the stack trace is printed and the
                // connection is left as it is.
                keepAlive.keepAlive();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log("-----KeepBackLocalService被杀重启");
            Intent intent = new Intent(KeepBackRemoteService.this, KeepBackLocalService.class);
            intent.putExtra("flag", 1);
            KeepBackRemoteService.this.startService(intent);
            // The same serviceConnection object is reused, so any later disconnect runs this
            // callback again.
            bindService(intent, serviceConnection, Context.BIND_IMPORTANT);
        }
    }
}
