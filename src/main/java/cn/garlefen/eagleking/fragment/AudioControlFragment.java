/*
 * Runs the voice-control screen. Showing the screen or tapping the audio image starts speech
 * recognition, and the recognized sentence is added to a chat list. The sentence is then matched
 * against switch devices, gateway scenes and infrared appliances, in that order, and the result is
 * answered with a listed and spoken reply. Partial recognition results are gathered in resultMap
 * by their sn key and joined when the last one arrives; onUserSpeech then runs controlPower,
 * runScene and dispatchCommand. The skipNextReply flag records that an earlier step already
 * answered, so later steps are skipped. lastDevice and currentNirDevice remember the appliance
 * controlled last, and audioNir, which loadDevices fetches asynchronously, must be present before
 * any infrared command can be sent.
 */
package cn.garlefen.eagleking.fragment;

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
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.adapter.ReplyItemDelegate;
import cn.garlefen.eagleking.adapter.SpeechItemDelegate;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.bean.AudioChat;
import cn.garlefen.eagleking.bean.AudioNIR;
import cn.garlefen.eagleking.bean.NIRDevice;
import cn.garlefen.eagleking.device.AirCommandManager;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.http.callback.HttpCallback2;
import cn.garlefen.eagleking.http.client.HttpClient;
import cn.garlefen.eagleking.service.UploadWordService;
import cn.garlefen.eagleking.util.DeviceUtils;
import cn.garlefen.eagleking.util.HexUtils;
import cn.garlefen.eagleking.util.StorageManager;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;
import app.log.Logger;

import com.eltezo.zllctl.DeviceInfo;
import com.eltezo.zllctl.SenceInfo;
import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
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

public class AudioControlFragment extends BaseFragment {
    /**
     * Shared static instance: getInstance creates it once and then keeps returning it.
     */
    private static AudioControlFragment instance;
    @Bind(R.id.iv_audio)
    ImageView iv_audio;
    @Bind(R.id.tv_listen_msg)
    TextView tv_listen_msg;
    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.ll_hint)
    LinearLayout ll_hint;
    private AirCommandManager irController;
    private AnimationDrawable audioAnimation;
    private MultiItemTypeAdapter<AudioChat> chatAdapter;
    private List<AudioChat> chatList;
    private SpeechRecognizer recognizer;
    private SpeechSynthesizer synthesizer;
    // 云端发音人
    private String voiceName = "xiaoyan";
    private boolean initialized = false;

    private String engineType = "cloud";

    /**
     * The LinkedHashMap keeps result pieces in arrival order, so joining its values rebuilds the
     * sentence in spoken order. Putting an existing key again replaces its text but keeps its
     * position.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();

    /**
     * Returns the same fragment on every call and creates it only on the first. A non-null bundle
     * replaces the arguments each time; a null bundle leaves earlier arguments in place.
     */
    public static AudioControlFragment getInstance(Bundle bundle) {
        if (instance == null) {
            instance = new AudioControlFragment();
        }
        if (bundle != null) {
            instance.setArguments(bundle);
        }
        return instance;
    }

    @Override
    public int onAddClick() {
        return R.layout.fragment_audio_control;
    }

    /**
     * Called from setUserVisibleHint only while initialized is false, after the bound views exist.
     * Casting iv_audio's background requires it to be an AnimationDrawable. initialized is set
     * last, so if an earlier step throws, the next visible call runs setup again.
     */
    private void setupViews() {
        audioAnimation = (AnimationDrawable) iv_audio.getBackground();
        chatList = new ArrayList<>();
        // The adapter is given chatList itself, so entries added to the list later appear after
        // notifyDataSetChanged.
        chatAdapter = new MultiItemTypeAdapter<>(activity, chatList);
        // Two item delegates are registered. Entries are created with type 0 for the user's speech
        // in onUserSpeech and with type 1 for replies in replyWith.
        chatAdapter.addItemViewDelegate(new SpeechItemDelegate());
        chatAdapter.addItemViewDelegate(new ReplyItemDelegate());
        rv_content.setLayoutManager(new MyLinearLayoutManager(activity));
        rv_content.setAdapter(chatAdapter);
        irController = AirCommandManager.getInstance();
        // The recognizer and synthesizer are created here and stay null until this runs. onClick
        // and setUserVisibleHint check for null or rely on that order.
        initRecognizer();
        initSynthesizer();
        initialized = true;
    }

    /**
     * Resets the screen to the hint view with an empty chat, then asks the server for infrared
     * data about the devices of type 4. audioNir changes only when the reply arrives; until then
     * dispatchCommand sees the previous value or null. If there are no such devices, no request is
     * made and audioNir keeps its old value. UploadWordService is started on every call, whether
     * or not devices were found.
     */
    public void loadDevices() {
        ll_hint.setVisibility(View.VISIBLE);
        rv_content.setVisibility(View.GONE);
        chatList.clear();
        chatAdapter.notifyDataSetChanged();
        deviceList = DeviceUtils.getDevicesByType(4);
        if (deviceList != null && deviceList.size() != 0) {
            List<Integer> uIds = new ArrayList<>();
            for (DeviceInfo deviceInfo : deviceList) {
                uIds.add(deviceInfo.getUId());
            }
            // The uIds are sent as a JSON array; for example, uIds 3 and 7 become "[3,7]".
            Gson gson = new Gson();
            String content = gson.toJson(uIds);
            HttpClient.getInstance(activity).getAudioNir(DeviceManager.gatewayAccount, content, new HttpCallback2<AudioNIR>() {
                // A failed request changes nothing, so audioNir keeps its earlier value.
                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onSuccess(AudioNIR audioNir) {
                    AudioControlFragment.this.audioNir = audioNir;
                }
            });
        }
        Intent intent = new Intent(activity, UploadWordService.class);
        activity.startService(intent);
    }

    /**
     * Creates the synthesizer with an init listener that only logs failures. It then creates the
     * callback that replyWith passes to startSpeaking and applies the parameters in
     * configureSynthesizer.
     */
    private void initSynthesizer() {

        synthesizer = SpeechSynthesizer.createSynthesizer(activity, synthesizerInitListener);
        // Records a usage event with the iFlytek statistics collector.
        FlowerCollector.onEvent(activity, "tts_play");

        synthesizerCallback = new SynthesizerCallback();
        configureSynthesizer();
    }

    private void initRecognizer() {
        recognizer = SpeechRecognizer.createRecognizer(activity, recognizerInitListener);
        FlowerCollector.onEvent(activity, "iat_recognize");
        configureRecognizer();
        // startListening is given this callback, so initRecognizer must run before the first
        // recognition round. The callback holds the fragment only through a weak reference.
        recognizerCallback = new RecognizerCallback(this);
    }

    /**
     * Close hides the voice panel through MainActivity and stops any listening or speech still
     * running. The audio image clears earlier partial results and starts a new recognition round;
     * a failure code is shown in a toast, and success starts the button animation.
     */
    @OnClick({R.id.ibtn_close, R.id.iv_audio})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_close:
                ((MainActivity) activity).closeAudioControl();
                // Both engines exist only after setupViews has run. Before the screen has been
                // shown once, close only hides the panel.
                if (recognizer != null && synthesizer != null) {
                    if (recognizer.isListening()) {
                        recognizer.stopListening();
                    }
                    if (synthesizer.isSpeaking()) {
                        synthesizer.stopSpeaking();
                    }
                }
                break;
            case R.id.iv_audio:
                if (synthesizer!=null&&recognizer!=null) {
                     // Without this clear, result pieces from the previous utterance would be
                     // joined into the new sentence in onResult.
                     resultMap.clear();
                    int ret = recognizer.startListening(recognizerCallback);
                    if (ret != ErrorCode.SUCCESS) {
                        ToastUtil.show(activity, "听写失败,错误码：" + ret);
                    } else {
                        if (!audioAnimation.isRunning()) {
                            audioAnimation.start();
                        }
                    }
                }
                break;
        }
    }

    /**
     * When shown, the screen needs a host, a gateway account and a connected AirCommandManager. If
     * any is missing, it shows a toast, stops running recognition or speech and returns before
     * super is called. Otherwise it sets up once, reloads devices and starts listening right away.
     * A failed start stops the animation and sets the idle image; the tab bar is hidden in both
     * cases. When the screen is hidden, only super runs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (!DeviceManager.hasHosts || TextUtils.isEmpty(DeviceManager.gatewayAccount) || !AirCommandManager.isConnected) {
                ToastUtil.show(activity, R.string.no_gateway_msg);
                if (recognizer != null && recognizer.isListening()) {
                    recognizer.stopListening();
                }
                if (synthesizer!=null&&synthesizer.isSpeaking()){
                    synthesizer.stopSpeaking();
                }
                return;
            }
            if (!initialized) {
                setupViews();
            }
            loadDevices();
            if (audioAnimation != null && !audioAnimation.isRunning()) {
                audioAnimation.start();
            }
            resultMap.clear();
            // recognizer is non-null here because setupViews has run by this point.
            int ret = recognizer.startListening(recognizerCallback);
            if (ret != ErrorCode.SUCCESS) {
                Logger.debug("--------->听写失败,错误码：" + ret);
                audioAnimation.stop();
                iv_audio.setImageResource(R.drawable.speech_gif_speake1);
            }
            ((MainActivity) activity).setTabVisibility(View.GONE);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Both callbacks are created in initSynthesizer and initRecognizer and are null until
     * setupViews runs.
     */
    private SynthesizerCallback synthesizerCallback;
    private RecognizerCallback recognizerCallback;

    /**
     * 初始化监听器
     */
    private InitListener recognizerInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                Logger.debug("---------------失败还玩毛线");
            }
        }
    };

    private InitListener synthesizerInitListener = new InitListener() {

        @Override
        public void onInit(int code) {

            if (code != ErrorCode.SUCCESS) {
                Logger.debug("---------------失败还玩毛线");
            }
        }
    };

    /**
     * 参数设置
     */
    private void configureRecognizer() {
        // Clearing PARAMS first drops any earlier settings before the engine, result format,
        // language and endpoint values below are applied.
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // lag is fixed to "mandarin", so the else branch is the one taken: Chinese language with
        // the mandarin accent.
        String lag = "mandarin";
        if (lag.equals("en_us")) {
            // 设置语言
            recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
            recognizer.setParameter(SpeechConstant.ACCENT, null);
        } else {
            // 设置语言
            recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            recognizer.setParameter(SpeechConstant.ACCENT, lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");

        // 设置音频保存格式和路径
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * The cloud branch sets the voice and sets speed, pitch and volume to 50 each. The other
     * branch clears the voice name. Both branches then set the stream type, audio focus and a wav
     * file under the StorageManager root path.
     */
    private void configureSynthesizer() {
        // 清空参数
        synthesizer.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        if (engineType.equals(SpeechConstant.TYPE_CLOUD)) {
            synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            // 设置在线合成发音人
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceName);
            // 设置合成语速
            synthesizer.setParameter(SpeechConstant.SPEED, "50");
            // 设置合成音调
            synthesizer.setParameter(SpeechConstant.PITCH, "50");
            // 设置合成音量
            synthesizer.setParameter(SpeechConstant.VOLUME, "50");
        } else {
            synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
            synthesizer.setParameter(SpeechConstant.VOICE_NAME, "");
        }

        // 设置播放器音频流类型
        synthesizer.setParameter(SpeechConstant.STREAM_TYPE, "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        synthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        synthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH, StorageManager.getInstance().getRootPath() + File.separator + "tts.wav");
    }

    /**
     * Holds the type-4 devices found by loadDevices; dispatchCommand searches it for a device name
     * in the text.
     */
    private List<DeviceInfo> deviceList;
    /**
     * lastDevice and currentNirDevice are set together after a successful infrared command. They
     * let a later sentence that names no device go to the same appliance, and a name match in
     * dispatchCommand clears them.
     */
    private DeviceInfo lastDevice;
    /**
     * The gateway device that an infrared command goes through. It is chosen again on each
     * dispatch.
     */
    private DeviceInfo currentDevice;
    private NIRDevice currentNirDevice;

    /**
     * Null until the first successful request in loadDevices.
     */
    private AudioNIR audioNir;

    /**
     * Receives recognizer events. Each handler that does work first gets the fragment from the
     * weak reference and returns if it is gone or being removed.
     */
    private class RecognizerCallback implements RecognizerListener {

        private WeakReference<AudioControlFragment> fragmentRef;

        RecognizerCallback(AudioControlFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        /**
         * Swaps the button background to the listening animation and reads audioAnimation again
         * from it, so later stop calls act on this new drawable. Unlike the other handlers, it
         * also returns when the fragment is not added.
         */
        @Override
        public void onBeginOfSpeech() {
            AudioControlFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isRemoving() || !fragment.isAdded()) {
                return;
            }
            iv_audio.setBackgroundResource(R.drawable.anim_audio_listen);
            audioAnimation = (AnimationDrawable) iv_audio.getBackground();
            if (!audioAnimation.isRunning()) {
                audioAnimation.start();
            }
            tv_listen_msg.setText(R.string.listening);
        }

        @Override
        public void onError(SpeechError speechError) {

        }

        /**
         * Stops the animation and restores the idle background and prompt text once the speaker
         * stops.
         */
        @Override
        public void onEndOfSpeech() {
            AudioControlFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isRemoving()) {
                return;
            }
            if (audioAnimation.isRunning()) {
                audioAnimation.stop();
            }
            iv_audio.setBackgroundResource(R.drawable.speech_gif_speake1);
            tv_listen_msg.setText(R.string.pressed_to_say);
        }

        /**
         * Results arrive in pieces, each a JSON string carrying an sn field. Each piece's text is
         * stored under its sn, and all stored texts are joined in order. Only the piece with
         * isLast set shows the chat and processes the joined sentence. For example, pieces sn 1
         * "打开" and sn 2 "空调" join to "打开空调".
         */
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            AudioControlFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isRemoving()) {
                return;
            }

            String text = SpeechParser.parseResult(recognizerResult.getResultString());
            String sn = null;
            // 读取json结果中的sn字段
            try {
                JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                sn = resultJson.optString("sn");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultMap.put(sn, text);
            StringBuilder resultBuffer = new StringBuilder();
            for (String key : resultMap.keySet()) {
                resultBuffer.append(resultMap.get(key));
            }
            if (isLast) {
                ll_hint.setVisibility(View.GONE);
                rv_content.setVisibility(View.VISIBLE);
                onUserSpeech(resultBuffer.toString());
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    }

    /**
     * Only logs playback events; nothing in the fragment waits for speech to finish.
     */
    private class SynthesizerCallback implements SynthesizerListener {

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
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            Logger.debug("------>暂停播放");
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        /**
         * Logs completion or an error. A failed playback is not retried, and the reply stays in
         * the chat list.
         */
        @Override
        public void onCompleted(SpeechError error) {
            if (error == null) {
                Logger.debug("------>播放完成");
            } else if (error != null) {
                Logger.debug("------>error");
            }

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    }

    /**
     * Adds the sentence to the chat as a type 0 entry, then tries controlPower, runScene and
     * dispatchCommand in turn. A step that answers sets skipNextReply to true, which stops the
     * steps after it, and the flag is reset to false before returning so the next sentence starts
     * clean. For example, "打开台灯" naming a switch device is answered by controlPower, so neither
     * scenes nor infrared are tried.
     */
    private void onUserSpeech(String text) {
        AudioChat msg = new AudioChat();
        msg.setType(0);
        msg.setText(text);
        chatList.add(msg);
        chatAdapter.notifyDataSetChanged();
        // Attaches the layout manager and adapter again if the RecyclerView has none.
        if (rv_content.getLayoutManager() == null) {
            rv_content.setLayoutManager(new MyLinearLayoutManager(activity));
            rv_content.setAdapter(chatAdapter);
        }
        controlPower(text);
        if (!skipNextReply)
            runScene(text);
        if (!skipNextReply) {
            dispatchCommand(text);
        } else {
            skipNextReply = false;
        }
    }

    /**
     * Adds the reply as a type 1 chat entry and speaks it. If speaking fails to start, that is
     * only logged and the text still appears. synthesizer must exist, so setupViews must have run
     * first.
     */
    private void replyWith(String text) {
        AudioChat msg = new AudioChat();
        msg.setType(1);
        msg.setText(text);
        chatList.add(msg);
        chatAdapter.notifyDataSetChanged();
        int code = synthesizer.startSpeaking(text, synthesizerCallback);
        if (code != ErrorCode.SUCCESS) {
            Logger.debug("---------语音合成失败,错误码: " + code);
        }
    }

    /**
     * Set to true by controlPower and runScene when they have answered, and read and reset by
     * onUserSpeech. The infrared handlers set it to false before they reply.
     */
    boolean skipNextReply = false;

    /**
     * 控制红外产品
     *
     * @param text
     */
    private void dispatchCommand(String text) {
        // Without audioNir, or with no air conditioner, TV or set-top box counted, the reply says
        // no device was found. Otherwise a gateway device is chosen and the command goes to the
        // remembered appliance, to handleDeviceCommand, or to dispatchByDeviceType when no gateway
        // device is found.
        if (this.audioNir == null || (audioNir.getAirCount() == 0 && audioNir.getTvCount() == 0 && audioNir.getStbCount() == 0)) {
            replyWith(getString(R.string.no_get_device_msg));
            return;
        }
        // A previous successful command leaves both memory fields set. Reusing lastDevice lets a
        // short follow-up, such as a volume change, go to the same gateway device.
        if (currentNirDevice != null && lastDevice != null) {
            currentDevice = lastDevice;
        } else {
            currentDevice = null;
        }
        // With a single group, its device is always chosen and the remembered appliance is kept.
        // With several groups, the first device whose name is in the text wins and the memory is
        // cleared, so handleDeviceCommand then chooses by appliance kind.
        if (audioNir.getGroups().size() == 1) {
            currentDevice = DeviceUtils.getDeviceByUId(audioNir.getGroups().get(0).getUid());
        } else {
            for (DeviceInfo deviceInfo : deviceList) {
                if ((text.startsWith(getString(R.string.ir)) && text.contains(deviceInfo.getDeviceName())) || text.contains(deviceInfo.getDeviceName())) {
                    currentDevice = deviceInfo;
                    currentNirDevice = null;
                    lastDevice = null;
                    break;
                }
            }
        }
        if (currentDevice != null) {
            if (currentNirDevice != null && lastDevice != null) {
                // NIRDevice types 1, 2 and 3 are checked here against the air-conditioner,
                // television and set-top-box words respectively. Text naming a different kind than
                // the remembered appliance goes to handleDeviceCommand; other text is tried on the
                // remembered appliance, and a command that is not recognized gets the
                // no-instruction reply.
                if (currentNirDevice.getType() == 1) {
                    if (text.contains(getString(R.string.st_box)) || text.contains(getString(R.string.television))) {
                        handleDeviceCommand(text);
                    } else {
                        if (!controlAirConditioner(currentNirDevice, text, lastDevice)) {
                            skipNextReply = false;
                            replyWith(getString(R.string.no_instructions_msg));
                        }
                    }
                } else if (currentNirDevice.getType() == 2) {
                    if (text.contains(getString(R.string.st_box)) || text.contains(getString(R.string.air_condition))) {
                        handleDeviceCommand(text);
                    } else {
                        if (!controlDevice(currentNirDevice, text, lastDevice, 2)) {
                            skipNextReply = false;
                            replyWith(getString(R.string.no_instructions_msg));
                        }
                    }
                } else if (currentNirDevice.getType() == 3) {
                    if (text.contains(getString(R.string.television)) || text.contains(getString(R.string.air_condition))) {
                        handleDeviceCommand(text);
                    } else {
                        if (!controlDevice(currentNirDevice, text, lastDevice, 3)) {
                            skipNextReply = false;
                            replyWith(getString(R.string.no_instructions_msg));
                        }
                    }
                } else {
                    // A remembered appliance of any other type cannot be controlled here.
                    skipNextReply = false;
                    replyWith(getString(R.string.no_instructions_msg));
                }
            } else {
                handleDeviceCommand(text);
            }
        } else {
            dispatchByDeviceType(text);
        }
    }

    /**
     * 对于从控制设备有多选一情况,通过device来区分
     *
     * @param text
     */
    private void handleDeviceCommand(String text) {
        // Finds the group of currentDevice and chooses among its appliances by name or kind word:
        // air conditioner first, then TV, then set-top box. The first appliance that matches and
        // accepts the command ends the search; if none accepts, the no-instruction reply is given.
        // If currentDevice has no group in audioNir, nothing is replied.
        for (AudioNIR.NIR nir : audioNir.getGroups()) {
            if (nir.getUid() == currentDevice.getUId()) {
                List<NIRDevice> nirDevices = nir.getNirDevices();
                if (nirDevices == null || nirDevices.size() == 0) {
                    replyWith(getString(R.string.no_get_device_msg));
                    skipNextReply = false;
                    return;
                }
                NIRDevice airDevice, tvDevice, stDevice;
                airDevice = tvDevice = stDevice = null;
                for (NIRDevice nirDevice : nirDevices) {
                    // When several appliances share a type, the last one in the list is the one
                    // kept.
                    if (nirDevice.getType() == 1) airDevice = nirDevice;
                    if (nirDevice.getType() == 2) tvDevice = nirDevice;
                    if (nirDevice.getType() == 3) stDevice = nirDevice;
                }
                if (airDevice == null && tvDevice == null && stDevice == null) {
                    replyWith(getString(R.string.no_get_device_msg));
                    skipNextReply = false;
                    return;
                }
                if ((airDevice != null && (text.contains(airDevice.getName()) || text.contains(getString(R.string.air_condition))))) {
                    if (controlAirConditioner(airDevice, text, currentDevice)) {
                        return;
                    }
                }
                if (tvDevice != null && (text.contains(tvDevice.getName()) || text.contains(getString(R.string.television)))) {
                    if (controlDevice(tvDevice, text, currentDevice, 2)) {
                        return;
                    }
                }
                if (stDevice != null && (text.contains(stDevice.getName()) || text.contains(getString(R.string.st_box)))) {
                    controlDevice(stDevice, text, currentDevice, 3);
                    return;
                }
                skipNextReply = false;
                replyWith(getString(R.string.no_instructions_msg));
                return;
            }
        }
    }

    /**
     * Used when no gateway device was chosen. Text naming an appliance kind with a count of zero
     * is refused. For the first named kind that has devices (air conditioner, then TV, then
     * set-top box), a single device is controlled and several prompt the user to name one; for
     * example, airCount 2 with the air-conditioner word replies "空调有2台,请指定具体操作设备". Text naming no
     * kind is matched against the appliance names in every group.
     */
    private void dispatchByDeviceType(String text) {
        if ((audioNir.getAirCount() == 0 && text.contains(getString(R.string.air_condition)))
                || (audioNir.getTvCount() == 0 && text.contains(getString(R.string.television)))
                || (audioNir.getStbCount() == 0 && text.contains(getString(R.string.st_box)))) {
            skipNextReply = false;
            replyWith(getString(R.string.no_instructions_msg));
            return;
        }
        if ((audioNir.getAirCount() != 0 && text.contains(getString(R.string.air_condition)))
                || (audioNir.getTvCount() != 0) && text.contains(getString(R.string.television))
                || audioNir.getStbCount() != 0 && text.contains(getString(R.string.st_box))) {
            if (audioNir.getAirCount() != 0 && text.contains(getString(R.string.air_condition))) {
                if (audioNir.getAirCount() == 1) {
                    List<NIRDevice> conditioners = DeviceUtils.getNirDevicesByType(audioNir, 1);
                    currentDevice = DeviceUtils.getDeviceByNirId(audioNir, conditioners.get(0).getId());
                    if (!controlAirConditioner(conditioners.get(0), text, currentDevice)) {
                        skipNextReply = false;
                        replyWith(getString(R.string.no_instructions_msg));
                    }
                } else {
                    skipNextReply = false;
                    replyWith("空调有" + audioNir.getAirCount() + "台,请指定具体操作设备");
                }
                return;

            }
            if (audioNir.getTvCount() != 0 && text.contains(getString(R.string.television))) {
                if (audioNir.getTvCount() == 1) {
                    List<NIRDevice> tvDevices = DeviceUtils.getNirDevicesByType(audioNir, 2);
                    currentDevice = DeviceUtils.getDeviceByNirId(audioNir, tvDevices.get(0).getId());
                    if (!controlDevice(tvDevices.get(0), text, currentDevice, 2)) {
                        skipNextReply = false;
                        replyWith(getString(R.string.no_instructions_msg));
                    }
                } else {
                    skipNextReply = false;
                    replyWith("电视有" + audioNir.getTvCount() + "台,请指定具体操作设备");
                }
                return;
            }
            // Reaching this point means only the set-top-box word matched, with a count above
            // zero.
            if (audioNir.getStbCount() == 1) {
                List<NIRDevice> stbDevices = DeviceUtils.getNirDevicesByType(audioNir, 3);
                currentDevice = DeviceUtils.getDeviceByNirId(audioNir, stbDevices.get(0).getId());
                if (!controlDevice(stbDevices.get(0), text, currentDevice, 3)) {
                    skipNextReply = false;
                    replyWith(getString(R.string.no_instructions_msg));
                }
            } else {
                skipNextReply = false;
                replyWith("机顶盒有" + audioNir.getStbCount() + "台,请指定具体操作设备");
            }
        } else {
            // No kind word matched, so appliance names are searched across groups. The first
            // appliance whose name is in the text is controlled, and any type other than 1 or 2 is
            // sent as type 3.
            for (AudioNIR.NIR nir : audioNir.getGroups()) {
                List<NIRDevice> nirDevices = nir.getNirDevices();
                if (nirDevices == null)
                    continue;
                for (NIRDevice nirDevice : nirDevices) {
                    if (text.contains(nirDevice.getName())) {
                        currentDevice = DeviceUtils.getDeviceByUId(nir.getUid());
                        if (nirDevice.getType() == 1) {
                            if (!controlAirConditioner(nirDevice, text, currentDevice)) {
                                skipNextReply = false;
                                replyWith(getString(R.string.no_instructions_msg));
                            }
                        } else if (nirDevice.getType() == 2) {
                            if (!controlDevice(nirDevice, text, currentDevice, 2)) {
                                skipNextReply = false;
                                replyWith(getString(R.string.no_instructions_msg));
                            }
                        } else {
                            if (!controlDevice(nirDevice, text, currentDevice, 3)) {
                                skipNextReply = false;
                                replyWith(getString(R.string.no_instructions_msg));
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Checks the text against the known air-conditioner commands and applies the first matching
     * branch to the device's stored state before sending. It then saves the device to the server,
     * remembers it and its gateway device, and replies. It returns false with no effect when no
     * command matches, which leaves the reply to the caller.
     */
    private boolean controlAirConditioner(NIRDevice device, String text, DeviceInfo deviceInfo) {
        int value = 0;
        // If parsing fails, value stays 0, which is outside 16 to 30, so the "调到" branch cannot
        // match. Requiring the text to contain the value ties it to digits that were actually
        // spoken.
        if (HexUtils.containsDigit(text)) {
            try {
                value = Integer.parseInt(HexUtils.extractDigits(text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (text.contains(getString(R.string.open)) || text.contains(getString(R.string.close))
                || (text.contains("温度") && (text.contains("调高") || text.contains("增加")))
                || (text.contains("温度") && (text.contains("调低") || text.contains("减少")))
                || (text.contains("温度") && text.contains("调到") && text.contains("" + value) && value >= 16 && value <= 30)
                || text.contains("制冷") || text.contains("制热") || text.contains("送风")
                || text.contains("自动模式") || text.contains("除湿") || text.contains("干燥")
                || (text.contains("风向") && text.contains("手动")) || (text.contains("风向") && text.contains("自动"))
                || (text.contains("风速") && (text.contains("加") || text.contains("高")))
                || (text.contains("风速") && (text.contains("减") || text.contains("低")))
                || (text.contains("风速") && (text.contains("中"))) || (text.contains("风速") && text.contains("自动"))) {
            // Branch order settles overlaps; for example, text containing both the open and close
            // words is treated as open.
            if (text.contains(getString(R.string.open))) {
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains(getString(R.string.close))) {
                // Close sends a single command with fixed arguments, while open and the other
                // branches send the device's full stored state.
                this.irController.sendCommand(deviceInfo, 1, device.getIrVersion(), 1);
            } else if (text.contains("温度") && (text.contains("调低") || text.contains("减少"))) {
                // Temperature is stored as an offset in 0 to 14, matching 16 to 30 degrees set
                // below. Lowering stops at 0 and raising stops at 14; for example, an offset of 14
                // stays 14.
                int newLevel = device.getAirTemp() - 1 < 0 ? 0 : device.getAirTemp() - 1;
                device.setAirTemp(newLevel);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("温度") && (text.contains("调高") || text.contains("增加"))) {
                int newLevel = device.getAirTemp() + 1 > 14 ? 14 : device.getAirTemp() + 1;
                device.setAirTemp(newLevel);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("温度") && text.contains("调到") && text.contains("" + value) && value >= 16 && value <= 30) {
                // For example, "温度调到26" gives value 26 and a stored offset of 10.
                int newLevel = value - 16;
                device.setAirTemp(newLevel);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("制冷")) {
                device.setAirMode(0);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("制热")) {
                device.setAirMode(2);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("送风")) {
                device.setAirMode(4);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("自动模式")) {
                device.setAirMode(1);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("除湿") || text.contains("干燥")) {
                device.setAirMode(3);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("风向") && text.contains("手动")) {
                device.setAirDir(1);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("风向") && text.contains("自动")) {
                device.setAirDir(0);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("风速") && (text.contains("加") || text.contains("高"))) {
                device.setAirSpeed(1);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("风速") && (text.contains("减") || text.contains("低"))) {
                device.setAirSpeed(3);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("风速") && text.contains("中")) {
                device.setAirSpeed(2);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            } else if (text.contains("风速") && text.contains("自动")) {
                device.setAirSpeed(0);
                this.irController.sendAirState(deviceInfo, device, device.getIrVersion());
            }
            // The save is passed a null callback, so its result is not observed.
            HttpClient.getInstance(activity).saveDevice(device.getId(), device, null);
            skipNextReply = false;
            // Remembering deviceInfo and device lets dispatchCommand send the next sentence that
            // names no device to this same air conditioner.
            this.lastDevice = deviceInfo;
            this.currentNirDevice = device;
            replyWith("指令发送成功");
            return true;
        }
        return false;
    }

    /**
     * Serves TV (type 2) and set-top box (type 3). The text is checked against the accepted
     * phrases, the first matching phrase is mapped to a key value, and that value is sent with the
     * given type. Direction phrases must be the whole sentence, while channel, volume, mute, back
     * and confirm words may appear anywhere. For example, exactly "向上" sends 19, and "音量加" sends
     * 17.
     */
    private boolean controlDevice(NIRDevice device, String text, DeviceInfo info, int type) {
        if ((text.contains(getString(R.string.open)) || text.contains(getString(R.string.close))) &&
                (text.contains(getString(R.string.television)) || text.contains(getString(R.string.st_box)) || text.contains(device.getName()))
                || text.equals("上") || text.equals("上去") || text.equals("向上") || text.equals("往上")
                || text.equals(device.getName() + "上") || text.equals(getString(R.string.television) + getString(R.string.confirm_up))
                || text.equals("下") || text.equals("下去") || text.equals("下来") || text.equals("向下") || text.equals("往下")
                || text.equals(device.getName() + "下") || text.equals(getString(R.string.television) + getString(R.string.confirm_down))
                || text.equals("左") || text.equals("左边") || text.equals(device.getName() + "左") || text.equals("向左") || text.equals("往左")
                || text.equals(getString(R.string.television) + getString(R.string.confirm_left))
                || text.equals("右") || text.equals("右边") || text.equals(device.getName() + "右") || text.equals("向右") || text.equals("往右")
                || text.equals(getString(R.string.television) + getString(R.string.confirm_right))
                || (text.contains("上") && text.contains("频道"))
                || (text.contains("下") && text.contains("频道"))
                || (text.contains("音量") && (text.contains("高") || text.contains("加")))
                || (text.contains("音量") && (text.contains("低") || text.contains("减")))
                || text.contains("静音")
                || text.contains("返回")
                || text.contains("回退")
                || text.contains("确定")
                ) {
            // 按第一个匹配的指令取键值
            int value = 0;
            // The open and close phrases both send value 1.
            if ((text.contains(getString(R.string.open)) || text.contains(getString(R.string.close))) &&
                    (text.contains(getString(R.string.television)) || text.contains(getString(R.string.st_box)) || text.contains(device.getName()))) {
                value = 1;
            } else if (text.equals("上") || text.equals("上去") || text.equals("向上") || text.equals("往上") || text.equals(device.getName() + "上")
                    || text.equals(getString(R.string.television) + getString(R.string.confirm_up))) {
                value = 19;
            } else if (text.equals("下") || text.equals("下去") || text.equals("下来")
                    || text.equals("向下") || text.equals("往下") || text.equals(device.getName() + "下")
                    || text.equals(getString(R.string.television) + getString(R.string.confirm_down))) {
                value = 20;
            } else if (text.equals("左") || text.equals("左边") || text.equals(device.getName() + "左") || text.equals("向左")
                    || text.equals("往左") || text.equals(getString(R.string.television) + getString(R.string.confirm_left))) {
                value = 21;
            } else if (text.equals("右") || text.equals("右边") || text.equals(device.getName() + "右") || text.equals("向右")
                    || text.equals("往右") || text.equals(getString(R.string.television) + getString(R.string.confirm_right))) {
                value = 22;
            } else if (text.contains("上") && text.contains("频道")) {
                value = 24;
            } else if (text.contains("下") && text.contains("频道")) {
                value = 25;
            } else if (text.contains("音量") && (text.contains("高") || text.contains("加"))) {
                value = 17;
            } else if (text.contains("音量") && (text.contains("低") || text.contains("减"))) {
                value = 18;
            } else if (text.contains("静音")) {
                value = 15;
            } else if (text.contains("返回") || text.contains("回退")) {
                value = 13;
            } else if (text.contains("确定")) {
                value = 23;
            }
            // After sending, the gateway device and appliance are remembered, so a following
            // sentence that names no device reaches this appliance again.
            this.irController.sendCommand(info, type, device.getIrVersion(), value);
            skipNextReply = false;
            this.lastDevice = currentDevice;
            this.currentNirDevice = device;
            replyWith("指令发送成功");
            return true;
        }
        return false;
    }

    /**
     * 引用场景
     *
     * @param text
     */
    private void runScene(String text) {
        // Matches gateway scenes by name: text starting with the use word and containing the name,
        // text equal to the name, or text containing the name followed by the scene word. An exact
        // match stops the search; otherwise the last matching scene wins.
        SenceInfo senceInfo = null;
        for (int i = 0; i < DeviceManager.gatewayScenes.size(); i++) {
            SenceInfo info = DeviceManager.gatewayScenes.get(i);
            if ((text.startsWith(getString(R.string.use)) && text.contains(info.getSenceName()))
                    || text.equals(info.getSenceName())
                    || text.contains(info.getSenceName() + getString(R.string.scene))) {
                senceInfo = info;
                if (text.equals(info.getSenceName())) {
                    break;
                }
            }
        }
        if (senceInfo != null) {
            // The scene call's result is ignored. The success reply is spoken at once, and
            // skipNextReply makes onUserSpeech skip infrared dispatch.
            irController.callScene(senceInfo.getSenceId(), new HttpCallback2<Integer>() {
                @Override
                public void onSuccess(Integer integer) {

                }
            });
            replyWith("场景使用成功");
            skipNextReply = true;
        }
    }

    /**
     * 控制开关设备
     *
     * @param text
     */
    private void controlPower(String text) {
        // Controls switch and sensor devices by name, checking the open, close and pause words in
        // that order. Open picks a device whose name is in the text, stopping early on the exact
        // phrase of the open word plus the name and otherwise keeping the last match; that device
        // is set to state 1. Close sets the first named device to state 0, and pause sets state 2
        // on the first named device whose id is 514. Each success sets skipNextReply.
        if (text.contains(getString(R.string.open)) || text.contains(getString(R.string.close)) || text.contains(getString(R.string.pause))) {
            DeviceInfo deviceInfo = null;
            for (int i = 0; i < DeviceManager.devices.size(); i++) {
                // The loop breaks at once when the open word is absent, so it only searches for
                // open commands.
                if (text.contains(getString(R.string.open))) {
                    DeviceInfo device = DeviceManager.devices.get(i);
                    if (text.contains(device.getDeviceName()) && (DeviceUtils.isSwitchDevice(device) || DeviceUtils.isSensorDevice(device))) {
                        deviceInfo = device;
                        if (text.equals(getString(R.string.open) + device.getDeviceName())) {
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            if (deviceInfo == null) {
                for (int i = 0; i < DeviceManager.devices.size(); i++) {
                    if (text.contains(getString(R.string.close))) {
                        DeviceInfo device = DeviceManager.devices.get(i);
                        if (text.contains(device.getDeviceName()) && (DeviceUtils.isSwitchDevice(device) || DeviceUtils.isSensorDevice(device))) {
                            deviceInfo = device;
                            irController.controlDevice(deviceInfo, 0, null);
                            // The cached state is updated right after sending, without waiting for
                            // any confirmation.
                            deviceInfo.setDeviceState((byte) 0);
                            skipNextReply = true;
                            replyWith("关闭设备成功");
                            return;
                        }
                    } else {
                        break;
                    }
                }
                // 暂停设备
                for (int i = 0; i < DeviceManager.devices.size(); i++) {
                    if (text.contains(getString(R.string.pause))) {
                        DeviceInfo device = DeviceManager.devices.get(i);
                        if (text.contains(device.getDeviceName()) && device.getDeviceId() == 514) {
                            deviceInfo = device;
                            irController.controlDevice(deviceInfo, 2, null);
                            deviceInfo.setDeviceState((byte) 2);
                            skipNextReply = true;
                            replyWith("暂停设备成功");
                            return;
                        }
                    } else {
                        break;
                    }
                }
                // With no match, nothing is replied and skipNextReply stays false, so runScene and
                // dispatchCommand still get the text.
                return;
            }
            irController.controlDevice(deviceInfo, 1, null);
            deviceInfo.setDeviceState((byte) 1);
            skipNextReply = true;
            replyWith(getString(R.string.open_device_succ));
        }
    }
}
