/*
 * Lets an OkHttp Cookie, which is not Serializable, go through Java serialization. writeObject
 * writes its fields by hand and readObject rebuilds a new Cookie from them. Both fields are
 * transient, so default serialization writes neither. The original is kept in cookies and the
 * rebuilt one in clientCookies.
 */
package cn.garlefen.eagleking.http;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableHttpCookie implements Serializable {
    private final transient Cookie cookies;
    private transient Cookie clientCookies;

    public SerializableHttpCookie(Cookie cookies){
        this.cookies = cookies;
    }

    public Cookie getCookies(){
        // A deserialized instance has a null cookies field, since transient finals are not
        // restored, so it returns clientCookies; a freshly constructed one returns the original.
        Cookie bestCookies = cookies;
        if (clientCookies !=null){
            bestCookies = clientCookies;
        }
        return bestCookies;
    }

    /**
     * The write order here must match the read order in readObject exactly.
     */
    private void writeObject(ObjectOutputStream out)throws IOException{
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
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
        // persistent is read to keep the stream in step, but it is never passed to the builder.
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name).value(value).expiresAt(expiresAt);
        // hostOnly decides whether the rebuilt cookie matches only the exact host or subdomains
        // too, as the original did.
        builder = hostOnly ?builder.hostOnlyDomain(domain):builder.domain(domain);
        builder = builder.path(path);
        builder = secure ?builder.secure():builder;
        builder = httpOnly ?builder.httpOnly():builder;
        clientCookies = builder.build();
    }
}
