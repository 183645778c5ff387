/*
 * Lets the user record one voice clip and shows it in a list, with an animated microphone image
 * while recording. `init` wires the list to `mDatas` through a `RecorderAdapter` that also
 * receives `handler`. `setListener` hooks the record button: `start` prepares `AudioManager` on
 * external storage and starts the animation, and `onFinished` appends the clip, hides the image
 * and disables the button. The handler's `what == 1` branch undoes all of that, deleting the
 * stored files and re-enabling recording. Lifecycle callbacks pause, resume and release
 * `MediaManager` playback.
 */
package com.talvarex.creditloan.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvarex.creditloan.R;
import com.talvarex.creditloan.app.BaseFragment;
import com.talvarex.creditloan.utils.Constant;
import com.talvarex.creditloan.utils.FileUtils;
import com.talvarex.creditloan.utils.SharedPreferencesUtil;
import com.talvarex.creditloan.view.MyListview;
import com.talvarex.creditloan.voice.AudioManager;
import com.talvarex.creditloan.voice.AudioRecordButton;
import com.talvarex.creditloan.voice.MediaManager;
import com.talvarex.creditloan.voice.Recorder;
import com.talvarex.creditloan.voice.RecorderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReadAloudFragment extends BaseFragment {
    private MyListview lv_recorder;
    private ArrayAdapter<Recorder> mAdapter;
    /**
     * Backing list shared with `mAdapter`. Entries are only appended in `onFinished` and only
     * removed by the handler's reset branch, and each change is followed by
     * `notifyDataSetChanged`.
     */
    private List<Recorder> mDatas = new ArrayList<Recorder>();
    private AudioRecordButton button;
    private ImageView iv_voice;
    private AnimationDrawable animationDrawable;
    private boolean isRecording = false;
    @Override
    public void loadXml() {
        root = LayoutInflater.from(mContext).inflate(R.layout.edit_read_aloud_fragment, null);
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    public void init() {
        lv_recorder = (MyListview) root.findViewById(R.id.lv_recorder);
        iv_voice = (ImageView) root.findViewById(R.id.iv_voice);
        iv_voice.setImageResource(R.drawable.recording_anim);
        // The cast only succeeds if `recording_anim` resolves to an `AnimationDrawable`; any other
        // drawable type throws `ClassCastException` here.
        animationDrawable = (AnimationDrawable)iv_voice.getDrawable();
        button = (AudioRecordButton) root.findViewById(R.id.recordButton);
        button.setEnabled(true);
        // The adapter gets `handler` so it can post messages back to this fragment. The shown code
        // has no other way to reach the reset branch.
        mAdapter = new RecorderAdapter(mContext, mDatas,handler);
        lv_recorder.setAdapter(mAdapter);
        initRecording();
    }

    @Override
    public void setListener() {
        button.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

            @Override
            public void onFinished(float seconds, String filePath) {
                // Each finished clip becomes one list row holding its length in seconds and its
                // file path.
                Recorder recorder = new Recorder(seconds, filePath);
                mDatas.add(recorder);
                mAdapter.notifyDataSetChanged();
                // Scrolls to the newest row: after the first clip `mDatas` has size 1, so row 0 is
                // selected.
                lv_recorder.setSelection(mDatas.size() - 1);
                iv_voice.setVisibility(View.GONE);
                // Disabling the button, together with hiding `iv_voice`, limits the screen to one
                // clip until the handler's reset re-enables it.
                button.setEnabled(false);
                stopRecording();//录音完成，停止录音动画
            }

            @Override
            public void start() {
                String state = Environment.getExternalStorageState();
                String urlString = Constant.VOIECEPATH;
                // The directory is the external storage root with `Constant.VOIECEPATH` appended
                // as a plain string, so that constant must begin with a separator.
                String urlpath = Environment.getExternalStorageDirectory()
                        + urlString;
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    // 准备
                    AudioManager.getInstance(urlpath);
                    // The animation starts only when storage is mounted. Otherwise the user just
                    // sees the toast.
                    startRecording();
                } else {
                    Toast.makeText(mContext, "没有储存卡", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void initRecording() {
        // 操作SharedPreferences
        boolean isFrist = SharedPreferencesUtil.getInstance(getActivity()).getBoolean("is_recording", false);
        // 首次安装启动
        if (!isFrist) {
            String state = Environment.getExternalStorageState();
            String urlString = Constant.VOIECEPATH;
            String urlpath = Environment.getExternalStorageDirectory() + urlString;
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                //准备
                AudioManager mAudioManager = AudioManager.getInstance(urlpath);
                // Starts the recorder and cancels it immediately, so no recording is kept from
                // this call.
                mAudioManager.startAudio();
                mAudioManager.cancel();
            } else {
                Toast.makeText(mContext, "没有储存卡", Toast.LENGTH_LONG).show();
            }
            // The flag is stored even when storage was not mounted, so this start-and-cancel step
            // is tried at most once.
            SharedPreferencesUtil.getInstance(getActivity()).setBoolean("is_recording", true);
        }
    }

    @Override
    public void setData() {

    }

    @Override
    public void setOther() {

    }

    @Override
    protected void lazyLoad() {
    }

    private void startRecording() {
        // The drawable is read again because `stopRecording` replaces the image resource, so an
        // older reference may point at a drawable that is no longer displayed.
        animationDrawable = (AnimationDrawable)iv_voice.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    private void stopRecording() {
        animationDrawable = (AnimationDrawable)iv_voice.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Clearing the image and setting the resource again puts the animation back to its
            // first frame for the next recording.
            iv_voice.setImageDrawable(null);
            iv_voice.setImageResource(R.drawable.recording_anim);
        }
    }
    //Handler监视状态
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only `what == 1` is handled. Any other message code is silently ignored.
            switch (msg.what){
                case  1:
                    // Resets the screen to the state it had before `onFinished`: files gone, list
                    // empty, playback paused, microphone image shown, button enabled with its
                    // normal label.
                    FileUtils.deleteFiles(Constant.VOIECEPATH);
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    MediaManager.pause();
                    iv_voice.setVisibility(View.VISIBLE);
                    button.setEnabled(true);
                    button.setText(R.string.normal);
                    break;

            }
        }
    };
    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the fragment leaves the foreground and continues in `onResume`.
        // `onDestroy` releases the player.
        MediaManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaManager.release();
    }
}
