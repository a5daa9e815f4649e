/*
 * Keeps a cached list of the current user's cloud game saves and offers query, fetch, create and
 * delete operations built on the RxJava observables that TapGameSave returns. Each observer
 * updates list_TapGameSaves and then builds a JavaScript call string, which it hands to
 * AppActivity.CallBackTS. Results reach the script as one quoted string: a "1" or "0" status,
 * usually followed by "_" and save fields joined by "@", with several saves joined by "~".
 * InquireCloundSaveData should run first, because the fetch and delete methods search only the
 * cached list and return with no callback when it is empty.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.tapsdk.bootstrap.gamesave.TapGameSave;
import com.tapsdk.lc.types.LCNull;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TapSaveGameManager {

	/**
	 * Single shared instance, created on the first call to Instance().
	 */
	private static  TapSaveGameManager instance;

	/**
	 * Filled by InquireCloundSaveData and changed by the update and delete observers; the other
	 * methods find saves in it by objectId.
	 */
	private ArrayList<TapGameSave> list_TapGameSaves=new ArrayList<>();

	private static String TAG="============jswrapper TapTap============";

	/**
	 * Prefixed to every generated call so the script evaluates to false rather than throwing when
	 * NativeJavaBridge is undefined; the && skips the call.
	 */
	private static final String js_checkNJBridge = "typeof NativeJavaBridge !== 'undefined' && ";
	
	public static  TapSaveGameManager Instance(){
		if(instance==null){
			instance=new TapSaveGameManager();
		}
		return instance;
	}

	/**
	 * Escapes s so it can sit inside a single-quoted JavaScript literal. Backslashes and both
	 * quote kinds get a leading backslash, and newline and carriage return become backslash-n and
	 * backslash-r. Other characters below 0x20, and U+2028 and U+2029, become a backslash, the
	 * letter u and four hex digits, so a tab (0x09) becomes backslash, u, 0009. s must not be
	 * null.
	 */
	private static String escapeJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default:
					if (c < 0x20 || c == 0x2028 || c == 0x2029) {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	/**
	 * Treats timestamp as milliseconds since the epoch, as java.util.Date does, and logs the
	 * resulting date.
	 */
	private static Date TimestampToDate(long timestamp) {

		Date date = new Date(timestamp);
		Log.d(TAG, "TimestampToDate: ==>:"+date);
		return date;
	}

	
	/**
	 * The payload is result, then "_", then the save's objectId, summary, playedTime,
	 * progressValue and creation time in milliseconds joined by "@". A null save leaves only
	 * result and "_", for example "0_".
	 */
	private void CallBackCCC_CreateCloudSaveData(String result,TapGameSave tapGameSave){
		// NativeJavaBridge.instance.CallBack_TapTapCreateSaveData(result_Data)
		String NJCallBackCCC_CreateCloudSaveData = js_checkNJBridge +
				"NativeJavaBridge.instance.CallBack_TapTapCreateSaveData" + "('" + escapeJsString(result + "_" + (tapGameSave != null ? tapGameSave.getObjectId() + "@" + tapGameSave.getSummary() + "@" + tapGameSave.getPlayedTime() + "@" + tapGameSave.getProgressValue() + "@" + tapGameSave.getCreatedAt().getTime() : "" )) + "');";
		AppActivity.CallBackTS(NJCallBackCCC_CreateCloudSaveData);
	}

	private void CallBackCCC_DeleteCloudSaveData(String result){
		// NativeJavaBridge.instance.CallBackCCC_TapTapDeleteCloudSaveData(result)
		String NJCallBackCCC_DeleteCloudSaveData = js_checkNJBridge +
				"NativeJavaBridge.instance.CallBackCCC_TapTapDeleteCloudSaveData" + "('" + escapeJsString(result) + "');";
		AppActivity.CallBackTS(NJCallBackCCC_DeleteCloudSaveData);
	}

	/**
	 * Decodes the file bytes as UTF-8 and passes the text as the only argument. Null data sends an
	 * empty string, which is how every fetch failure reaches the script.
	 */
	private void CallBackCCC_RecoverCloudSaveData(byte[] data){
		// NativeJavaBridge.instance.CallBackCCC_TapTapRecoverCloudSaveData(data)
		try {
			String str=null;
			String NJCallBackCCC_RecoverCloudSaveData;
			if (data ==null){
				Log.d(TAG, "CallBackCCC_RecoverCloudSaveData str===>: is Null");
				NJCallBackCCC_RecoverCloudSaveData = js_checkNJBridge +
						"NativeJavaBridge.instance.CallBackCCC_TapTapRecoverCloudSaveData" + "('" + "" + "');";

			}
			else {
				str=new String(data,"UTF-8");
				Log.d(TAG, "CallBackCCC_RecoverCloudSaveData str===>: not null ");
				NJCallBackCCC_RecoverCloudSaveData = js_checkNJBridge +
						"NativeJavaBridge.instance.CallBackCCC_TapTapRecoverCloudSaveData" + "('" + escapeJsString(str) + "');";
			}
			AppActivity.CallBackTS(NJCallBackCCC_RecoverCloudSaveData);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.d(TAG, "CallBackCCC_RecoverCloudSaveData UnsupportedEncodingException==>: "+e.getMessage() );
		}
	}

	/**
	 * Same payload format as the create callback; a failed save sends "0_".
	 */
	private void CallBackCCC_UpdateCloudSaveData(String result,TapGameSave tapGameSave){
		//  NativeJavaBridge.instance.CallBack_TapTapUpdateSaveData(result_Data)
		String NJCallBackCCC_UpdateCloudSaveData = js_checkNJBridge +
				"NativeJavaBridge.instance.CallBack_TapTapUpdateSaveData" + "('" + escapeJsString(result + "_" + (tapGameSave != null ? tapGameSave.getObjectId() + "@" + tapGameSave.getSummary() + "@" + tapGameSave.getPlayedTime() + "@" + tapGameSave.getProgressValue() + "@" + tapGameSave.getCreatedAt().getTime() : "" )) + "');";
		AppActivity.CallBackTS(NJCallBackCCC_UpdateCloudSaveData);

	}

	/**
	 * result already carries both the status and the objectId, as "1_id" or "0_id".
	 */
	private void CallBackCCC_UpdateToDeleteCloudSaveData(String result){
		// NativeJavaBridge.instance.CallBackCCC_TapTapUpdateToDeleteCloudSaveData(result)
		String NJCallBackCCC_UpdateToDeleteCloudSaveData = js_checkNJBridge +
				"NativeJavaBridge.instance.CallBackCCC_TapTapUpdateToDeleteCloudSaveData" + "('" + escapeJsString(result) + "');";
		AppActivity.CallBackTS(NJCallBackCCC_UpdateToDeleteCloudSaveData);
	}

	/**
	 * Serialises the whole cached list, not only the latest query results. Each save becomes
	 * objectId@summary@playedTime@progressValue@createdMillis, and saves are joined by "~", so two
	 * saves give "1_a@...~b@...". An empty list gives "1_" or "0_".
	 */
	private void CallBack_InquireCloudSaveData(String result){
		// NativeJavaBridge.instance.CallBack_TapTapInquireCloudSaveData(result_Data)
		String Data="";
		if(list_TapGameSaves.size()>0){
			for(int i=0;i<list_TapGameSaves.size();i++){
				// The first entry has no leading "~".
				if(i==0){
					Data=list_TapGameSaves.get(i).getObjectId()+"@"+list_TapGameSaves.get(i).getSummary()+"@"+list_TapGameSaves.get(i).getPlayedTime()+"@"+list_TapGameSaves.get(i).getProgressValue()+"@"+list_TapGameSaves.get(i).getCreatedAt().getTime();
				}
				else{
					Data=Data+"~"+list_TapGameSaves.get(i).getObjectId()+"@"+list_TapGameSaves.get(i).getSummary()+"@"+list_TapGameSaves.get(i).getPlayedTime()+"@"+list_TapGameSaves.get(i).getProgressValue()+"@"+list_TapGameSaves.get(i).getCreatedAt().getTime();
				}
			}
		}
		String NJInquireCloudSaveData = js_checkNJBridge +
				"NativeJavaBridge.instance.CallBack_TapTapInquireCloudSaveData" + "('" + escapeJsString(result + "_" + Data) + "');";
		AppActivity.CallBackTS(NJInquireCloudSaveData);
	}


	
	public void InquireCloundSaveData(){
		Log.d(TAG, "开始查询存档");
		// Cleared before the query, so a failed query reports an empty list and onNext appends to
		// an empty list.
		list_TapGameSaves.clear();
		TapGameSave.getCurrentUserGameSaves().subscribe(new Observer<List<TapGameSave>>() {
			@Override
			public void onSubscribe(@NonNull Disposable d) {

			}

			@Override
			public void onNext(@NonNull List<TapGameSave> tapGameSaves) {
				Log.d(TAG, "查询存档成功===>:"+tapGameSaves.size());
				if(tapGameSaves.size()>0){
					for (int i=0;i<tapGameSaves.size();i++) {
						list_TapGameSaves.add(tapGameSaves.get(i));
					}
				}
				// Status "1" is sent even when the user has no saves, with nothing after the "_".
				CallBack_InquireCloudSaveData("1");
			}

			@Override
			public void onError(@NonNull Throwable e) {
				Log.d(TAG, "查询存档失败===>:"+ e.getMessage());
				e.printStackTrace();
				CallBack_InquireCloudSaveData("0");
			}

			@Override
			public void onComplete() {

			}
		});



	}
	
	public void DeleteCloudSaveData(){
		Log.d(TAG, "查找要删除的存档");
		if(list_TapGameSaves.size()<=0){
			Log.d(TAG, "没有查找要删除的存档");

			return;
		}
		Log.d(TAG, "开始删除存档");
		// Deletes every cached save and sends one callback per delete. tapGameSave is captured for
		// each iteration, so each callback matches its own save.
		for(int i=0;i<list_TapGameSaves.size();i++){
			// The save is held in a local variable so the observer can match it by objectId later.
			TapGameSave tapGameSave=list_TapGameSaves.get(i);
			list_TapGameSaves.get(i).deleteInBackground().subscribe(new Observer<LCNull>() {
				@Override
				public void onSubscribe(@NonNull Disposable d) {

				}

				@Override
				public void onNext(@NonNull LCNull aLCNull) {
					Log.d(TAG, "删除存档成功===>"+aLCNull);
					//更新列表数据
					for(int j=0;j<list_TapGameSaves.size();j++){
                        // Matches by objectId rather than by index, because other delete callbacks
                        // may already have removed entries. A success for a save no longer in the
                        // list sends no callback.
                        if(list_TapGameSaves.get(j).getObjectId().equals(tapGameSave.getObjectId())){
                            list_TapGameSaves.remove(j);
                            CallBackCCC_DeleteCloudSaveData("1");
                            break;
                        }
					}
				}

				@Override
				public void onError(@NonNull Throwable e) {
					Log.d(TAG, "删除存档失败===>:" +e.getMessage());
					CallBackCCC_DeleteCloudSaveData("0");
				}

				@Override
				public void onComplete() {

				}
			});

		}

	}

	/**
	 * Finds objectId in the cache and downloads that save's file bytes, and the result goes out
	 * through the recover callback. An empty cache returns without any callback, while a non-empty
	 * cache with no match reports empty data.
	 */
	public void GetTapGameSaveData(String objectId){
		Log.d(TAG, "查找要获取的存档===>"+objectId);
		if (list_TapGameSaves.size()<=0){
			Log.d(TAG, "没有查找要获取的存档");

			return;
		}
		boolean found=false;
		for(int i=0;i<list_TapGameSaves.size();i++){
			Log.d(TAG, i+"的TagGameSaveUID ===>:"+list_TapGameSaves.get(i).getObjectId());
			if(list_TapGameSaves.get(i).getObjectId().equals(objectId)){
				found=true;
				Log.d(TAG, "开始获取存档数据");
				list_TapGameSaves.get(i).getGameFile().getDataInBackground().subscribe(new Observer<byte[]>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {

					}

					@Override
					public void onNext(@NonNull byte[] bytes) {
						Log.d(TAG, "获取存档数据成功");
						CallBackCCC_RecoverCloudSaveData(bytes);


					}

					@Override
					public void onError(@NonNull Throwable e) {
						Log.d(TAG, "获取存档数据失败===>:"+e.getMessage());
						CallBackCCC_RecoverCloudSaveData(null);
					}

					@Override
					public void onComplete() {

					}
				});

				// Stops after starting one download, so a duplicate objectId cannot trigger a
				// second callback.
				break;

			}
		}
		// Report failure only once, after no save matched the id
		if(!found){
			Log.d(TAG, "获取存档数据失败"+"  找不到对应的存档ID");
			CallBackCCC_RecoverCloudSaveData(null);
		}
	}
	

	/**
	 * Always creates a new save object rather than editing a cached one. Data goes to setGameFile,
	 * and SaveTimestamp must be a decimal millisecond count that Long.parseLong accepts. A parse
	 * failure in SaveTimestamp or More throws before anything is uploaded.
	 */
	public void UpdateCloudSaveData(String Data, String SaveDataName, String SaveDataDesc, String SaveTimestamp,String More){
		Log.d(TAG, "更新的存档之要创建个新存档");
		Log.d(TAG, ":UpdateCloudSaveData saveFilePath===>:"+Data);
		Log.d(TAG, ":UpdateCloudSaveData saveDataName===>:"+SaveDataName);
		Log.d(TAG, ":UpdateCloudSaveData saveDataDesc===>:"+SaveDataDesc);
		Log.d(TAG, ":UpdateCloudSaveData saveTimestamp===>:"+SaveTimestamp);
		Log.d(TAG, ":UpdateCloudSaveData param===>:"+More);

		TapGameSave tempTS=new TapGameSave();
		tempTS.setGameFile(Data);
		tempTS.setName(SaveDataName);
		tempTS.setSummary(SaveDataDesc);
		tempTS.setModifiedAt(TimestampToDate(Long.parseLong(SaveTimestamp)));

		// More is "playedTime_progressValue_cover"; empty parts are skipped
		String[] parts = More.split("_");
		// For "120.5_3", playedTime becomes 120.5, progressValue becomes 3 and no cover is set.
		// "_7" sets only progressValue, because split keeps the empty leading part but drops
		// trailing empty parts.
		if(parts.length>0 )
		{
			if(!parts[0].isEmpty())
			{
				tempTS.setPlayedTime(Double.parseDouble(parts[0]));
			}
		}
		if(parts.length>1 )
		{
			if(!parts[1].isEmpty())
			{
				tempTS.setProgressValue(Integer.parseInt(parts[1]));
			}
			
		}
		
		if(parts.length>2 )
		{
			if(!parts[2].isEmpty())
			{
				tempTS.setCover(parts[2]);
			}
			
		}

		tempTS.saveInBackground().subscribe(new Observer<TapGameSave>() {
			@Override
			public void onSubscribe(@NonNull Disposable d) {

			}

			@Override
			public void onNext(@NonNull TapGameSave tapGameSave) {
				Log.d(TAG, "更新的存档之创建存档保存成功===>:"+tapGameSave.toJSONString());
				if(list_TapGameSaves.size()>0){
					// contains relies on TapGameSave's equals. When it finds a match, the entry
					// with the same objectId is replaced; otherwise the returned save is appended.
					if(list_TapGameSaves.contains(tapGameSave)){
						Log.d(TAG, "更新的存档之创建存档保存成功_列表中存在的当前存档 覆盖");
						for(int i=0;i<list_TapGameSaves.size();i++){
							if(list_TapGameSaves.get(i).getObjectId().equals(tapGameSave.getObjectId()))
							{
								list_TapGameSaves.set(i,tapGameSave);
								break;
							}
						}

					}else {
						Log.d(TAG, "更新的存档之创建存档保存成功_列表中不存在的当前存档 Add");
						list_TapGameSaves.add(tapGameSave);
					}
				} else {
					list_TapGameSaves.add(tapGameSave);
				}

				// The callback carries the saved object's fields, including the objectId the
				// server assigned.
				CallBackCCC_UpdateCloudSaveData("1",tapGameSave);

			}

			@Override
			public void onError(@NonNull Throwable e) {
				Log.d(TAG, "更新的存档之创建存档保存失败===>:"+e.getMessage());
				CallBackCCC_UpdateCloudSaveData("0",null);
			}

			@Override
			public void onComplete() {

			}
		});
	}



	/**
	 * Deletes the first cached save whose objectId matches. Unlike DeleteCloudSaveData, its
	 * callbacks echo objectId so the script can tell which delete finished, and an id that is not
	 * cached sends no callback.
	 */
	public void UpdateSaveDataNeedDeleteCloudSaveData(String objectId){

		Log.d(TAG, "更新存档之查找要删除的存档");
		if(list_TapGameSaves.size()<=0){
			Log.d(TAG, "更新存档之没有查找要删除的存档");

			return;
		}

		for(int i=0;i<list_TapGameSaves.size();i++){
			if(list_TapGameSaves.get(i).getObjectId().equals(objectId))
			{
				Log.d(TAG, "更新存档之开始删除存档");
				list_TapGameSaves.get(i).deleteInBackground().subscribe(new Observer<LCNull>() {
					@Override
					public void onSubscribe(@NonNull Disposable d) {

					}

					@Override
					public void onNext(@NonNull LCNull aLCNull) {
						Log.d(TAG, "更新存档之删除存档成功===>"+aLCNull);
						//更新列表数据
						for(int j=0;j<list_TapGameSaves.size();j++){
							// objectId is the captured method parameter, and only the first
							// matching entry is removed.
							if(list_TapGameSaves.get(j).getObjectId().equals(objectId)){
								list_TapGameSaves.remove(j);
								CallBackCCC_UpdateToDeleteCloudSaveData("1"+"_"+objectId);
								break;
							}
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {
						Log.d(TAG, "删除存档失败===>:"+e.getMessage());
						CallBackCCC_UpdateToDeleteCloudSaveData("0"+"_"+objectId);

					}

					@Override
					public void onComplete() {

					}
				});

				// Only one delete is started, even if the id occurs more than once.
				break;

			}

		}
	}
	
}
