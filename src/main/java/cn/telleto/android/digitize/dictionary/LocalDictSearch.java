/*
 * Looks up words, suggestions, lesson structures, strokes and resources in local dictionary files
 * grouped by type, through one shared instance. A static map from type to a list of LocalDigitDict
 * modules is rebuilt in three steps: resetLocalDictMap closes the old modules and gives every type
 * an empty list, updateLocalDictMap registers asset and downloaded files, and reloadLocalDictMap
 * loads each module. Most lookups first call isLoadedByType or isLoadedLocalDict, which can start
 * reloadLocalDict, then walk one type's modules in list order and stop at the first non-empty hit.
 * Raw bytes or strings are parsed into Word, InsideData, LessonEntity, StudyEntity or
 * SuggestionItem, and most exceptions are logged and turned into null or empty results.
 */
package cn.telleto.android.digitize.dictionary;

import android.text.TextUtils;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.inside.InsideAssistData;
import cn.telleto.android.digitize.inside.InsideData;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.tools.DigitizeTool;

import welderex.hub.SuggestionListParser;
import welderex.hub.WordParser;
import welderex.hub.DictLoadedEvent;
import welderex.hub.DictParser;
import welderex.hub.BaseWordFactory;
import welderex.hub.InsideDataParser;
import welderex.hub.StringUtils2;
import welderex.hub.LessonIndex;
import welderex.hub.StudyEntity;
import welderex.hub.StudyEntityParser;
import welderex.hub.FileManagerTool;
import welderex.hub.DictType;
import welderex.hub.Stemmer;
import welderex.hub.LessonEntity;
import welderex.hub.KeyEncoder;
import welderex.hub.ThreadUtils;
import welderex.hub.UwidStructureParser;
import welderex.hub.JsonUtil;
import welderex.hub.Logger;
import welderex.hub.SuggestionItem;
import welderex.hub.IntroItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDictSearch{

	/**
	 * Tag passed to every Logger call in this class.
	 */
	private static final String TAG="LocalDictSearch";
	/**
	 * Created when the class loads, so getInstance hands out this one object.
	 */
	private static LocalDictSearch instance=new LocalDictSearch();
	/**
	 * Volatile so that when the background reload thread clears the flag, callers on other threads
	 * see it; it is set to true only under the class lock in reloadLocalDict.
	 */
	private static volatile boolean isLoading;

	/**
	 * Static map from dictionary type to its modules in registration order; null before the first
	 * reload and after closeLocalDict. The order matters because each lookup stops at the first
	 * module with a hit.
	 */
	private static Map<String, List<LocalDigitDict>> localDictMap;

	public static LocalDictSearch getInstance() {
		if( instance==null ){
			instance = new LocalDictSearch();
		}
		return instance;
	}
	
	/**
	 * Intersects the uwid lists of every overlapping two-character window of the string. Example:
	 * "ABCD" with keys[k] "t_" looks up "t_AB", "t_BC" and "t_CD", and only uwids found under all
	 * three remain. A one-character string runs no window and gives an empty list.
	 */
	public static List<String> getUwidListByChineseKey(String string,String[] keys,int k,List<LocalDigitDict> locals){
		int l=string.length()-1;
		List<String> l0=new ArrayList<String>();
		List<String> l1=new ArrayList<String>();
		for(int i=0;i<l;i++){
			// The key is the prefix chosen by k followed by the window at i.
			String key=keys[k]+string.substring(i,i+2);
			byte[] b=null;
			// For each window, the first module holding the key supplies its value.
			for(LocalDigitDict local:locals){
				b=local.searchByKeyForVal(key);
				if(b!=null)break;
			}
			List<String> l2=DictParser.parseUwidList(b);
			// The first window seeds both the running result and the candidate list.
			if(i==0){
				l0.addAll(l2);
				l1.addAll(l2);
			}else{
				int l2S=l2.size();
				// The candidate list is rebuilt from this window's uwids that also appear in the
				// running result, so its order follows l2.
				l1.clear();
				for(int j=0;j<l2S;j++){
					if(l0.contains(l2.get(j))){
						l1.add(l2.get(j));
					}
				}
			}
			// The running result takes the new intersection, which the next window is checked
			// against.
			l0.clear();
			l0.addAll(l1);
		}
		return l1;
	}
	
	private LocalDictSearch(){}

	/**
	 * 构建缓存
	 */
	private void updateLocalDictMap(){
		// Needs resetLocalDictMap to have run first, because every add goes into a list that must
		// already exist for the type. index runs across all types, so the modules get 0, 1, 2 and
		// so on in registration order.
		int index=0;
		for (String type : DictType.getAllTypes()){
			// For the common type, ".adgz" assets are preferred; when any exist, continue skips
			// the ".dgz" pass for that type.
			if( type.equals(DictType.getCommonType()) ){
				List<String> list0 = FileManagerTool.listAssetsWithSuffix("ciku",type+ ".adgz");
				if(!StringUtils2.isEmptyList(list0 )){
					for(String s :list0){
						// Asset modules are built with true here, unlike the downloaded stroke
						// modules below, which are built with false.
						LocalDigitDict modules=new LocalDigitDict(index,type,true);
						modules.setSrcName(s);
						modules.setAdvanced(true);
						modules.setDestName(DictType.getAdvancedDestName(s));
						localDictMap.get(type).add(modules);
						index++;
					}
					continue;
				}
			}
			// Plain ".dgz" assets are registered for every type, and for the common type only when
			// it had no ".adgz" files.
			List<String> list1 = FileManagerTool.listAssetsWithSuffix("ciku",type+ ".dgz");
			if(!StringUtils2.isEmptyList(list1 ))for(String s :list1){
				LocalDigitDict modules=new LocalDigitDict(index,type,true);
				modules.setSrcName(s);
				modules.setDestName(DictType.getDestName(s));
				localDictMap.get(type).add(modules);
				index++;
			}
			// The stroke type also takes dictionaries from the download directory. They are
			// appended after the asset modules, so lookups try the assets first.
			if( type.equals(DictType.getStrokeType()) ){
				List<String> list = DictType.listOfflineDicts(FileManagerTool.getDownloadDir(), type);
				if( !StringUtils2.isEmptyList(list) ){
					for( String s : list ){
						final LocalDigitDict module = new LocalDigitDict(index, type,false);
						// For downloaded files, the source name is rebuilt from the destination
						// name plus the ".dgz" suffix.
						module.setSrcName( DictType.getDestName(s)+".dgz" );
						module.setDestName( DictType.getDestName(s) );
						localDictMap.get(type).add(module);
						index++;
					}
				}
			}
		}
	}

	/**
	 *
	 * 释放资源
	 *
	 */
	public void closeLocalDict() {
		// Closes every module of every type, then drops the map. Later load checks see a null map
		// and report not loaded. A second call does nothing, because the map is already null.
		if( localDictMap!=null ){
			for (String type : localDictMap.keySet()){
				List<LocalDigitDict> list = localDictMap.get(type);
				if( !StringUtils2.isEmptyList(list ))for( LocalDigitDict md : list ){
					md.close();
				}
			}
			localDictMap.clear();
			localDictMap=null;
		}
	}

	public List<LessonEntity> getAllUwidFromStructrues(String uwid,String autoUwid) {
		// Expands the structure type with isAutoUwid set, so leaf uwids become LessonEntity items.
		return getAllUwidFromStructrues(uwid,autoUwid, DictType.getStructureType(),true);
	}

	public List<SuggestionItem> getAssistSuggestion(String key) {
		if (StringUtils2.isEmpty(key) ) return null;
		InsideAssistData insideAssistData;
		String assistVal =null;
		try{
			// Requires every type to be loaded, and may start a reload; while loading is
			// incomplete this returns null.
			if(!isLoadedLocalDict(true))return null;
			List<LocalDigitDict> list = getLocalDigitDictListByType(DictType.getAssistType());
			// Assist modules are tried in order until one returns a non-empty value.
			for(LocalDigitDict t:list){
				assistVal = t.searchByKey(key);
				if(!StringUtils2.isEmpty(assistVal))break;
			}
		} catch( Exception e ){
			Logger.error(TAG, e );
		}

		// assistVal is null both when no module matched and when the search threw.
		if( assistVal != null ){
			insideAssistData = InsideDataParser.parseAssistData(assistVal);
		}else{
			return null;
		}
		if (insideAssistData != null) {
			List<SuggestionItem> list = new ArrayList<>();
			SuggestionItem item = new SuggestionItem();

			InsideData insideData = new InsideData();
			// The text comes from a string resource filled with the assist word, and type 1 marks
			// the single item as an assist suggestion.
			insideData.setWord(String.format(DigitizeApplication.getInstance().getString(R.string.suggestion_assist_text1), insideAssistData.word));
			insideData.setWid(insideAssistData.wid);
			item.setData(insideData);
			item.setType(1);
			list.add(item);
			return list;
		}
		return null;
	}

	public List<SuggestionItem> getInsideSugg(String searchKey){
		// Never returns null. The list stays empty when the main type is not loaded, when nothing
		// matches, or on an exception.
		List<SuggestionItem> suggestions = new ArrayList<>();
		try {
			String dictType = DictType.getMainType();
			if (!isLoadedByType(dictType, true)) {
				return suggestions;
			}
			List<String> list = new ArrayList<>();
			List<LocalDigitDict> downloadList = getLocalDigitDictListByType(dictType);
			for (LocalDigitDict item : downloadList){
				// Every main-type module is asked for up to 20 suggestions as one raw string, and
				// all non-empty strings are kept, not just the first.
				String val = item.getLocalSuggestion(searchKey, 20 );
				if( !StringUtils2.isEmpty(val)) {
					list.add(val);
				}
			}
			if( !StringUtils2.isEmptyList(list) ) {
				suggestions.clear();
				for( int i=0;i<list.size();i++ ) {
					List<SuggestionItem> l = SuggestionListParser.parseSuggestions(list.get(i));
					if( !StringUtils2.isEmptyList(l) ) {
						for( int j=0;j<l.size();j++ ) {
							SuggestionItem item=l.get(j);
							// Keeps items whose text contains the search key, ignoring case.
							// Example: "App" keeps "apple" and "Happy" but drops "ape".
							if(  item.getText().toLowerCase().contains(searchKey.toLowerCase()) ) {
								suggestions.add(item);
							}
						}
					}
				}

			}
		} catch (Exception e) {
			Logger.error( TAG, e);
		}
		return suggestions;
	}

	public int getLessonLearnCount(String uwid){
		// The result defaults to 1. Otherwise the uwid's key is found in the main modules, encoded
		// with KeyEncoder and used to read a count from the block-count JSON. A value that is not
		// a number throws, is caught, and gives 1.
		JSONObject lessonIndex= LessonIndex.getBlockCountJson();
		if (lessonIndex==null) return 1;
		try {
			int result=1;
			String type = DictType.getMainType();
			if(!isLoadedByType(type, true)){
				return result;
			}
			String key =null;;
			for(LocalDigitDict d:getLocalDigitDictListByType(type)){
				key = d.searchByUwid(uwid);
				if( !StringUtils2.isEmpty(key) )break;
			}
			if(!StringUtils2.isEmpty(key)){
				String index= JsonUtil.getString(lessonIndex, KeyEncoder.encode(key));
				if(StringUtils2.isEmpty(index))return result;
				else result=Integer.valueOf(index);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	public List<LocalDigitDict> getLocalDigitDictListByType(String type) {
		// Returns the list held in the map when it is non-empty, so callers iterate the shared
		// list itself. A missing map or an empty list gives a new empty list, so callers never get
		// null.
		List<LocalDigitDict> list1=null;
		if (localDictMap!=null) {
			list1 = localDictMap.get(type);
		}else{
			Logger.debug(TAG,"localDictMap ==null");
		}
		return StringUtils2.isEmptyList(list1)?new ArrayList<LocalDigitDict>(): list1;
	}

	/**
	 *
	 * 获取课程列表对应的课程信息
	 *
	 * @param autoUwid
	 * @return
	 */
	public List<LessonEntity> getSubUwidFromStructrues(String autoUwid,String type) {
		// Returns null for an empty autoUwid or on an exception, and an empty list when the type
		// is not loaded. Every module holding autoUwid adds entries: its sub-structures when
		// present, otherwise its uwids, each looked up in that same module.
		List<LessonEntity> list = new ArrayList<>();
		if(StringUtils2.isEmpty(autoUwid))return null;
		try{
			if(!isLoadedByType(type,true))return list;
			List<LocalDigitDict> dictList = getLocalDigitDictListByType(type);
			String val =null;
			LessonEntity lessonEntity=null;
			for(LocalDigitDict d:dictList){
				byte[] bts =d.searchByKeyForVal(autoUwid);
				// val is reset for each dictionary, so a dictionary with no entry is skipped.
				val = bts!=null ? new String(bts,"UTF-8") : null;
				lessonEntity=null;
				if( !StringUtils2.isEmpty(val) ) {
					lessonEntity = UwidStructureParser.parse(val);
				}
				// A module whose value is missing or does not parse is skipped.
				if(lessonEntity==null)continue;
				if( StringUtils2.isEmptyList(lessonEntity.getSubStructures())){
					if(!StringUtils2.isEmptyList(lessonEntity.getUwids()))
						if(StringUtils2.isEmptyList(lessonEntity.getSubStructures()))
							for(String u:lessonEntity.getUwids()){
								// Child uwids are looked up only in the module that held the
								// parent entry.
								byte[] bt=d.searchByKeyForVal(u);
								val = bt!=null ? new String(bt,"UTF-8") : null;
								if(!StringUtils2.isEmpty(val)){
									list.add(UwidStructureParser.parse(val));
								}
							}
				} else{
					for(String u:lessonEntity.getSubStructures()){
						byte[] bt=d.searchByKeyForVal(u);
						val = bt!=null ? new String(bt,"UTF-8") : null;
						if(!StringUtils2.isEmpty(val)){
							list.add(UwidStructureParser.parse(val));
						}
					}

				}
			}
		}catch(Exception e){
			Logger.error(TAG, e);
			list=null;
		}
		return list;
	}

	public List<String> getSubUwidListFromStructure(String autoUwid, String type) {
		// Reads the "sub_uwid" JSON array from the first module holding autoUwid. Returns null for
		// an empty autoUwid and an empty list when there is no entry or no array.
		List<String> listUwid = new ArrayList<>();
		try {
			if (StringUtils2.isEmpty(autoUwid)) return null;
			if (!isLoadedByType(type, true)) {
				return listUwid;
			}
			List<LocalDigitDict> downloads = getLocalDigitDictListByType(type);
			byte[] val = null;
			// The loop stops at the first dictionary that has an entry.
			for (LocalDigitDict item : downloads) {
				val = item.searchByKeyForVal(autoUwid);
				if (val != null) break;
			}

			if (val != null) {
				String s = new String(val, "UTF-8");
				JSONObject jsonObject = new JSONObject(s);
				JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "sub_uwid");
				if (JsonUtil.isNotEmpty(jsonArray)) {
					listUwid = JsonUtil.toStringList(jsonArray);
				}
				Logger.debug(TAG, listUwid.toString());
			}
		} catch (Exception e) {
			// A JSON parse failure is logged as a warning, and the method returns what listUwid
			// held before it.
			Logger.warn(TAG, e);
		}
		return listUwid;
	}

	public List<SuggestionItem> getSuggestionsNew(String key1) {
		// Queries the common dictionary three times, with the prefixes "t_", "f_" and "q_" in that
		// order. A Chinese key longer than two characters uses the window intersection, and any
		// other key uses one direct lookup. Uwids already collected by an earlier prefix are
		// removed before the rest are appended.
		List<SuggestionItem> suggestions = new ArrayList<>();
		List<String> listUwids = new ArrayList<>();
		// The raw input is normalised first, and an empty result gives an empty list.
		String key = DigitizeTool.updateSearchKey(key1);;
		if( StringUtils2.isEmpty(key) ) return suggestions;

		String[] keys={"t_","f_","q_"};

		for( int i=0; i<keys.length ;i++ ) {
			try {
				String commonDictType = DictType.getCommonType();
				// A prefix pass is skipped when the common type is not loaded; the check may
				// itself start a reload.
				if (!isLoadedByType(commonDictType, true)) {
					continue;
				}

				List<LocalDigitDict> commonDictList = getLocalDigitDictListByType(commonDictType);
				List<String> list = new ArrayList<>();
				if(StringUtils2.containsChinese(key) && key.length()>2){
					list = getUwidListByChineseKey(key,keys,i,commonDictList);
				}else{
					String wordKey=keys[i]+key;
					byte[] val = null;
					for ( LocalDigitDict item : commonDictList ){
						val = item.searchByKeyForVal(wordKey);
						if (val!=null)break;
					}
					list = DictParser.parseUwidList(val);
				}
				int size=0;
				if(!StringUtils2.isEmptyList(list))size=list.size();
				if(keys[i].equals("t_")){
					listUwids.addAll(list);
				}else if(keys[i].equals("f_")){
					// After a removal, j and size step back so the element that slid into index j
					// is checked next. Example: [a,b,c] with a and b already collected removes a,
					// then b at the same index, and keeps c.
					for (int j=0;j<size;j++){
						if(listUwids.contains(list.get(j))){
							list.remove(j);
							j--;
							size--;
						}
					}
					listUwids.addAll(list);
				}else if(keys[i].equals("q_")){
					for (int j=0;j<list.size();j++){
						if( listUwids.contains(list.get(j))){
							list.remove(j);
						}
					}
					listUwids.addAll(list);
				}
				Logger.debug(TAG,list.toString());
				// The surviving uwids are turned into suggestion items.
				List<SuggestionItem> l = SuggestionListParser.fromUwidList(list);
				if(!StringUtils2.isEmptyList(l)){
					// The item type records which prefix produced it: "t_" gives 0, "f_" gives 4
					// and "q_" gives 3.
					switch (keys[i]){
						case "t_":
							for (int j=0;j<l.size();j++){
								l.get(j).setType(0);
							}
							break;
						case "f_":
							for (int j=0;j<l.size();j++){
								l.get(j).setType(4);
							}
							break;
						case "q_":
							for (int j=0;j<l.size();j++){
								l.get(j).setType(3);
							}
							break;
					}
				}else{
					// Only the "t_" pass falls back to the main dictionary's suggestions, tagged
					// 0, when the common dictionary gave nothing.
					if(keys[i].equals("t_")){
						l=getInsideSugg(key);
						for (int j=0;j<l.size();j++){
							l.get(j).setType(0);
						}
					}
				}
				suggestions.addAll(l);
			} catch (Exception e) {
				Logger.error(TAG, e);
				// After an exception the caller gets null instead of a partial list.
				suggestions= null;
			}
		}
		return suggestions;
	}

	public List<SuggestionItem> getSuggestionsOld(String s) {
		// Tries ever shorter prefixes of the normalised key, from the whole key down to its first
		// character, and stops at the first prefix that yields suggestions. Each prefix is first
		// looked up directly in the common dictionary, then, if that gives nothing, filtered from
		// the first main module's suggestions. The result is null or empty when nothing matches.
		List<String> list ;
		List<SuggestionItem> suggestions= null;
		String key = DigitizeTool.updateSearchKey(s);
		if( StringUtils2.isEmpty(key) ) return suggestions;
		for( int i=0; i<key.length() ;i++ ) {
			// Drops the last i characters. Example: "apple" gives "apple", then "appl", then
			// "app", and so on.
			String word = key.substring(0, key.length() - i);
			try {
				String commonDictType = DictType.getCommonType();
				if (isLoadedByType(commonDictType, true)) {
					List<LocalDigitDict> commonDictList = getLocalDigitDictListByType(commonDictType);
					byte[] val = null;
					for ( LocalDigitDict item : commonDictList ){
						val = item.searchByKeyForVal(word);
						if (val!=null)break;
					}
					list = DictParser.parseUwidList(val);
					Logger.debug(TAG,list.toString());
					suggestions = SuggestionListParser.fromUwidList(list);
				}
			} catch (Exception e) {
				Logger.error(TAG, e);
				suggestions= null;
			}
			if( StringUtils2.isEmptyList(suggestions) ) {
				try {
					String dictType = DictType.getMainType();
					if (isLoadedByType(dictType, true)) {
						List<String> list2 = new ArrayList<>();
						List<LocalDigitDict> downloadList = getLocalDigitDictListByType(dictType);
						for (LocalDigitDict item : downloadList){ // 只查询第一个词库
							String val = item.getLocalSuggestion(word, 20 );
							if( !StringUtils2.isEmpty(val)) {
								list2.add(val);
							}
							break;
						}
						if( !StringUtils2.isEmptyList(list2) ) {
							// suggestions may be null at this point, after a catch or when the
							// common type is not loaded, so a new list is started here.
							suggestions = new ArrayList<>();
							for( int j=0;j<list2.size();j++ ) {
								List<SuggestionItem> l = SuggestionListParser.parseSuggestions(list2.get(j));
								if( !StringUtils2.isEmptyList(l) ) {
									for( int k=0;k<l.size();k++ ) {
										SuggestionItem item=l.get(k);
										// The fallback keeps only items whose text contains the
										// current prefix, ignoring case.
										if(  item.getText().toLowerCase().contains(word.toLowerCase()) ) {
											suggestions.add(item);
										}
									}
								}
							}

						}
					}
				} catch (Exception e) {
					Logger.error( TAG, e);
				}
			}
			if(!StringUtils2.isEmptyList(suggestions)){
				// An item whose text equals the original argument s, ignoring case, is moved to
				// the front. s is compared as given, not the normalised key.
				int k=-1;
				for( int m=0 ; m<suggestions.size() ; m++ ) {
					if( s.equalsIgnoreCase(suggestions.get(m).getText())) {
						k=m;
						break;
					}
				}
				if( k!=-1 ){
					SuggestionItem item = suggestions.get(k);
					suggestions.remove(k);
					suggestions.add(0,item);
				}
			}
			// The loop ends at the first prefix that produced a non-empty list.
			if( !StringUtils2.isEmptyList(suggestions) ) break;
		}
		return suggestions;
	}

	/**
	 * 是否离线笔顺已加载
	 *
	 * @return
	 */
	public boolean isLoadOfflineStroke() {
		// True only when the stroke type is loaded and at least one of its modules reports
		// isInside() false. Returns false when not loaded, when there is no such module, or on an
		// exception.
		try {
			String modulesType = DictType.getStrokeType();
			if(!isLoadedByType(modulesType, true)){
				return false;
			}
			List<LocalDigitDict> moduleList = getLocalDigitDictListByType(modulesType);
			for( LocalDigitDict md : moduleList ){
				if( !md.isInside() ){
					return true;
				}
			}
		} catch( Exception e ){
			Logger.error(TAG, e );
		}
		return false;
	}

	public boolean isLoadedByType(String type,boolean isReload) {
		// Starts as true and becomes false when the map is null or any non-null module of the type
		// is not loaded. A type with an empty list counts as loaded.
		boolean status = true;
		if(localDictMap!=null)for(LocalDigitDict map : localDictMap.get(type)) {
			if(map!=null){
				// The scan stops at the first module that is not loaded.
				if(status&&map.isLoaded()){
					status=true;
				}else{
					status=false;
					break;
				}
			}

		}else{
			Logger.debug(TAG,"map==null");
			status=false;
		}
		if(!status){
			// Once the first check has failed, this call returns false whatever the reload does,
			// so the reload only affects later calls.
			if(isReload)if(!isLoadedLocalDict(true)){
				if(localDictMap!=null){
					Logger.debug(TAG,"localDictMap!=null");
					List<LocalDigitDict> list= localDictMap.get(type);
					Logger.debug(TAG,localDictMap.toString());
					for( LocalDigitDict map : list ) {
						if(map!=null){
							status=status&&map.isLoaded();
						}
					}
					Logger.debug(TAG,"status"+status);
				}else{
					Logger.debug(TAG,"map==null");
					return status;
				}
			}
		}
		return status;
	}

	/**
	 * 判断本地词库是否已加载
	 *
	 * @return
	 */
	public boolean isLoadedLocalDict(boolean isReload) {
		// Checks every type with isReload false, so the check itself never starts a reload, and
		// stops at the first type that is not loaded. With isReload true it returns
		// reloadLocalDict's result: true after an inline reload, false when the reload went to a
		// background thread or was already running.
		boolean status = true;
		for (String dictType : DictType.getAllTypes()) {
			if(status && isLoadedByType(dictType,false)){
				status=true;
			}else{
				status=false;
				break;
			}
		}
		if (!status)if(isReload){
			return reloadLocalDict();
		}else{
			return status;
		}else return status;
	}

	/**
	 *
	 * 获取索引池关键字列表
	 *
	 * @return
	 */
	public List<String> listIndexKeys() {
		// Splits the first non-empty key string from the index-type modules on tabs. Example:
		// "a\tb\tc" gives [a, b, c], as a fixed-size list from Arrays.asList. Gives null when the
		// type is not loaded or no module returned keys.
		String assistType = DictType.getIndexType();
		List<String> list = null;
		String val=null;
		if( isLoadedByType(assistType,true)) {
			for( LocalDigitDict md : getLocalDigitDictListByType(assistType) ){
				val = md.searchForKeys();
				if( !StringUtils2.isEmpty(val) ){
					break;
				}
			}
			if( val != null ){
				list = Arrays.asList( val.split("\t") );
			}
		}
		return list;
	}

	/**
	 * 重新加载本地词库
	 *
	 * @return
	 */
	public boolean reloadLocalDict(){
		// The order reset, update, load is required: reset closes the old modules and creates the
		// empty per-type lists that update fills, and only registered modules get loaded. On the
		// main thread the work runs on a new thread and the call returns false at once; listeners
		// should wait for DictLoadedEvent.
		Logger.debug(TAG, "reloadLocalDict");
		// isLoading is tested and set under the class lock, so it stops a second reload from
		// starting while one is in progress.
		synchronized (LocalDictSearch.class) {
			if( isLoading )	{
				// A caller that arrives during a running reload gets false and does not wait for
				// it.
				Logger.debug("=======================", "\u6b63\u5728\u52a0\u8f7d\u8bcd\u5e93");
				return false;
			}
			isLoading = true;
		}
		if( ThreadUtils.isMainThread() ){ // 主线程中改为后台加载
			Logger.debug("=======================", "\u4e3b\u7ebf\u7a0b\u8c03\u7528");
			new Thread() {
				@Override
				public void run() {
					try {
						resetLocalDictMap();
						updateLocalDictMap();
						reloadLocalDictMap();
						Logger.debug(TAG, "\u52a0\u8f7d\u7ed3\u675f");
						// The event is posted only when all three steps finished without throwing.
						EventBus.getDefault().post(new DictLoadedEvent(true));
					} catch (final Exception e) {
						Logger.error(TAG, e);
					}
					// The flag is cleared after success or failure, so a later call can try again.
					isLoading = false;
				}


			}.start();
		}else{
			try {
				resetLocalDictMap();
				updateLocalDictMap();
				reloadLocalDictMap();
			} catch (final Exception e) {
				Logger.error(TAG, e );
			}
			isLoading = false;
			// Returns true even when an exception was logged during the inline reload.
			return true;
		}
		return false;
	}

	public String searchArchtypeKey(String key) {
		// Only English words are looked up. The archtype dictionary is asked first; the stemmer
		// fallback runs only when that gives nothing and the main dictionary has no entry for the
		// key either.
		if( !StringUtils2.isEnglishWord(key)) return null;
		InsideData insideData = searchByKeyForInsideData(key);
		String archtypeKey = searchArchtypeKeyFromDict(key); //本地词库
		if( StringUtils2.isEmpty(archtypeKey) && insideData==null){
			return searchArchtypeKeyByStemmer(key);
		}else{
			return archtypeKey;
		}
	}

	public InsideAssistData searchAssistByWid(String wid) {
		// Same first-hit walk over the assist modules as getAssistSuggestion, but keyed by uwid,
		// and it returns the parsed assist data directly.
		String assistVal=null;
		if(StringUtils2.isEmpty(wid)) return null;
		try{
			if(!isLoadedLocalDict(true)) return null;
			List<LocalDigitDict> list = getLocalDigitDictListByType(DictType.getAssistType());
			for(LocalDigitDict t:list){
				assistVal = t.searchByUwid(wid);
				if(!StringUtils2.isEmpty(assistVal))break;
			}
		} catch( Exception e ){
			Logger.error(TAG, e );
			assistVal=null;
		}
		return assistVal!=null?InsideDataParser.parseAssistData(assistVal):null;
	}

	/**
	 *
	 * 词库是否已收录该词语
	 *
	 * @param s
	 * @return
	 */
	public Word searchByArchtypeKey(String s){
		// A direct hit is returned unchanged. Otherwise the archtype key is looked up and recorded
		// on the found word so callers can tell it was redirected.
		Word inside = searchByKey(s);
		if( inside!=null ) return inside;
		String archtypeKey = searchArchtypeKey(s);
		if( StringUtils2.isEmpty(archtypeKey) ) return null;
		inside = searchByKey(archtypeKey);
		if( inside!=null ){
			inside.setArchtypeKey(archtypeKey);
		}
		return inside;
	}

	/**
	 *
	 * 是否已收录该词语
	 *
	 * @param key
	 * @return
	 */
	public Word searchByKey(String key) {
		// For each main module, searchByKeyForFirstIndex and searchByKeyForLastIndex give an
		// inclusive index range for the key. The first entry whose word equals the key exactly,
		// with case counted, is returned at once.
		Word inside=null;
		int c2=-1;
		if(StringUtils2.isEmpty(key)) return null;
		String modulesType = DictType.getMainType();
		if(!isLoadedByType(modulesType, true)){
			return null;
		}
		for(LocalDigitDict ddc:getLocalDigitDictListByType(modulesType)){
			int c1 = ddc.searchByKeyForFirstIndex(key);
			if(c1!=-1){
				c2 = ddc.searchByKeyForLastIndex(key);
			}
			// c2 is checked together with c1, so a module without the key skips the scan even when
			// c2 still holds an earlier module's value.
			if(c1!=-1&&c2!=-1) for( int i=c1; i<=c2; i++ ) {
				String s = ddc.searchByIndex(i);
				if(s!=null){
					inside=InsideDataParser.parseWord(s);
					if(key.equals(inside.getInsideData().getWord())) {
						return inside;
					}
				}
			}
			// Without an exact match, the entry at the first index is kept; the last module with a
			// range decides what is returned.
			if(c1!=-1){
				c2=c1;
				String s = ddc.searchByIndex(c2);
				inside= InsideDataParser.parseWord(s);
			}
		}
		// When no module had the key at all, the lesson-structure path builds a word instead.
		if(inside==null){
			inside=searchbyLessonKey(key,null);
		}
		return inside;
	}

	public InsideData searchByKeyForInsideData(String key) {
		// Returns the first main-type value for the key, parsed as InsideData, and null on a miss,
		// when the type is not loaded, or on an exception.
		if(StringUtils2.isEmpty(key)) return null;
		InsideData inside=null;
		try{
			String type = DictType.getMainType();
			if(!isLoadedByType(type, true)){
				return null;
			}
			List<LocalDigitDict> dictList=getLocalDigitDictListByType(type);
			String val =null;;
			for(LocalDigitDict d:dictList){
				val = d.searchByKey(key);
				if( !StringUtils2.isEmpty(val) )break;
			}
			if(!StringUtils2.isEmpty(val)) inside=InsideDataParser.parseInsideData(val);
			return inside;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public byte[] searchByKeyForVal(String uwid) {
		// Requires the index type to be loaded. When it has no modules, the structure-type modules
		// are searched instead, and the first non-null value wins.
		if(StringUtils2.isEmpty(uwid)) return null;
		byte[] bt = null;
		String type = DictType.getIndexType();
		if(!isLoadedByType(type,true)){
			return null;
		}
		List<LocalDigitDict> dictList=getLocalDigitDictListByType(type);
		if(StringUtils2.isEmptyList(dictList))dictList=getLocalDigitDictListByType(DictType.getStructureType());
		for(LocalDigitDict d:dictList){
			bt = d.searchByKeyForVal(uwid);
			if(bt!=null)break;
		}
		return bt;
	}

	public Word searchByKeyWithAutoUwid(String key,String autoUwid) {
		// After checking that the main type is loaded, the word is built from lesson structures
		// with autoUwid put into each row.
		if( StringUtils2.isEmpty(key) ) return null;
		Word inside=null;
		String type = DictType.getMainType();
		if(!isLoadedByType(type,true)){
			return null;
		}
		inside=searchbyLessonKey(key,autoUwid);
		return inside;
	}

	/**
	 * 根据uwid至字典库查询数据
	 *
	 * @param uwid
	 * @return
	 */
	public Word searchByUwid(String uwid) {
		// The first main-type module with a non-empty value for the uwid supplies the Word; a miss
		// or an exception gives null.
		Word inside=null;
		try{
			String modulesType = DictType.getMainType();
			if(!isLoadedByType(modulesType, true)){
				return null;
			}
			String val =null;
			for(LocalDigitDict d:getLocalDigitDictListByType(modulesType)){
				val = d.searchByUwid(uwid);
				if( !StringUtils2.isEmpty(val) )break;
			}
			if(!StringUtils2.isEmpty(val)) inside=InsideDataParser.parseWord(val);
			return inside;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 由uwid查询下载课程id
	 * @param uwid
	 * @return
	 */
	public String searchByUwidForDownloadLessonId(String uwid) {
		// The value is tab-separated, with JSON after the second tab. The id is taken from
		// "download_id", then "parent_id", then the first eight characters of "key" if they
		// contain "kc"; otherwise the "parent_id" of the record named by "parentID" is used. Any
		// exception leaves null.
		String id = null;
		try {
			String s=searchByUwidForVal(uwid);
			if(!StringUtils2.isEmpty(s)){
				// With no tab, indexOf gives -1, so the substring starts at 0 and keeps the whole
				// string.
				String s1=s.substring(s.indexOf("\t")+1);
				String s2=s1.substring(s1.indexOf("\t")+1);
				JSONObject object=JsonUtil.parseObject(s2);
				String keyEncode = JsonUtil.getString(object,"download_id");
				if (StringUtils2.isEmpty(keyEncode))keyEncode = JsonUtil.getString(object,"parent_id");
				if (StringUtils2.isEmpty(keyEncode)) {
					keyEncode= JsonUtil.getString(object,"key");
					keyEncode= keyEncode.substring(0,8);
					if (!keyEncode.contains("kc"))keyEncode=null;
				}
				if (StringUtils2.isEmpty(keyEncode)) {
					String uwid1=JsonUtil.getString(object,"parentID");
					String s3=searchByUwidForVal(uwid1);
					s3=s3.substring(s3.indexOf("\t")+1);
					s3 = s3.substring(s3.indexOf("\t")+1);
					id= JsonUtil.getString(JsonUtil.parseObject(s3),"parent_id");
				}else{
					id = keyEncode;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * 至字典库查询数据
	 *
	 * @param uwid
	 * @return
	 */
	public InsideData searchByUwidForInsideData(String uwid){
		// Same lookup as searchByUwid, but the value is parsed as InsideData.
		InsideData inside=null;
		try{
			String type = DictType.getMainType();
			if(!isLoadedByType(type, true)){
				return null;
			}
			List<LocalDigitDict> dictList=getLocalDigitDictListByType(type);
			String val =null;;
			for(LocalDigitDict d:dictList){
				val = d.searchByUwid(uwid);
				if( !StringUtils2.isEmpty(val) )break;
			}
			if(!StringUtils2.isEmpty(val)) inside=InsideDataParser.parseInsideData(val);
			return inside;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 至字典库查询数据
	 *
	 * @param inside
	 * @param uwid
	 * @return
	 */
	public Word searchByUwidForKey(Word inside,String uwid){
		// Sets the key on the Word passed in and returns that same object. It is left unchanged on
		// a miss, when the type is not loaded, or on an exception; null comes back only for a null
		// word or an empty uwid.
		if(inside==null||StringUtils2.isEmpty(uwid)){
			return null;
		}
		String vk =null;
		try{
			String modulesType = DictType.getMainType();
			if(!isLoadedByType(modulesType, true)){
				return inside;
			}
			for(LocalDigitDict d:getLocalDigitDictListByType(modulesType)){
				vk = d.searchByUwidForKey(uwid);
				if( !StringUtils2.isEmpty(vk) ) break;
			}
			if(!StringUtils2.isEmpty(vk)) inside.setKey(vk);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inside;
	}

	public MemoItem searchByUwidForMemo(String uwid) {
		// Same uwid lookup in the main type, parsed into a new MemoItem.
		MemoItem memoItem=null;
		try{
			String modulesType = DictType.getMainType();
			if(!isLoadedByType(modulesType, true)){
				return null;
			}
			String val =null;
			for(LocalDigitDict d:getLocalDigitDictListByType(modulesType)){
				val = d.searchByUwid(uwid);
				if( !StringUtils2.isEmpty(val) )break;
			}
			if(!StringUtils2.isEmpty(val)) memoItem= InsideDataParser.parseMemoItem(val);
			return memoItem;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 根据uwid至字典库查询数据
	 *
	 * @param uwid
	 * @return
	 */
	public String searchByUwidForVal(String uwid) {
		// Returns the raw main-type value for the uwid; searchByUwidForDownloadLessonId splits it
		// on tabs.
		try{
			String modulesType = DictType.getMainType();
			if(!isLoadedByType(modulesType, true)){
				return null;
			}
			String val =null;
			for(LocalDigitDict d:getLocalDigitDictListByType(modulesType)){
				val = d.searchByUwid(uwid);
				if( !StringUtils2.isEmpty(val) )break;
			}
			return val;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 *
	 * 根据关键字查找注释
	 *
	 * @param key
	 * @return
	 */
	public String searchDescriptionByKey( String key ) {
		// Decodes the first description-type value found as UTF-8. Requires every type to be
		// loaded.
		if( StringUtils2.isEmpty(key) ) return null;
		String result = null;
		try {
			if(!isLoadedLocalDict(true)){
				return null;
			}
			List<LocalDigitDict> list = getLocalDigitDictListByType(DictType.getDescriptionType());
			for( LocalDigitDict m : list ){
				byte[] buf = m.searchByKeyForVal(key);
				m.searchForKeys();
				if( buf!=null ){
					result = new String(buf, "UTF-8" );
					break;
				}
			}
		} catch( Exception e ){
			Logger.error(TAG, e );
		}
		return result;
	}

	public String searchOfflineData(String uwid) {
		// Only modules whose isInside() is false are queried: by key when the argument is not a
		// uwid, by uwid otherwise. Text up to and including the first tab is dropped. Example:
		// "u1\tbody" gives "body".
		String val = null;
		try {
			String type = DictType.getMainType();
			if(!isLoadedByType(type, true)){
				return null;
			}
			List<LocalDigitDict> list = getLocalDigitDictListByType(type);
			byte[] buf = null;
			for( LocalDigitDict m : list ){
				// buf keeps its value across iterations, and modules with isInside() true leave it
				// untouched.
				if( !m.isInside() ){
					if(!StringUtils2.isUwid(uwid)){
						buf = m.searchByKeyForVal(uwid);
					}else{
						buf = m.searchByUwidForVal(uwid);
					}
				}
				if( buf!=null ){
					break;
				}
			}
			if( buf!=null && buf.length!=0 ){
				val = new String(buf, "UTF-8");
				int index = val.indexOf("\t");
				if( index!=-1 ){
					val = val.substring(index+1);
				}
			}
		} catch( Exception e ){
			Logger.error(TAG, e);
		}
		return val;
	}

	/**
	 *
	 * 根据关键字、类型查找注释
	 *
	 * @param key
	 * @param type
	 * @return
	 */
	public String searchPronTrain(String key,String type) {
		// The lookup key joins key and type with "_". Example: "cat" with type "2" gives "cat_2";
		// an empty type leaves just "cat".
		if( StringUtils2.isEmpty(key) ) return null;
		StringBuilder sb=new StringBuilder();
		sb.append(key);
		if(!StringUtils2.isEmpty(type)){sb.append("_"); sb.append(type);}
		String result=null;
		try {
			if(!isLoadedLocalDict(true)){
				return null;
			}
			List<LocalDigitDict> list = getLocalDigitDictListByType(DictType.getPronTrainType());
			for( LocalDigitDict m : list ){
				byte[] buf = m.searchByKeyForVal(sb.toString());
				// Empty byte arrays are ignored, so the next module is tried.
				if( buf!=null && buf.length!=0 ){
					result= new String(buf, "UTF-8");
				}
				if(!StringUtils2.isEmpty(result))break;
			}

		} catch( Exception e ){
			Logger.error(TAG, e );
		}
		return result;
	}

	/**
	 *
	 * 根据关键字查找注释
	 *
	 * @param key
	 * @return
	 */
	public String searchPronTrainByKey( String key ) {
		// Same walk as searchPronTrain, using the plain key with no type suffix.
		if( StringUtils2.isEmpty(key) ) return null;
		String result=null;
		try {
			if(!isLoadedLocalDict(true)){
				return null;
			}
			List<LocalDigitDict> list = getLocalDigitDictListByType(DictType.getPronTrainType());
			for( LocalDigitDict m : list ){
				byte[] buf = m.searchByKeyForVal(key);
				if( buf!=null && buf.length!=0 ){
					result= new String(buf, "UTF-8");
				}
				if(!StringUtils2.isEmpty(result))break;
			}

		} catch( Exception e ){
			Logger.error(TAG, e );
		}
		return result;
	}

	public String searchPronTrainByType( String key ) {
		// A null type makes the lookup key the plain key.
		return searchPronTrain(key,null);
	}

	public String searchQuestionAnswerByUwid(String uwid) {
		// Skips the load check, so a null map gives an empty list and a null result. Every
		// "uwid\t" in the value is removed. Example: uwid "u1" with "u1\tanswer" gives "answer".
		String val=null;
		LocalDictSearch search=LocalDictSearch.getInstance();
		List<LocalDigitDict> list=search.getLocalDigitDictListByType(DictType.getMainType());
		for(LocalDigitDict d:list){
			byte[] bt =d.searchByUwidForVal(uwid);
			if(bt!=null) try {
				val=new String(bt,"UTF-8");
				String prefix=uwid+"\t";
				if(!StringUtils2.isEmpty(val)){
					if(val.contains(prefix)){
						val=val.replace(prefix,"");
					}
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(!StringUtils2.isEmpty(val))break;
		}
		return val;
	}

	public String searchQuestionTitleByKey(String key) {
		// Returns the raw question-type value, with no load check; searchbyLessonKey reads its
		// "word" field as a lesson title.
		String val=null;
		LocalDictSearch search=LocalDictSearch.getInstance();
		List<LocalDigitDict> list=search.getLocalDigitDictListByType(DictType.getQuestionType());
		for(LocalDigitDict d:list){
			byte[] bt= d.searchByKeyForVal(key);
			if(bt!=null)
			try {
				val = new String(bt, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(!StringUtils2.isEmpty(val))break;
		}
		return val;
	}

	public byte[] searchResourceByte(String key) {
		// Stops at the first non-empty value. Requires every type to be loaded, and an exception
		// gives null.
		if( StringUtils2.isEmpty(key) ) return null;
		byte[] buf=null;
		try {
			if(!isLoadedLocalDict(true))return null;
			List<LocalDigitDict> list = getLocalDigitDictListByType(DictType.getResourceType());
			for( LocalDigitDict m : list ){
				buf = m.searchByKeyForVal(key);
				if( buf!=null && buf.length!=0 ){
					break;
				}
			}
		} catch( Exception e ){
			Logger.warn(TAG, e );
			buf=null;
		}
		return buf;
	}

	/**
	 * 获取资源文件
	 *
	 * @param key
	 * @return
	 */
	public String searchResourceText(String key) {
		// Decodes the resource bytes as UTF-8; null or empty bytes give null.
		String result = null;
		try {
			byte[] buf = searchResourceByte(key);
			if( buf!=null && buf.length!=0 ){
				result = new String(buf, "UTF-8");
			}
		} catch (Exception e) {
			Logger.warn(TAG, e );
		}
		return result;
	}

	public WordStroke searchStrokeByKey(String key,boolean isInside){
		// When isInside is true, only modules whose isInside() is false are queried, and the other
		// way round. The first value is parsed together with the key into a WordStroke.
		WordStroke inside=null;
		try{
			String modulesType = DictType.getStrokeType();
			if(!isLoadedByType(modulesType, true)){
				return null;
			}
			byte[] val =null;
			for(LocalDigitDict d:getLocalDigitDictListByType(modulesType)){
				if( isInside && !d.isInside() ) val = d.searchByKeyForVal(key);
				if( !isInside && d.isInside() ) val = d.searchByKeyForVal(key);
				if( val!=null )break;
			}
			if(val!=null){
				inside=InsideDataParser.parseStroke(key,new String(val,"UTF-8"));
			}
			return inside;
		} catch (Exception e) {
			Logger.error(TAG, e );
			return null;
		}

	}

	public StudyEntity searchStudyEntityById(String id) {
		// Expands the children one level below the entry.
		return searchStudyEntityById(id, true);
	}

	/**
	 * 至字典库查询数据
	 *
	 * @param uwid
	 * @return
	 */
	public Word searchSuolueyuByUwid(String uwid) {
		// Same uwid lookup as searchByUwid, against the type returned by
		// DictType.getSuolueyuType().
		Word inside=null;
		try{
			String modulesType = DictType.getSuolueyuType();
			if(!isLoadedByType(modulesType, true)){
				return null;
			}

			String val =null;;
			for(LocalDigitDict d:getLocalDigitDictListByType(modulesType)){
				val = d.searchByUwid(uwid);
				if( !StringUtils2.isEmpty(val) )break;
			}
			if(!StringUtils2.isEmpty(val)) inside=InsideDataParser.parseWord(val);
			return inside;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public LessonEntity searchValByKeyAndType(String key, String type){
		// Returns the first module's value for the key in the given type, parsed as a
		// LessonEntity; null for an empty key, when the type is not loaded, on a miss, or on an
		// exception.
		if (StringUtils2.isEmpty(key)){
			Logger.debug(TAG,"key=null");
			return null;
		}
		LessonEntity lessonEntity=null;
		try {
			if(!isLoadedByType(type,true)){
				Logger.debug(TAG,"isLoadedByType=false");
				return null;
			}else{
				Logger.debug(TAG,"load");
			}
			List<LocalDigitDict> list = getLocalDigitDictListByType(type);
			Logger.debug(TAG,list.toString());
			String val =null;
			for(LocalDigitDict ld:list){
				byte[] buf = ld.searchByKeyForVal(key);
				if( buf!=null ) val = new String(buf, "UTF-8");
				// val is null when the first dictionary misses, and the rest are then tried.
				Logger.debug(TAG,String.valueOf(val));
				if(!StringUtils2.isEmpty(val)){
					lessonEntity= UwidStructureParser.parse(val);
					return lessonEntity;
				}
			}
		} catch( Exception e ){
			Logger.error(TAG, e );
		}
		return lessonEntity;
	}

	public Word searchbyLessonKey(String s, String autoUwid){
		// Builds a lesson Word from the structure entry for s: a wrapper object with fixed fields,
		// plus a "json" object listing the child uwids and one body row per child. Returns null
		// when the structure has no uwids.
		Word word=new Word();
		LessonEntity entity=new LessonEntity();
		JSONObject object=new JSONObject();
		JSONObject objectPron=new JSONObject();
		JSONArray arrayChild=new JSONArray();
		JSONArray arrayBody=new JSONArray();
		JSONArray arrayBodyRow=new JSONArray();
		try {
			if(isLoadedByType(DictType.getStructureType(),true)){
				String val =null;
				// There is no break here. Every structure module is visited, and because val keeps
				// its last non-null value, the entity comes from the last module holding s.
				for(LocalDigitDict d:getLocalDigitDictListByType(DictType.getStructureType())){
					byte[] bt = d.searchByKeyForVal(s);
					if (bt!=null) val=new String(bt,"UTF-8");
					if(!StringUtils2.isEmpty(val)){
						entity=UwidStructureParser.parse(val);
					}
				}
			}
		} catch (Exception e) {
			// 忽略异常，按已取得的结构继续
		}
		if(entity!=null&&!StringUtils2.isEmptyList(entity.getUwids())){
			String titleJson = getInstance().searchQuestionTitleByKey(s);
			String title="";
			try{
				// The title is the "word" field of the question entry, or the lesson_name string
				// resource when there is no entry.
				if(!StringUtils2.isEmpty(titleJson)){
					JSONObject temp= null;
					temp = new JSONObject(titleJson);
					title=temp.getString("word");
				}else{
					title= DigitizeApplication.getInstance().getResources().getString(R.string.lesson_name);
				}
				object.put("uwid",autoUwid);
				object.put("key",s);
				object.put("type","1");
				object.put("ts","1283");
				object.put("html","null");
				object.put("status","0");
				objectPron.put("uwid",s);
				objectPron.put("number",entity.getUwids().size());
				objectPron.put("parent_id",s);
				objectPron.put("key",s);
				objectPron.put("word",StringUtils2.nullToEmpty(title));
				String[] strings=s.split("_");
				// The id joins the first two "_"-separated parts of s. Example: "a_b_c" gives
				// "a_b".
				objectPron.put("id",StringUtils2.isEmptyArray(strings)?"":strings[0]+"_"+strings[1]);
				objectPron.put("type","1");
				objectPron.put("dict","hdlg_ryfyrm");
				new Word();
				for(String sc:entity.getUwids()){
					arrayChild.put(sc);

					JSONObject object1 = new JSONObject();
					// Each child's word data is parsed as JSON, and its "uwid", "key" and the
					// "han", "fa" and "audio" fields under "json"."body" fill the row.
					BaseWord word2 = BaseWordFactory.findByUwid(sc);
					JSONObject object2=new JSONObject(word2.getWordData());
					object1.put("uwid", JsonUtil.getString(object2,"uwid"));
					object1.put("autouwid",autoUwid);
					object1.put("word", JsonUtil.getString(object2,"key"));
					object1.put("han", JsonUtil.getJSONArray(object2.getJSONObject("json").getJSONObject("body"), "han"));
					object1.put("fa", JsonUtil.getJSONArray(object2.getJSONObject("json").getJSONObject("body"), "fa"));

					JSONArray jsonArray=new JSONArray();
					JSONObject o = new JSONObject();
					o.put("lang", "f");
					o.put("aw",JsonUtil.getString(object2.getJSONObject("json").getJSONObject("body"), "audio"));
					o.put("v", "4");
					jsonArray.put(o);
					object1.put("pron", jsonArray);

					arrayBodyRow.put(object1);
				}
				// All child rows go into a single inner array of "body".
				arrayBody.put(arrayBodyRow);
				objectPron.put("child",arrayChild);
				objectPron.put("body",arrayBody);
				object.put("json",objectPron);
				word= WordParser.parseWord(object.toString(),false, "hdlg_ryfyrm");
				word.setInsideJsonData(objectPron.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else return null;
		return word;
	}

	public JSONObject splitWord(String s,int pos) {
		// Splits the run of letters and digits around pos. prevText is the part before pos, and
		// nextText runs from pos to the end of the run. Example: "hi there" with pos 5 gives "th"
		// and "ere". Returns null when pos is out of range or not on a letter or digit.
		if(TextUtils.isEmpty(s))return null;
		if(pos<0||pos>= s.length())return null;
		boolean isVerb=true;
		char c=s.charAt(pos);
		isVerb= StringUtils2.isLetterChar(c) || StringUtils2.isDigitChar(c);
		if(!isVerb)return null;
		int pos1=0;
		String left="";
		try{
			// If the backward scan reaches index 0 without a break, the run starts at 0.
			if(pos>0)for(int i=pos;i>=0;i--){
				char c1=s.charAt(i);
				isVerb= StringUtils2.isLetterChar(c1) || StringUtils2.isDigitChar(c1);
				if(!isVerb){
					pos1=i+1;
					break;
				}
			}
			left=s.substring(pos1,pos);
			String right = "";
			// When pos is the last index, nextText stays empty, so the character at pos is not in
			// either part.
			if(pos< s.length()-1){
				int pos2=s.length();
				for(int i=pos;i< s.length();i++){
					char c1=s.charAt(i);
					isVerb= StringUtils2.isLetterChar(c1) || StringUtils2.isDigitChar(c1);
					if(!isVerb){
						pos2=i;
						break;
					}
				}
				right=s.substring(pos,pos2);
			}
			JSONObject object=new JSONObject();
			object.put("prevText",left);
			object.put("nextText",right);
			object.put("action","highLight");
			return object;
		}catch(Exception e){
			Logger.warn(TAG,e);
		}
		return null;
	}

	/**
	 * 根据uwid至字典库查询词条是否支持增值服务（返回bool值）
	 *
	 * @param uwid
	 * @return
	 */
	public boolean supportInFreeByUwid(String uwid) {
		// True when any free-type module holds a non-empty value for the uwid; false for an empty
		// uwid, when the type is not loaded, or on an exception.
		boolean result = false;
		try {
			if(StringUtils2.isEmpty(uwid))return false;
			String modulesType = DictType.getFreeType();
			if (!isLoadedByType(modulesType, true)) {
				return result;
			}
			String val = null;
			for (LocalDigitDict d : getLocalDigitDictListByType(modulesType)) {
				val = d.searchByUwid(uwid);
				if (!StringUtils2.isEmpty(val)) {
					result = true;
					break;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return result;
	}

	public List<LessonEntity> getAllUwidFromStructrues(String wid,String autoUwid,String type,boolean isAutoUwid) {
		// Takes the first module's entry for wid. A leaf structure gives one LessonEntity per
		// uwid, copying the name and category and adding autoUwid, while sub-structures are
		// expanded by recursion. With isAutoUwid false the list stays empty. Null comes back for
		// an empty wid or on an exception.
		List<LessonEntity> list = new ArrayList<>();
		if(StringUtils2.isEmpty(wid))return null;
		try{
			if(!isLoadedByType(type,true))return list;
			List<LocalDigitDict> dictList = getLocalDigitDictListByType(type);
			String val =null;
			LessonEntity lessonEntity=null;
			for(LocalDigitDict d:dictList){
				byte[] bts =d.searchByKeyForVal(wid);
				if (bts!=null) val=new String(bts,"UTF-8");
				if(!StringUtils2.isEmpty(val)){
					lessonEntity=UwidStructureParser.parse(val);
					break;
				}
			}
			if(isAutoUwid)if(lessonEntity!=null){
				if( StringUtils2.isEmptyList(lessonEntity.getSubStructures())){
					if(!StringUtils2.isEmptyList(lessonEntity.getUwids()))
						if(StringUtils2.isEmptyList(lessonEntity.getSubStructures()))
							for(String u:lessonEntity.getUwids()){
								LessonEntity l=new LessonEntity();
								l.setUwid(u);
								l.setAutoUwid(autoUwid);
								l.setName(lessonEntity.getName());
								l.setCategory(lessonEntity.getCategory());
								list.add(l);
							}
				} else{// 递归展开子结构
					for(String u:lessonEntity.getSubStructures()){
						list.addAll(getAllUwidFromStructrues(u,autoUwid,type,true));
					}
				}
			}
		}catch(Exception e){
			Logger.error(TAG, e );
			list=null;
		}
		return list;
	}

	public StudyEntity searchStudyEntityById(String id,boolean onlyFirstLevel) {
		// Loads the entry for id. With onlyFirstLevel true, each child is loaded with false, so
		// grandchildren are not expanded. A child id with no entry adds null to the children list.
		if (StringUtils2.isEmpty(id))return null;
		StudyEntity studyEntity=null;
		try{
			String type = DictType.getStudyType();
			if(!isLoadedByType(type,true))return null;
			List<LocalDigitDict> dictList = getLocalDigitDictListByType(type);
			String val =null;
			for(LocalDigitDict d:dictList){
				byte[] bts =d.searchByKeyForVal(id);
				if (bts!=null) val=new String(bts,"UTF-8");
				if(!StringUtils2.isEmpty(val)){
					studyEntity=StudyEntityParser.parse(val);
					break;
				}
			}
			if(onlyFirstLevel)if(studyEntity!=null){
				if(!StringUtils2.isEmptyList(studyEntity.getChildIds())){
					List<StudyEntity> l=new ArrayList<>();
					for(String u:studyEntity.getChildIds()){
						StudyEntity l1= searchStudyEntityById(u, false);
						l.add(l1);
					}
					studyEntity.setChildren(l);
				}
				StringUtils2.isEmptyList(studyEntity.getRelatedIds());
			}
		}catch(Exception e){
			Logger.error(TAG, e );
			studyEntity=null;
		}
		return studyEntity;
	}

	/**
	 * 至字典库查询数据
	 *
	 * @param inside
	 * @param uwid
	 * @return
	 */
	public Word searchByUwid(Word inside,String uwid){
		// Replaces the Word passed in with the parsed value on a hit, and otherwise returns it
		// unchanged.
		try{
			String modulesType = DictType.getMainType();
			if(!isLoadedByType(modulesType, true)){
				return inside;
			}
			String val =null;
			for(LocalDigitDict d:getLocalDigitDictListByType(modulesType)){
				val = d.searchByUwid(uwid);
				if( !StringUtils2.isEmpty(val) )break;
			}
			if(!StringUtils2.isEmpty(val)) inside=InsideDataParser.parseWord(val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inside;
	}

	public String searchByUwidForKey(String uwid) {
		// Returns the first non-empty key stored for the uwid in the main modules, or null.
		if(StringUtils2.isEmpty(uwid)) return null;
		String key=null;
		try{
			String type = DictType.getMainType();
			if(!isLoadedByType(type,true))return null;
			List<LocalDigitDict> dictList = getLocalDigitDictListByType(type);
			for(LocalDigitDict d:dictList){
				key=d.searchByUwidForKey(uwid);
				if(!StringUtils2.isEmpty(key))break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	public MemoItem searchByUwid(MemoItem memoItem,String uwid){
		// Fills the MemoItem passed in from the uwid's value, and returns it unchanged on a miss.
		try{
			String modulesType = DictType.getMainType();
			if(!isLoadedByType(modulesType, true)){
				return memoItem;
			}
			String val =null;
			for(LocalDigitDict d:getLocalDigitDictListByType(modulesType)){
				val = d.searchByUwid(uwid);
				if( !StringUtils2.isEmpty(val) )break;
			}
			if(!StringUtils2.isEmpty(val)) memoItem= InsideDataParser.fillMemoItem(memoItem,val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return memoItem;
	}

	public IntroItem searchByUwid(IntroItem introItem,String uwid){
		// Fills the IntroItem passed in from the uwid's value, and returns it unchanged on a miss.
		try{
			String modulesType = DictType.getMainType();
			if(!isLoadedByType(modulesType, true)){
				return introItem;
			}
			String val =null;
			for(LocalDigitDict d:getLocalDigitDictListByType(modulesType)){
				val = d.searchByUwid(uwid);
				if( !StringUtils2.isEmpty(val) )break;
			}
			if(!StringUtils2.isEmpty(val)) introItem= InsideDataParser.fillIntroItem(introItem,val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return introItem;
	}

	private String searchArchtypeKeyFromDict(String key) {
		// Decodes the first non-empty archtype value for the key. Requires every type to be
		// loaded.
		if( StringUtils2.isEmpty(key) ) return null;
		String archtypeKey = null;
		try {
			if(!isLoadedLocalDict(true))return null;
			List<LocalDigitDict> list = getLocalDigitDictListByType(DictType.getArchtypeType());
			for( LocalDigitDict m : list ){
				byte[] buf = m.searchByKeyForVal(key);
				if( buf!=null && buf.length!=0 ){
					archtypeKey = new String(buf, "UTF-8");
				}
				if( !StringUtils2.isEmpty(archtypeKey) ) {
					break;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
			archtypeKey = null;
		}
		return archtypeKey;
	}

	/*
	 * 通过词干获取原型key
	 */
	private String searchArchtypeKeyByStemmer(String key) {
		// Stems the key, fetches suggestions for the stem, and takes the first item whose own key
		// stems to the same value. That key is returned only if it has no archtype entry itself;
		// otherwise the result is null.
		if( StringUtils2.isEmpty(key) ) return null;
		if(!isLoadedLocalDict(true))return null;
		key = Stemmer.stem(key);
		if( StringUtils2.isEmpty(key) ) return null;
		List<SuggestionItem> list = getSuggestions(key);
		if( StringUtils2.isEmptyList(list) ) return null;
		for( SuggestionItem item : list ) {
			if( key.equals(Stemmer.stem(item.getData().getKey())) ){
				if(StringUtils2.isEmpty(searchArchtypeKeyFromDict(item.getData().getKey()))){
					return item.getData().getKey();
				}else{
					return null;
				}
			}
		}
		return null;
	}

	public List<SuggestionItem> getSuggestions(String chineseKey) {
		// Suggestions for archtype and general use come from the prefix-shortening search.
		return getSuggestionsOld( chineseKey );
	}

	/**
	 *
	 * 重置词库缓存
	 *
	 */
	private void resetLocalDictMap(){
		// Closing first releases the old modules before the map is replaced. Every type then gets
		// an empty list, which updateLocalDictMap relies on when it adds modules.
		closeLocalDict();
		localDictMap=new HashMap<String, List<LocalDigitDict>>();
		localDictMap.clear();
		for (String type : DictType.getAllTypes()){
			localDictMap.put(type, new ArrayList<LocalDigitDict>());
		}
	}

	/**
     * 加载词库
     */
	private void reloadLocalDictMap(){
		// Loads every registered module. The types are visited in HashMap order, not in
		// DictType.getAllTypes order.
		if( localDictMap!=null ){
			for (String type : localDictMap.keySet()){
				List<LocalDigitDict> list = localDictMap.get(type);
				if( !StringUtils2.isEmptyList(list ))for( LocalDigitDict module : list ){
					module.loadDict();
				}
			}
		}
	}

}
