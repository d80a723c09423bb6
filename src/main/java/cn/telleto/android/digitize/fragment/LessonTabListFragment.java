/*
 * Shows a lesson's key phrases in a list under one or two tabs, each tab built from one child
 * lesson of the study id given to newInstance. onCreate reads that id back from the arguments, and
 * onCreateView inflates the layout and runs initViews, which loads data through loadStudyData and
 * wires up the tabs, the adapter and click handling. onResume reloads everything through
 * refreshItems, so highlights follow newly recorded words. The two item lists, their titles and
 * subStudyIds are shared state rebuilt on each load, with index 0 feeding the first tab and index
 * 1 the second. Tapping a row opens the word detail screen for that row's uwid and child lesson.
 */
package cn.telleto.android.digitize.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.dictionary.BaseWord;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.StringUtils2;
import welderex.hub.WordRecordDao;
import welderex.hub.KeyPhraseAdapter;
import welderex.hub.KeyPhraseAdapter.KeyPhrase;
import welderex.hub.LessonEntity;

import java.util.ArrayList;
import java.util.List;

public class LessonTabListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = LessonTabListFragment.class.getSimpleName();
    private List<KeyPhrase> firstTabItems;
    private List<KeyPhrase> secondTabItems;

    private String firstTabTitle;
    private String secondTabTitle;

    private ListView listView;
    private KeyPhraseAdapter adapter;
    private TabHost tabHost;

    private String studyId;
    private List<String> subStudyIds;

    /**
     * Turns uwids into adapter rows in input order, dropping any uwid the local dictionary can't
     * resolve. A row is highlighted when the current user has a record of that uwid for the given
     * record type. For example, uwids [a, b, c] with b missing and records [c] give two rows: a
     * unhighlighted and c highlighted.
     */
    private List<KeyPhrase> buildItems(List<String> uwids, String recordType) {
        List<KeyPhrase> items = new ArrayList<KeyPhrase>();

        List<String> learnedWords = WordRecordDao.queryRecordedUwids(getUserUwid(), recordType);
        for (String uwid : uwids) {
            BaseWord word = LocalDictSearch.getInstance().searchByUwid(uwid);
            if (word == null) {
                continue;
            }

            KeyPhrase item = new KeyPhrase();
            item.tagText = uwid;
            item.word = word.getInsideData().getWord();
            item.intro = word.getInsideData().getDef();
            // An empty record list leaves every row unhighlighted without searching it.
            if(StringUtils2.isEmpty(learnedWords)){
                item.highlighted = false;
            }else {
                if (learnedWords.contains(uwid)) {
                    item.highlighted = true;
                } else {
                    item.highlighted = false;
                }
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Data must be loaded before the tabs are created, because the tab tags and indicators come
     * from the titles that loadStudyData sets.
     */
    private void initViews(View v) {

        loadStudyData();

        listView = (ListView) v.findViewById(R.id.tabListView);
        adapter = new KeyPhraseAdapter(getActivity());
        adapter.setShowArrow(true);
        listView.setAdapter(adapter);

        tabHost = (TabHost) v.findViewById(android.R.id.tabhost);
        tabHost.setup();

        // Both tabs show the same ListView, so switching tabs only swaps the adapter's phrase
        // list, keyed on the tab tag, which is the title.
        tabHost.addTab(tabHost.newTabSpec(firstTabTitle).setIndicator(firstTabTitle).setContent(
                R.id.tabListView));
        // A second tab is added only when the second child lesson produced at least one row.
        if (!StringUtils2.isEmpty(secondTabItems))
        {
            tabHost.addTab(tabHost.newTabSpec(secondTabTitle).setIndicator(secondTabTitle).setContent(
                    R.id.tabListView));
        }
        TabWidget tabWidget = tabHost.getTabWidget();
        styleTabWidget(getActivity(), tabWidget, 14, R.color.base_white);

        int tabCount = tabWidget.getChildCount();
        // Each tab indicator gets its own click listener that selects its index, captured per
        // iteration in a final copy.
        for (int i = 0; i != tabCount; ++i) {
            final int index = i;
            tabWidget.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabHost.setCurrentTab(index);
                }
            });
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tabId.equals(firstTabTitle)) {
                    adapter.setPhrases(firstTabItems);
                } else if (tabId.equals(secondTabTitle)){
                    adapter.setPhrases(secondTabItems);
                }
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(this);
        // Selecting tab 0 while it is already current may not fire the change listener, so the
        // first tab's rows are set directly afterwards.
        tabHost.setCurrentTab(0);
        adapter.setPhrases(firstTabItems);
    }

    /**
     * Resets all lists, then looks up the study's structure. Each child id gives a structure entry
     * (uwids and record type) and a description entry (title), kept in parallel lists so that
     * index i of each belongs to index i of subStudyIds. Only the first two children reach the
     * tabs.
     */
    private void loadStudyData() {
        firstTabItems = new ArrayList<>();
        secondTabItems = new ArrayList<>();

        subStudyIds = new ArrayList<>();

        List<LessonEntity> studyStructures = new ArrayList<>();
        List<LessonEntity> studyDescriptions = new ArrayList<>();

        LessonEntity structure = LocalDictSearch.getInstance().searchValByKeyAndType(studyId, ".studystructure");
        LocalDictSearch.getInstance().searchValByKeyAndType(studyId, ".studydescription");
        // With no child ids, the hosting activity is asked to finish, the first title is set to
        // empty, and the method returns with empty item lists.
        if (!StringUtils2.isEmpty(structure.getChildIds())) {
            for (String id : structure.getChildIds()) {
                subStudyIds.add(id);
                studyStructures.add(LocalDictSearch.getInstance().searchValByKeyAndType(id, ".studystructure"));
                studyDescriptions.add(LocalDictSearch.getInstance().searchValByKeyAndType(id, ".studydescription"));
            }
        } else {
            getActivity().finish();
            firstTabTitle = "";
            return;
        }

        firstTabTitle = studyDescriptions.get(0).getTitle();
        if(studyDescriptions.size()>1) {
            secondTabTitle = studyDescriptions.get(1).getTitle();
        }

        firstTabItems = buildItems(studyStructures.get(0).getUwids(), studyStructures.get(0).getRecordType());
        if(studyStructures.size() >1) {
            secondTabItems = buildItems(studyStructures.get(1).getUwids(), studyStructures.get(1).getRecordType());
        }
    }

    /**
     * Stores the study id under the key that onCreate reads back, so the id travels with the
     * fragment's arguments.
     */
    public static LessonTabListFragment newInstance(String studyId) {
        LessonTabListFragment fragment = new LessonTabListFragment();
        Bundle args = new Bundle();
        args.putString("extra_study_id", studyId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Styles every tab indicator: text size in scaled pixels, since the one-argument setTextSize
     * uses sp; the color resource resolved through the given context; and a custom background
     * drawable.
     */
    @SuppressWarnings("deprecation")
    public static void styleTabWidget(Context context, TabWidget tabWidget, int textSize,
                                      int textColor) {
        int tabCount = tabWidget.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
                    android.R.id.title);
            tv.setTextSize(textSize);
            tv.setTextColor(context.getResources().getColor(textColor));
            tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_indicator_custom);
        }
    }

    /**
     * Runs on every resume and rebuilds both lists so the highlight state reflects records made
     * elsewhere, then shows the list of whichever tab is current.
     */
    private void refreshItems() {
        loadStudyData();
        listView.setVisibility(View.VISIBLE);
        if(tabHost.getCurrentTab() == 0)
        {
            adapter.setPhrases(firstTabItems);
        } else {
            adapter.setPhrases(secondTabItems);
        }
        adapter.notifyDataSetChanged();
    }

    //lifecycle-----------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studyId = getArguments().getString("extra_study_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragmet_tab_list, null);
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyPhrase phrase;
        String subId;
        if (tabHost.getCurrentTab() == 0) {
            phrase = firstTabItems.get(position);
            subId = subStudyIds.get(0);
        } else {
            phrase = secondTabItems.get(position);
            subId = subStudyIds.get(1);
        }
        ((BaseActivity) getActivity()).openLessonWordDetail2(phrase.tagText, subId);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    String getFragmentName() {
        return TAG;
    }
}
