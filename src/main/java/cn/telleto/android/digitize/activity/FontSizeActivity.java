/*
 * Builds a single-choice list of the font sizes that FontSizeManager chains around the current web
 * font size, and writes a tapped size straight back to AppSettings. initViews walks
 * getPreviousSize down to the first size, then getNextSize up until NO_SIZE. It keeps sizes and
 * display names in parallel lists, so a row position maps to its size.
 */
package cn.telleto.android.digitize.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.AppSettings;
import welderex.hub.FontSizeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 字号设置
 * <p/>
 * Lists the sizes of font_size_array; the checked one is the entry page's font size.
 */
public class FontSizeActivity extends NavbarActivity implements OnClickListener {

    private ListView sizeListView;

    /**
     * Sizes in list order; index i holds the size shown in row i, which the click listener reads.
     */
    private final List<Integer> sizes = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        initViews();
    }

    public void initViews() {
        setTitleRes(R.string.font_size_title);
        setTitleBackClickListener(this);
        sizeListView = (ListView) findViewById(R.id.font_size_list);

        FontSizeManager manager = FontSizeManager.getInstance();
        int current = AppSettings.getInstance().getWebFontSize();
        // The smallest size first, then each next one.
        int size = current;
        int previous;
        while ((previous = manager.getPreviousSize(size)) != FontSizeManager.NO_SIZE) {
            size = previous;
        }
        List<String> names = new ArrayList<String>();
        // Example: with a chain 14, 16, 18 and current 16, the first loop stops at 14, this loop
        // adds 14, 16 and 18, and indexOf then checks row 1.
        while (size != FontSizeManager.NO_SIZE) {
            sizes.add(size);
            names.add(manager.getSizeName(size));
            size = manager.getNextSize(size);
        }

        sizeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        sizeListView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, names));
        // indexOf returns -1 when the stored size is not in the chain, and then no row starts
        // checked.
        int checked = sizes.indexOf(current);
        if (checked >= 0) {
            sizeListView.setItemChecked(checked, true);
        }
        sizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is saved at once and the screen stays open; single-choice mode moves
                // the check mark to the tapped row.
                AppSettings.getInstance().setWebFontSize(sizes.get(position));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The title bar's back control reaches this listener through setTitleBackClickListener in
        // initViews.
        if (view.getId() == R.id.title_view) {
            finish();
        }
    }
}
