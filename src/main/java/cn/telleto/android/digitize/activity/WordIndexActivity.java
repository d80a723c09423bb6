/*
 * Screen that shows a word index as two lists, index entries and intro entries, driven by a
 * TermTree controller. onCreate reads the index type from the intent, creates the controller with
 * this activity as its listener, and initViews wires the title, lists and adapters.
 * applyAudioAuthorization starts the query, and the load callbacks show or hide the loading state
 * and the lists. Clicks in either list change the controller's state and then refresh both
 * adapters. Choosing a new category rebuilds the controller and schedules a fresh load.
 */
package cn.telleto.android.digitize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.AppConstants;
import welderex.hub.IndexItem;
import welderex.hub.IntroAdapter;
import welderex.hub.IntroItem;
import welderex.hub.AppSettings;
import welderex.hub.LessonIndex;
import welderex.hub.StringUtils2;
import welderex.hub.TermTree;
import welderex.hub.WordIndexAdapter;

import java.util.List;

public class WordIndexActivity extends BaseCdbActivity implements
        TermTree.OnItemClickListener {

	public static final String EXTRA_TYPE = "extra_type";

	public static final int REQUEST_INDEX_CATEGORY = 1;

	private ListView wordListView;
	private ListView introListView;

	private WordIndexAdapter wordAdapter;
	private IntroAdapter introAdapter;

	private TitleClickListener titleListener;

	private String indexType;
	private View doubleListLayout;

	private View introHeadView;

	private TextView headRightText;

	private TextView headLeftText;

    private TermTree indexController = null;

    /**
     * Finishes the activity only for clicks on title_view; the same instance is also handed to
     * IntroAdapter.
     */
    class TitleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.title_view) {
				finish();
			}
		}
	}
	
	private void initHeadViews() {
		introHeadView = findViewById(R.id.intro_head_view);
		// The field names are crossed with the view ids, so headRightText holds the head_left view
		// and getIntroLeft text ends up in it.
		headRightText = (TextView) findViewById(R.id.head_left_text_view);
		headLeftText = (TextView) findViewById(R.id.head_right_text_view);
		introHeadView.setVisibility(View.GONE);
	}
	

	/**
	 * <p>根据词表的类型设置标题文本,并设置标题的返回监听
	 *
	 */
	private void loadIndexData() {
		setTitleText(LessonIndex.getIndexText(indexType));
		setTitleBackClickListener(titleListener);
	}

	/**
	 * <p>若有可切换的词表类型,则在标题上增加右侧按钮.
     * <p> 设置监听</p>
	 *
	 */
	private void initViews() {
		// Kept hidden until onCdbLoadSuccess shows it, so the lists are never visible before data
		// is loaded.
		doubleListLayout = findViewById(R.id.double_listview_layout);
		doubleListLayout.setVisibility(View.GONE);
    	// Created before initListViews and loadIndexData, which both pass this listener on.
    	titleListener = new TitleClickListener();
    	// Only when categories exist does the title get a right button, which opens
    	// IndexCategoryActivity for a result handled in onActivityResult.
    	if(LessonIndex.hasCategories()) {
        	setRightTextRes(R.string.index_category_txt);
        	setRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(WordIndexActivity.this, IndexCategoryActivity.class);
					startActivityForResult(intent, REQUEST_INDEX_CATEGORY);
				}
    		});
        }
    	initHeadViews();
    	initListViews();
    	loadIndexData();
    }

    /**
     * 初始化ListView和对应的adapter
     *
     **/
    private void initListViews() {
    	wordListView = (ListView) findViewById(R.id.word_index_list);
		introListView = (ListView) findViewById(R.id.word_intro_list);
    	wordAdapter = new WordIndexAdapter(this);
    	introAdapter = new IntroAdapter(this, titleListener);

		wordListView.setAdapter(wordAdapter);
		introListView.setAdapter(introAdapter);
		wordListView.setOnItemClickListener(new IndexItemClickListener());
		introListView.setOnItemClickListener(new IntroItemClickListener());
    }

	private void updateHeadView() {
		if(AppConstants.showIntroHead) {
			introHeadView.setVisibility(View.VISIBLE);
			headRightText.setText(LessonIndex.getIntroLeft(indexType));
			headLeftText.setText(LessonIndex.getIntroRight(indexType));
		}else {
			introHeadView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the position of the first exact match, or 0 when there is no match or either input
	 * is empty; ["a","b","c"] with "b" gives 1, with "z" gives 0.
	 */
	private int indexOfWord(List<String> items, String trimedKey) {
		if(!StringUtils2.isEmpty(items) && !StringUtils2.isEmptyText(trimedKey)) {
			int len = items.size();
			for(int index = 0; index < len; index ++) {
				String item = items.get(index);
				if(trimedKey.equals(item)) {
					return index;
				}
			}
		}
		return 0;
	}

    // 刷新表头和两个列表的数据
	private void refreshAdapters() {
		updateHeadView();
		wordAdapter.setData(indexController);
		introAdapter.setData(indexController);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_index);
		indexType = getIntent().getStringExtra(EXTRA_TYPE);
        // This activity is the controller's listener, which is how onItemClick2 is reached.
        indexController = new TermTree();
        indexController.setListener(this);
    	initViews();
	}

	@Override
	protected void onDestroy() {
        // Clears the controller before the base teardown and drops the reference so later
        // callbacks see null.
        if(indexController != null) {
            indexController.clear();
            indexController = null;
        }
	    super.onDestroy();
    }

	@Override
	public void applyAudioAuthorization() {
		// Sets auto-open from the current authorization before setQuery, so the query starts with
		// that flag already in place.
		indexController.setAutoOpen(isAuthorized());
		indexController.setQuery(indexType);
	}

	class IntroItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Expands or collapses the intro entry at the clicked position, then redraws both
			// lists.
			indexController.toggleChild(arg2);
			refreshAdapters();
		}
		
	}

	class IndexItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// A result of -1 leaves the scroll position unchanged; otherwise the word list jumps
			// to the controller's selected index.
			int index = indexController.selectItem(arg2);
			refreshAdapters();
			if(index != -1) {
				wordListView.setSelection(indexController.getSelectedIndex());
			}
		}
		
	}

	@Override
	public void onItemClick2(IntroItem data) {
		// An entry with an index item opens a detail list of all leaf words under its key, stored
		// in the application first, starting at the tapped word; without one, only that word
		// opens.
		IndexItem indexItem = data.getIndexItem();
		if(indexItem != null) {
			List<String> items = LessonIndex.collectLeafValues(indexItem.getIndexKey());
			if(!StringUtils2.isEmpty(items)) {
				DigitizeApplication.getInstance().setUpdateNotes(items);
				String title = LessonIndex.buildBreadcrumb(indexItem.getIndexKey());
				openWordDetailList(indexOfWord(items, data.getWord()), title, true);
			}
		} else {
			openWordDetailFull(data.getWord(), false, false);
		}
	}

    @Override
    public void onCdbLoadError() {
		// Hides the loading indicator and closes the screen, since there is no data to show.
		dismissLoading();
        this.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the category screen reloads: the new key becomes the index type,
        // the old controller is cleared and replaced, the views are rewired and a new load is
        // scheduled.
        if(RESULT_OK == resultCode) {
            if(requestCode == REQUEST_INDEX_CATEGORY) {
                indexType = AppSettings.getInstance().getIndexCategoryKey();
                if(indexController != null) {
                    indexController.clear();
                	indexController = null;
                }
                indexController = new TermTree();
                indexController.setListener(this);
                initViews();
                scheduleCdbLoad();
            }
        }
    }

    @Override
    public void onCdbLoadStopped() {
        // Shows the dictionary-loading message while the load is stopped.
        showLoadingRes(R.string.is_loading_dict);
    }

    @Override
    public void onCdbLoadSuccess() {
        // Reveals the lists, fills them from the controller and then hides the loading indicator.
        doubleListLayout.setVisibility(View.VISIBLE);
        refreshAdapters();
		dismissLoading();
    }
}
