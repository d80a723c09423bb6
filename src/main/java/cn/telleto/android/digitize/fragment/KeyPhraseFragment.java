/*
 * Lists the words of one study lesson, marks the ones the user has learned, and shows learning
 * progress. The lesson's study id comes from the arguments set in newInstance and is read in
 * onCreate. onCreateView binds the list, adapter and progress bar. Each onResume rebuilds the rows
 * from the lesson's uwids in LocalDictSearch and the learned uwids in WordRecordDao, then sets the
 * progress bar. Tapping a row opens the lesson word detail through the BaseActivity host.
 */
package cn.telleto.android.digitize.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.dictionary.BaseWord;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.KeyPhraseAdapter;
import welderex.hub.LessonEntity;
import welderex.hub.StringUtils2;
import welderex.hub.WordRecordDao;

import java.util.ArrayList;
import java.util.List;

public class KeyPhraseFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = KeyPhraseFragment.class.getSimpleName();

    /**
     * 子單詞ID
     */
    private String studyId;

    /**
     * 单词列表
     */
    private List<KeyPhraseAdapter.KeyPhrase> items;

    /**
     * 单词列表适配器
     */
    private KeyPhraseAdapter adapter;

    private ListView keyphraseListView;

    //学习进度
    private ProgressBar progressBar;
    /**
     * Both progress values are reset to 0 and 100 in bindViews, then set by buildEntries.
     */
    private int currentProgress;
    private int maxProgress;

    /**
     * 构建Adapter数据集合
     */
    private List<KeyPhraseAdapter.KeyPhrase> buildEntries(List<String> uwids, String segment) {
        List<KeyPhraseAdapter.KeyPhrase> items = new ArrayList<KeyPhraseAdapter.KeyPhrase>();

        //使用UWID查询数据
        LocalDictSearch dict = LocalDictSearch.getInstance();
        // Fetches the uwids this user has learned within this lesson.
        List<String> scbs = WordRecordDao.getLearnedUwids(getUserUwid(), segment);//查询用户背过的单词列表
        // The count is updated only when something was learned. Otherwise it keeps its earlier
        // value: 0 after bindViews, or the count from a previous resume.
        if(!StringUtils2.isNullOrEmpty(scbs)){ //统计背过的单词个数
            currentProgress = scbs.size();
        }
        // The maximum counts every uwid, including those missing from the dictionary. For example,
        // 20 uwids with 2 not found and 5 learned give 18 rows and a bar at 5 of 20.
        maxProgress = uwids.size();
        for (String uwid : uwids) {
            BaseWord word = dict.searchByUwid(uwid);
            // Uwids that the dictionary cannot resolve are skipped, so rows can be fewer than
            // uwids.
            if (word != null) {
                KeyPhraseAdapter.KeyPhrase phrase = new KeyPhraseAdapter.KeyPhrase();
                // The uwid is kept in tagText so that onItemClick can open this word.
                phrase.tagText = uwid;
                phrase.word = word.getInsideData().getWord();
                phrase.intro = word.getInsideData().getDef();
                //添加背过标识
                if (StringUtils2.isNullOrEmpty(scbs)) {
                    phrase.highlighted = false;
                } else {
                    // Learned words are highlighted; all others are not.
                    if (scbs.contains(uwid)) {
                        phrase.highlighted = true;
                    } else {
                        phrase.highlighted = false;
                    }
                }
                items.add(phrase);
            }
        }

        return items;
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        this.keyphraseListView = (ListView) view.findViewById(R.id.keyphraseListView);
        this.adapter = new KeyPhraseAdapter(getActivity());
        this.adapter.setShowArrow(true);
        this.keyphraseListView.setAdapter(adapter);
        this.keyphraseListView.setFocusableInTouchMode(true);
        this.keyphraseListView.setOnItemClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.lessonProgressBar);
        this.maxProgress = 100;
        this.currentProgress = 0;
    }

    /**
     * 加载项目页面词条列表
     *
     * @return 词条列表
     */
    private List<KeyPhraseAdapter.KeyPhrase> loadItems() {
        List<KeyPhraseAdapter.KeyPhrase> entries = new ArrayList<KeyPhraseAdapter.KeyPhrase>();

        LocalDictSearch dict = LocalDictSearch.getInstance();
        LessonEntity word = dict.searchValByKeyAndType(studyId, ".studystructure");
        List<String> uwids = word.getUwids();
        // With no uwids the list is empty and the progress values are left as they were.
        if (StringUtils2.isNullOrEmpty(uwids)) {
            return entries;
        }

        return buildEntries(uwids, studyId);
    }

    /**
     * 新建实例
     */
    public static KeyPhraseFragment newInstance(String segment) {
        KeyPhraseFragment fragment = new KeyPhraseFragment();

        Bundle args = new Bundle();
        // This key must match the one onCreate reads.
        args.putString("extra_study_id", segment);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 显示词条列表
     */
    private void showItems() {
        items = loadItems();
        if (items != null) {
            adapter.setPhrases(items);
        }
        adapter.notifyDataSetChanged();
        keyphraseListView.setVisibility(View.VISIBLE);
        // The maximum is set before the progress so the new progress is not clamped to the old
        // maximum.
        progressBar.setMax(maxProgress);
        progressBar.setProgress(currentProgress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance.
        this.studyId = getArguments().getString("extra_study_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragmet_key_phrase, null);
        bindViews(view);

        return view;
    }

    /**
     * The position indexes items, which holds the same phrases that showItems passed to the
     * adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //打开词条详解
        KeyPhraseAdapter.KeyPhrase phrase = items.get(position);
        ((BaseActivity) getActivity()).openLessonWordDetail2(phrase.tagText, studyId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up words learned in the detail screen.
        showItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取当前Fragement名称
     */
    @Override
    String getFragmentName() {
        return KeyPhraseFragment.class.getSimpleName();
    }
}
