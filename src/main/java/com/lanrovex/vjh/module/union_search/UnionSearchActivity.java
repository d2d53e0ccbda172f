/*
 * Runs the union search screen: the user types a keyword, results load page by page into a list,
 * and tapping a union starts joining it. The activity owns the views and sends every request to
 * the UnionSearchHandler held in the inherited handler field. The handler answers through
 * updateViewForNewData, updateViewForNoData, updateViewForMoreData and updateViewForNoMoreData.
 * Each onStart reruns the page-0 search with the stored keyword, which starts empty, and shows the
 * progress indicator. A keyboard search stores the new keyword, so later load-more requests page
 * through that same query.
 */
package com.lanrovex.vjh.module.union_search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.lanrovex.vjh.adapter.UnionSearchAdapter;
import com.lanrovex.vjh.enumerate.RefreshState;
import com.lanrovex.vjh.model.Union;
import com.lanrovex.vjh.module.BaseActivity;
import com.lanrovex.vjh.utils.LangUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class UnionSearchActivity extends BaseActivity implements
        TextView.OnEditorActionListener,
        AdapterView.OnItemClickListener {
    private final String TAG = "UnionSearch|搜索门派";
    /**
     * Set once the load-more footer has been wired, so a later onStart does not register a second
     * load-more callback.
     */
    private boolean hasInit;
    private MaterialEditText iKeywordEdit;
    private AVLoadingIndicatorView iSearchProgress;
    private ListView iListView;
    private UnionSearchAdapter unionSearchAdapter;

    /**
     * The last non-blank keyword submitted. The page-0 search in onStart and every load-more
     * request reuse it.
     */
    private String keyword = "";

    public UnionSearchActivity() {
        hasInit = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_union_search);

        // 键盘
        iKeywordEdit = (MaterialEditText) findViewById(R.id.iKeywordEdit);
        // The keyboard's search action reaches onEditorAction below, which starts the search.
        iKeywordEdit.setOnEditorActionListener(this);

        // 列表
        iSearchProgress = (AVLoadingIndicatorView) findViewById(R.id.iSearchProgress);
        iListView = (ListView) findViewById(R.id.iListView);

        unionSearchAdapter = new UnionSearchAdapter(UnionSearchActivity.this);
        iListView.setAdapter(unionSearchAdapter);
        // Hidden until initView runs in onStart, which shows it again for the first request.
        iSearchProgress.setVisibility(View.GONE);
        iListView.setOnItemClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // initView runs on every onStart, so coming back to this screen issues a fresh page-0
        // search and hides the list until it answers.
        initView();
        if (!hasInit) {
            // The load-more callback asks the handler for the page after its last loaded one,
            // using the keyword current at that moment rather than the one at setup.
            initLoadMoreView(iListView, unionSearchAdapter, new LoadMoreInterface() {
                @Override
                public void loadMore() {
                    ((UnionSearchHandler) handler).requestMoreSearchUnions(keyword);
                }
            });
            hasInit = true;
        }
    }

    private void initView() {
        navAppStyle(BackStyle.BACK);
        setTitleText(getString(R.string.union_join_title));

        // The spinner stays up and the list hidden until the handler calls updateViewForNewData or
        // updateViewForNoData.
        iSearchProgress.setVisibility(View.VISIBLE);
        iListView.setVisibility(View.GONE);

        ((UnionSearchHandler) handler).requestSearchUnions(keyword);
    }

    /**
     * 点击搜索按钮
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only ACTION_DOWN is acted on, so one key press starts one search rather than one on down
        // and another on up. The keyboard's Search key gives no event and counts as the press.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            // This local keyword shadows the field. The field changes only when the input is not
            // blank.
            String keyword = iKeywordEdit.getText().toString();
            // For blank input nothing is searched and false is returned, so the system handles the
            // action as usual.
            if (!LangUtils.isBlank(keyword)) {
                this.keyword = keyword;
                Log.i(TAG, "搜索:" + keyword);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard so the results list is not covered.
                imm.hideSoftInputFromWindow(iKeywordEdit.getWindowToken(), 0);

                iSearchProgress.setVisibility(View.VISIBLE);
                iListView.setVisibility(View.GONE);
                ((UnionSearchHandler) handler).requestSearchUnions(keyword);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Handles page-0 responses. On failure only the spinner is hidden, the list stays hidden and
     * desc is not shown. On success the adapter gets the handler's list and the footer text is
     * reset to its click-to-load state. The footer is added only when none is present, so repeated
     * searches never stack footers.
     */
    public void updateViewForNewData(boolean success, String desc, List<Union> unions) {
        iSearchProgress.setVisibility(View.GONE);
        if (success) {
            iListView.setVisibility(View.VISIBLE);
            unionSearchAdapter.updateData(unions);
            iLoadMoreTipsText.setText(getString(R.string.refresh_more_click));
            if (iListView.getFooterViewsCount() == 0) {
                iListView.addFooterView(iLoadMoreView);
            }
        }
    }


    /**
     * For an empty result both spinner and list are hidden. The footer is removed so that the next
     * successful search adds it back exactly once.
     */
    public void updateViewForNoData() {
        iSearchProgress.setVisibility(View.GONE);
        iListView.setVisibility(View.GONE);
        if (iListView.getFooterViewsCount() > 0) {
            iListView.removeFooterView(iLoadMoreView);
        }
    }

    /**
     * Ends the load-more state as Normal or Failed with desc. On success the adapter receives the
     * handler's whole accumulated list, not just the new page.
     */
    public void updateViewForMoreData(boolean success, String desc, List<Union> unions) {
        stopLoadMore(success ? RefreshState.Normal : RefreshState.Failed, desc);
        if (success) {
            unionSearchAdapter.updateData(unions);
        }
    }

    /**
     * Puts the footer into its no-more state with the standard no-more text. The adapter is not
     * updated here.
     */
    public void updateViewForNoMoreData() {
        stopLoadMore(RefreshState.NoMore, getString(R.string.refresh_no_more));
    }


    /**
     * position indexes the handler's union list, which is the same list the adapter shows. The
     * load-more footer comes after the last union.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is a list row, so taps on it also reach this listener. It is ignored so it is
        // not read as a union index.
        if (view == iLoadMoreView) {
            return;
        }
        ((UnionSearchHandler) handler).joinUnion(position);
    }

}
