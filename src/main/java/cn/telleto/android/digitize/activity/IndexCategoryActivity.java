/*
 * Lists the lesson index's categories with the stored one marked. A tap stores the tapped
 * category's key, returns RESULT_OK and closes. The category list is kept as a field, so a row
 * position maps back to its key.
 */
package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.AppSettings;
import welderex.hub.CategoryListAdapter2;
import welderex.hub.LessonIndex;

import java.util.List;

/**
 * Lets the user pick the word index category. The choice is stored in AppSettings and reported
 * to WordIndexActivity with RESULT_OK.
 */
public class IndexCategoryActivity extends NavbarActivity implements AdapterView.OnItemClickListener {

    private ListView categoryListView;
    private CategoryListAdapter2 adapter;
    /**
     * The same list is handed to the adapter, so position i in onItemClick is the key shown in row
     * i.
     */
    private List<String> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_category);
        setTitleText(getString(R.string.index_category_txt));
        setTitleBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        categories = LessonIndex.listCategories();
        categoryListView = (ListView) findViewById(R.id.indexCategoryListView);
        adapter = new CategoryListAdapter2(this);
        adapter.setCategories(categories);
        // The adapter is told the stored key so it can mark the current row when the list first
        // draws.
        adapter.setSelectedCategory(AppSettings.getInstance().getIndexCategoryKey());
        categoryListView.setAdapter(adapter);
        categoryListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppSettings.getInstance().setIndexCategoryKey(categories.get(position));
        // Backing out instead leaves the default RESULT_CANCELED, so the caller can tell that
        // nothing changed.
        setResult(RESULT_OK);
        finish();
    }
}
