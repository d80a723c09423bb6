/*
 * Builds a one-level list of study entries for a single unit and shows it in a grid. onCreate
 * reads the unit id from the arguments and builds the tree once, before any view exists. The first
 * child is a key-phrase entry whose count totals the lesson arrays found two levels below the
 * unit. The remaining children are lesson-index entries whose ids are direct children of the unit.
 * onResume and refresh attach or update the adapter from that tree, and a click opens the word
 * list screen in single mode for the key-phrase row or in tab mode for a chapter row.
 */
package cn.telleto.android.digitize.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.telleto.android.digitize.activity.LessonWordListActivity;
import cn.telleto.android.digitize.downloadnew.OffLineCiku;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.LessonTool;

import com.welderex.log.api.WelderexLogApi;

import welderex.hub.JsonUtils;
import welderex.hub.LessonIndex;
import welderex.hub.ResourceUtils;
import welderex.hub.StudyAdapter;
import welderex.hub.StudyEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:单元的列表，数据均在当前类中生成。
 */
public class SubLessonFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  public static final String TAG = SubLessonFragment.class.getSimpleName();
  /**
   * Id of the key-phrase row; onItemClick tells that row apart from the others only by comparing
   * ids with this value.
   */
  public static final String KEY_PHRASE = "key_phrase";

  @BindView(R.id.gridView) GridView gridView;
  StudyAdapter adapter;

  private List<OffLineCiku> cikuList;
  private StudyEntity lessonRoot;
  private String lessonId;
  private boolean enabled = false;
  private int[] location = new int[2];

  private void setupView(View v) {
    ButterKnife.bind(this, v);
    int background = ResourceUtils.getResourceId(getActivity(), "main_background");
    if (background != 0) {
      v.setBackgroundResource(background);
    }
    gridView.setOnItemClickListener(this);
  }

  /**
   * onCreate reads the id back under the same key and calls getArguments() without a null check,
   * so the fragment needs to be created through this factory.
   */
  public static SubLessonFragment newInstance(String id) {
    SubLessonFragment fragment = new SubLessonFragment();
    Bundle args = new Bundle();
    args.putString("extra_study_id", id);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The first call creates the adapter and attaches it; later calls reuse it and only notify. If
   * setAdapter throws, the error is logged but the adapter is still kept, so the next call goes
   * down the notify path.
   */
  private void bindAdapter() {
    if (adapter == null) {
      adapter = new StudyAdapter();
      adapter.setData(lessonRoot);
      try {
        gridView.setAdapter(adapter);
      } catch (Exception e) {
        WelderexLogApi.INSTANCE.error(TAG, e.getMessage());
      }
      return;
    }
    adapter.setData(lessonRoot);
    adapter.notifyDataSetChanged();
  }


  /**
   * 创建单元列表
   */
  public StudyEntity buildLessonTree() {
    // The key-phrase count walks the unit's children and then each child's own keys. Example:
    // children A and B, where A has keys whose lesson arrays hold 3 and 5 items and B has one key
    // with no array, give a count of 8.
    List<StudyEntity> childList = new ArrayList<>();
    StudyEntity lessonWord = new StudyEntity();
    lessonWord.setId(KEY_PHRASE);
    lessonWord.setName(getActivity().getApplication().getString(R.string.lesson_key_phrase));
    int count = 0;
    List<String> idList = LessonIndex.listChildKeys(lessonId);
    for (String mix : idList) {
      List<String> ids = LessonIndex.listChildKeys(mix);
      for (String id : ids) {
        JSONArray lesson = LessonTool.getLessonArrayByLessonKey(id);
        if (lesson != null) {
          count += lesson.length();
        }
      }
    }
    lessonWord.setCount(count);
    childList.add(lessonWord);//重点词汇放在章节列表第一行
    JSONObject json = LessonTool.getLessonIndexData();
    List<String> list = LessonIndex.listChildKeys(lessonId);

    JSONArray jsonArray = JsonUtils.getJsonArray(json, "lessons");
    // Rows follow the order of the index's lessons array, not the order of the unit's child keys,
    // and index entries whose id is not a child key are skipped.
    for (int i = 0; i < jsonArray.length(); i++) {
      JSONObject object = JsonUtils.getJsonObject(jsonArray, i);
      // This local shadows the field, which is why the root built below reads this.lessonId.
      String lessonId = JsonUtils.getString(object, "id");
      if (list.contains(lessonId)) {
        StudyEntity entity = new StudyEntity();
        entity.setId(JsonUtils.getString(object, "id"));
        entity.setName(JsonUtils.getString(object, "value"));
        // A count such as "12" is used as is; a missing or non-numeric value makes the parse
        // throw, and the count falls back to the number of child keys of that entry.
        try {
          entity.setCount(Integer.parseInt(JsonUtils.getString(object, "count")));
        } catch (Exception e) {
          entity.setCount(LessonIndex.listChildKeys(entity.getId()).size());
        }
        childList.add(entity);
      }
    }

    StudyEntity studyEntity = new StudyEntity();
    studyEntity.setId(this.lessonId);
    studyEntity.setChildren(childList);
    return studyEntity;
  }

  @Override public void onCreate(Bundle bundle) {
    // The tree is built here through getActivity(), so the fragment must already be attached; it
    // is never rebuilt afterwards, so onResume and refresh only rebind the same data.
    lessonId = getArguments().getString("extra_study_id");
    lessonRoot = buildLessonTree();
    if (lessonRoot == null) {
      getActivity().finish();
    }
    super.onCreate(bundle);
  }

  @Override public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    View v = paramLayoutInflater.inflate(R.layout.fragment_single_gridview, null);
    setupView(v);
    return v;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    // pos indexes the root's children in adapter order, so position 0 is always the key-phrase
    // row.
    StudyEntity lessonEntity = (StudyEntity) lessonRoot.getChildren().get(pos);
    view.getLocationInWindow(location);
    if (lessonEntity.getId().equals(KEY_PHRASE)) {
      Intent intent = new Intent();
      intent.setClass(getActivity(), LessonWordListActivity.class);
      // The key-phrase row passes the unit id in single mode, while a chapter row below passes its
      // own id in tab mode.
      intent.putExtra("lesson_word_list_id", lessonId);//单元id
      intent.putExtra("lesson_word_list_mode", "lesson_word_list_single");
      startActivity(intent);
    } else {
      //进入章节列表
      Intent intent = new Intent();
      intent.setClass(getActivity(), LessonWordListActivity.class);
      intent.putExtra("lesson_word_list_id", lessonEntity.getId());//章的id
      intent.putExtra("lesson_word_list_mode", "lesson_word_list_tab");
      startActivity(intent);
    }
  }

  @Override public void onResume() {
    super.onResume();
    bindAdapter();
  }

  public void refresh() {
    bindAdapter();
  }

  @Override String getFragmentName() {
    return SubLessonFragment.class.getName();
  }
}
