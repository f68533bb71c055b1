/*
 * Builds the playback description for a lesson unpacked under savePath plus its id. getPlayInfo
 * merges the two playback JSON files, takes the audio path and lesson timing from config.json and
 * the underscore-separated audio name, and collects the event list plus the first slide-change
 * event into a PlayInfoBean. The other public methods manage the local copy: an ok.txt marker
 * records a finished download, and delete and deleteRes remove the zip and the unpacked folder.
 * Every path is built by concatenation on the shared static savePath, so changing it redirects all
 * later reads, checks and deletions.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk;

import android.os.Environment;
import android.util.Log;

import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.PPTBean;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.PlayInfoBean;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.util.EncryptUtils;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValsafenYunClient {
	private static final String TAG = ValsafenYunClient.class.getSimpleName();
	public static final String BASE_URL = "http://dby-resource-android.duobeiyun.com/";
	/**
	 * Paths are formed as savePath + id with no separator added, so a replacement value must end
	 * with a separator; "/data/dl/" and id 42 give "/data/dl/42".
	 */
	public static String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "duobeiyun" + File.separator;

	public static void setSavePath(String path) {
		savePath = path;
	}

	/**
	 * 将playback_mb_1.json playback_mb_2.json 合并后, 返回给主程序合并后的json 其中内容包括
	 *  1. 音音频文件名称 audioUrl 
	 * 	2. 课程开始时间 startTime 
	 * 	3. 课程结束时间 endTime 
	 * 	4. 课程总长度 durationTime 
	 * 	5. 音频填充时间(课程时间减去音频时间) diffAudioTime 
	 * 	6. events事件列表 eventList 
	 * @param roomId
	 * @param desKey des秘钥
	 * @throws Exception
	 */
	public static PlayInfoBean getPlayInfo(String roomId, String desKey) throws Exception {
		String playInfoJson = getPlaybackInfo(roomId, desKey);
		// The merged text of both playback files is parsed as a single object holding "audios" and
		// "events".
		JSONObject playInfoJsonObj = new JSONObject(playInfoJson);
		String audioName = getAudioName(playInfoJsonObj);
		String audioUrl = getAudioUrl(roomId, audioName); // 音频地址
		// Start and end both reread config.json; the name passed in already has mp3 swapped to
		// amr, which the fallback relies on when it strips ".amr" before splitting on underscores.
		long startTime = getLessonStartTime(roomId, audioName); // 课程开始时间 ms
		long endTime = getLessonEndTime(roomId, audioName); // 课程结束时间 ms
		// Duration is end minus start: from 5000 to 9000 gives 4000.
		long durationTime = getDurationTime(startTime, endTime); // 课程长度 ms
		long audioStartTime = getAudioStartTime(startTime, audioName); // 音频开始时间 ms
		// The audio file's own start is the lesson start less the offset into the audio: with
		// lesson start 1000 and an audio stamped 400 (offset 600), this gives 600.
		long diffAudioTime = getDiffAudioTime(startTime, startTime - audioStartTime); // 课程开始时间减去音频文件开始时间, 如果不一样,则要之前填充一段没声音的空白音频
		List<JSONObject> eventList = getEventList(playInfoJsonObj);
		PPTBean pptBean = getPPtBean(eventList);
		PlayInfoBean playInfoBean = new PlayInfoBean(audioUrl, startTime, endTime, durationTime, audioStartTime,
				diffAudioTime, eventList, pptBean);
		return playInfoBean;
	}

	/**
	 * 获取playback_mb_1.json和playback_mb_2.json
	 * 
	 * @param lessonId
	 * @param desKey
	 * @return
	 * @throws Exception
	 */
	public static String getPlaybackInfo(String lessonId, String desKey) throws Exception {
		StringBuffer sb = new StringBuffer();
		File file1 = new File(savePath + lessonId + File.separator + "playback_mb_1.json");
		Log.d(TAG, "file1--->" + savePath + lessonId + File.separator + "playback_mb_1.json");
		File file2 = new File(savePath + lessonId + File.separator + "playback_mb_2.json");
		Log.d(TAG, "file2--->" + savePath + lessonId + File.separator + "playback_mb_2.json");
		// Both files must exist before either is read; one missing file fails the whole call.
		if (!file1.exists() || !file2.exists()) {
			throw new Exception("playback_json1或2不存在");
		}
		String json1 = FileUtil.readFile(file1).toString();
		try {
			// Any decryption error, such as a wrong key, is replaced by a generic exception and
			// its cause is not kept.
			json1 = EncryptUtils.decryptDES(json1, desKey); // 解密
		} catch (Exception e) {
			throw new Exception("解密失败");
		}
		String json2 = FileUtil.readFile(file2).toString();
		// json1 is decrypted text and json2 is raw file text; they are joined with nothing between
		// them.
		sb.append(json1).append(json2);
		return sb.toString();
	}

	/**
	 * 层删除本地资源文件
	 * 
	 * @param lessonId
	 * @return
	 */
	public static boolean delete(String lessonId) {
		// The result reports only whether the unpacked folder existed; the zip is removed when
		// present but never affects the return value.
		boolean deleteSuccess = true;
		// 删除压缩包
		String deletePathName = savePath + lessonId + ".zip";
		File deleteFile = new File(deletePathName);
		if (deleteFile.exists()) {
			FileUtil.deleteFile(deletePathName);
		}
		// 删除解压后的文件
		deletePathName = savePath + lessonId;
		deleteFile = new File(deletePathName);
		if (deleteFile.exists()) {
			FileUtil.deleteFile(deletePathName);
		} else {
			deleteSuccess = false;
		}
		return deleteSuccess;
	}

	/**
	 * 判断资源文件是否存在且不为空
	 * 
	 * @param roomId
	 * @return
	 */
	public static boolean isResourceExist(String roomId) {
		File file = new File(savePath + roomId);
		if (file.exists()) {
			// A folder that exists but has a total size of zero counts as missing.
			if (FileUtil.sizeOfDirectory((file)) <= 0) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断解压是否成功
	 * 
	 * @param roomId
	 * @return
	 */
	public static boolean isUnzipSuccess(String roomId) {
		// Completion is signalled by the ok.txt marker that createTxtFlag writes; only its
		// presence is checked, not its content.
		File flagTxt = new File(savePath + roomId + File.separator + "ok.txt");
		return flagTxt.exists();
	}
	/**
	 * 当全部下载完成后,生成一个文本文件表示下载成功
	 */
	public static boolean createTxtFlag(String roomId){
		File txtFile = new File(savePath + roomId + File.separator + "ok.txt");
		// An existing plain file is left as it is and counts as success; only an IOException from
		// creation yields false.
		if (!txtFile.exists() || txtFile.isDirectory()) {
			try {
				txtFile.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, "创建ok.txt失败");
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	/**
	 * Unlike delete, this removes only the unpacked folder and reports nothing.
	 */
	public static void deleteRes(String lessonId) {
		String deletePathName = savePath + lessonId;
		File deleteFile = new File(deletePathName);
		if (deleteFile.exists()) {
			FileUtil.deleteFile(deletePathName);
		}
	}

	// ---------------- private helper method ---------------------
	/**
	 * 获取音频的文件名称
	 * 
	 * @param jsonObj
	 * @return
	 */
	private static String getAudioName(JSONObject jsonObj) throws Exception {
		String audioName = "";
		try {
			// Only the first entry of "audios" is used; an empty array leaves the name empty.
			JSONArray jsonArray = jsonObj.optJSONArray("audios");
			if (jsonArray.length() > 0) {
				audioName = jsonArray.getString(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new Exception("");
		}
		// Every "mp3" substring in the name becomes "amr", so "a_b.mp3" becomes "a_b.amr".
		audioName = audioName.replace("mp3", "amr");
		return audioName;
	}

	/**
	 * 获得播放音频的路径
	 * 
	 * @param lessonId
	 * @param audioName
	 * @return
	 */
	private static String getAudioUrl(String lessonId, String audioName) {
		return savePath + lessonId + File.separator + audioName;
	}

	/**
	 * 获取课程的开始时间 111605335023324_1_1436341202000
	 * 
	 * @param lessonId
	 * @return
	 * @throws Exception
	 */
	private static long getLessonStartTime(String lessonId, String audioName) throws Exception {
		long lessonStartTime;
		File configFile = new File(savePath + lessonId + File.separator + "config.json");
		try {
			JSONObject configJson = new JSONObject(FileUtil.readFile(configFile).toString());
			// A non-zero playStartTime in config.json wins; otherwise the later of courseStartTime
			// and the audio name's third underscore field is used.
			if (configJson.optLong("playStartTime", 0) != 0) {
				lessonStartTime = configJson.optLong("playStartTime", 0);
			} else {
				long startTime = configJson.optLong("courseStartTime", 0);
				// Example: "r_1_5000_x_9000.amr" loses ".amr" and splits into five parts whose
				// index 2 is 5000; with courseStartTime 4000 the start is 5000.
				long audioStartTime = Long.valueOf(audioName.replace(".amr", "").split("_")[2]);
				lessonStartTime = Math.max(startTime, audioStartTime);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new Exception("获取课程时间出错");
		}
		return lessonStartTime;
	}

	private static long getLessonEndTime(String lessonId, String audioName) throws Exception {
		long lessonEndTime;
		File configFile = new File(savePath + lessonId + File.separator + "config.json");
		try {
			JSONObject configJson = new JSONObject(FileUtil.readFile(configFile).toString());
			// The branch is chosen by playStartTime, not playEndTime, so start and end come from
			// the same source; a missing playEndTime then gives 0.
			if (configJson.optLong("playStartTime", 0) != 0) {
				lessonEndTime = configJson.optLong("playEndTime", 0);
			} else {
				// The fifth underscore field is the end, 9000 in the example above; a name with
				// fewer fields throws, and that is wrapped below.
				lessonEndTime = Long.valueOf(audioName.replace(".amr", "").split("_")[4]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("获取课程时间出错");
		}
		return lessonEndTime;
	}

	private static long getAudioStartTime(long lessonStartTime, String audioName) throws Exception {
		long audioStartTime = 0;
		try {
			// The offset of the lesson start into the audio, clamped at zero: lesson start 5000
			// with audio stamp 4200 gives 800, while stamp 6000 gives 0.
			audioStartTime = Math.max(lessonStartTime - Long.valueOf(audioName.replace(".amr", "").split("_")[2]), 0);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			throw new Exception("获取音频开始时间错误");
		}
		return audioStartTime;
	}

	private static long getDurationTime(long lessonStartTime, long lessonEndTime) {
		return lessonEndTime - lessonStartTime;
	}

	private static long getDiffAudioTime(long lessonStartTaime, long audioStartTime) {
		// Negative differences become 0: lesson start 5000 with argument 800 gives 4200, and any
		// argument above 5000 gives 0.
		return (lessonStartTaime - audioStartTime > 0 ? (lessonStartTaime - audioStartTime) : 0);
	}

	// events事件列表
	private static List<JSONObject> getEventList(JSONObject jsonObject) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONObject object2 = null;
		try {
			// A missing "events" key throws and is rethrown as a generic failure; an empty array
			// yields an empty list.
			JSONArray jsonArray = jsonObject.getJSONArray("events");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					object2 = jsonArray.getJSONObject(i);
					list.add(object2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new Exception("获取事件列表失败");
		}
		return list;
	}

	/**
	 * 获取ppt的相关信息
	 * 
	 * @param eventList
	 * @return
	 */
	private static PPTBean getPPtBean(List<JSONObject> eventList) throws Exception {
		PPTBean pptBean = new PPTBean();
		try {
			// Only the first presentationChanged event is read; if there is none, the bean keeps
			// its default-constructed values.
			if (eventList != null && eventList.size() > 0) {

				for (int i = 0; i < eventList.size(); i++) {
					JSONObject jObject = eventList.get(i);
					String type = jObject.optString("type", "");
					if (type.equals("presentationChanged")) {// 获取参数的数组
						JSONArray jsonArray = jObject.getJSONArray("arguments");
						// Only the first argument object is used; an absent uuid, slideCount or
						// page number falls back to an empty string or 0.
						JSONObject argumentsObject = jsonArray.getJSONObject(0);
						String uuid = argumentsObject.optString("uuid", "");
						int slideCount = argumentsObject.optInt("slideCount", 0);
						int currentPage = argumentsObject.optInt("currentSlidePageNumber", 0);
						pptBean.setUuid(uuid);
						pptBean.setTotalPage(slideCount);
						pptBean.setCurrentPage(currentPage);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("获取ppt相关信息失败");
		}
		return pptBean;
	}
}
