/*
 * Shows the words of one lesson segment, named by the list id extra and titled by that segment's
 * study description. The mode extra picks which fragment fills fragment_container.
 */
package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.fragment.KeyPhraseFragment;
import cn.telleto.android.digitize.fragment.LessonTabListFragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.LessonEntity;

/**
 * Shows the words of one lesson segment: a single list (KeyPhraseFragment) or two tabs of its
 * children (LessonTabListFragment).
 */
public class LessonWordListActivity extends NavbarActivity {
    public static final String EXTRA_LIST_ID = "lesson_word_list_id";
    public static final String EXTRA_LIST_MODE = "lesson_word_list_mode";

    public static final String MODE_SINGLE = "lesson_word_list_single";
    public static final String MODE_TAB = "lesson_word_list_tab";

    private String listId;
    private String listMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        listId = getIntent().getStringExtra(EXTRA_LIST_ID);
        listMode = getIntent().getStringExtra(EXTRA_LIST_MODE);
        initViews();
        // Any other mode adds no fragment, leaving the container empty.
        Fragment fragment = null;
        if (MODE_SINGLE.equals(listMode)) {
            fragment = KeyPhraseFragment.newInstance(listId);
        } else if (MODE_TAB.equals(listMode)) {
            fragment = LessonTabListFragment.newInstance(listId);
        }
        if (fragment != null) {
            // This runs on every onCreate, including recreation, so a new fragment replaces any
            // restored one; committing before onSaveInstanceState is safe here.
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.fragment_container, fragment).commit();
        }
    }

    private void initViews() {
        // The title is the segment's study description, as on the question screen.
        LessonEntity description = LocalDictSearch.getInstance().searchValByKeyAndType(listId,
                ".studydescription");
        // When no study description is found for the segment, the title is not set here.
        if (description != null) {
            setTitleText(description.getName());
        }
        setTitleBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login user is reloaded on every resume, so user state is current after returning
        // from another screen.
        loadLoginUser();
    }
}
