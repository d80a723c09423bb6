/*
 * Lets the user add a dictionary word, looked up by uwid, to one of their memo categories, and
 * offers to create a category first when there are none. showMemoDialog leads to either a category
 * list dialog or showAddCategoryDialog, and both end in addWordToCategory. That method writes the
 * memo item through FileUtil and pushes the word's plan state to the shared web view. Subclasses
 * set needSave and needSync, which are read back through the Kotlin back and sync-result
 * callbacks. The inherited loggedIn and uid fields choose which categories are listed and which
 * user's plan state is checked.
 */
package cn.telleto.android.digitize.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.dictionary.Word;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.memo.MemoCategory;
import cn.telleto.android.digitize.memo.MemoItem;
import cn.telleto.android.digitize.memo.ReCatergloryListAdapter;
import cn.telleto.android.digitize.view.FontTextView;

import com.welderex.framework.api.WelderexAppAccountApi;

import welderex.hub.AppSettings;
import welderex.hub.DialogHelper;
import welderex.hub.FileUtil;
import welderex.hub.StringUtils2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Abstract, with empty reload and onCreate hooks, so each concrete word screen supplies its own
 * reload.
 */
public abstract class BaseWordActivity extends NavbarActivity {

    /**
     * 页面数据有改动，返回时需要保存
     */
    protected boolean needSave = false;

    /**
     * 同步结束后需要再同步一次
     */
    protected boolean needSync = false;

    /**
     * Called with needSave on every back press; null means nobody is told.
     */
    private Function1<Boolean, Unit> backCallback = null;

    /**
     * Called with true after onSyncSuccess and false after OnSyncFailed; null skips the report.
     */
    private Function1<Boolean, Unit> syncResultCallback = null;

    /**
     * Runs when the user has no categories: it creates one from the typed name and adds the word
     * to it straight away.
     */
    private void showAddCategoryDialog(final Word word) {
        final Dialog dialog = new Dialog(BaseWordActivity.this, R.style.MyDialog);
        View view = View.inflate(BaseWordActivity.this, R.layout.dialog_edittext, null);
        final EditText editText = (EditText) view.findViewById(R.id.dialog_content_edittext);
        TextView textView = (TextView) view.findViewById(R.id.dialog_title_text);

        editText.setSelectAllOnFocus(true);
        editText.setHint(R.string.create_word);
        textView.setText(R.string.memo_category_add);

        Button sureBtn = (Button) view.findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or whitespace-only name falls through to the else branch, which clears
                // the field and keeps the dialog open.
                String categoryName = StringUtils2.normalize(editText.getText().toString());
                if (categoryName != null && categoryName.trim().length() != 0) {
                    // The limit counts bytes in the default charset (UTF-8 on Android), not
                    // characters: eight three-byte characters make 24 bytes and pass, nine make 27
                    // and are rejected.
                    if (categoryName.getBytes().length > 24) {
                        DialogHelper.getInstance().showToast(BaseWordActivity.this.getApplicationContext(),
                                R.string.category_add_cateName_maxLength, 1000);
                    } else {
                        String loginUuid = WelderexAppAccountApi.Companion.getCurrentLoginUserUid();
                        // A duplicate name for the current login user shows a toast and leaves the
                        // dialog open so the name can be edited.
                        if (FileUtil.categoryExists(loginUuid, categoryName)) {
                            DialogHelper.getInstance().showToast(BaseWordActivity.this.getApplicationContext(), R.string.category_exists, 1000);
                        } else {
                            // The new category takes the counter's current value, so with a
                            // counter of 5 it gets ID 5 and the next category gets 4.
                            int startID = AppSettings.getInstance().getDefaultIdForCreate();
                            MemoCategory cate = new MemoCategory();
                            cate.setCategoryID(startID);
                            cate.setCategoryName(categoryName);
                            cate.setAuth(loginUuid);
                            cate.setVersion("0");
                            cate.setTime(StringUtils2.getCurrentTime());
                            cate.setWordCount(0);
                            cate.setAddCount(0);
                            cate.setStat(1);
                            // The table name is built from the current millisecond time, so two
                            // categories need different creation times to get distinct tables.
                            cate.setTableName("scb" + System.currentTimeMillis());
                            boolean createSucc = FileUtil.createCategory(cate);
                            if (createSucc) {
                                // The counter moves only on success, so a failed creation leaves
                                // the same ID free for the next try.
                                AppSettings.getInstance().setDefaultIdForCreate(startID - 1);
                                DialogHelper.getInstance().showToast(BaseWordActivity.this.getApplicationContext(), R.string.category_add_success, 1000);
                                addWordToCategory(cate, word);
                            } else {
                                DialogHelper.getInstance().showToast(BaseWordActivity.this.getApplicationContext(), R.string.category_add_fail, 1000);
                            }

                            // The dialog closes after any create attempt, successful or not, but
                            // never on validation errors.
                            dialog.dismiss();
                        }
                    }
                } else {
                    editText.setText("");
                    DialogHelper.getInstance().showToast(BaseWordActivity.this.getApplicationContext(), R.string.category_add_cateName_isNull, 1000);
                }
            }
        });

        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The font colour follows the selected state just set, using the highlight colour when
     * selected and grey otherwise.
     */
    private void setWordSelected(FontTextView word, boolean selected) {
        word.setSelected(selected);
        if (word.isSelected()) {
            word.setFontColor(getResources().getColor(R.color.main_half_color));
        } else {
            word.setFontColor(getResources().getColor(R.color.text_font_c8c8c8));
        }
    }

    /**
     * Without a web view in the application, the memo state is not pushed anywhere.
     */
    protected void setWordMemoState(String word, boolean inPlan) {
        if (DigitizeApplication.getInstance().getWebView() != null)
        DigitizeApplication.getInstance().getWebView().jsAddScb(word, inPlan);
    }

    private void updateInPlanState(FontTextView word, TextView status, boolean inPlan) {
        if (inPlan) {
            setWordSelected(word, inPlan);
            status.setText(R.string.word_is_in_plan);
        } else {
            setWordSelected(word, inPlan);
            status.setText(R.string.word_not_in_plan);
        }
    }

    /**
     * A null category or word, or a word that cannot become a memo item, ends with a failure toast
     * and nothing written.
     */
    private void addWordToCategory(MemoCategory cate, Word dictWord) {
        if (cate == null || dictWord == null) {
            DialogHelper.getInstance().showToast(this, R.string.memo_addword_fail, 1000);
            return;
        }

        MemoItem item = dictWord.convertToMemoItem();
        if (item == null) {
            DialogHelper.getInstance().showToast(this, R.string.memo_addword_fail, 1000);
            return;
        }

        // New and re-added items get familiar 1, and their add and update times are the same
        // timestamp.
        item.setFamiliar(1);
        item.setUpdateTime(StringUtils2.getCurrentTime());
        item.setAddTime(item.getUpdateTime());
        item.setAuth(cate.getAuth());
        item.setCategoryID(cate.getCategoryID());
        // The uwid is looked up in the category's table: a word already there is updated with stat
        // 2, otherwise it is inserted with stat 1.
        if (FileUtil.containsWord(cate.getTableName(), dictWord.getUwid())) {
            item.setStat(2);
            boolean result = FileUtil.updateMemoItem(item, cate.getTableName());
            if (result) {
                // After an update, the plan state comes from FileUtil.isWordInPlan for this uid
                // rather than being forced to true.
                setWordMemoState(item.getWid(), FileUtil.isWordInPlan(item.getWid(), uid));
            } else {
                DialogHelper.getInstance().showToast(this, R.string.memo_addword_fail, 1000);
            }
        } else {
            item.setStat(1);
            boolean result = FileUtil.insertMemoItem(item, cate.getTableName());
            if (result) {
                setWordMemoState(item.getWid(), true);
            } else {
                DialogHelper.getInstance().showToast(this, R.string.memo_addword_fail, 1000);
            }
        }
    }

    private List<MemoCategory> getMemoCategories() {
        // Logged-in users see only their own categories, with both filters off; otherwise every
        // stored category is listed.
        return loggedIn ? FileUtil.getCategories(uid, false, false) : FileUtil.getAllCategories();
    }

    /**
     * The uwid must resolve in the local dictionary before any dialog opens; an empty or unknown
     * uwid only shows a failure toast.
     */
    public void showMemoDialog(String uwid) {
        if (StringUtils2.isEmpty(uwid)) {
            DialogHelper.getInstance().showToast(BaseWordActivity.this, R.string.memo_addword_fail, 1000);
            return;
        }


        final Word dictWord = LocalDictSearch.getInstance().searchByUwid(uwid);
        if (dictWord == null) {
            DialogHelper.getInstance().showToast(BaseWordActivity.this, R.string.memo_addword_fail, 1000);
            return;
        }

        final List<MemoCategory> categories = getMemoCategories();
        // A null or empty category list skips the chooser and goes straight to creating a
        // category.
        if (categories == null || categories.size() == 0) {
            showAddCategoryDialog(dictWord);
            return;
        } else {
            // 添加单词到计划弹出框
            final Dialog dialog = new Dialog(BaseWordActivity.this, R.style.MyDialog);
            View view = View.inflate(this, R.layout.dialog_list, null);
            TextView tv = (TextView) view.findViewById(R.id.dialog_title_text);
            // btnView is hidden, so a tap on a row or dismissing the dialog are the only ways out.
            view.findViewById(R.id.btnView).setVisibility(View.GONE);
            tv.setText(getString(R.string.memo_addword));

            ListView listView = (ListView) view.findViewById(R.id.dialog_list);
            final ReCatergloryListAdapter adapter = new ReCatergloryListAdapter(BaseWordActivity.this);
            listView.setAdapter(adapter);
            // The adapter gets the word's uwid and the uid along with the list, with tips switched
            // on.
            adapter.setShowTip(true);
            adapter.setUwid(dictWord.getUwid());
            adapter.setUid(uid);
            adapter.setCategoryList(categories);
            listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                            // Negative positions are ignored and the dialog stays open.
                            if (position < 0)
                                return;

                            MemoCategory cate = (MemoCategory) adapter.getItem(position);
                            // addWordToCategory shows its own failure toast if the row gives no
                            // category, and the dialog closes after any tap on a row.
                            addWordToCategory(cate, dictWord);
                            dialog.dismiss();
                        }
                    }
            );

            dialog.setContentView(view);
            // Touching outside the dialog or pressing back closes it without adding the word.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * 返回时的回调，参数为是否需要保存
     */
    public void setBackCallback(Function1<Boolean, Unit> callback) {
        backCallback = callback;
    }

    /**
     * 同步结束的回调，参数为同步是否成功
     */
    public void setSyncResultCallback(Function1<Boolean, Unit> callback) {
        syncResultCallback = callback;
    }

    /**
     * Closes the loading dialog the inherited activity shows for sync.
     */
    public void dismissSyncDialog() {
        dismissLoading();
    }

    /**
     * 重新加载页面数据，同步成功后调用
     */
    public void reload() {
    }

    /**
     * Does nothing unless a subclass overrides reload.
     */
    @Override
    public void onSyncComplete() {
        reload();
    }

    @Override
    public void onSyncSuccess(String message) {
        // The parent's handling runs before the callback hears the result.
        super.onSyncSuccess(message);
        if (syncResultCallback != null) {
            syncResultCallback.invoke(true);
        }
    }

    @Override
    public void OnSyncFailed(String message) {
        super.OnSyncFailed(message);
        if (syncResultCallback != null) {
            syncResultCallback.invoke(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The callback sees needSave before the default back handling runs.
        if (backCallback != null) {
            backCallback.invoke(needSave);
        }
        super.onBackPressed();
    }

    /**
     * Only calls the parent, so subclasses set up their own views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
