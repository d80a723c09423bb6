/*
 * Lists memo categories so the user can tick several for deletion or rename one through a dialog.
 * Categories come from the signed-in user's store when the inherited uid is non-empty, otherwise
 * from local storage, and go to a CategoryEditListAdapter. The adapter is given this activity as
 * its click listener, so row checkbox taps and rename-label taps come back to onClick with the row
 * position in the view tag. The checked categories live in a lazily created map keyed by position.
 * That map drives the delete button through updateDeleteButton, and it is cleared and the list
 * reloaded after a successful delete.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.CategoryEditListAdapter;
import cn.telleto.android.digitize.memo.CategoryEditListAdapter.CategoryEditHolder;
import cn.telleto.android.digitize.memo.MemoCategory;

import welderex.hub.DialogHelper;
import welderex.hub.FileUtil;
import welderex.hub.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 编辑类别
 */
public class EditCategoryActivity extends NavbarActivity implements OnClickListener {
    /**
     * Built with this activity as listener, so clicks on categoryDelte and renameCategroy inside
     * rows arrive in onClick.
     */
    private CategoryEditListAdapter adapter;
    /**
     * Clickable and selected only while at least one category is checked. A null map and an empty
     * map both count as nothing checked.
     */
    private ImageView deleteButton;
    /**
     * 显示不同类别的ListView
     */
    private ListView listView;
    /**
     * 已选中的类别
     */
    private HashMap<Integer, MemoCategory> checkedCategories = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_caterglory_layout);
        setTitleBackClickListener(this);

        // 删除按钮
        deleteButton = (ImageView) findViewById(R.id.delete_category);
        deleteButton.setOnClickListener(this);
        // Starts disabled because nothing can be checked before the list loads.
        deleteButton.setClickable(false);

        listView = (ListView) findViewById(R.id.categoryEditListView);
        adapter = new CategoryEditListAdapter(this, this);
        listView.setAdapter(adapter);
        loadCategories();
    }

    /**
     * A non-empty uid selects the user's categories, otherwise the local ones. The list is handed
     * to the adapter and the delete button is then re-evaluated.
     */
    private void loadCategories() {
        setTitleRes(R.string.memo);
        List<MemoCategory>  list = null;
        if (!StringUtils2.isEmpty(uid)) {
            list = FileUtil.getUserCategories(uid,false,false);
        }else {
            list = FileUtil.getLocalCategories();
        }
        adapter.setCategoryList(list);
        updateDeleteButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes this screen, with no confirmation even when categories are checked.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.categoryDelte: {
                // The adapter stores the row position as an Integer tag on the checkbox, and that
                // position indexes both the adapter and the checked map.
                int position = (Integer) ((CheckBox) v).getTag();
                MemoCategory categoryBean = (MemoCategory) adapter.getItem(position);
                // The flag on the model object is toggled first, and the map mirrors it: put when
                // now checked, remove when unchecked. Tapping the same row twice therefore leaves
                // the map unchanged.
                categoryBean.setChecked(!categoryBean.getChecked());
                // 添加到保存列表中
                if (checkedCategories == null) {
                    checkedCategories = new HashMap<Integer, MemoCategory>();
                }
                if (categoryBean.getChecked()) {
                    checkedCategories.put(position, categoryBean);
                } else {
                    checkedCategories.remove(position);
                }
                updateDeleteButton();
            }
            break;
            case R.id.renameCategroy: {
                TextView renameTV = (TextView) v;
                int position = (Integer) renameTV.getTag();
                // The rename label's direct parent must be the row view, whose tag holds the
                // CategoryEditHolder used to update the visible name in place.
                View rowView = (View) renameTV.getParent();
                CategoryEditHolder holder = (CategoryEditHolder) rowView.getTag();
                //显示修改名字对话框
                showRenameDialog(position, holder);
            }
            break;
            case R.id.delete_category:
                showDeleteDialog();
                break;
            case R.id.title_view:
                finish();
                break;
        }
    }

    /**
     * Clickable and selected state always change together, so the button's look matches whether it
     * reacts.
     */
    private void updateDeleteButton() {
        if (checkedCategories != null && checkedCategories.size() > 0) {
            deleteButton.setClickable(true);
            deleteButton.setSelected(true);
        } else {
            deleteButton.setClickable(false);
            deleteButton.setSelected(false);
        }
    }


    /**
     * Returns without a dialog if the adapter has no item at the position or the row has no
     * holder.
     */
    private void showRenameDialog(final int position, final CategoryEditHolder holder) {
        final MemoCategory category = (MemoCategory) adapter.getItem(position);
        if (category == null || holder == null) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_edittext, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.dialog_content_edittext);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title_text);
        //显示提示信息
        titleView.setText(R.string.memo_category_rename_tip);
        //自动选取输入框中的所有文字。
        nameEdit.setSelectAllOnFocus(true);
        nameEdit.setText(category.getCategoryName());
        // 光标默认在后面
        nameEdit.setSelection(category.getCategoryName().length());
        Button sureBt = (Button) view.findViewById(R.id.sureBtn);
        sureBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryName = StringUtils2.trim(nameEdit.getText().toString());
                if (categoryName == null || categoryName.length() == 0) {
                    DialogHelper.getInstance().showToast(EditCategoryActivity.this, R.string.category_add_cateName_isNull, 1000);
                    return;
                }
                // 类别名称最多24字节
                byte[] bs = categoryName.getBytes();
                if (bs.length > 24) {
                    DialogHelper.getInstance().showToast(EditCategoryActivity.this, R.string.category_add_cateName_maxLength, 1000);
                    return;
                }
                // An empty, too long or unchanged name keeps the dialog open for correction. A
                // name that already exists under the same auth closes it.
                if (categoryName.equals(category.getCategoryName())) {
                    DialogHelper.getInstance().showToast(EditCategoryActivity.this, R.string.category_cateName_same, 1000);
                    return;
                }
                if (FileUtil.categoryExists(category.getAuth(), categoryName)) {
                    DialogHelper.getInstance().showToast(EditCategoryActivity.this, R.string.category_exists, 1000);
                    dialog.dismiss();
                    return;
                }
                category.getStat();
                // An auth of "0" maps to mode 1 and any other value, including null, maps to mode
                // 2. That mode is passed to renameCategory and stored as the category's stat.
                int authMode = 1;
                if ("0".equals(category.getAuth())) {
                    authMode = 1;
                } else {
                    authMode = 2;
                }
                if (FileUtil.renameCategory(category.getNum(), authMode, categoryName)) {
                    DialogHelper.getInstance().showToast(EditCategoryActivity.this, R.string.category_rename_success, 1000);
                    // On success the visible row text and the model are updated directly instead
                    // of reloading, so checked state and positions stay intact.
                    holder.categoryNameTV.setText(categoryName);
                    category.setCategoryName(categoryName);
                    category.setTime(StringUtils2.currentTime());
                    category.setStat(authMode);
                } else {
                    DialogHelper.getInstance().showToast(EditCategoryActivity.this, R.string.category_rename_fail, 1000);
                }
                // The dialog closes after both a successful and a failed rename.
                dialog.dismiss();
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

    /**
     * Confirming gathers the checked categories, deletes them through FileUtil and, on success,
     * clears the selection and reloads.
     */
    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_text, null);
        TextView tv = (TextView) view.findViewById(R.id.dialog_content_text);
        tv.setText(R.string.confirm_delete_category);
        Button sureBt = (Button) view.findViewById(R.id.sureBtn);
        sureBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The delete button is clickable only while the map holds entries, which is how
                // this handler is reached with a non-null map.
                Set<Integer> keys = checkedCategories.keySet();
                // 组装被选中的类
                List<MemoCategory> deleteList = null;
                // Keys are copied to an array before iterating. Because the map is a HashMap,
                // deleteList follows hash order, not list order.
                for (Integer key : keys.toArray(new Integer[0])) {
                    MemoCategory item = checkedCategories.get(key);
                    if (item != null) {
                        if (deleteList == null) {
                            deleteList = new ArrayList<MemoCategory>();
                        }
                        deleteList.add(item);
                    }
                }
                if (FileUtil.deleteCategories(deleteList)) {
                    DialogHelper.getInstance().showToast(EditCategoryActivity.this, R.string.category_delete_success, 1000);
                    // Positions key the map, so after a reload the old keys would point at wrong
                    // rows. Dropping the map and reloading also disables the delete button through
                    // updateDeleteButton.
                    checkedCategories = null;
                    loadCategories();
                } else {
                    DialogHelper.getInstance().showToast(EditCategoryActivity.this, R.string.category_delete_fail, 1000);
                    return;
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

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
