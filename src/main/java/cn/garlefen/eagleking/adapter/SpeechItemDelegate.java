/*
 * Chat-list delegate for AudioChat items of type 0: it inflates the speech layout and writes the
 * text into tv_chat through setText3. Items of any other type are left to other delegates, such as
 * ReplyItemDelegate for type 1.
 */
package cn.garlefen.eagleking.adapter;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.ItemViewDelegate;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.AudioChat;

/**
 * 语音会话：用户说的话（type 0）
 */
public class SpeechItemDelegate implements ItemViewDelegate<AudioChat> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.rv_audio_speech_item;
    }

    @Override
    public boolean isForViewType(AudioChat item, int position) {
        return item.getType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, AudioChat audioChat, int position) {
        holder.setText3(R.id.tv_chat, audioChat.getText());
    }
}
