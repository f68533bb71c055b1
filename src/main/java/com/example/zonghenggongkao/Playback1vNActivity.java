/*
 * Plays a recorded room in the ValsafenYunPlayer view and lists its chat beside it. The room id
 * comes from the "roomId" extra, and the activity registers itself as the player's
 * MessageCallback. Chat callbacks become Handler messages, so chatBeanList and its ChatAdapter
 * change on the main thread. Pause, destroy and configuration changes are forwarded to the player,
 * and the chat list is hidden in landscape.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.valsafen.downloadplayback.adapter.ChatAdapter;
import com.valsafen.downloadplayback.util.ToastUtil;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.ValsafenYunPlayer;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.ChatBean;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.callback.MessageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays back a recorded room through ValsafenYunPlayer and shows its chat beside it, newest message
 * first.
 */
public class Playback1vNActivity extends Activity implements MessageCallback {

    public static final String TAG = Playback1vNActivity.class.getSimpleName();
    private String roomId;

    private ValsafenYunPlayer player;
    private List<ChatBean> chatBeanList = new ArrayList<>();
    private ListView listView;
    private ChatAdapter adapter;
    private TextView loadText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_playback_1vn);
        //设置保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without extras, roomId stays null and is passed to setCallback as null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            roomId = bundle.getString("roomId");
        }
        loadText = (TextView) findViewById(R.id.loadText);
        player = (ValsafenYunPlayer) findViewById(R.id.player);
        player.init("YOUR_PARTNER_ID");
        // Registers this activity as the callback, so chat, error and loading events arrive in the
        // methods below.
        player.setCallback(roomId, this);
        listView = (ListView) findViewById(R.id.chatList);
        adapter = new ChatAdapter(this, chatBeanList);
        listView.setAdapter(adapter);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs only when the activity is declared to handle orientation changes itself; otherwise
        // it is recreated. The chat list is hidden in landscape, shown again in portrait, and the
        // player is told of the change either way.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listView.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            listView.setVisibility(View.VISIBLE);
        }
        if (player != null) {
            player.onConfigChanged();
        }

    }


    @Override
    protected void onPause() {
        // The player is paused before super.onPause, while the activity is leaving the foreground.
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.destroy();
        }
    }

    /**
     * The no-argument Handler constructor runs while the activity is constructed, so the handler
     * is bound to the main looper. All list changes and notifyDataSetChanged calls happen there,
     * whatever thread sent the message.
     */
    private Handler chatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<ChatBean> chatList = (List<ChatBean>) msg.obj;
                    chatBeanList.clear();
                    for (ChatBean bean : chatList) {
                        // Inserting each entry at index 0 reverses the history: [a, b, c] becomes
                        // [c, b, a].
                        chatBeanList.add(0, bean);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    ChatBean chatBean = (ChatBean) msg.obj;
                    // A single new message goes to the top, matching the reversed history.
                    chatBeanList.add(0, chatBean);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 当监听方式时，聊天历史记录回调
     *
     * @param list
     */
    @Override
    public void handleContentList(List<ChatBean> list) {
        // what 1 marks a whole history list; obtain takes a Message from the shared pool instead
        // of allocating one.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = list;
        chatHandler.sendMessage(message);
    }

    /**
     * 执行消息
     *
     * @param chatBean
     */
    @Override
    public void handleContent(ChatBean chatBean) {
        // what 2 marks one new message, prepended by the handler.
        Message message = Message.obtain();
        message.what = 2;
        message.obj = chatBean;
        chatHandler.sendMessage(message);
    }

    /**
     * 错误信息
     *
     * @param exception
     */
    @Override
    public void handleErrorMessage(final Exception exception) {
        // This callback does not go through chatHandler, so it posts the toast to the UI thread
        // itself.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(exception.getMessage());
            }
        });
    }

    @Override
    public void loadStart() {
        // loadText stays visible from loadStart until loadFinish.
        loadText.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadFinish() {
        loadText.setVisibility(View.GONE);
    }

    @Override
    public void playFinish() {

    }




}
