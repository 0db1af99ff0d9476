/*
 * Chat-list delegate that claims AudioChat items of type 1, inflates the reply layout and writes
 * the message text into tv_chat; it works alongside SpeechItemDelegate, which claims type 0,
 * inside a MultiItemTypeAdapter.
 */
package cn.garlefen.eagleking.adapter;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.ItemViewDelegate;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.AudioChat;

/**
 * 语音会话：回答（type 1）
 */
public class ReplyItemDelegate implements ItemViewDelegate<AudioChat> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.rv_audio_reply_item;
    }

    @Override
    public boolean isForViewType(AudioChat item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, AudioChat audioChat, int position) {
        holder.setText3(R.id.tv_chat, audioChat.getText());
    }
}
