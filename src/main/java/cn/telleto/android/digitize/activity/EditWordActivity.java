/*
 * Edits the memo items of one category, which a serialized CategoryFilter under the CF intent
 * extra describes. The user ticks items, then deletes them or moves them to another category.
 * onCreate loads the move targets from the UID user's categories or the local ones, removing the
 * category being edited, and then loadWords fills the list. The checkedItems map, keyed by adapter
 * position, drives both buttons through updateButtons. A successful delete or move resets the map,
 * reloads the list and sets dataChanged, which onPause hands to the application's syncing flag.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.CategoryFilter;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.memo.ReCatergloryListAdapter;
import cn.telleto.android.digitize.memo.WordEditListAdapter;

import welderex.hub.AppSettings;
import welderex.hub.DialogHelper;
import welderex.hub.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 编辑单词
 */
public class EditWordActivity extends NavbarActivity implements OnClickListener {
    /**
     * Receives this activity as listener, so each row's wordDelte checkbox tap reaches onClick
     * with its position tag.
     */
    private WordEditListAdapter adapter;
    private ImageView deleteButton;
    private ImageView moveButton;
    /**
     * 显示不同类别的ListView
     */
    private ListView listView;
    /**
     * Move targets: every category of the same source except the one being edited.
     */
    List<MemoCategory> categories = null;
    /**
     * Checked items keyed by adapter position. It is created on first tap and reset to null after
     * a successful delete or move.
     */
    private HashMap<Integer, MemoItem> checkedItems = null;
    /**
     * From the CF extra. When it is null no words load, and the move dialog returns early.
     */
    private CategoryFilter filter = null;

    /**
     * Once set it stays true for the activity's lifetime, and every onPause reports it.
     */
    private boolean dataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_word_layout);
        setTitleBackClickListener(this);

        // 删除按钮
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        // 移动按钮
        moveButton = (ImageView) findViewById(R.id.btn_recaterlory);
        moveButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.wordEditListView);
        adapter = new WordEditListAdapter(this, this);
        listView.setAdapter(adapter);
        filter = (CategoryFilter) getIntent().getSerializableExtra("CF");
        //获取用户id。
        String uid = getIntent().getStringExtra("UID");
        if (uid != null && uid.length() > 0) {
            categories  = FileUtil.getUserCategories(uid,false,false);
        } else {
            categories = FileUtil.getLocalCategories();
        }
        if (categories != null && categories.size() > 0 && filter != null) {
            //移除当前所在的category
            int cateID = filter.getCateId();
            for (int i = 0, size = categories.size(); i < size; i++) {
                if (cateID == categories.get(i).getCategoryID()) {
                    categories.remove(i);
                    break;
                }
            }
        }
        loadWords();
    }

    /**
     * The title becomes the filter's category name, and items come from the filter's table, auth,
     * category id and sort order. Without a filter the adapter is given null.
     */
    private void loadWords() {
        List<MemoItem> list = null;
        if (filter != null) {
            setTitleText(filter.getCateName());
            list = FileUtil.getMemoItems(filter.getTableName(), filter.getAuth(),
                    filter.getCateId(), filter.getSortBy(), filter.isDesc(), false);
        }
        adapter.setMemoItemList(list);
        updateButtons();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wordDelte: {
                // The checkbox tag holds the row position, and toggling works as in the category
                // editor: the item flag flips and the map adds or removes that position.
                int position = (Integer) v.getTag();
                MemoItem memoItem = (MemoItem) adapter.getItem(position);
                memoItem.setChecked(!memoItem.getChecked());
                if (checkedItems == null) {
                    checkedItems = new HashMap<Integer, MemoItem>();
                }
                if (memoItem.getChecked()) {
                    checkedItems.put(position, memoItem);
                } else {
                    checkedItems.remove(position);
                }
                updateButtons();
            }
            break;
            case R.id.btn_recaterlory:
                showMoveDialog();
                break;
            case R.id.btn_delete:
                showDeleteWordDialog();
                break;
            case R.id.title_view:
                finish();
                break;
        }
    }

    /**
     * Delete needs at least one checked item. Move also needs at least one target category. With
     * two items checked and no other category, delete is enabled and move is disabled.
     */
    public void updateButtons() {
        if (checkedItems != null && checkedItems.size() > 0) {
            if (categories != null && categories.size() > 0) {
                moveButton.setClickable(true);
                moveButton.setSelected(true);

            } else {
                moveButton.setClickable(false);
                moveButton.setSelected(false);
            }
            deleteButton.setClickable(true);
            deleteButton.setSelected(true);
        } else {
            deleteButton.setClickable(false);
            moveButton.setClickable(false);
            moveButton.setSelected(false);
            deleteButton.setSelected(false);
        }
    }

    private void showDeleteWordDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_text, null);
        TextView tv = (TextView) view.findViewById(R.id.dialog_content_text);
        tv.setText(R.string.word_delete_confirmation);
        Button sureBt = (Button) view.findViewById(R.id.sureBtn);
        sureBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Items can only be checked after loadWords ran with a filter, so filter is
                // non-null when this runs.
                Set<Integer> keys = checkedItems.keySet();
                // 组装被选中的类
                List<MemoItem> deleteList = null;
                for (Integer key : keys.toArray(new Integer[0])) {
                    MemoItem item = checkedItems.get(key);
                    if (item != null) {
                        if (deleteList == null) {
                            deleteList = new ArrayList<MemoItem>();
                        }
                        deleteList.add(item);
                    }
                }
                // On success the stale position map is dropped, the list is reloaded from storage
                // and the change is recorded for syncing.
                if (FileUtil.deleteWords(deleteList, filter.getTableName())) {
                    DialogHelper.getInstance().showToast(EditWordActivity.this, R.string.memo_delword_success, 1000);
                    checkedItems = null;
                    loadWords();
                    dataChanged = true;
                } else {
                    DialogHelper.getInstance().showToast(EditWordActivity.this, R.string.memo_delword_fail, 1000);
                }

            }
        });
        Button cancelBt = (Button) view.findViewById(R.id.cancelBtn);
        cancelBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContentView(view);
    }

    private void showMoveDialog() {
        // Returns when there are no target categories or no filter.
        if (categories == null || categories.size() < 0 || filter == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_list, null);
        TextView tv = (TextView) view.findViewById(R.id.dialog_title_text);
        tv.setText(getString(R.string.move_word));

        ListView listView = (ListView) view.findViewById(R.id.dialog_list);
        // This local adapter shadows the word list adapter field, so adapter inside these
        // listeners refers to the category list.
        final ReCatergloryListAdapter adapter = new ReCatergloryListAdapter(EditWordActivity.this);
        listView.setAdapter(adapter);
        adapter.setCategoryList(categories);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemoCategory category = (MemoCategory) adapter.getItem(position);
                AppSettings sp = AppSettings.getInstance();
                // A tap stores the chosen category id as the default in AppSettings and redraws
                // the list. Confirming reads the target back through getSelectCategory.
                sp.setDefaultCategoryId(category.getCategoryID());
                adapter.notifyDataSetChanged();
            }
        });

        Button sureBt = (Button) view.findViewById(R.id.sureBtn);
        sureBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Set<Integer> keys = checkedItems.keySet();
                // 组装被选中的类
                List<MemoItem> files = null;
                for (Integer key : keys.toArray(new Integer[0])) {
                    MemoItem item = checkedItems.get(key);
                    if (item != null) {
                        if (files == null) {
                            files = new ArrayList<MemoItem>();
                        }
                        files.add(item);
                    }
                }
                //处理移动功能
                MemoCategory category = adapter.getSelectCategory();
                // Moves the collected items from the filter's category to the selected one, and on
                // success resets selection and reloads like a delete.
                if (FileUtil.moveWords(files, filter, category)) {
                    DialogHelper.getInstance().showToast(EditWordActivity.this, R.string.move_word_success, 1000);
                    checkedItems = null;
                    loadWords();
                    dataChanged = true;
                } else {
                    DialogHelper.getInstance().showToast(EditWordActivity.this, R.string.move_word_fail, 1000);
                }
            }
        });
        Button cancelBt = (Button) view.findViewById(R.id.cancelBtn);
        cancelBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContentView(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes false when nothing was deleted or moved in this activity.
        DigitizeApplication.getInstance().setSyncing(dataChanged);
    }


    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
