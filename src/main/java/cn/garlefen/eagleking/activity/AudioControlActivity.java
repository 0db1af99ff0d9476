/*
 * Runs a voice-control screen that turns each spoken sentence into a gateway action and answers
 * aloud. initData needs a gateway account, requests the IR device grouping for devices of type 4,
 * creates the recognizer and synthesizer, and starts the first listening session.
 * RecognizerCallback joins partial results and passes the final text to handleRecognizedText. That
 * method tries switch devices, then scenes, then IR commands, and uses the shared handled flag to
 * decide when to stop. IR commands remember the last device they reached, so a later sentence that
 * names no device goes to that device. Every reply is added to the chat list and spoken through
 * speakText.
 */
package cn.garlefen.eagleking.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.audio.SpeechParser;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.ReplyItemDelegate;
import cn.garlefen.eagleking.adapter.SpeechItemDelegate;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.bean.AudioChat;
import cn.garlefen.eagleking.bean.AudioNIR;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.service.UploadWordService;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.StorageManager;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.util.HexUtils;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceInfo;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

/**
 * 语音控制
 */
public class AudioControlActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_control;
    }

    @Bind(R.id.iv_audio)
    ImageView iv_audio;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    //听说中会话的消息列表
    private List<AudioChat> chatMessages;
    /**
     * Gets one delegate for speech and one for replies; entries are added with type 0 for
     * recognized text and type 1 for replies, and each add is followed by notifyDataSetChanged.
     */
    private MultiItemTypeAdapter<AudioChat> chatAdapter;
    @Bind(R.id.tv_listen_msg)
    TextView tv_listen_msg;
    /**
     * Starts out as the layout's background for iv_audio and is reassigned in onBeginOfSpeech,
     * because setting a new background resource gives a new drawable.
     */
    private AnimationDrawable waveAnimation;
    // 语音听写对象
    private SpeechRecognizer speechRecognizer;
    // 语音合成对象
    private SpeechSynthesizer speechSynthesizer;

    // 发音人
    private String voiceName = "xiaoyan";
    // 引擎类型
    private String engineType = "cloud";
    /**
     * Created once in initRecognizer and passed again to every startListening call from onClick.
     */
    private RecognizerCallback recognizerCallback;

    /**
     * Holds the activity only through a weak reference, so a listener kept by the recognizer does
     * not keep a destroyed activity alive. Each callback that touches views first checks the
     * reference and isFinishing.
     */
    private static class RecognizerCallback implements RecognizerListener {
        private WeakReference<AudioControlActivity> activityRef;

        RecognizerCallback(AudioControlActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {
            AudioControlActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            // The drawable is read again after the resource is set, because the old animation
            // belongs to the previous background.
            activity.iv_audio.setBackgroundResource(R.drawable.anim_audio_listen);
            activity.waveAnimation = (AnimationDrawable) activity.iv_audio.getBackground();
            if (!activity.waveAnimation.isRunning())
                activity.waveAnimation.start();
            activity.tv_listen_msg.setText(R.string.listening);
        }

        @Override
        public void onEndOfSpeech() {
            AudioControlActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            if (activity.waveAnimation.isRunning())
                activity.waveAnimation.stop();
            if (!activity.isFinishing()) {
                activity.iv_audio.setBackgroundResource(R.drawable.speech_gif_speake1);
                activity.tv_listen_msg.setText(R.string.pressed_to_say);
            }
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            AudioControlActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            // parseResult turns the JSON into text. The raw string is parsed a second time only to
            // read its sn field, which keys this piece of the result.
            String result = SpeechParser.parseResult(recognizerResult.getResultString());
            String sn = null;
            // 读取json结果中的sn字段
            try {
                JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the JSON fails to parse, sn stays null; LinkedHashMap accepts a null key, so the
            // piece is still stored. A repeated sn replaces its earlier text but keeps its first
            // position.
            activity.resultMap.put(sn, result);
            // Joins the pieces in arrival order; for example, {1: "open ", 2: "the light"} gives
            // "open the light".
            StringBuilder resultBuffer = new StringBuilder();
            for (String key : activity.resultMap.keySet()) {
                resultBuffer.append(activity.resultMap.get(key));
            }
            // Partial results only build up in the map; the joined text is acted on just for the
            // last one.
            if (isLast) {
                //最后的结果
                activity.ll_hint.setVisibility(View.GONE);
                activity.rv_content.setVisibility(View.VISIBLE);
                activity.handleRecognizedText(resultBuffer.toString());
            }
        }

        @Override
        public void onError(SpeechError speechError) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    }


    //语音识别结果的HashMap
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    @Bind(R.id.ll_hint)
    LinearLayout ll_hint;

    /**
     * Order matters: waveAnimation must be read before initRecognizer, which starts it right away,
     * and the engines must exist before any click reaches onClick.
     */
    @Override
    public void initData() {
        // Without a gateway account the screen closes with RESULT_OK. The return skips engine
        // creation, which is why onDestroy and onClick check for null engines.
        if (TextUtils.isEmpty(DeviceManager.gatewayAccount)) {
            ToastUtil.show(getApplicationContext(), R.string.no_gateway_msg);
            setResult(RESULT_OK);
            finish();
            return;
        }
        chatMessages = new ArrayList<>();
        chatAdapter = new MultiItemTypeAdapter<>(this, chatMessages);
        chatAdapter.addItemViewDelegate(new SpeechItemDelegate());
        chatAdapter.addItemViewDelegate(new ReplyItemDelegate());
        rv_content.setLayoutManager(new MyLinearLayoutManager(this));
        rv_content.setAdapter(chatAdapter);
        deviceController = AirCommandManager.getInstance();
        waveAnimation = (AnimationDrawable) iv_audio.getBackground();
        // Devices of type 4. Their uids select which IR groups the server returns, and
        // handleCommand matches their names against the spoken text.
        deviceList = DeviceUtils.getDevicesByType(4);
        if (deviceList != null && deviceList.size() != 0) {
            List<Integer> uidList = new ArrayList<>();
            for (DeviceInfo deviceInfo : deviceList) {
                uidList.add(deviceInfo.getUId());
            }
            // The uid list goes out as a JSON array string, for example [12,15].
            String uidListStr = new Gson().toJson(uidList);
            // Asynchronous. Until onSuccess runs, audioNir stays null and handleCommand replies
            // with the no-device message; a failure leaves it null for the rest of the session.
            HttpClient.getInstance(this).getAudioNir(DeviceManager.gatewayAccount, uidListStr, new HttpCallback2<AudioNIR>() {
                @Override
                public void onSuccess(AudioNIR audioNIR) {
                    audioNir = audioNIR;
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
        initRecognizer();
        initTts();
        startService(new Intent(this, UploadWordService.class));

    }

    /**
     * 初始化语音合成
     */
    private void initTts() {
        // Creation does not wait for initialization; a nonzero code is only logged by
        // ttsInitListener.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, ttsInitListener);
        //统计事件
        FlowerCollector.onEvent(this, "tts_play");
        ttsListener = new TtsListener();
        // 设置参数
        setTtsParams();
    }

    /**
     * Starts the first session at once, so the user can speak as soon as the screen opens. The
     * animation starts first and is stopped again if startListening returns a nonzero code.
     */
    private void initRecognizer() {
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        speechRecognizer = SpeechRecognizer.createRecognizer(this, recognizerInitListener);
        //统计事件
        FlowerCollector.onEvent(getApplicationContext(), "iat_recognize");
        setRecognizerParams();
        recognizerCallback = new RecognizerCallback(this);
        int ret = speechRecognizer.startListening(recognizerCallback);
        waveAnimation.start();
        if (ret != 0) {
            Logger.debug("--------->听写失败,错误码：" + ret);
            waveAnimation.stop();
            iv_audio.setImageResource(R.drawable.speech_gif_speake1);
        }
    }

    /**
     * Both init listeners only log a failure. The screen stays usable even if an engine failed to
     * initialize.
     */
    private InitListener recognizerInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != 0) {
                Logger.debug("---------------失败还玩毛线");
            }
        }
    };
    private InitListener ttsInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != 0) {
                Logger.debug("---------------失败还玩毛线");
            }
        }
    };
    private TtsListener ttsListener;

    /**
     * Closes with RESULT_OK, the same as the close button, so the caller gets one result either
     * way.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The recognizer is only cancelled, while the synthesizer is stopped and then destroyed. The
     * null checks cover the early finish in initData.
     */
    @Override
    protected void onDestroy() {
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.destroy();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ibtn_close, R.id.iv_audio})
    public void onClick(View view) {
        // Both engines are null after the early finish in initData. Because this check comes
        // first, the close button is ignored in that case too.
        if (speechRecognizer == null || speechSynthesizer == null)
            return;
        switch (view.getId()) {
            case R.id.ibtn_close:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_audio:
                // Drops the pieces of the previous sentence, so the joined text covers only this
                // session.
                resultMap.clear();
                int ret = speechRecognizer.startListening(recognizerCallback);
                if (ret != 0) {
                    ToastUtil.show(getApplicationContext(), "听写失败,错误码：" + ret);
                } else {
                    //语音动画
                    if (!waveAnimation.isRunning())
                        waveAnimation.start();
                }
                break;
        }
    }

    /**
     * 参数设置
     */
    private void setRecognizerParams() {
        // 清空参数
        speechRecognizer.setParameter("params", null);
        // 设置听写引擎
        speechRecognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        speechRecognizer.setParameter("result_type", "json");

        // This compares two constants, so it is always false, and the language is always zh_cn
        // with the mandarin accent. Results come back without punctuation (asr_ptt 0), so the
        // exact equals checks in sendRemoteCommand, such as a lone direction word, can match.
        if ("mandarin".equals("en_us")) {
            // 设置语言
            speechRecognizer.setParameter("language", "en_us");
            // 设置语言区域
            speechRecognizer.setParameter("accent", null);
        } else {
            // 设置语言
            speechRecognizer.setParameter("language", "zh_cn");
            // 设置语言区域
            speechRecognizer.setParameter("accent", "mandarin");
        }
        // 设置语音前端点:静音超时时间
        speechRecognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间
        speechRecognizer.setParameter("vad_eos", "1000");
        // 设置返回结果无标点
        speechRecognizer.setParameter("asr_ptt", "0");
        // 设置音频保存格式和路径
        speechRecognizer.setParameter("audio_format", "wav");
        // Timeouts are in milliseconds. A session ends after 4 s of silence before speech or 1 s
        // of silence after it.
        speechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * 参数设置
     */
    private void setTtsParams() {
        // 清空参数
        speechSynthesizer.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (engineType.equals("cloud")) {
            // engineType is fixed to "cloud", so only this branch runs unless the field is
            // changed.
            speechSynthesizer.setParameter("engine_type", "cloud");
            // 设置在线合成发音人
            speechSynthesizer.setParameter("voice_name", voiceName);
            //设置合成语速
            speechSynthesizer.setParameter("speed", "50");
            //设置合成音调
            speechSynthesizer.setParameter("pitch", "50");
            speechSynthesizer.setParameter("volume", "50");
        } else {
            speechSynthesizer.setParameter("engine_type", "local");
            speechSynthesizer.setParameter("voice_name", "");
        }

        //设置播放器音频流类型
        speechSynthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        speechSynthesizer.setParameter("request_audio_focus", "true");
        // 设置音频保存格式和路径
        speechSynthesizer.setParameter("audio_format", "wav");
        // stream_type 3 is Android's music stream. The synthesized audio is also saved as tts.wav
        // under the StorageManager root.
        speechSynthesizer.setParameter("tts_audio_path", StorageManager.getInstance().getRootPath() + File.separator + "tts.wav");
    }

    /**
     * 处理语音识别文字
     *
     * @param content
     */
    private void handleRecognizedText(String content) {
        // The sentence is logged as type 0, then handlers run in a fixed order. handleDeviceSwitch
        // and handleScene set handled to true on success; that skips the later handlers, and the
        // final else resets it. Example: a sentence naming a scene finds no switch device, so
        // handled stays false. handleScene calls the scene and sets handled to true, handleCommand
        // is skipped, and handled returns to false for the next sentence.
        AudioChat audioChat = new AudioChat();
        audioChat.setType(0);
        audioChat.setText(content);
        chatMessages.add(audioChat);
        chatAdapter.notifyDataSetChanged();
        //判断是不是开关设备
        handleDeviceSwitch(content);
        //是否有使用场景设备
        if (!handled)
            handleScene(content);
        if (!handled)
            //是否有控制下发命令
            handleCommand(content);
        else
            handled = false;
    }

    /**
     * 语音合成
     *
     * @param ttsText
     */
    private void speakText(String ttsText) {
        // Each reply is added to the chat as type 1 before it is spoken. The entry stays even if
        // startSpeaking fails, which is only logged.
        AudioChat audioChat = new AudioChat();
        audioChat.setType(1);
        audioChat.setText(ttsText);
        chatMessages.add(audioChat);
        chatAdapter.notifyDataSetChanged();
        int code = speechSynthesizer.startSpeaking(ttsText, ttsListener);
        if (code != 0) {
            Logger.debug("---------语音合成失败,错误码: " + code);
        }
    }

    /**
     * 语音合成的监听
     */
    private class TtsListener implements SynthesizerListener {

        @Override
        public void onSpeakBegin() {
            Logger.debug("------>开始播放");
        }

        @Override
        public void onSpeakPaused() {
            Logger.debug("------>暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            Logger.debug("------>继续播放");
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
            Logger.debug("------>暂停播放");
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            if (speechError == null) {
                Logger.debug("------>播放完成");
            } else if (speechError != null) {
                Logger.debug("------>error");
            }
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }
    }

    /**
     * Server grouping: per-type counts plus groups, where each group pairs a uid with its IR
     * devices. Null until the request in initData succeeds.
     */
    private AudioNIR audioNir;
    /**
     * The device a command goes through. handleCommand sets it first, and handleNirGroupCommand
     * and sendRemoteCommand read it.
     */
    private DeviceInfo currentDevice;
    /**
     * Together with lastDeviceInfo, this is set after a successful send. A later sentence with no
     * device name, such as "volume up" after "turn on the TV", then goes to the same IR device.
     * Both are cleared when a sentence names a device from deviceList.
     */
    private NIRDevice lastNirDevice;
    private DeviceInfo lastDeviceInfo;
    /**
     * Set to true only by the switch and scene handlers on success; every other write sets it to
     * false.
     */
    boolean handled = false;
    private AirCommandManager deviceController;

    /**
     * 处理语音控制命令
     */
    private void handleCommand(String content) {
        // A null audioNir means the grouping never arrived. Zero devices of all three kinds means
        // there is nothing to control.
        if (audioNir == null || (audioNir.getAirCount() == 0 && audioNir.getTvCount() == 0 && audioNir.getStbCount() == 0)) {
            speakText(getString(R.string.no_get_device_msg));
            return;
        }
        // Starts from the remembered device only when both halves of the memory are set.
        if (lastNirDevice != null && lastDeviceInfo != null) {
            currentDevice = lastDeviceInfo;
        } else {
            currentDevice = null;
        }
        // With a single group, that group's uid picks the device whatever the wording, and the
        // memory is kept. With several groups, the first device in deviceList whose name appears
        // in the text wins and clears the memory; the alternative that also checks the ir prefix
        // adds no extra case.
        if (audioNir.getGroups().size() == 1)
            currentDevice = DeviceUtils.getDeviceByUId(audioNir.getGroups().get(0).getUid());
        else {
            for (DeviceInfo deviceInfo1 : deviceList) {
                if (content.startsWith(getString(R.string.ir)) && content.contains(deviceInfo1.getDeviceName())
                        || content.contains(deviceInfo1.getDeviceName())) {
                    currentDevice = deviceInfo1;
                    lastNirDevice = null;
                    lastDeviceInfo = null;
                    break;
                }
            }
        }
        // Neither memory, a single group nor a name gave a device, so the search moves to IR
        // device names and kind words across all groups.
        if (currentDevice == null) {
            handleUnboundCommand(content);
            return;
        }
        //上一次的设备
        if (lastNirDevice != null && lastDeviceInfo != null) {
            if (lastNirDevice.getType() == 1) {
                //指令提到了其他种类的设备
                if (content.contains(getString(R.string.st_box)) || content.contains(getString(R.string.television))) {
                    handleNirGroupCommand(content);
                    return;
                }
                //控制空调
                if (!sendAirCommand(lastNirDevice, content, lastDeviceInfo)) {
                    handled = false;
                    speakText(getString(R.string.no_instructions_msg));
                }
                return;
            } else if (lastNirDevice.getType() == 2) {
                if (content.contains(getString(R.string.st_box)) || content.contains(getString(R.string.air_condition))) {
                    handleNirGroupCommand(content);
                    return;
                }
                if (!sendRemoteCommand(lastNirDevice, content, lastDeviceInfo, 2)) {
                    handled = false;
                    speakText(getString(R.string.no_instructions_msg));
                }
                return;
            } else if (lastNirDevice.getType() == 3) {
                if (content.contains(getString(R.string.television)) || content.contains(getString(R.string.air_condition))) {
                    handleNirGroupCommand(content);
                    return;
                }
                if (!sendRemoteCommand(lastNirDevice, content, lastDeviceInfo, 3)) {
                    handled = false;
                    speakText(getString(R.string.no_instructions_msg));
                }
                return;
            } else {
                handled = false;
                speakText(getString(R.string.no_instructions_msg));
                return;
            }
        } else {
            // No memory, so the command is matched against the IR devices in currentDevice's group
            // by name or kind word.
            handleNirGroupCommand(content);
        }
    }

    /**
     * 处理设备的指令
     */
    private void handleNirGroupCommand(String content) {
        // If no group's uid equals currentDevice's, the loop ends without sending or replying.
        for (AudioNIR.NIR nir : audioNir.getGroups()) {
            if (nir.getUid() == currentDevice.getUId()) {
                //找到所有设备
                List<NIRDevice> nirDeviceList = nir.getNirDevices();
                if (nirDeviceList == null || nirDeviceList.size() == 0) {
                    speakText(getString(R.string.no_get_device_msg));
                    handled = false;
                    return;
                }
                NIRDevice stbDevice = null;
                NIRDevice airDevice = null;
                NIRDevice tvDevice = null;
                // If several IR devices share a type, the last one in the list is used.
                for (NIRDevice nirDevice : nirDeviceList) {
                    if (nirDevice.getType() == 1)
                        airDevice = nirDevice;
                    if (nirDevice.getType() == 2)
                        tvDevice = nirDevice;
                    if (nirDevice.getType() == 3)
                        stbDevice = nirDevice;
                }
                if (airDevice == null && tvDevice == null && stbDevice == null) {
                    speakText(getString(R.string.no_get_device_msg));
                    handled = false;
                    return;
                }
                // Kinds are tried in the order air, TV, box. A kind whose words match but whose
                // sender finds no command falls through to the next kind and at last to the
                // no-instruction reply. The box branch returns whatever its send returns, so a box
                // command that is not recognized gets no reply.
                if (airDevice != null) {
                    //控制空调
                    if (content.contains(airDevice.getName()) || content.contains(getString(R.string.air_condition))) {
                        if (sendAirCommand(airDevice, content, currentDevice))
                            return;
                    }
                }
                if (tvDevice != null) {
                    //控制电视
                    if (content.contains(tvDevice.getName()) || content.contains(getString(R.string.television))) {
                        if (sendRemoteCommand(tvDevice, content, currentDevice, 2))
                            return;
                    }
                }
                if (stbDevice != null)
                    if (content.contains(stbDevice.getName()) || content.contains(getString(R.string.st_box))) {
                        //控制机顶盒
                        sendRemoteCommand(stbDevice, content, currentDevice, 3);
                        return;
                    }
                handled = false;
                speakText(getString(R.string.no_instructions_msg));
                return;
            }
        }
    }

    private void handleUnboundCommand(String content) {
        // Naming a kind that has zero devices gets the no-instruction reply at once.
        if ((audioNir.getAirCount() == 0 && content.contains(getString(R.string.air_condition)))
                || audioNir.getTvCount() == 0 && content.contains(getString(R.string.television))
                || audioNir.getStbCount() == 0 && content.contains(getString(R.string.st_box))) {
            handled = false;
            speakText(getString(R.string.no_instructions_msg));
            return;
        }
        // True when no kind word with a nonzero count appears. Then only specific IR device names
        // are searched, group by group, and the first name found decides. Its type picks the
        // sender; any type other than 1 or 2 is sent as 3. If no name matches, nothing is spoken.
        if ((audioNir.getAirCount() == 0 || !content.contains(getString(R.string.air_condition))) &&
                (audioNir.getTvCount() == 0 || !content.contains(getString(R.string.television))) &&
                (audioNir.getStbCount() == 0 || !content.contains(getString(R.string.st_box)))) {
            for (AudioNIR.NIR nir : audioNir.getGroups()) {
                // Hubs without bound IR devices are skipped.
                if (nir.getNirDevices() == null)
                    continue;
                for (NIRDevice nirDevice : nir.getNirDevices()) {
                    if (content.contains(nirDevice.getName())) {
                        currentDevice = DeviceUtils.getDeviceByUId(nir.getUid());
                        if (nirDevice.getType() == 1) {
                            if (!sendAirCommand(nirDevice, content, currentDevice)) {
                                handled = false;
                                speakText(getString(R.string.no_instructions_msg));
                            }
                        } else if (nirDevice.getType() == 2) {
                            if (!sendRemoteCommand(nirDevice, content, currentDevice, 2)) {
                                handled = false;
                                speakText(getString(R.string.no_instructions_msg));
                            }
                        } else {
                            if (!sendRemoteCommand(nirDevice, content, currentDevice, 3)) {
                                handled = false;
                                speakText(getString(R.string.no_instructions_msg));
                            }
                        }
                        return;
                    }
                }
            }
        } else {
            // A kind word with devices of that kind appears, checked in the order air, TV, box.
            // The last branch is reached only when the box word appears and the box count is
            // nonzero. A count above 1 asks for a specific device; for example, a count of 2
            // replies that there are 2 air conditioners.
            if (audioNir.getAirCount() != 0 && content.contains(getString(R.string.air_condition))) {
                if (audioNir.getAirCount() != 1) {
                    handled = false;
                    speakText("空调有" + audioNir.getAirCount() + "台,请指定具体操作设备");
                    return;
                }
                List<NIRDevice> airList = DeviceUtils.getNirDevicesByType(audioNir, 1);
                currentDevice = DeviceUtils.getDeviceByNirId(audioNir, airList.get(0).getId());
                if (!sendAirCommand(airList.get(0), content, currentDevice)) {
                    handled = false;
                    speakText(getString(R.string.no_instructions_msg));
                }
            } else if (audioNir.getTvCount() != 0 && content.contains(getString(R.string.television))) {
                if (audioNir.getTvCount() != 1) {
                    handled = false;
                    speakText("电视有" + audioNir.getTvCount() + "台,请指定具体操作设备");
                    return;
                }
                List<NIRDevice> tvList = DeviceUtils.getNirDevicesByType(audioNir, 2);
                currentDevice = DeviceUtils.getDeviceByNirId(audioNir, tvList.get(0).getId());
                if (!sendRemoteCommand(tvList.get(0), content, currentDevice, 2)) {
                    handled = false;
                    speakText(getString(R.string.no_instructions_msg));
                }
                return;
            } else {
                if (audioNir.getStbCount() != 1) {
                    handled = false;
                    speakText("机顶盒有" + audioNir.getStbCount() + "台,请指定具体操作设备");
                    return;
                }
                List<NIRDevice> stbList = DeviceUtils.getNirDevicesByType(audioNir, 3);
                currentDevice = DeviceUtils.getDeviceByNirId(audioNir, stbList.get(0).getId());
                if (!sendRemoteCommand(stbList.get(0), content, currentDevice, 3)) {
                    handled = false;
                    speakText(getString(R.string.no_instructions_msg));
                }
                return;
            }
        }
    }

    /**
     * 下发控制空调的命令
     *
     * @param nirDevice  设备实体
     * @param content    内容文字
     * @param deviceInfo deviceInfo
     * @return true 发送成功
     */
    private boolean sendAirCommand(NIRDevice nirDevice, String content, DeviceInfo deviceInfo) {
        // temp stays 0 when the text has no digit or parseInt throws, for example when the digits
        // overflow an int. A value of 0 then fails the 16–30 test. Example: "调到26度" gives 26.
        int temp = 0;
        if (HexUtils.containsDigit(content)) {
            //如果包含数字
            try {
                temp = Integer.parseInt(HexUtils.extractDigits(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The outer test lists every phrase this method recognizes. Returning false for anything
        // else lets callers give the no-instruction reply. The inner chain checks the same phrases
        // in order, so open beats close, and lowering the temperature is checked before raising
        // it.
        if (content.contains(getString(R.string.open)) || content.contains(getString(R.string.close)) ||
                (content.contains("温度") && (content.contains("调高") || content.contains("增加"))) ||
                (content.contains("温度") && (content.contains("调低") || content.contains("减少"))) ||
                (content.contains("温度") && content.contains("调到") && content.contains(temp + "") && temp >= 16 && temp <= 30)
                || content.contains("制冷") || content.contains("制热") || content.contains("送风") || content.contains("自动模式")
                || content.contains("除湿") || content.contains("干燥") || (content.contains("风向") && content.contains("手动"))
                || (content.contains("风向") && content.contains("自动")) || (content.contains("风速") && (content.contains("加") || content.contains("高")))
                || (content.contains("风速") && (content.contains("减") || content.contains("低")))
                || (content.contains("风速") && content.contains("中")) || (content.contains("风速") && content.contains("自动"))) {
            if (content.contains(getString(R.string.open))) {
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains(getString(R.string.close))) {
                // Close is sent as command 1 with nirType 1, not as a full air state.
                deviceController.sendCommand(deviceInfo, 1, nirDevice.getIrVersion(), 1);
            } else if (content.contains("温度") && (content.contains("调低") || content.contains("减少"))) {
                // The stored temperature is an offset from 16. Lowering stops at 0 (16°) and
                // raising stops at 14 (30°); for example, offset 9 (25°) raised becomes 10 (26°).
                nirDevice.setAirTemp(nirDevice.getAirTemp() - 1 < 0 ? 0 : nirDevice.getAirTemp() - 1);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("温度") && (content.contains("调高") || content.contains("增加"))) {
                nirDevice.setAirTemp((nirDevice.getAirTemp() + 1 > 14) ? 14 : nirDevice.getAirTemp() + 1);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("温度") && content.contains("调到") && content.contains(temp + "") && temp >= 16 && temp <= 30) {
                // For example, a spoken 26 is stored as offset 10.
                temp = temp - 16;
                nirDevice.setAirTemp(temp);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("制冷")) {
                // Mode codes used here: 0 cooling, 1 auto, 2 heating, 3 dehumidify or dry, 4 fan.
                // Fan direction is 1 manual, 0 auto. Fan speed is 1 higher, 2 medium, 3 lower, 0
                // auto.
                nirDevice.setAirMode(0);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("制热")) {
                nirDevice.setAirMode(2);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("送风")) {
                nirDevice.setAirMode(4);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("自动模式")) {
                nirDevice.setAirMode(1);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("除湿") || content.contains("干燥")) {
                nirDevice.setAirMode(3);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("风向") && content.contains("手动")) {
                nirDevice.setAirDir(1);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("风向") && content.contains("自动")) {
                nirDevice.setAirDir(0);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("风速") && (content.contains("加") || content.contains("高"))) {
                nirDevice.setAirSpeed(1);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("风速") && (content.contains("减") || content.contains("低"))) {
                nirDevice.setAirSpeed(3);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("风速") && content.contains("中")) {
                nirDevice.setAirSpeed(2);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            } else if (content.contains("风速") && content.contains("自动")) {
                nirDevice.setAirSpeed(0);
                deviceController.sendAirState(deviceInfo, nirDevice, nirDevice.getIrVersion());
            }
            // The new state is saved to the server with a null callback. The sender's outcome is
            // not read, so true means the phrase was recognized.
            HttpClient.getInstance(getApplicationContext()).saveDevice(nirDevice.getId(), nirDevice, null);
            handled = false;
            // Remembering this device lets the next sentence with no name reuse it through
            // handleCommand's memory path.
            lastDeviceInfo = deviceInfo;
            lastNirDevice = nirDevice;
            speakText("指令发送成功");
            return true;
        }
        return false;
    }

    /**
     * 发送遥控命令
     *
     * @param nirDevice  设备实体
     * @param content    内容文字
     * @param deviceInfo deviceInfo
     * @param nirType    type
     * @return true 发送成功
     */
    private boolean sendRemoteCommand(NIRDevice nirDevice, String content, DeviceInfo deviceInfo, int nirType) {
        // Open or close counts only when the text also names a TV, a box or this device.
        // Directions need the whole sentence to equal one of the listed phrases. Channel, volume,
        // mute, back and confirm only need the words to appear.
        if (((content.contains(getString(R.string.open)) || content.contains(getString(R.string.close)))
                && (content.contains(getString(R.string.television)) || content.contains(getString(R.string.st_box)) || content.contains(nirDevice.getName())))
                || (content.equals("上") || content.equals("上去") || content.equals("向上") || content.equals("往上") ||
                content.equals(nirDevice.getName() + "上") || content.equals(getString(R.string.television) + getString(R.string.confirm_up)))
                || (content.equals("下") || content.equals("下去") || content.equals("下来") || content.equals("向下") || content.equals("往下") ||
                content.equals(nirDevice.getName() + "下") || content.equals(getString(R.string.television) + getString(R.string.confirm_down)))
                || content.equals("左") || content.equals("左边") || content.equals(nirDevice.getName() + "左") || content.equals("向左") ||
                content.equals("往左") || content.equals(getString(R.string.television) + getString(R.string.confirm_left))
                || content.equals("右") || content.equals("右边") || content.equals(nirDevice.getName() + "右") || content.equals("向右") ||
                content.equals("往右") || content.equals(getString(R.string.television) + getString(R.string.confirm_right))
                || (content.contains("上") && content.contains("频道"))
                || (content.contains("下") && content.contains("频道"))
                || (content.contains("音量") && (content.contains("高") || content.contains("加")))
                || (content.contains("音量") && (content.contains("低") || content.contains("减")))
                || (content.contains("静音")) || (content.contains("返回") || content.contains("回退"))
                || (content.contains("确定"))) {
            // Key codes: 1 for open and close alike, 19–22 up, down, left, right, 24 and 25
            // channel up and down, 17 and 18 volume up and down, 15 mute, 13 back, 23 confirm. For
            // example, "音量加" gives 17. The first matching test in order decides.
            int commandType = 0;
            //判断按键指令
            if ((content.contains(getString(R.string.open)) || content.contains(getString(R.string.close)))
                    && (content.contains(getString(R.string.television)) || content.contains(getString(R.string.st_box)) || content.contains(nirDevice.getName())))
                commandType = 1;
                //上
            else if (content.equals("上") || content.equals("上去") || content.equals("向上") || content.equals("往上") || content.equals(nirDevice.getName() + "上") || content.equals(getString(R.string.television) + getString(R.string.confirm_up)))
                commandType = 19;
                //下
            else if (content.equals("下") || content.equals("下去") || content.equals("下来") || content.equals("向下") || content.equals("往下") ||
                    content.equals(nirDevice.getName() + "下") || content.equals(getString(R.string.television) + getString(R.string.confirm_down)))
                commandType = 20;
                //左
            else if (content.equals("左") || content.equals("左边") || content.equals(nirDevice.getName() + "左") || content.equals("向左") ||
                    content.equals("往左") || content.equals(getString(R.string.television) + getString(R.string.confirm_left)))
                commandType = 21;
                //右
            else if (content.equals("右") || content.equals("右边") || content.equals(nirDevice.getName() + "右") || content.equals("向右") ||
                    content.equals("往右") || content.equals(getString(R.string.television) + getString(R.string.confirm_right)))
                commandType = 22;
            else if (content.contains("上") && content.contains("频道"))
                commandType = 24;
            else if (content.contains("下") && content.contains("频道"))
                commandType = 25;
            else if (content.contains("音量") && (content.contains("高") || content.contains("加")))
                commandType = 17;
            else if (content.contains("音量") && (content.contains("低") || content.contains("减")))
                commandType = 18;
            else if (content.contains("静音"))
                commandType = 15;
            else if (content.contains("返回") || content.contains("回退"))
                commandType = 13;
            else if (content.contains("确定"))
                commandType = 23;
            deviceController.sendCommand(deviceInfo, nirType, nirDevice.getIrVersion(), commandType);
            handled = false;
            // Stores currentDevice, not the deviceInfo argument. The memory path in handleCommand
            // passes lastDeviceInfo as the argument.
            lastDeviceInfo = currentDevice;
            lastNirDevice = nirDevice;
            speakText("指令发送成功");
            return true;
        }
        return false;
    }

    /**
     * 处理场景使用的命令
     */
    private void handleScene(String content) {
        // An exact scene name match is taken at once. Otherwise the last scene matched by the
        // use-prefix or name-plus-scene-word rule is used. The empty callback ignores the outcome:
        // success is spoken and handled is set right after the request is made.
        SenceInfo sceneInfoTmp = null;
        for (int i = 0; i < DeviceManager.gatewayScenes.size(); i++) {
            SenceInfo sceneInfo = DeviceManager.gatewayScenes.get(i);
            if ((content.startsWith(getString(R.string.use)) && content.contains(sceneInfo.getSenceName()))
                    || content.equals(sceneInfo.getSenceName()) || (content.contains(sceneInfo.getSenceName() + getString(R.string.scene)))) {
                if (content.equals(sceneInfo.getSenceName())) {
                    sceneInfoTmp = sceneInfo;
                    break;
                } else {
                    sceneInfoTmp = sceneInfo;
                }
            }
        }
        if (sceneInfoTmp != null) {
            deviceController.callScene(sceneInfoTmp.getSenceId(), new HttpCallback2<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                }
            });
            speakText("场景使用成功");
            handled = true;
        }
    }

    /**
     * 处理开关设备的命令
     */
    private void handleDeviceSwitch(String text) {
        // Three passes in priority order: open, close, pause. Each loop breaks at once when its
        // keyword is missing, so a pass only scans when its word appears.
        if (text.contains(getString(R.string.open)) || text.contains(getString(R.string.close)) || text.contains(getString(R.string.pause))) {
            //是开
            DeviceInfo deviceInfoOpen = null;
            // Only sensor or switch devices whose name is in the text count. Text that equals the
            // open word plus the name wins at once; otherwise the last match in list order is
            // used.
            for (int i = 0; i < DeviceManager.devices.size(); i++) {
                if (!text.contains(getString(R.string.open))) {
                    break;
                }
                DeviceInfo deviceInfoT = DeviceManager.devices.get(i);
                if (!text.contains(deviceInfoT.getDeviceName()) || (!DeviceUtils.isSensorDevice(deviceInfoT)
                        && !DeviceUtils.isSwitchDevice(deviceInfoT))) {
                    continue;
                }
                if (text.equals(getString(R.string.open) + deviceInfoT.getDeviceName())) {
                    deviceInfoOpen = deviceInfoT;
                    break;
                }
                deviceInfoOpen = deviceInfoT;
            }
            if (deviceInfoOpen == null) {
                // Reached only when the open pass found nothing. The first sensor or switch device
                // named in the text is used.
                for (int i = 0; i < DeviceManager.devices.size(); i++) {
                    if (!text.contains(getString(R.string.close))) {
                        break;
                    }
                    DeviceInfo deviceInfoT = DeviceManager.devices.get(i);
                    if (text.contains(deviceInfoT.getDeviceName()) && (DeviceUtils.isSensorDevice(deviceInfoT) ||
                            DeviceUtils.isSwitchDevice(deviceInfoT))) {
                        deviceInfoOpen = deviceInfoT;
                        break;
                    }
                }
                if (deviceInfoOpen != null) {
                    // The controlDevice argument is 0 for close, 1 for open and 2 for pause, and
                    // the same value is written to the cached device state byte.
                    deviceController.controlDevice(deviceInfoOpen, 0, null);
                    deviceInfoOpen.setDeviceState((byte) 0x00);
                    handled = true;
                    speakText("关闭设备成功");
                } else {
                    for (int i = 0; i < DeviceManager.devices.size(); i++) {
                        if (!text.contains(getString(R.string.pause))) {
                            break;
                        }
                        DeviceInfo deviceInfoT = DeviceManager.devices.get(i);
                        // Pause applies only to a device with id 0x0202 whose name appears in the
                        // text. If every pass finds nothing, handled stays false, nothing is
                        // spoken, and scenes are tried next.
                        if (text.contains(deviceInfoT.getDeviceName()) && deviceInfoT.getDeviceId() == 0x0202) {
                            deviceInfoOpen = deviceInfoT;
                            break;
                        }
                    }
                    if (deviceInfoOpen != null) {
                        deviceController.controlDevice(deviceInfoOpen, 2, null);
                        deviceInfoOpen.setDeviceState((byte) 0x02);
                        handled = true;
                        speakText("暂停设备成功");
                    }
                }
            } else {
                deviceController.controlDevice(deviceInfoOpen, 1, null);
                deviceInfoOpen.setDeviceState((byte) 0x01);
                handled = true;
                speakText(getString(R.string.open_device_succ));
            }
        }
    }

    /**
     * Devices of type 4 loaded in initData; the list may be null. handleCommand only scans it once
     * audioNir has loaded, and that request is made only for a non-empty list.
     */
    private List<DeviceInfo> deviceList;
}
