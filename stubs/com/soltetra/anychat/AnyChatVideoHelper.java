/* AnyChat SDK (not served by any registry): binds a surface to a user's video (options 83 = 5 mode). */
package com.soltetra.anychat;

import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class AnyChatVideoHelper {
    private final List<SurfaceHolder> holders = new ArrayList<>();

    public int bindVideo(SurfaceHolder holder) {
        holders.add(holder);
        return holders.size() - 1;
    }

    public void SetVideoUser(int index, int userId) {
        if (index >= 0 && index < holders.size()) {
            AnyChatServer.showVideo(userId, holders.get(index).getSurface());
        }
    }
}
