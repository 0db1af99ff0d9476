package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Loads and transforms individual decoded frames for display.
 */
class f {
    /**
     * Receives notifications when individual frames have been loaded.
     */
    public interface b {
        /**
         * Called whenever a new frame has been loaded.
         *
         * @param index The index of the frame that is now ready.
         */
        void b(int index);
    }

    /**
     * h is set by c() so that frames arriving after a clear are released, not shown; a() resets
     * it. d means running, e means a request is in flight.
     */
    private boolean h;
    private boolean d = false;
    private boolean e = false;

    private final com.bumptech.glide.b.a_2 b;

    private final Handler c;
    private final b a;

    private c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> f_3;

    /**
     * Construct a {@link f}.
     *
     * @param frameReader A listener to be notified about when frames are loaded.
     * @param gifDecoder  A decoder that decodes and reads frames and backs the returned {@link Bitmap}.
     * @param handler     A handler to post loaded frames to, or {@code null} to use one on the main thread.
     * @param requestBuilder    Used to create requests to decode and transform individual frames.
     */
    f(b frameReader, com.bumptech.glide.b.a_2 gifDecoder, Handler handler,
                c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder) {
        // With no handler given, frames are delivered and released on the main thread through c.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new c());
        }
        this.a = frameReader;
        this.b = gifDecoder;
        this.c = handler;
        this.f_3 = requestBuilder;
    }

    /**
     * @param context The context used to get the request manager and bitmap pool.
     * @param frameReader A listener to be notified about when frames are loaded.
     * @param gifDecoder A decoder that decodes and reads frames and backs the returned {@link Bitmap}.
     * @param targetWidth The width frames are loaded at.
     * @param targetHeight The height frames are loaded at.
     */
    public f(Context context, b frameReader, com.bumptech.glide.b.a_2 gifDecoder, int targetWidth,
                       int targetHeight) {
        this(
                frameReader,
                gifDecoder,
                null /*handler*/,
                a(context, gifDecoder, targetWidth, targetHeight, e_2.a(context).a()));
    }

    /**
     * Sets a transformation to be applied to frames as they are decoded and before they're stored in memory.
     *
     * @param transformation The transformation to apply.
     */
    public void a(com.bumptech.glide.load.f<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // Only requests started after this call use the transformation; a frame already in flight
        // keeps the previous builder.
        f_3 = f_3.b(new com.bumptech.glide.load.f[]{transformation});
    }

    /**
     * Start loading and displaying frames.
     */
    public void a() {
        // Starting while running does nothing, so two request chains never run at once.
        if (d) {
            return;
        }
        d = true;
        h = false;

        e();
    }

    /**
     * Stop loading and displaying frames.
     */
    public void b() {
        // A frame already in flight still arrives and is shown, but e() then returns without
        // requesting another.
        d = false;
    }

    /**
     * Clears the current frame and stops loading frames.
     */
    public void c() {
        b();

        if (g != null) {
            e_2.a(g);
            g = null;
        }

        // Any frame still in flight is released on arrival instead of becoming g.
        h = true;
    }

    /**
     * Returns the current frame to display.
     */
    public Bitmap d() {
        return g != null ? g.a() : null;
    }

    private void e() {
        // Only one request at a time; a(a_2) clears e once the frame arrives.
        if (!d || e) {
            return;
        }
        e = true;

        b.a();

        // Due time on the uptime clock, which the handler also uses. For example, uptime 5000 and
        // b.b() of 100 gives 5100.
        long targetTime = SystemClock.uptimeMillis() + b.b();

        a_2 target = new a_2(c, b.d(), targetTime);

        // A new d for every request, so no two frame requests share a key.
        f_3.b(new d()).a(target);
    }

    private a_2 g;

    void a(a_2 target) {
        if (h) {
            c.obtainMessage(2, target).sendToTarget();
            e = false;
            return;
        }

        a_2 previous = g;
        g = target;

        a.b(target.b);

        // The old frame is released only after g has moved to the new one.
        if (previous != null) {
            c.obtainMessage(2, previous).sendToTarget();
        }

        // This must be cleared before e(), which otherwise returns without requesting the next
        // frame.
        e = false;

        e();
    }

    private static c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(Context context,
                                                                                                           com.bumptech.glide.b.a_2 gifDecoder, int targetWidth, int targetHeight, com.bumptech.glide.load.engine.a.c bitmapStore) {
        h signature = new h(bitmapStore);
        g model = new g();
        com.bumptech.glide.load.a_2 asBytes = com.bumptech.glide.load.resource.a_2.b();
        return e_2.b(context).a(model, com.bumptech.glide.b.a_2.class)
                .a(gifDecoder).a(Bitmap.class).b(asBytes).b(signature)
                .b(true).b(DiskCacheStrategy.NONE).b(targetWidth, targetHeight);
    }

    /**
     * A target that receives a loaded frame and posts it to the handler at its due time.
     */
    static class a_2 extends com.bumptech.glide.g.b.g<Bitmap> {
        private Bitmap d;

        final private Handler a;
        final private int b;
        final private long c;

        public a_2(Handler handler, int index, long dueTime) {
            this.a = handler;
            this.b = index;
            this.c = dueTime;
        }

        public Bitmap a() {
            return d;
        }

        @Override
        public void a(Bitmap resource, com.bumptech.glide.g.a.c<? super Bitmap> glideAnimation) {
            d = resource;
            // The frame is held until its due time instead of being shown at once. A due time
            // already past is delivered as soon as the handler runs.
            Message msg = a.obtainMessage(1, this);
            a.sendMessageAtTime(msg, c);
        }
    }

    /**
     * A key that is unique for each frame request.
     */
    static class d implements b_2 {

        private final UUID a;

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID uuid) {
            this.a = uuid;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof d && ((d) o).a.equals(a);
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }

        @Override
        public void a(MessageDigest messageDigest) {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    /**
     * Delivers loaded frames and releases replaced ones on the handler's thread.
     */
    private class c implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Codes 1 (frame ready) and 2 (release) must match what a_2 and a(a_2) send.
            if (msg.what == 1) {
                a_2 target = (a_2) msg.obj;

                a(target);
                return true;
            }

            if (msg.what == 2) {
                e_2.a((a_2) msg.obj);
            }

            return false;
        }
    }
}
