/*
 * Shows the dictionary lookup history from FileUtil as a list, with delete-one and clear-all
 * actions. The host must implement OnHistorySelectListener. Tapping a row clears the connect word
 * in AppSettings and then reports the row's uwid. Every scroll-state change is also reported.
 * OnHistoryListener lets a host implement only hideInputIfNeeded. refreshHistory reloads the list
 * on resume, when the fragment is unhidden, and after a delete succeeds, then shows either the
 * list or the empty view.
 */
package cn.telleto.android.digitize.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telleto.android.digitize.dictionary.HistoryItem;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;

import welderex.hub.AppSettings;
import welderex.hub.DialogHelper;
import welderex.hub.FileUtil;
import welderex.hub.HistoryAdapter;

import java.util.List;

public class HistoryFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = HistoryFragment.class.getSimpleName();

    /**
     * 查字典历史记录回调接口
     */
    public interface OnHistorySelectListener {

        /**
         * 词条选中
         */
        void onHistoryItemSelected(String itemId);

        /**
         * 滚动
         */
        void onHistoryScrolled();
    }

    /**
     * 宿主实现此接口：滚动时收起输入法
     */
    public interface OnHistoryListener extends OnHistorySelectListener {

        void hideInputIfNeeded();

        /**
         * Hosts that implement OnHistoryListener get scrolling mapped to hiding the input method.
         */
        @Override
        default void onHistoryScrolled() {
            hideInputIfNeeded();
        }
    }

    private OnHistorySelectListener listener = null;

    private View historyContainer;

    private ListView historyListView;

    private HistoryAdapter historyAdapter;

    private View emptyView;

    private void bindViews(View view) {
        this.historyContainer = view.findViewById(R.id.word_detail_history);
        // The container stays hidden until the first refreshHistory shows it.
        this.historyContainer.setVisibility(View.GONE);
        this.historyListView = (ListView) view.findViewById(R.id.historyListView);
        this.historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The connect word is cleared before the selection is reported, even when the item
                // turns out to be null.
                AppSettings.getInstance().setConnectWord("");

                HistoryItem historyItem = (HistoryItem) historyAdapter.getItem(i);
                if (historyItem != null && listener != null) {
                    listener.onHistoryItemSelected(historyItem.getUwid());
                }

            }
        });
        this.historyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // This fires on each scroll-state change, including when scrolling stops, not on
                // every scroll offset.
                if (listener != null) {
                    listener.onHistoryScrolled();
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

        });
        // The fragment is passed to the adapter as a View.OnClickListener. onClick expects
        // deleteSingleIV views whose tag is the string that deleteHistory takes.
        this.historyAdapter = new HistoryAdapter(getActivity(), this);
        this.historyListView.setAdapter(historyAdapter);

        this.emptyView = view.findViewById(R.id.historyNoneView);
    }

    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshHistory() {
        // A null load keeps the adapter's previous items, while an empty list replaces them.
        List<HistoryItem> historyList = FileUtil.loadHistory();
        if (historyList != null) {
            historyAdapter.setItems(historyList);
        }
        historyContainer.setVisibility(View.VISIBLE);
        // A null or empty adapter list shows the empty view instead of the list.
        if (historyAdapter.getItems() == null || historyAdapter.getItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
            // Each refresh with items scrolls back to the first row.
            historyListView.setSelection(0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.listener = (OnHistorySelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHistorySelectListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deleteSingleIV: {
                // The list is reloaded only if the delete reports success.
                if (FileUtil.deleteHistory((String) view.getTag())) {
                    refreshHistory();
                }
                break;
            }
            case R.id.deleteAllBtn: {
                // The confirm view's tag holds the Dialog, which is dismissed before the history
                // is cleared. The list is refreshed only if clearing succeeds.
                DialogHelper.getInstance().showTextDialog(getContext(), "是否全部清空？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog dialog = (Dialog) v.getTag();
                        dialog.dismiss();
                        if (FileUtil.clearHistory()) {
                            refreshHistory();
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmet_history, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not trigger onResume, so the history is reloaded here when
        // the fragment becomes visible again.
        if (!hidden) {
            refreshHistory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        return HistoryFragment.class.getSimpleName();
    }
}
