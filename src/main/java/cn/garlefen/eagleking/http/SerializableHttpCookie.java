package cn.garlefen.eagleking.http;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.l;

/**
 * Wraps a cookie so it can go through Java serialization; the cookie itself is transient and
 * written field by field in writeObject.
 */
public class SerializableHttpCookie implements Serializable {
    private final transient l cookies;
    private transient l clientCookies;

    public SerializableHttpCookie(l cookies){
        this.cookies = cookies;
    }

    /**
     * Returns the cookie rebuilt by readObject when there is one, else the cookie given to the
     * constructor.
     */
    public l getCookies(){
        l bestCookies = cookies;
        if (clientCookies !=null){
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * Field order here must match the read order in readObject exactly, or values land in the
     * wrong fields.
     */
    private void writeObject(ObjectOutputStream out)throws IOException{
        out.writeObject(cookies.a());
        out.writeObject(cookies.b());
        out.writeLong(cookies.d());
        out.writeObject(cookies.f());
        out.writeObject(cookies.g());
        out.writeBoolean(cookies.i());
        out.writeBoolean(cookies.h());
        out.writeBoolean(cookies.e());
        out.writeBoolean(cookies.c());
    }

    private void readObject(ObjectInputStream in )throws IOException,ClassNotFoundException{
        String name = (String)in.readObject();
        String value = (String)in.readObject();
        long expiresAt = in.readLong();
        String domain = (String)in.readObject();
        String path = (String)in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();

        l.a_2 builder = new l.a_2();
        builder = builder.a(name).b(value).a(expiresAt);
        // The host-only flag picks which builder call takes the domain, so that flag survives the
        // round trip.
        builder = hostOnly ?builder.d(domain):builder.c(domain);
        builder = builder.e(path);
        builder = secure ?builder.a():builder;
        builder = httpOnly ?builder.b():builder;
        clientCookies = builder.c();
    }
}
