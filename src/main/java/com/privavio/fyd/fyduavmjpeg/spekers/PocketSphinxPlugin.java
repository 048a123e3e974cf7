/*
 * Wraps a PocketSphinx speech recognizer as a single shared instance. runRecognizerSetup copies
 * the model assets and builds the recognizer on a background task. startListening, stop and cancel
 * post messages to a dedicated looper thread, which drives the recognizer. The listener callbacks
 * show toasts and pass final hypotheses to MainActivity. setmCon must be given the MainActivity
 * before setup, because mCon is used both to read assets and to deliver results.
 */
package com.privavio.fyd.fyduavmjpeg.spekers;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.privavio.fyd.fyduavmjpeg.ui.activity.MainActivity;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class PocketSphinxPlugin implements RecognitionListener {
    private static final String TAG = PocketSphinxPlugin.class.getSimpleName();
    /**
     * Created on the first getInstance call, which also starts the recognizer thread.
     */
    private static PocketSphinxPlugin mPlugin;


    /**
     * Name of the grammar search registered in setupRecognizer and selected by every
     * startListening call.
     */
    private static final String command = "command";


    private static String unityObject;
    private static String unityOnBeginningOfSpeech = "OnBeginningOfSpeech";
    private static String unityOnEndOfSpeech = "OnEndOfSpeech";
    private static String unityOnPartialResult = "OnPartialResult";
    private static String unityOnResult = "OnResult";
    private static String unityOnError = "OnError";
    private static String unityOnTimeout = "OnTimeout";
    private static String unityOnSetup = "OnSetup";
    /**
     * Used as the context for Assets and toasts, and cast to MainActivity in getMainActivity, so
     * any other Activity here makes onResult throw ClassCastException.
     */
    Activity mCon;
    private String startspekstr;
    private static final int MSG_START = 0;
    private static final int MSG_STOP = 1;
    private static final int MSG_CANCEL = 2;

    /**
     * Assigned on the AsyncTask's background thread; until then the handler drops every start,
     * stop or cancel message.
     */
    private SpeechRecognizer recognizer;

    public Activity getmCon() {
        return mCon;
    }

    public void setmCon(Activity mCon) {
        this.mCon = mCon;
    }

    RecognizerThread mRecognizerThread;

    /**
     * The looper thread starts here, and the constructor waits until run() has assigned mHandler,
     * so the send methods can be called at once.
     */
    private PocketSphinxPlugin() {
        mRecognizerThread = new RecognizerThread();
        mRecognizerThread.start();
        try {
            mRecognizerThread.mReady.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption after the
            // constructor returns.
            Thread.currentThread().interrupt();
        }
    }

    //获取插件对象（单例）
    public static PocketSphinxPlugin getInstance() {
        if (mPlugin == null) {
            mPlugin = new PocketSphinxPlugin();
        }
        return mPlugin;
    }



    /**
     * 初始化PocketSphinx识别引擎
     * modelname表示assets中模型文件夹名
     */
    public void runRecognizerSetup(final String  modelname) {

        // Only IOException is caught and passed to onPostExecute, which prints it on the main
        // thread; success only writes a log line.
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    Assets assets = new Assets(mCon);
                    // Copies the bundled assets to a directory on the device and returns that
                    // directory, which is the parent of the model folder.
                    File assetDir = assets.syncAssets();
                    setupRecognizer(assetDir, modelname);
                } catch (IOException e) {
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                } else {
                    Log.d(TAG, "PocketSphinx初始化成功");

                }
            }
        }.execute();
    }

    /**
     * 准备语音识别
     */
    private void setupRecognizer(File assetsDir, String  modelname) throws IOException {
        // The model folder must hold the acoustic model files plus command.dic, command.lm and
        // command.gram.
        File modelsDir = new File(assetsDir,modelname);
        File dictionaryFile = new File(modelsDir, "command.dic");


        recognizer = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(modelsDir)
                .setDictionary(dictionaryFile)
                .setString("-lm", new File(modelsDir, "command.lm").getAbsolutePath())
                .setKeywordThreshold(1e-20f)
                .getRecognizer();
        // Registering this object routes the recognizer's events to the callback methods below.
        recognizer.addListener(this);

        File menuGrammar = new File(modelsDir, "command.gram");
        // Adds the grammar from command.gram as a search named "command", which
        // startListening(command) later activates.
        recognizer.addGrammarSearch(command, menuGrammar);
    }

    //开始监听
    public void startListening() {
        // Messages are handled in the order they were sent, on the recognizer thread, never on the
        // caller's thread.
        mRecognizerThread.mHandler.sendEmptyMessage(MSG_START);
    }

    //停止监听
    public void stop() {
        mRecognizerThread.mHandler.sendEmptyMessage(MSG_STOP);
    }

    //取消监听
    public void cancel() {
        mRecognizerThread.mHandler.sendEmptyMessage(MSG_CANCEL);
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech");
        Toast.makeText(mCon,"开始说话",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEndOfSpeech() {
        Log.d(TAG, "onEndOfSpeech");
        Toast.makeText(mCon,"结束说话",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPartialResult(Hypothesis hypothesis) {
        if (hypothesis == null) {
            return;
        }
        Log.d(TAG, "onPartialResult " + hypothesis.getHypstr() + " " + hypothesis.getProb());
        // The first non-null partial hypothesis ends the utterance: stop finalizes it, which
        // produces the onResult call, and listening restarts at once on the same grammar search.
        recognizer.stop();
        recognizer.startListening(command);
    }

    @Override
    public void onResult(Hypothesis hypothesis) {
        if (hypothesis == null) {
            return;
        }
        Log.d(TAG, "onResult " + hypothesis.getHypstr());
        // Forwards only the hypothesis text; a null final hypothesis is ignored above.
        getMainActivity().OnSphinxResult(hypothesis.getHypstr());
    }


    @Override
    public void onError(Exception e) {
        // Errors and timeouts are only logged; listening is not restarted.
        Log.d(TAG, "onError");
    }

    @Override
    public void onTimeout() {
        Log.d(TAG, "onTimeout");
    }
    public MainActivity getMainActivity()
    {
        return  (MainActivity)this.getmCon();
    }

    /**
     * Owns the looper that runs every startListening, stop and cancel call on the recognizer.
     */
    private class RecognizerThread extends Thread {
        public Handler mHandler;
        /**
         * Released once mHandler exists; the constructor waits on it.
         */
        final CountDownLatch mReady = new CountDownLatch(1);

        @Override
        public void run() {
            Log.d(TAG, "开始运行识别线程");
            // Must come before the Handler is created, because the no-argument Handler constructor
            // binds to the current thread's looper.
            Looper.prepare();
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (recognizer == null) {
                        return;
                    }

                    switch (msg.what) {
                        case MSG_START:
                            recognizer.startListening(command);
                            break;
                        case MSG_STOP:
                            recognizer.stop();
                            break;
                        case MSG_CANCEL:
                            recognizer.cancel();
                            break;
                        default:
                            break;
                    }
                }
            };
            // Counting down only after mHandler is assigned guarantees the constructor never
            // returns with a null handler unless it is interrupted.
            mReady.countDown();
            // Blocks and dispatches messages for the life of the thread.
            Looper.loop();
        }
    }
}
