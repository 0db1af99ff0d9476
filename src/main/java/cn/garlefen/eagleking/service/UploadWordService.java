/*
 * Uploads a user word list to the cloud speech recogniser so that scene and device names can be
 * recognised. Each start creates a recogniser and schedules the upload twenty seconds later on the
 * handler. The upload builds word groups from the scenes and devices cached in DeviceManager plus
 * a fixed list of command words, serialises them with Gson and sends them through updateLexicon.
 * The lexicon listener stops the service once the update is reported, whether it failed or not.
 */
package cn.garlefen.eagleking.service;

import app.log.Logger;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.garlefen.audio.HotWordData;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.manager.DeviceManager;
import cn.garlefen.eagleking.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传热词
 */

public class UploadWordService extends Service {
    private List<HotWordData.HotWordGroup> wordGroups;
    private SpeechRecognizer recognizer;
    private Handler handler;
   /**
    * Return code of updateLexicon; a non-zero value means the request was refused at once and is
    * only logged.
    */
   int lexiconUpdateCode=0;

    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Logger.log("---------SpeechRecognizer init() code = " + code);
            // Zero means the recogniser initialised; any other code is shown in a toast with its
            // number.
            if (code != 0) {
                ToastUtil.show(getApplicationContext(), "初始化失败，错误码：" + code);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Created on the thread running onCreate, normally the main thread, so the delayed upload
        // runs there.
        handler=new Handler();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start replaces this field, so when there are repeated starts, every delayed upload
        // uses whichever recogniser was created last.
        recognizer = SpeechRecognizer.createRecognizer(this, initListener);
        // 延迟20秒后上传热词
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadHotWords();
            }
        },20000);
        return START_NOT_STICKY;
    }

    private LexiconListener lexiconListener = new LexiconListener() {
        @Override
        public void onLexiconUpdated(String s, SpeechError speechError) {
            if (speechError != null) {
                Logger.log("----------->error:" + speechError.toString());
            } else {
                Logger.log("----------->上传热词成功");
            }
            stopSelf();
        }
    };

    private void uploadHotWords() {
        // 获取场景名，设备名
        if ((DeviceManager.gatewayScenes == null||DeviceManager.gatewayScenes.size() == 0)&&(DeviceManager.devices == null || DeviceManager.devices.size() == 0)) {
            stopSelf();
            return;
        }
        wordGroups = new ArrayList<>();
        wordGroups.clear();
        HotWordData hotWordData = new HotWordData();
// 场景
        if (DeviceManager.gatewayScenes != null&&DeviceManager.gatewayScenes.size()!=0) {
            HotWordData.HotWordGroup sceneGroup = new HotWordData.HotWordGroup();
            sceneGroup.setName(getString(R.string.scene));
            String[] scenes = new String[DeviceManager.gatewayScenes.size()];
            for (int i = 0; i < DeviceManager.gatewayScenes.size(); i++) {
                scenes[i] = DeviceManager.gatewayScenes.get(i).getSenceName();
            }
            sceneGroup.setWords(scenes);
            wordGroups.add(sceneGroup);
        }
// 设备
        HotWordData.HotWordGroup deviceGroup = new HotWordData.HotWordGroup();
        deviceGroup.setName(getString(R.string.device));
        String[] devices = new String[DeviceManager.devices.size()];
        for (int i = 0; i < DeviceManager.devices.size(); i++) {
            devices[i] = DeviceManager.devices.get(i).getDeviceName();
        }
        deviceGroup.setWords(devices);
        wordGroups.add(deviceGroup);
// 空调
        HotWordData.HotWordGroup acGroup = new HotWordData.HotWordGroup();
        acGroup.setName(getString(R.string.ir));
        // Fixed words for the air-conditioner group, sent whatever devices are cached.
        String[] actions = new String[]{"制冷", "制热", "送风", "自动模式", "风向", "手动", "除湿", "干燥", "自动","风速","加","减","左","右"};
        acGroup.setWords(actions);
        wordGroups.add(acGroup);
        Gson gson = new GsonBuilder().create();
        hotWordData.setGroups(wordGroups);
        String words = gson.toJson(hotWordData);
        Logger.log("-------->" + words);
        recognizer.setParameter("engine_type", "cloud");
        // 设置文本编码格式
        recognizer.setParameter("text_encoding", "utf-8");
        // The words go under the "userword" lexicon name, using the cloud engine and UTF-8
        // settings set just above; the outcome arrives in lexiconListener.
        lexiconUpdateCode = recognizer.updateLexicon("userword", words, lexiconListener);
        if (lexiconUpdateCode != 0) {
            Logger.log("----------上传热词失败,错误码："+lexiconUpdateCode);
        }
    }
}
