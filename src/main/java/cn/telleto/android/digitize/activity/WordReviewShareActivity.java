/*
 * Shows a summary of the user's review progress (today's reviewed and total counts, review days,
 * tomorrow's count, a pie chart of familiarity levels, a line chart of daily counts and five
 * familiarity views) and supplies a screenshot of it for sharing. onCreate reads whether the
 * review was finished and wires up the views. onResume posts message 0 to MessageHandler, which
 * shows a loading indicator and starts DataLoadThread. The thread reads every statistic into
 * fields and posts message 1, on which the handler fills the views and then posts 2 to hide the
 * loader. refreshViews reads the fields the thread writes, so it runs only from message 1.
 */
package cn.telleto.android.digitize.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.PlanFamiliarView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.welderex.framework.api.WelderexAppShareApi;

import welderex.hub.BitmapHelper;
import com.github.mikephil.charting.utils.ColorTemplate;
import welderex.hub.DateUtils;
import welderex.hub.FamiliarResources;
import welderex.hub.FileManagerTool;
import welderex.hub.FileUtil;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import welderex.hub.Logger;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;
import welderex.hub.ReviewStatistics;
import welderex.hub.StringUtils2;
import welderex.hub.TimeHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WordReviewShareActivity extends NavbarActivity {
    /**
     * Intent boolean: true when the review ended because no words were left, false when it was
     * closed early; it selects the title.
     */
    public static final String EXTRA_REVIEW_OVER = "extra_review_over";
    private static final String TAG = "WordReviewShareActivity";
    private int todayReviewed;
    private int todayTotal;
    private TextView todayInfoView;

    private int reviewDays;
    private TextView daysInfoView;

    private int tomorrowCount;
    private TextView tomorrowInfoView;

    private WordReviewShareActivity.ShareClickListener clickListener;
    private TextView shareInfoView;

    private View shareView;
    private boolean reviewOver = false;
    /**
     * Per-day counts whose last entry is labeled as today; at least five entries are needed
     * because todayTotal reads index 4.
     */
    private List<Integer> dailyCounts = null;
    /**
     * Counts per familiarity level: fillFamiliarViews reads five of them and the pie chart reads
     * the first four.
     */
    private List<Integer> masteryCounts = null;
    /**
     * Set by the load thread; chooses between the two finished-review titles.
     */
    private boolean hasReviewedToday = true;
    private PlanFamiliarView familiarView1;
    private PlanFamiliarView familiarView2;
    private PlanFamiliarView familiarView3;
    private PlanFamiliarView familiarView4;
    private PlanFamiliarView familiarView5;
    private Handler handler = null;
    private LineChart lineChart;
    private PieChart pieChart;

    /**
     * Builds HTML for Html.fromHtml, with the fixed texts in dark grey around the highlighted
     * number.
     */
    private String buildDaysInfo() {
        StringBuilder infoSb = new StringBuilder();
        infoSb.append("<font color='#222222'>")
                .append(getString(R.string.review_summary_tip_4))
                .append("</font>");
        infoSb.append("<font color='#ff3c00'>")
                .append(reviewDays)
                .append("</font>");
        infoSb.append("<font color='#222222'>")
                .append(getString(R.string.review_summary_tip_5))
                .append("</font>");
        return infoSb.toString();
    }

    /**
     * Month/day without padding, using Date getters in the default time zone; getMonth is
     * zero-based, hence the +1, so 7 March gives "3/7".
     */
    public static String formatDate(long milliseconds) {
        Date date = new Date(milliseconds);
        return (date.getMonth() + 1) + "/" + date.getDate();
    }

    /**
     * Reads as tip_1, reviewed count, tip_2, total count, tip_3, with both numbers highlighted.
     */
    private String buildTodayInfo() {
        StringBuilder infoSb = new StringBuilder();
        infoSb.append("<font color='#222222'>")
                .append(getString(R.string.review_summary_tip_1))
                .append("</font>");
        infoSb.append("<font color='#ff3c00'>")
                .append(todayReviewed)
                .append("</font>");
        infoSb.append("<font color='#222222'>")
                .append(getString(R.string.review_summary_tip_2))
                .append("</font>");
        infoSb.append("<font color='#ff3c00'>")
                .append(todayTotal)
                .append("</font>");
        infoSb.append("<font color='#222222'>")
                .append(getString(R.string.review_summary_tip_3))
                .append("</font>");
        return infoSb.toString();
    }

    /**
     * Reads as tip_7, tomorrow's count, tip_8.
     */
    private String buildTomorrowInfo() {
        StringBuilder infoSb = new StringBuilder();
        infoSb.append("<font color='#222222'>")
                .append(getString(R.string.review_summary_tip_7))
                .append("</font>");
        infoSb.append("<font color='#ff3c00'>")
                .append(tomorrowCount)
                .append("</font>");
        infoSb.append("<font color='#222222'>")
                .append(getString(R.string.review_summary_tip_8))
                .append("</font>");
        return infoSb.toString();
    }

    private void findViews() {
        familiarView1 = (PlanFamiliarView) findViewById(R.id.planFamiliarView1);
        familiarView2 = (PlanFamiliarView) findViewById(R.id.planFamiliarView2);
        familiarView3 = (PlanFamiliarView) findViewById(R.id.planFamiliarView3);
        familiarView4 = (PlanFamiliarView) findViewById(R.id.planFamiliarView4);
        familiarView5 = (PlanFamiliarView) findViewById(R.id.planFamiliarView5);
    }

    private void configureLineChart() {
        lineChart.setNoDataText("");
        lineChart.setDrawGridBackground(false);
        lineChart.setScaleEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setTouchEnabled(true);
    }

    /**
     * Percent values around a hole, no tap highlighting, and empty no-data text so nothing shows
     * before loading.
     */
    private void configurePieChart() {
        pieChart.setHoleRadius(48f);
        pieChart.setTransparentCircleRadius(48f);
        pieChart.setExtraOffsets(0f, 0f, 0f, 0f);
        pieChart.setDrawCenterText(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(0f);
        pieChart.setRotationEnabled(true);
        pieChart.setUsePercentValues(true);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setNoDataText("");
    }

    /**
     * Runs before any data exists, so the charts stay empty until refreshViews. The share line is
     * set to GONE here, so showShareDialog is only reached through it once it is made visible.
     */
    private void setupViews() {
        setTitleBackClickListener(clickListener);
        setRightTextRes(R.string.close);
        setRightClickListener(clickListener);
        setRightTextRes(R.string.close);
        shareView = findViewById(R.id.review_share_view);
        todayInfoView = (TextView) findViewById(R.id.review_today_info);
        tomorrowInfoView = (TextView) findViewById(R.id.review_tomorrow_info);
        daysInfoView = (TextView) findViewById(R.id.review_days_info);
        shareInfoView = (TextView) findViewById(R.id.review_share_info);
        pieChart = (PieChart) findViewById(R.id.review_pie_chart);
        lineChart = (LineChart) findViewById(R.id.review_line_chart);
        shareInfoView.setOnClickListener(clickListener);
        shareInfoView.setText(R.string.review_summary_tip_9);
        shareInfoView.setVisibility(View.GONE);
        configurePieChart();
        configureLineChart();
        findViews();
    }

    private void fillFamiliarViews() {
        familiarView1.bind(1, masteryCounts.get(0), false);
        familiarView2.bind(2, masteryCounts.get(1), false);
        familiarView3.bind(3, masteryCounts.get(2), false);
        familiarView4.bind(4, masteryCounts.get(3), false);
        familiarView5.bind(5, masteryCounts.get(4), false);
    }

    private void populateLineChart() {
        ArrayList<String> xVals = new ArrayList<String>();
        long current = DateUtils.currentTimeMillis();
        int count = dailyCounts.size();
        // one label per day, ending with today
        for (int i = 0; i < count; i++) {
            // TimeHelper.addDays works in seconds, so the clock is divided by 1000 and the result
            // multiplied back. The offset i - size + 1 runs from -(size-1) to 0: with 7 counts,
            // index 0 is six days ago and index 6 is today.
            long timestamp = TimeHelper.addDays(current / 1000L, i - dailyCounts.size() + 1) * 1000L;
            xVals.add(formatDate(timestamp));
        }
        ArrayList<Entry> yVals0 = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            // The entry is built from the count and the x index, so each day's count sits on the
            // label with the same index.
            Entry v = new Entry(dailyCounts.get(i), i);
            yVals0.add(v);
        }

        LineDataSet set0 = new LineDataSet(yVals0, getString(R.string.review_summary_tip_6));
        // Dashes are 10 long with gaps of 5, starting at phase 0.
        set0.enableDashedLine(10f, 5f, 0f);
        set0.setLineWidth(2f);
        set0.setCircleRadius(4f);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set0);
        LineData data = new LineData(xVals, dataSets);
        lineChart.setData(data);
        lineChart.animateX(1000);
    }

    /**
     * Only the first four familiarity levels are charted, and each slice is 0 when there are no
     * counts. setUsePercentValues and PercentFormatter show each slice as a share of the
     * four-slice total. The empty x labels leave the slices unlabeled, and the colors from
     * FamiliarResources are applied in slice order.
     */
    private void populatePieChart() {
        int[] colors = FamiliarResources.getFamiliarColors();
        ArrayList<Entry> yValues = new ArrayList<Entry>(4);
        ArrayList<String> xValues = new ArrayList<String>();
        int count = 4;
        for (int i = 0; i < count; i++) {
            int v = 0;
            if (!StringUtils2.isListEmpty(masteryCounts))
                v = masteryCounts.get(i);
            Entry entry = new Entry(v, i);
            yValues.add(entry);
            xValues.add("");
        }

        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setRotationEnabled(true);

        PieDataSet dataSet = new PieDataSet(yValues, "复习计划");

        dataSet.setColors(ColorTemplate.createColors(getResources(), colors));

        PieData pieData = new PieData(
                xValues, dataSet);

        pieChart.highlightValues(null);
        pieChart.setDescription("");
        pieChart.getLegend().setEnabled(false);

        pieData.setValueTextSize(10);
        pieData.setValueTextColor(0);

        pieChart.setData(pieData);
        pieData.setValueFormatter(new PercentFormatter());

        pieChart.animateXY(500, 500);
    }

    /**
     * An early close gets title0; a finished review gets title1 or title2 at 16sp, depending on
     * hasReviewedToday.
     */
    private void updateTitle() {
        if (!reviewOver) {
            setTitleRes(R.string.word_summery_title0);
        } else {
            if (!hasReviewedToday) {
                titleTextView.setTextSize(16);
                setTitleRes(R.string.word_summery_title1);
            } else {
                titleTextView.setTextSize(16);
                setTitleRes(R.string.word_summery_title2);
            }
        }
    }

    /**
     * Must run after DataLoadThread has filled the fields; fillFamiliarViews needs at least five
     * mastery counts. The closing invalidate redraws shareView, which captureView later turns into
     * the share image.
     */
    private void refreshViews() {
        shareView.setVisibility(View.VISIBLE);
        updateTitle();
        CharSequence info = Html.fromHtml(buildTodayInfo());
        todayInfoView.setText(info);
        info = Html.fromHtml(buildDaysInfo());
        daysInfoView.setText(info);
        info = Html.fromHtml(buildTomorrowInfo());
        tomorrowInfoView.setText(info);
        populatePieChart();
        populateLineChart();
        fillFamiliarViews();
        shareView.invalidate();
    }

    /**
     * Unless seperated is true while QQ is missing, captures shareView and writes it as a PNG
     * named by the current time in the image directory. Returns that path, or null when saving
     * reports failure or an exception is thrown, which is only logged.
     */
    @Override
    public String getShareImage(boolean seperated) {
        // without QQ a fixed remote image is shared instead of a screenshot
        if (seperated && !WelderexAppShareApi.Companion.isQQInstalled())
            return "https://cdn.example/share_pic.png";

        String imagePath = null;
        try {
            Bitmap bitmap = captureView(shareView);
            if (bitmap != null)
                imagePath = FileManagerTool.getImageDir() + System.currentTimeMillis() + ".png";

            if (!BitmapHelper.saveToFile(bitmap, imagePath))
                imagePath = null;
        } catch (Exception e) {
            Logger.warn(TAG, e);
        }
        return imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_review_share);

        Intent intent = getIntent();
        reviewOver = intent.getBooleanExtra(EXTRA_REVIEW_OVER, false);

        handler = new WordReviewShareActivity.MessageHandler();
        clickListener = new WordReviewShareActivity.ShareClickListener();

        setupViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, not only the first, reloads the statistics by posting message 0 after 50
        // ms.
        handler.sendEmptyMessageDelayed(0, 50);
    }

    /**
     * Enables and builds the view's drawing cache and returns the cached bitmap.
     */
    public Bitmap captureView(View view) throws Exception {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override
    public String getShareFriendText() {
        // Fills share_planreview_friend with the reviewed count, the total and the app name.
        return String.format(getString(R.string.share_planreview_friend), todayReviewed, todayTotal, getString(com.mobile.auth.R.string.app_name));
    }

    /**
     * Created in onCreate, so its messages are handled on the main thread: 0 shows the loader and
     * starts the load thread, 1 fills the views and posts 2 after 20 ms, and 2 hides the loader.
     */
    class MessageHandler extends Handler {
        MessageHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    showLoadingRes(R.string.wait);
                    new DataLoadThread().start();
                    break;
                case 1:
                    refreshViews();
                    sendEmptyMessageDelayed(2, 20);
                    break;
                case 2:
                    dismissLoading();
                    break;
            }
        }
    }

    /**
     * Reads the statistics on a separate thread into the activity's fields, then posts message 1
     * so the views are filled on the handler's thread. todayTotal is taken from index 4 of the
     * daily counts.
     */
    class DataLoadThread extends Thread {
        DataLoadThread() {
        }

        @Override
        public void run() {
            hasReviewedToday = FileUtil.isTodayReviewed(uid);
            dailyCounts = ReviewStatistics.getDailyCounts(uid);
            masteryCounts = ReviewStatistics.getFamiliarCounts(uid);
            todayReviewed = ReviewStatistics.getTodayReviewedCount(uid);
            todayTotal = dailyCounts.get(4);
            reviewDays = ReviewStatistics.getReviewDays(uid);
            tomorrowCount = ReviewStatistics.getTomorrowCount(uid);
            handler.sendEmptyMessageDelayed(1, 20);
        }
    }

    /**
     * Close and the title both finish the activity; the share line opens the share dialog.
     */
    class ShareClickListener implements View.OnClickListener {
        ShareClickListener() {
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.right_text_btn:
                case R.id.title_view:
                    finish();
                    break;
                case R.id.review_share_info:
                    showShareDialog();
                    break;

            }
        }
    }
}
