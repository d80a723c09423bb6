/*
 * Keeps the sizes from the font_size_array string resource as an ordered list of numbers plus a
 * number-to-name map, and steps up or down through that list. getInstance calls loadSizes on every
 * call, so the sizes load on first use and are retried while missing.
 */
package welderex.hub;

import android.app.Application;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 字体大小管理器
 */
public class FontSizeManager {
	/** 无效字体 */
	public final static int NO_FONT=-1;
	/** 无效尺寸 */
	public final static int NO_SIZE=-1;
	/** 管理器实例 */
	private static FontSizeManager instance;
	/** 尺寸列表 */
	private List<Integer> sizeList=null;
	/** 尺寸名称列表 */
	private HashMap<Integer, String> sizeNameMap=null;



	private FontSizeManager(){
		
	}

	/**
	 * 获取管理器实例
	 * @return 管理器实例
	 */
	public static FontSizeManager getInstance(){
		if(instance==null){
			instance=new FontSizeManager();
		}
		instance.loadSizes();
		return instance;
	}

	
	/**加载尺寸数组信息--从资源文件*/
	private void loadSizes(){
		// Reloads when either structure is null or their sizes differ; duplicate numbers in the
		// array make the map smaller than the list.
		if(sizeList!=null && sizeNameMap!=null 
		   && sizeList.size()==sizeNameMap.size()){
			return;
		}
		Application handle=DigitizeApplication.getInstance();
		if(handle==null){
			return;
		}
		String[] sizes=handle.getResources().getStringArray(R.array.font_size_array);
		if(sizes==null || sizes.length==0){
			return;
		}
		sizeList=new ArrayList<Integer>();
		sizeNameMap=new HashMap<Integer, String>();
		int size;
		String str;
		String name;
		int pos;
		for(int i=0;i<sizes.length;i++){
			str=sizes[i];
			// Each entry is split at its first space, so "16 Medium" gives size 16 and name
			// "Medium". Entries with no space are skipped.
			pos=str.indexOf(" ");
			if(pos==-1){
				continue;
			}
			size=Integer.valueOf(str.substring(0, pos));
			name=str.substring(pos+1);
			sizeList.add(size);
			sizeNameMap.put(size, name);
		}
		if(sizeList.size()==0){
			sizeList=null;
		}
		if(sizeNameMap.size()==0){
			sizeNameMap=null;
		}
	}
	

	
	/**
	 * 获取下一尺寸
	 * @param current 当前尺寸
	 * @return 下一尺寸
	 */
	public int getNextSize(int current){
		if(sizeList==null || sizeList.size()==0){
			return NO_SIZE;
		}
		int index;
		for(index=0;index<sizeList.size();index++){
			if(current==sizeList.get(index)){
				index++;
				break;
			}
		}
		// Example with [12, 14, 16]: 14 gives 16, while 16 or a value not in the list gives
		// NO_SIZE.
		if(index>=sizeList.size()){
			return NO_SIZE;
		}
		return sizeList.get(index);
	}
	
	
	/**
	 * 获取前一尺寸
	 * @param current 当前尺寸
	 * @return 前一尺寸
	 */
	public int getPreviousSize(int current){
		if(sizeList==null || sizeList.size()==0){
			return NO_SIZE;
		}
		int index;
		for(index=0;index<sizeList.size();index++){
			if(current==sizeList.get(index)){
				break;
			}
		}
		// A value not in the list leaves index at the list size, so the last size is returned; the
		// first size gives NO_SIZE.
		index--;
		if(index<0){
			return NO_SIZE;
		}
		return sizeList.get(index);
	}
	
	/**
	 * 获取指定尺寸的名称
	 * @param size 尺寸
	 * @return 名称
	 */
	public String getSizeName(int size){
		if(sizeNameMap==null || sizeNameMap.size()==0){
			return null;
		}
		return sizeNameMap.get(size);
	}
	

}
