/*
 * Plays a recorded class: a MediaPlayer plays the audio, and slide images, drawings and chat are
 * replayed in step with it from a timed event list. play fetches the play info on a worker thread,
 * and the handler then prepares the audio. Once the audio is prepared, EventThread wakes about
 * once a second, reads the audio position into baseTime and dispatches the events whose recordTime
 * falls within the last second. A seek rebuilds the slide, drawings and recent chat on a worker
 * thread. Worker threads change views only by posting MessageType codes to mhandler through
 * handleEvent. The flags isPlayerStart, shouldSeek, shouldWait and playComplete coordinate the
 * threads.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.ChatBean;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.DrawPointBean;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.DrawTextBean;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.PlayInfoBean;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.callback.MessageCallback;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.util.CommonUtils;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.util.JsonUtils;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.util.MessageType;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.util.ToastUtils;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.widget.ValsafenView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多贝云回放播放器组件
 */
public class ValsafenYunPlayer extends RelativeLayout implements OnClickListener {

    private static final String TAG =  ValsafenYunPlayer.class.getSimpleName();

    /**
     * Replaced by playInfoBean's list in play's worker thread, then read in index order by the
     * ticker and the seek thread. Each entry must have type, arguments and recordTime.
     */
    private List<JSONObject> eventList = new ArrayList<>();
    private EventThread eventThread;

    private Context mContext;

    /**
     * Null until play's worker thread returns from getPlayInfo. The handler, the ticker and the
     * seek code all read it, so none of them may run before that.
     */
    private PlayInfoBean playInfoBean;

    private RelativeLayout timeLayout, pageLayout, bottomLayout;
    private ImageButton centerControl;
    private TextView playTimeText,bottomControlText;
    private TextView totalTimeText;
    private TextView totalPageText;
    private TextView currentPageText;
    private TextView screenControlText;
    private SeekBar mSeekBar;
    private ValsafenView valsafenView;

    private RelativeLayout rootLayout = null;
    /**
     * True from onPrepared until courseFinish or destroy. It is the ticker's loop condition, and
     * it tells play whether to fetch the info or just resume.
     */
    private boolean isPlayerStart = false;
    /**
     * Set by pause and cleared by play. While it is true, the ticker sleeps without reading the
     * position or dispatching events.
     */
    private boolean shouldWait = false;

    /**
     * Playback position in ms from the course start, that is, the audio position minus the audio
     * start time. The ticker and seekTo write it; event matching and TYPE_LOAD_FINISH read it.
     */
    private long baseTime = 0;
    /**
     * True while the user drags the seek bar, so the ticker neither moves the bar nor dispatches
     * events.
     */
    private boolean shouldSeek = false;
    private boolean playComplete = false;
    /**
     * Ms the previous tick spent working. The next sleep is shortened by this amount so that ticks
     * start about 1000 ms apart: a tick that took 40 ms makes the next sleep 960 ms.
     */
    private long interval = 0;

    private MediaPlayer mediaPlayer;

    private OnPreparedListener onPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Runs on the handler's thread after prepareAsync. isPlayerStart is set before the
            // ticker starts because the ticker's loop exits at once while the flag is false. The
            // seek to the audio start time puts course time 0 at the right point in the audio.
            mediaPlayer.start();
            isPlayerStart = true;
            ValsafenYunPlayer.this.initUI();
            mediaPlayer.seekTo((int) playInfoBean.getAudioStartTime());
            eventThread = new EventThread();
            new Thread(eventThread).start();
        }
    };

    private OnCompletionListener onCompletetionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playComplete = true;
        }
    };

    /**
     * Bound to the looper of the thread that builds the view. Worker threads never touch views
     * directly; they post here through handleEvent, with a MessageType code. TYPE_DRAW is a batch
     * redraw, PARSE_EVENT_OK carries the audio url, PARSE_EVENT_FAIL says the info failed to load.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MessageType.TYPE_PLAY_TIME:
                // obj is the boxed baseTime sent by the ticker. The bar maps 0..duration onto
                // 0..500: at 60000 ms of a 600000 ms course, 60000*500/600000 gives 50.
                long playTime = (long) msg.obj;
                playTimeText.setText(CommonUtils.long2TimeString(playTime));
                int progress = (int) ((playTime * 500) / playInfoBean.getDuration());
                mSeekBar.setProgress(progress);
                break;
            case MessageType.TYPE_DRAW_CLEAN:
                valsafenView.clear();
                break;
            case MessageType.TYPE_SLIDE_CHANGE://切换PPT
                valsafenView.clear();
                // Slide images are read from local storage at savePath + roomId / deck uuid /
                // slide-N.jpg, where N is the page in msg.obj, so page 3 gives .../slide-3.jpg.
                // The number is formatted with Locale.CHINA rather than the device locale.
                String path = ValsafenYunClient.savePath+roomId+ File.separator+playInfoBean.getPPTBean().getUuid()+File.separator+String.format(Locale.CHINA,"slide-%d.jpg", msg.obj);
                valsafenView.setImageURI(Uri.parse(path));
                currentPageText.setText(msg.obj+"");
                break;
            case MessageType.TYPE_PPT_CHANGE://切换多PPT
                valsafenView.clear();
                // obj is the map built in dispatchEvent or seekPPT, with the keys page and uuid.
                HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                // The deck uuid is stored before building the path, so later single-page changes
                // (TYPE_SLIDE_CHANGE) load from the new deck.
                playInfoBean.getPPTBean().setUuid((String) map.get("uuid"));
                String path2 = ValsafenYunClient.savePath+roomId+ File.separator+playInfoBean.getPPTBean().getUuid()+File.separator+String.format(Locale.CHINA,"slide-%d.jpg", map.get("page"));
                valsafenView.setImageURI(Uri.parse(path2));
                currentPageText.setText(map.get("page")+"");
                break;
            case MessageType.TYPE_LOADING:
                cb.loadStart();
                break;
            case MessageType.TYPE_LOAD_FINISH:
                cb.loadFinish();
                // End of a seek: the audio is realigned to the rebuilt course time plus the audio
                // start offset. This is skipped before playback starts, since seekTo at position 0
                // also posts this code.
                if(isPlayerStart)mediaPlayer.seekTo((int)(baseTime + playInfoBean.getAudioStartTime()));
                break;
            case MessageType.TYPE_PLAY_FINISH: //播放结束
                // Arrives after courseFinish has reset the player. The play/pause label is
                // flipped, the view returns to slide 1 of the current deck, and the time and bar
                // go back to zero.
                changeTextState();
                cb.playFinish();
                valsafenView.clear();
                currentPageText.setText("1");
                String imagePath = ValsafenYunClient.savePath+roomId+ File.separator+playInfoBean.getPPTBean().getUuid()+File.separator+String.format(Locale.CHINA,"slide-%d.jpg", 1);
                valsafenView.setImageURI(Uri.parse(imagePath));
                playTimeText.setText(CommonUtils.long2TimeString(0));
                mSeekBar.setProgress(0);
                break;
            case MessageType.TYPE_DRAW: //画点线
                // One batch from seekDraw, holding point lists and DrawTextBean items in event
                // order.
                List<Object> drawList = (List<Object>) msg.obj;
                valsafenView.draw(drawList);
                break;
            case MessageType.TYPE_DRAW_LINE: //划线
                ArrayList<DrawPointBean> drawLineList = (ArrayList<DrawPointBean>)msg.obj;
                valsafenView.drawLine(drawLineList);
                break;
            case MessageType.TYPE_DRAW_TEXT: //文本
                DrawTextBean textBean = (DrawTextBean)msg.obj;
                valsafenView.drawText(textBean);
                break;
            case MessageType.PARSE_EVENT_OK:
                // The screen may have been closed while the info was being fetched.
                if (mediaPlayer == null) break;
                String url = (String)msg.obj;
                try {
                    // prepareAsync returns at once, and onPrepared later starts playback and the
                    // ticker. The finally block calls loadFinish on success and on a bad url
                    // alike, so loading ends when preparation is requested, not when it completes.
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setOnPreparedListener(onPreparedListener);
                    mediaPlayer.setOnCompletionListener(onCompletetionListener);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    cb.handleErrorMessage(new Exception("不合法的url--->"+url));
                    e.printStackTrace();
                }finally {
                    cb.loadFinish();
                }
                break;
            case MessageType.PARSE_EVENT_FAIL:
                cb.loadFinish();
                break;
            default:
                break;
            }
        }
    };

    private class EventThread implements Runnable {
        @Override
        public void run() {
            // The loop ends when isPlayerStart goes false in courseFinish or destroy. It also ends
            // on completion, or on the first exception, which is passed to cb.handleErrorMessage.
            while (isPlayerStart) {
                try {
                    Thread.sleep( 1000 - interval);
                    if (!shouldSeek && !shouldWait) {
                        long startTime = System.currentTimeMillis();
                        // Course time is the audio position minus the audio start offset.
                        // TYPE_PLAY_TIME is posted before any event messages, so the handler
                        // updates the time and bar first.
                        baseTime = mediaPlayer.getCurrentPosition() - playInfoBean.getAudioStartTime();
                        ValsafenYunPlayer.this.handleEvent(baseTime, MessageType.TYPE_PLAY_TIME);
                        doNormalPlayProcess();
                        long endTime = System.currentTimeMillis();
                        interval = endTime - startTime;
                    }
                    // Set by onCompletion; courseFinish clears the flag and posts TYPE_PLAY_FINISH on
                    // this thread's way out.
                    if (playComplete) {
                        courseFinish();
                        break;
                    }
                } catch (Exception e) {
                    cb.handleErrorMessage(e);
                    break;
                }
            }
        }
    }

    private String roomId;
    private String des_key;//解密key
    private MessageCallback cb;

    public ValsafenYunPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * roomId selects the room for getPlayInfo and the folder for slide images, and the callback is
     * stored in cb. Both must be set before play.
     */
    public void setCallback(String roomId, MessageCallback callback) {
        this.roomId = roomId;
        this.cb = callback;
    }

    /**
     * Stores the key that play passes to ValsafenYunClient.getPlayInfo together with roomId.
     */
    public void init(String key) {
        this.des_key = key;
    }

    /**
     * Shows a toast for the first missing value only, checked in the order roomId, key, callback.
     * It returns nothing, so its caller carries on either way.
     */
    public void checkParam() {
        if (roomId == null) {
            ToastUtils.showShortToast(mContext,R.string.roomid_is_empty);
        } else if(des_key == null) {
            ToastUtils.showShortToast(mContext,R.string.please_init_key);
        } else if(cb == null) {
            ToastUtils.showShortToast(mContext,R.string.msg_callback_is_empty);
        }
    }
    
    /**
     * Acts only on an existing player that is not playing. First run fetches play info off the
     * main thread and hands the audio url to PARSE_EVENT_OK; later runs just resume.
     */
    private void play(){
        checkParam();
        // Clearing shouldWait lets the ticker resume after a pause.
        shouldWait = false;
        // Does nothing after destroy, when the player is null, or while audio is already playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            if (!isPlayerStart) {
                try {
                    cb.loadStart();
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            try {
                                // The network call runs off the main thread, and its result
                                // reaches the views only through the handler.
                                playInfoBean = ValsafenYunClient.getPlayInfo(roomId,des_key);
                                eventList = playInfoBean.getEventList();
                                Message message = Message.obtain();
                                message.what = MessageType.PARSE_EVENT_OK;
                                message.obj = playInfoBean.getAudioUrl();
                                mhandler.sendMessage(message);
                            } catch (Exception e) {
                                cb.handleErrorMessage(e);
                                // On any failure PARSE_EVENT_FAIL is still sent, so the handler
                                // calls loadFinish and loading ends.
                                Message message = Message.obtain();
                                message.what = MessageType.PARSE_EVENT_FAIL;
                                mhandler.sendMessage(message);
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    cb.handleErrorMessage(e);
                }
            } else {
                // Resume after a pause. The ticker is still looping because isPlayerStart stayed
                // true.
                mediaPlayer.start();
            }
        }
    }

    /**
     * Runs on the ticker thread. reset returns the MediaPlayer to its idle state, which
     * setDataSource requires. Because isPlayerStart is now false, the next play takes the fetch
     * path again.
     */
    private void courseFinish() {
        baseTime = 0;
        isPlayerStart = false;
        mediaPlayer.reset();
        playComplete = false;
        handleEvent(null, MessageType.TYPE_PLAY_FINISH);
    }

    /**
     * Called from onPrepared on the handler's thread. It fills the totals and page from the play
     * info and shows slide 1 of the current deck.
     */
    private void initUI() {
        totalTimeText.setText(CommonUtils.long2TimeString(playInfoBean.getDuration()));
        totalPageText.setText(playInfoBean.getPPTBean().getTotalPage()+"");
        currentPageText.setText(playInfoBean.getPPTBean().getCurrentPage()+"");
        String imagePath = ValsafenYunClient.savePath+roomId+File.separator+playInfoBean.getPPTBean().getUuid()+File.separator+String.format(Locale.CHINA,"slide-%d.jpg", 1);
        valsafenView.setImageURI(Uri.parse(imagePath));
    }

    private void changeTextState() {
        // The label text is the play/pause state; both onClick and TYPE_PLAY_FINISH rely on matching
        // these words.
        if (bottomControlText.getText().toString().contains("暂停")) {
            bottomControlText.setText("播放");
        } else if(bottomControlText.getText().toString().contains("播放")) {
            bottomControlText.setText("暂停");
        }
    }

    /**
     * 暂停回放 <br>
     */
    public void pause() {
        // shouldWait freezes the ticker as the audio pauses. The label is flipped even when
        // nothing was playing.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            shouldWait = true;
            mediaPlayer.pause();
        }
        changeTextState();
    }

    /**
     * 在 Activity onConfigurationChanged 回调中调用
     */
    public void onConfigChanged() {
        // Pauses and returns to the layout where only the centre button shows, which the user taps
        // to resume.
        pause();
        hideBar();
    }
    
    private void hideBar() { 
        timeLayout.setVisibility(View.GONE);
        pageLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        centerControl.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭播放器 <br>
     */
    public void destroy() {
        if(mediaPlayer != null) {
            // Clearing isPlayerStart ends the ticker loop after its current sleep. Nulling the
            // player makes play and PARSE_EVENT_OK do nothing from then on.
            isPlayerStart = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * 切换屏幕方向 <br>
     */
    public void changeScreen(){
        // mContext must be an Activity because it is cast to one. Landscape is requested when
        // getOrientation returns true, and portrait otherwise.
        if (CommonUtils.getOrientation(mContext)) {
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    /**
     * Clears drawings and shows loading. Position 0 just shows slide 1 and realigns audio; any
     * other position rebuilds state on a worker thread, which ends with TYPE_LOAD_FINISH.
     */
    private void seekTo(long pos) {
        // Posted messages are handled in order, so the clear and the loading notice reach the view
        // before anything doSeekProcess posts.
        handleEvent(null,MessageType.TYPE_DRAW_CLEAN);
        // baseTime is set before the worker starts because doSeekProcess reads it to find the seek
        // point.
        baseTime = pos;
        handleEvent(null, MessageType.TYPE_LOADING);
        if (pos == 0) {
            handleEvent(null, MessageType.TYPE_LOAD_FINISH);
            // This path runs on the caller's thread, which is the main thread when called from the
            // seek bar listener, so the image is set directly.
            String imagePath = ValsafenYunClient.savePath+roomId+File.separator+playInfoBean.getPPTBean().getUuid()+ File.separator+String.format(Locale.CHINA,"slide-%d.jpg", 1);
            valsafenView.setImageURI(Uri.parse(imagePath));
        } else {
            new Thread(new Runnable(){
                @Override
                public void run() {
                    doSeekProcess();
                }
            }).start();
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottomControl) {
            // The bottom label decides the action: it pauses when the label reads 暂停 and plays
            // otherwise, then leaves the label reading 播放 after a pause and 暂停 after a play.
            if (bottomControlText.getText().toString().contains("暂停")) {
                pause();
                bottomControlText.setText("播放");
            } else {
                play();
                bottomControlText.setText("暂停");
            }
        }
        if (v.getId() == R.id.control) {
            // The centre button starts playback and swaps itself for the time, page and bottom
            // bars, the reverse of hideBar.
            play();
            timeLayout.setVisibility(View.VISIBLE);
            pageLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            centerControl.setVisibility(View.GONE);
            bottomControlText.setText("暂停");
        }
        if (v.getId() == R.id.fullScreen) {
            changeScreen();
        }
    }

    /**
     * Dispatches each event whose course time falls in the window from |baseTime - 1000| up to but
     * excluding baseTime. With baseTime 5300, that is events at 4300 to 5299 ms. The whole list is
     * scanned on every tick.
     */
    private void doNormalPlayProcess() throws JSONException {
        for(int i=0;i<eventList.size();i++){
            JSONObject temp = eventList.get(i);
            // recordTime is absolute; subtracting the start time gives ms from the course start,
            // the same scale as baseTime.
            long recordTime = temp.getLong("recordTime") - playInfoBean.getStartTime();
            if(recordTime < baseTime && recordTime >= Math.abs(baseTime - 1000)){
                dispatchEvent(temp);
            }
        }
    }

    /**
     * Called on the ticker thread. View work goes through handleEvent, but chat goes straight to
     * cb.handleContent on this thread.
     */
    private void dispatchEvent(JSONObject temp) throws JSONException {
        String type = temp.getString("type");
        JSONArray arguments = temp.getJSONArray("arguments");
        switch (type) {
            case "presentationSlideChanged"://ppt 翻页
                // For a page change, the page number is the second argument.
                int page = arguments.getInt(1);
                handleEvent(page,MessageType.TYPE_SLIDE_CHANGE);
                break;
            case "presentationChanged"://ppt 切换
                // A deck change carries one object holding the new deck's uuid and the page to
                // show.
                int currentSlidePageNumber = arguments.getJSONObject(0).getInt("currentSlidePageNumber");
                String pptName = arguments.getJSONObject(0).getString("uuid");
                HashMap<String,Object> map = new HashMap<>();
                map.put("page",currentSlidePageNumber);
                map.put("uuid",pptName);
                handleEvent(map,MessageType.TYPE_PPT_CHANGE);
                break;
            case "presentationDrawClean"://ppt 清空
                handleEvent(null,MessageType.TYPE_DRAW_CLEAN);
                break;
            case "presentationDrawLine"://画线
                List<DrawPointBean> drawLinePointList = getDrawPointList(arguments);
                handleEvent(drawLinePointList, MessageType.TYPE_DRAW_LINE);
                break;
            case "presentationDrawText": //画文字
                DrawTextBean textBean = JsonUtils.getDrawTextBean(arguments);
                handleEvent(textBean, MessageType.TYPE_DRAW_TEXT);
                break;
            case "clientPublicChat":
                ChatBean chatBean= JsonUtils.GsonToBean(arguments.getJSONObject(0).toString(),ChatBean.class);
                cb.handleContent(chatBean);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the flat array in arguments[0] (x0, y0, x1, y1 and so on) into points. An odd trailing
     * value is dropped, so length 5 gives 2 points. A read error returns the points built so far,
     * which may be none.
     */
    private List<DrawPointBean> getDrawPointList(JSONArray arguments) {
        List<DrawPointBean> drawPointList =new ArrayList<>();
        try {
            JSONArray pointList =arguments.getJSONArray(0);
            if (pointList != null && pointList.length() > 0) {
                for (int j = 0 ; j < pointList.length() / 2; j++) {
                    float pointX = (float) pointList.getDouble(j * 2);
                    float pointY = (float) pointList.getDouble(j * 2 + 1);
                    drawPointList.add(new DrawPointBean(pointX, pointY));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return drawPointList;
    }

    /**
     * Rebuilds the screen for baseTime without replaying every event. It finds i, the first event
     * after baseTime, then the last deck change before i, and the last page change and clean after
     * that deck change. It replays the page, the drawings after both, and the chat since the page
     * change. Example: 0 deck, 1 page, 2 line, 3 clean, 4 line, 5 chat, with i = 6, replays page
     * 1, drawing 4 and chat 5.
     */
    private void doSeekProcess(){
        try{
            boolean doSeekFinish = false;
            List<Integer> chatIndexList = new ArrayList<>();
            List<Integer> drawList = new ArrayList<>();
            for (int i = 0; i < eventList.size(); i++) {
                JSONObject temp = eventList.get(i);
                long recordTime = temp.getLong("recordTime") - playInfoBean.getStartTime();
                if (baseTime < recordTime) {
                    // With no deck change before i, getPosition returns 0 and the deck is read
                    // from event 0.
                    int pptChangedPosition = getPosition(0, i,"presentationChanged");
                    JSONObject pptChangedJson = eventList.get(pptChangedPosition).getJSONArray("arguments").getJSONObject(0);
                    // The uuid and total pages are set here, before seekPPT posts, so the image
                    // paths built later use this deck.
                    playInfoBean.getPPTBean().setUuid(pptChangedJson.optString("uuid", "0"));
                    playInfoBean.getPPTBean().setTotalPage(pptChangedJson.optInt("slideCount", 0));

                    // If no page change follows the deck change, both positions equal
                    // pptChangedPosition, and seekPPT replays the deck change itself.
                    int pptSlideChangePosition = getPosition(pptChangedPosition, i, "presentationSlideChanged");
                    int pptCleanPosition = getPosition(pptChangedPosition,i,"presentationDrawClean");
                    for(int position = pptSlideChangePosition; position < i; position++) {
                        JSONObject pptObj = eventList.get(position);
                        String type = pptObj.getString("type");
                        // A drawing is kept only if it comes strictly after both the last clean
                        // and the last page change, so drawings wiped by that clean or made on an
                        // earlier page are left out.
                        if (position - pptCleanPosition > 0 && position - pptSlideChangePosition > 0) {
                            if("presentationDrawLine".equals(type)) {
                                drawList.add(position);
                            }else if ("presentationDrawText".equals(type)) {
                                drawList.add(position);
                            }
                        }
                        // Chat is collected from the page change onward, with no limit from the
                        // clean.
                        if ("clientPublicChat".equals(type)) {
                            chatIndexList.add(position);
                        }
                    }
                    // Order matters: the page message clears the view and sets the image before
                    // the drawing batch is posted, and the handler runs them in that order.
                    seekPPT(pptSlideChangePosition);
                    seekDraw(drawList);
                    seekChat(chatIndexList);
                    doSeekFinish = true;
                }
                if (doSeekFinish) break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent on every path, also when no event lies after baseTime or an event cannot be read,
        // so loading always ends.
        handleEvent(null, MessageType.TYPE_LOAD_FINISH);
    }

    /**
     * Replays the single event at pptPostion, which is either a page change or a deck change; any
     * other type posts nothing.
     */
    private void seekPPT(int pptPostion) throws JSONException{
        JSONObject pptObj = eventList.get(pptPostion);
        String type = pptObj.getString("type");
        JSONArray arguments = pptObj.getJSONArray("arguments");
        if("presentationSlideChanged".equals(type)) {
            int page = arguments.getInt(1);
            handleEvent(page, MessageType.TYPE_SLIDE_CHANGE);
        } else if ("presentationChanged".equals(type)) {
            int currentSlidePageNumber = arguments.getJSONObject(0).getInt("currentSlidePageNumber");
            String pptName = arguments.getJSONObject(0).getString("uuid");
            HashMap<String,Object> map = new HashMap<>();
            map.put("page",currentSlidePageNumber);
            map.put("uuid",pptName);
            handleEvent(map,MessageType.TYPE_PPT_CHANGE);
        }
    }

    /**
     * Puts all kept drawings into one TYPE_DRAW message; an empty list posts nothing.
     */
    private void seekDraw(List<Integer> drawList) throws JSONException{
        if (drawList.size() > 0) {
            List<Object> list = new ArrayList<>();
            for (int n =0 ; n < drawList.size(); n++) {
                JSONObject obj = eventList.get(drawList.get(n));
                String eventType = obj.getString("type");
                JSONArray array = obj.getJSONArray("arguments");
                if ("presentationDrawLine".equals(eventType)) {
                    List<DrawPointBean> drawPointList = getDrawPointList(array);
                     list.add(drawPointList);
                } else if ("presentationDrawText".equals(eventType)) {
                    DrawTextBean textBean = JsonUtils.getDrawTextBean(array);
                     list.add(textBean);
                }
            }
            handleEvent(list,MessageType.TYPE_DRAW);
        }
    }

    /**
     * Only the last 30 chat events are sent: with 45 indexes, startIndex is 15, giving indexes 15
     * to 44. They go in one cb.handleContentList call on the seek thread.
     */
    private void seekChat(List<Integer> chatIndexList) throws JSONException {
        if (chatIndexList.size() > 0) {
            List<ChatBean> chatBeanList = new ArrayList<>();
            int startIndex = 0;
            if (chatIndexList.size() > 30) {
                startIndex = chatIndexList.size() - 30;
            }
            for (int m = startIndex; m < chatIndexList.size(); m++) {
                String chatStr = eventList.get(chatIndexList.get(m)).getJSONArray("arguments").getJSONObject(0).toString();
                ChatBean bean = JsonUtils.GsonToBean(chatStr,ChatBean.class);
                chatBeanList.add(bean);
            }
            cb.handleContentList(chatBeanList);
        }
    }

    /**
     * Scans backward from to - 1 down to from and returns the index of the last event of
     * eventType. If none matches, or a read fails first, from is returned unchanged. Example: from
     * 0, to 10, with matches at 3 and 7, gives 7.
     */
    private int getPosition(int from, int to, String eventType) {
        try {
            for (int i = to - 1; i >= from; i--) {
                String type = eventList.get(i).getString("type");
                if(eventType.equals(type)) {
                    from = i;
                    break;
                }
            }
        } catch (JSONException e) {
            cb.handleErrorMessage(e);
            Log.e(TAG,"get ppt position error");
        }
        return from;
    }
    
    private void init(Context context) { 
        mContext = context;
        // The null check makes inflation and MediaPlayer creation happen only once; initView then
        // looks up the views and wires the listeners.
        if(rootLayout == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            // Inflating with this as root attaches the layout and returns this, so rootLayout and
            // this find the same views.
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.valsafen_player, this);
            this.mediaPlayer = new MediaPlayer();
        }
        initView();
    }
    
    private void initView() {
        timeLayout = (RelativeLayout) rootLayout.findViewById(R.id.timeLayout);
        pageLayout = (RelativeLayout) rootLayout.findViewById(R.id.pageLayout);
        screenControlText = (TextView) this.findViewById(R.id.fullScreen);
        // Every clickable view gets this object as its listener, and onClick tells them apart by
        // id.
        screenControlText.setOnClickListener(this);
        bottomLayout = (RelativeLayout) rootLayout.findViewById(R.id.bottomLayout);
        centerControl = (ImageButton) rootLayout.findViewById(R.id.control);
        centerControl.setOnClickListener(this);
        bottomControlText = (TextView) rootLayout.findViewById(R.id.bottomControl);
        bottomControlText.setOnClickListener(this);
        playTimeText = (TextView) rootLayout.findViewById(R.id.playTime);
        totalTimeText = (TextView) rootLayout.findViewById(R.id.totalTime);
        totalPageText = (TextView) rootLayout.findViewById(R.id.totalPage);
        currentPageText = (TextView) rootLayout.findViewById(R.id.currentPage);
        valsafenView = (ValsafenView) rootLayout.findViewById(R.id.drawView);
        
        mSeekBar = (SeekBar) rootLayout.findViewById(R.id.mSeekBar);
        mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPlayerStart) {
                    // A zero interval gives the next tick a full one-second sleep.
                    interval = 0;
                    mSeekBar.setProgress(seekBar.getProgress());
                    //截断到整秒
                    long time = ((seekBar.getProgress() * playInfoBean.getDuration()) / 500 / 1000 )* 1000;
                    seekTo(time);
                    // shouldSeek is cleared only after seekTo has set baseTime, so the ticker
                    // stays idle until the seek state is in place.
                    shouldSeek = false;
                    bottomControlText.setText("暂停");
                } else {
                    shouldSeek = false;
                    // Before playback starts there is no position to seek to, so the bar snaps
                    // back to 0.
                    mSeekBar.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticker from moving the bar and dispatching events while the user
                // drags.
                shouldSeek = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
            }
        });
    }
    
    private void handleEvent(Object obj,int messageType) { 
        // Posts obj with a MessageType code to mhandler. It can be called from any thread, and
        // messages are handled in the order sent on the handler's thread. Message.obtain reuses
        // pooled messages.
        Message message = Message.obtain();  
        message.what = messageType;  
        message.obj = obj;  
        mhandler.sendMessage(message);  
    }
}
