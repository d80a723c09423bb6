/*
 * Shows dictionary suggestions for the current word and reports the user's pick to the host
 * activity. The word comes from the "text" argument or from setWordAndRefresh, and
 * refreshSuggestions puts LocalDictSearch's assist results, then its regular results, into the
 * adapter, or swaps the list for an empty-state text when both are empty. The host must implement
 * OnSuggestionSelectListener, checked in onAttach, and must also be a WordDetailActivity, since
 * the touch and refresh paths cast to it. lastWord makes the list scroll to the top and the input
 * show again only when the word really changes.
 */
package cn.telleto.android.digitize.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telleto.android.digitize.activity.WordDetailActivity;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.inside.InsideData;

import welderex.hub.AppSettings;
import welderex.hub.DictParser;
import welderex.hub.StringUtils2;
import welderex.hub.SuggestionAdapter;
import welderex.hub.SuggestionItem;

import java.util.ArrayList;
import java.util.List;

public class SuggestionFragment extends BaseFragment {
	public static final String TAG = SuggestionFragment.class.getSimpleName();

	/**
	 * The current query, set from the arguments in onCreate and replaced by setWordAndRefresh;
	 * while it is null or empty, refreshSuggestions does nothing.
	 */
	private String word = null;
	private ListView listView;
	private SuggestionAdapter adapter;
	private OnSuggestionSelectListener listener = null;
	private TextView noRecommendText;

	/**
	 * Starts with no text, so the first refresh with a real word counts as a change and scrolls to
	 * the top.
	 */
	private String lastWord = "";

	/**
	 * The word is stored under "text", the key onCreate reads back.
	 */
	public static SuggestionFragment newInstance(String word) {
		SuggestionFragment suggestionFragment = new SuggestionFragment();
		Bundle args = new Bundle();
		args.putString("text", word);
		suggestionFragment.setArguments(args);
		return suggestionFragment;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host without the interface fails here, during attach, with a message naming the
			// activity, rather than later on the first click or scroll.
			listener = (OnSuggestionSelectListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSuggestionSelectListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Arguments are only guaranteed when the fragment was built through newInstance.
		word = args.getString("text");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_suggestion, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.suggestion_listView);

		noRecommendText = (TextView) view.findViewById(R.id.no_recommend);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks on a null item or an item with an empty word are ignored, and nothing is
				// stored when no listener is attached.
				SuggestionItem item = adapter.getItem(position);
				if (item != null && !StringUtils2.isEmpty(item.getWord())) {
					if (listener != null) {

						// The connect word is chosen in order: the item data's own word if it has
						// a parent ID, else the fragment's query for item types 3 and 4, else it
						// is cleared.
						if (!StringUtils2.isEmpty(item.getData().parentID)) {
							AppSettings.getInstance().setConnectWord(item.getData().word);
						} else {
							if (item.getType() == 4 || item.getType() == 3) {
								AppSettings.getInstance().setConnectWord(word);
							} else {
								AppSettings.getInstance().setConnectWord("");
							}
						}
						listener.onSuggestionSelected(item.getWord());
					}
				}

			}
		});


		// Every scroll-state change calls onScrolling, including the change back to idle; hosts
		// using OnSuggestionListener hide the input there.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (listener != null) {
					listener.onScrolling();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// Any touch on the list hides the input, and returning false lets the list still scroll
		// and deliver clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((WordDetailActivity) getActivity()).setInputHidden(true);
				return false;
			}
		});


		// The adapter is set last; until then refreshSuggestions returns early, so a refresh
		// before the view exists is a no-op.
		adapter = new SuggestionAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	/**
	 * Wraps a bare word as a type-2 item whose data holds only that word.
	 */
	private SuggestionItem buildItem(String synonymWord) {
		SuggestionItem item = new SuggestionItem();
		InsideData insideData = new InsideData();
		insideData.setWord(synonymWord);
		item.setType(2);
		item.setData(insideData);
		return item;
	}


    /**
     * Returns null, not an empty list, for null or empty input, and skips null entries. Matching
     * items are changed in place: each gets a wid parsed from its word. For types [2, 3, 2] and
     * type 2 it returns the two type-2 items.
     */
    private List<SuggestionItem> filterByType(List<SuggestionItem> list, int type) {
        if (StringUtils2.isListEmpty(list)) {
            return null;
        }
        List<SuggestionItem> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SuggestionItem item = list.get(i);
            if (item == null) {
                continue;
            }
            if (item.getType() == type) {
                String wid = DictParser.getWid(item.getWord());
                item.getData().setWid(wid);
                result.add(item);
            }
        }
        return result;

    }


	/**
	 * The result is never null; assist results come first, and either source may be null or empty.
	 */
	private List<SuggestionItem> loadSuggestions(String word) {

		List<SuggestionItem> result = new ArrayList<>();
		List<SuggestionItem> assistSuggestions = null;

		assistSuggestions = LocalDictSearch.getInstance().getAssistSuggestion(word);
		List<SuggestionItem> suggestions = LocalDictSearch.getInstance().getSuggestions(word);
		if (!StringUtils2.isListEmpty(assistSuggestions)) {
			result.addAll(assistSuggestions);
		}

		if (!StringUtils2.isListEmpty(suggestions)) {
			result.addAll(suggestions);
		}


		return result;
	}



	private void refreshSuggestions() {
		if (StringUtils2.isEmpty(word)) {
			return;
		}

		if (adapter == null) {
			return;
		}

		List<SuggestionItem> items = loadSuggestions(word);

		// On an empty result the list is hidden and the method returns, so the adapter keeps its
		// previous keyword and items.
		if (!StringUtils2.isListEmpty(items)) {
			listView.setVisibility(View.VISIBLE);
			noRecommendText.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noRecommendText.setVisibility(View.VISIBLE);
			return;
		}

		adapter.setKeyword(word);
		adapter.setItems(items);

		// Only a new word shows the input again and scrolls to the top, so a repeat refresh of the
		// same word, as onStart does, keeps the scroll position.
		if (!lastWord.equals(word)) {
			lastWord = word;
			((WordDetailActivity) getActivity()).setInputHidden(false);
			listView.smoothScrollToPosition(0);
		}
	}

	/**
	 * Returns null rather than an empty keyword when nothing has been shown yet.
	 */
	public String getAdapterWord() {
		if (adapter != null && !StringUtils2.isEmpty(adapter.getKeyword()))
			return adapter.getKeyword();
		return null;
	}

	public void setWordAndRefresh(String word) {
		// An empty word is ignored and the previous word stays in place.
		if (StringUtils2.isEmpty(word)) {
			return;
		}
		this.word = word;
		refreshSuggestions();
	}


	@Override
	public void onStart() {
		super.onStart();
		// Refreshes on every start with the stored word; the views exist by then because
		// onCreateView has run.
		setWordAndRefresh(word);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	String getFragmentName() {
		return SuggestionFragment.class.getSimpleName();
	}



	public interface OnSuggestionSelectListener {
		void onSuggestionSelected(String word);
		void onScrolling();
	}

	/**
	 * 宿主实现此接口：滚动时收起输入法
	 */
	public interface OnSuggestionListener extends OnSuggestionSelectListener {
		void onSuggestionInput(boolean wordFromSuggestion);

		void hideInputIfNeeded();

		/**
		 * Implementers get scroll-driven input hiding from hideInputIfNeeded without writing
		 * onScrolling themselves.
		 */
		@Override
		default void onScrolling() {
			hideInputIfNeeded();
		}
	}
}
