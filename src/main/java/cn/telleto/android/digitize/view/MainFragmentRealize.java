/*
 * Drives a home panel of eight lesson tiles, each a clickable RelativeLayout with a name TextView
 * and a CircleStateView ring. retrunBaseView inflates the layout and keeps the Context.
 * findViewOfBase then looks up the widgets in tile order, and ViewClickBindOfBase attaches the
 * listeners. initBaseData loads a lesson and its children from the local dictionary, updataData
 * sets each child's unlock, progress and purchase flags and keeps the lesson in questionEntity,
 * and updataBttomView paints tile i from child i. A click on tile i reads child i of
 * questionEntity and opens a lesson screen or the purchase dialog.
 */
package cn.telleto.android.digitize.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telleto.android.digitize.activity.BaseActivity;
import cn.telleto.android.digitize.activity.QuestionActivity;
import cn.telleto.android.digitize.activity.SubLessonActivity;
import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.dictionary.LocalDictSearch;
import cn.telleto.android.digitize.fragment.MainV5Fragment;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.lesson.QuestionTool;

import com.welderex.framework.api.WelderexAppAccountApi;

import welderex.hub.AppConfig;
import welderex.hub.DictType;
import welderex.hub.LessonCountDao;
import welderex.hub.LessonEntity;
import welderex.hub.LessonProgressDao;
import welderex.hub.MainFragmentView;
import welderex.hub.PurchaseDialogs;
import welderex.hub.ResourceUtils;
import welderex.hub.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentRealize implements MainFragmentView {

    /**
     * Rings in tile order 0 to 7, filled by findViewOfBase; index i is the ring that initLockView
     * and initNormalViews paint for child i.
     */
    private ArrayList<CircleStateView> circleStateView = new ArrayList<>();


    /**
     * 第一个
     */
    private TextView studyNameTextViewKca01Kcb00;
    private CircleStateView circleStateViewKca01Kcb00;


    /**
     * 第二个
     */
    private TextView studyNameTextViewKca01Kcb01;

    private CircleStateView circleStateViewKca01Kcb01;
    /**
     * 第三个
     */
    private TextView studyNameTextViewKca01Kcb02;

    private CircleStateView circleStateViewKca01Kcb02;
    /**
     * 第四个
     */
    private TextView studyNameTextViewKca01Kcb03;

    private CircleStateView circleStateViewKca01Kcb03;
    /**
     * 第五个
     */
    private TextView studyNameTextViewKca01Kcb04;

    private CircleStateView circleStateViewKca01Kcb04;


    /**
     * 第六
     */
    private TextView studyNameTextViewKca02Kcb01;

    private CircleStateView circleStateViewKca02Kcb01;

    /**
     * 第七个
     */
    private TextView studyNameTextViewKca02Kcb02;

    private CircleStateView circleStateViewKca02Kcb02;
    /**
     * 第八个
     */
    private TextView studyNameTextViewKca02Kcb03;

    private CircleStateView circleStateViewKca02Kcb03;

    private LessonEntity questionEntity;


    /**
     * Intent extra keys that jumpNext writes for the lesson screens: name and key always, the sub
     * name only when it is non-empty, and the click type only for SubLessonActivity.
     */
    public static String EXTRA_QUESTION_NAME = "question_name";

    public static String EXTRA_QUESTION_SUB_NAME = "question_sub_name";

    public static String EXTRA_QUESTION_KEY = "question_key";

    public static String EXTRA_CLICK_TYPE = "click_type";

    /**
     * Ring text per tile index, drawn in the application's icon typeface by initNormalViews; entry
     * i goes on tile i, so the array must cover all eight tiles.
     */
    private static String strings[] = {"\ue67a","\ue654","\ue67b","\ue67c","\ue67d","\ue678","\ue679","\ue677"};


    //控件的颜色
    private static String colors[] = {"circle1_color","circle2_color","circle3_color","circle4_color","circle5_color","circle6_color","circle7_color","circle8_color"};

    /**
     * Set by retrunBaseView and used to start activities; onviewOnclick also casts it to
     * BaseActivity for the purchase dialog.
     */
    private Context context;



    private  boolean isLogin = false;

    public static String EXTRA_AUTO_UWID = "auto_uwid";

    private LinearLayout index_layout;

    /**
     * Clickable tile containers; QuestionClickListener tells them apart by view id and maps each
     * to a child position.
     */
    private RelativeLayout viewKca01Kcb00,viewKca01Kcb01,viewKca01Kcb02,viewKca01Kcb03,viewKca01Kcb04
                            ,viewKca02Kcb01,viewKca02Kcb02,viewKca02Kcb03;


    /**
     * 初始化TextView数组
     */
    private ArrayList<TextView> textViews = new ArrayList<>();


    /*
    *所有布局的父布局
     */
    protected View view;



    /**
     * Gives each of the eight containers its own listener, and the listener picks the tile by view
     * id, so one class serves all of them. findViewOfBase must run first, or these fields are
     * still null and the calls throw NullPointerException.
     */
    @Override
    public void ViewClickBindOfBase() {//按钮事件处理


        viewKca01Kcb00.setOnClickListener(new QuestionClickListener());
        viewKca01Kcb01.setOnClickListener(new QuestionClickListener());
        viewKca01Kcb02.setOnClickListener(new QuestionClickListener());
        viewKca01Kcb03.setOnClickListener(new QuestionClickListener());
        viewKca01Kcb04.setOnClickListener(new QuestionClickListener());
        viewKca02Kcb01.setOnClickListener(new QuestionClickListener());
        viewKca02Kcb02.setOnClickListener(new QuestionClickListener());
        viewKca02Kcb03.setOnClickListener(new QuestionClickListener());

    }

    /**
     * Reads the widgets out of view, so retrunBaseView must have run first. Each call appends
     * eight more entries to both lists.
     */
    @Override
    public void findViewOfBase() {

        /**
         * TextView 对照
         */

        studyNameTextViewKca01Kcb00 = (TextView) view.findViewById(R.id.studyNameTextView_kca01_kcb00);

        studyNameTextViewKca01Kcb01 = (TextView) view.findViewById(R.id.studyNameTextView_kca01_kcb01);

        studyNameTextViewKca01Kcb02 = (TextView) view.findViewById(R.id.studyNameTextView_kca01_kcb02);

        studyNameTextViewKca01Kcb03 = (TextView) view.findViewById(R.id.studyNameTextView_kca01_kcb03);

        studyNameTextViewKca01Kcb04 = (TextView) view.findViewById(R.id.studyNameTextView_kca01_kcb04);

        studyNameTextViewKca02Kcb01 = (TextView) view.findViewById(R.id.studyNameTextView_kca02_kcb01);

        studyNameTextViewKca02Kcb02 = (TextView) view.findViewById(R.id.studyNameTextView_kca02_kcb02);

        studyNameTextViewKca02Kcb03 = (TextView) view.findViewById(R.id.studyNameTextView_kca02_kcb03);




        /**
         * 自定义的CircleStateView
         */

        circleStateViewKca01Kcb00 = (CircleStateView) view.findViewById(R.id.circleStateView_kca01_kcb00);
        circleStateViewKca01Kcb01 = (CircleStateView) view.findViewById(R.id.circleStateView_kca01_kcb01);
        circleStateViewKca01Kcb02 = (CircleStateView) view.findViewById(R.id.circleStateView_kca01_kcb02);
        circleStateViewKca01Kcb03 = (CircleStateView) view.findViewById(R.id.circleStateView_kca01_kcb03);
        circleStateViewKca01Kcb04 = (CircleStateView) view.findViewById(R.id.circleStateView_kca01_kcb04);


        circleStateViewKca02Kcb01 = (CircleStateView) view.findViewById(R.id.circleStateView_kca02_kcb01);
        circleStateViewKca02Kcb02 = (CircleStateView) view.findViewById(R.id.circleStateView_kca02_kcb02);
        circleStateViewKca02Kcb03 = (CircleStateView) view.findViewById(R.id.circleStateView_kca02_kcb03);

        index_layout = (LinearLayout) view.findViewById(R.id.home_index_layout);

        /**
         * 8个单击事件的布局
         */
        viewKca01Kcb00 = (RelativeLayout) view.findViewById(R.id.view_kca01_kcb00);
        viewKca01Kcb01 = (RelativeLayout) view.findViewById(R.id.view_kca01_kcb01);
        viewKca01Kcb02 = (RelativeLayout) view.findViewById(R.id.view_kca01_kcb02);
        viewKca01Kcb03 = (RelativeLayout) view.findViewById(R.id.view_kca01_kcb03);
        viewKca01Kcb04 = (RelativeLayout) view.findViewById(R.id.view_kca01_kcb04);
        viewKca02Kcb01 = (RelativeLayout) view.findViewById(R.id.view_kca02_kcb01);
        viewKca02Kcb02 = (RelativeLayout) view.findViewById(R.id.view_kca02_kcb02);
        viewKca02Kcb03 = (RelativeLayout) view.findViewById(R.id.view_kca02_kcb03);


        // List order defines the tile index: the five kca01 rings take 0 to 4 and the three kca02
        // rings take 5 to 7. This matches the positions in QuestionClickListener, the strings and
        // colors arrays, and the textViews list filled below.
        circleStateView.add(circleStateViewKca01Kcb00);
        circleStateView.add(circleStateViewKca01Kcb01);
        circleStateView.add(circleStateViewKca01Kcb02);
        circleStateView.add(circleStateViewKca01Kcb03);
        circleStateView.add(circleStateViewKca01Kcb04);


        circleStateView.add(circleStateViewKca02Kcb01);
        circleStateView.add(circleStateViewKca02Kcb02);
        circleStateView.add(circleStateViewKca02Kcb03);


        textViews.add(studyNameTextViewKca01Kcb00);
        textViews.add(studyNameTextViewKca01Kcb01);
        textViews.add(studyNameTextViewKca01Kcb02);
        textViews.add(studyNameTextViewKca01Kcb03);
        textViews.add(studyNameTextViewKca01Kcb04);

        textViews.add(studyNameTextViewKca02Kcb01);
        textViews.add(studyNameTextViewKca02Kcb02);
        textViews.add(studyNameTextViewKca02Kcb03);


    }

    /**
     * Finds the lesson for lessonKey in the local dictionary under the lesson type and returns
     * null when there is none. Otherwise QuestionTool builds the children, which are attached
     * before returning. The result is not stored here; updataData keeps the lesson for clicks.
     */
    @Override
    public LessonEntity initBaseData(String lessonKey, LessonEntity questionEntity) {

        LessonEntity resultQuestion = LocalDictSearch.getInstance().searchValByKeyAndType(lessonKey, DictType.getLessonType());

        if(null == resultQuestion){
            return null;
        }
        List<LessonEntity> children = QuestionTool.getEntityDatas(resultQuestion,lessonKey);
        resultQuestion.setChildren(children);

        return resultQuestion;
    }

    /**
     * Opens the screen for one child lesson. It looks the child's key up again in the dictionary
     * and does nothing for a null child or a key with no entry. With no sub-lessons it starts
     * QuestionActivity; with any, it starts SubLessonActivity with click type 3. For example, a
     * child whose entry lists two sub-lessons gets SubLessonActivity.
     */
    public void jumpNext(LessonEntity questionEntity){

        if(questionEntity==null){
            return ;
        }
        LessonEntity tempResultQuestion = LocalDictSearch.getInstance().searchValByKeyAndType(questionEntity.getKey(), DictType.getLessonType()); //子表
        if(tempResultQuestion == null){
            return ;
        }
        Intent it = new Intent();
        it.putExtra(EXTRA_QUESTION_NAME,questionEntity.getName());
        if(!StringUtils2.isEmpty(questionEntity.getSubName())){
            it.putExtra(EXTRA_QUESTION_SUB_NAME,questionEntity.getSubName());
        }
        it.putExtra(EXTRA_QUESTION_KEY,questionEntity.getKey());
        if(StringUtils2.isEmptyList(tempResultQuestion.getSubLessons())){ //表明没有子表
            it.setClass(context, QuestionActivity.class);
        }else{
            it.putExtra(EXTRA_CLICK_TYPE,3);
            it.setClass(context, SubLessonActivity.class);
        }
        context.startActivity(it);
    }

    /**
     * Inflates the home layout with no parent, so no parent layout params are applied, and the
     * code sets full width and wrapped height itself. The passed Context is kept for starting
     * activities.
     */
    @Override
    public View retrunBaseView(Context context) {

        LayoutInflater mInflater = (LayoutInflater)DigitizeApplication.getInstance().getSystemService(context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.layout_home_index,null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        this.context = context;
        return view;
    }

    /**
     * Paints tile i from child i: the label gets the child's name and the title text color, then
     * the ring gets the lock or normal look from isUnlocked. A null or empty child list leaves
     * every tile unchanged, and a null child skips only its own tile. The child count must not
     * exceed the eight labels, or textViews.get throws IndexOutOfBoundsException.
     */
    @Override
    public void updataBttomView(LessonEntity questionEntity) {
        List<LessonEntity> childrens = questionEntity.getChildren();
        if(childrens==null || childrens.size() == 0){
            return;
        }
        for(int i = 0;i<childrens.size();i++){

            LessonEntity q = childrens.get(i);
            if(q==null){
                continue;
            }
            this.textViews.get(i).setText(q.getName());
            this.textViews.get(i).setTextColor(DigitizeApplication.getInstance().getResources().getColor(R.color.title_text_color));
            if(q.isUnlocked()){

                if (q.isDownloaded()){
                     initNormalViews(i,q);
                }else{
                    initNormalViews(i,q);
                }
            }else{
                //加锁的
                 initLockView(i,q);
            }

            }

        }



    /**
     * Maps each container id to its position 0 to 7 and passes that child of questionEntity on.
     * updataData must have set questionEntity first, and the child list needs an entry at that
     * position, or the lookup throws.
     */
    class QuestionClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.view_kca01_kcb00:
                     onviewOnclick(questionEntity.getChildren().get(0),0);
                    break;
                case R.id.view_kca01_kcb01:
                     onviewOnclick(questionEntity.getChildren().get(1),1);
                    break;
                case R.id.view_kca01_kcb02:
                     onviewOnclick(questionEntity.getChildren().get(2),2);
                    break;
                case R.id.view_kca01_kcb03:
                     onviewOnclick(questionEntity.getChildren().get(3),3);
                    break;
                case R.id.view_kca01_kcb04:
                     onviewOnclick(questionEntity.getChildren().get(4),4);
                    break;
                case R.id.view_kca02_kcb01:
                     onviewOnclick(questionEntity.getChildren().get(5),5);
                    break;
                case R.id.view_kca02_kcb02:
                     onviewOnclick(questionEntity.getChildren().get(6),6);
                    break;
                case R.id.view_kca02_kcb03:
                     onviewOnclick(questionEntity.getChildren().get(7),7);
                    break;
            }
        }
    }


    /**
     * Lock look: lock colors, the csv_lock string drawn in the icon typeface, progress 0 and a
     * fill of (0, -1), with refresh() called after all setters.
     */
    private void initLockView(int i,LessonEntity q){
        circleStateView.get(i).setForegroundColor(ResourceUtils.getColor("csv_whole_foreground_done"));
        circleStateView.get(i).setInnerBackgroundColor(ResourceUtils.getColor("csv_inner_background_lock"));
        circleStateView.get(i).setStrokeColor(ResourceUtils.getColor("csv_stroke_lock"));
        circleStateView.get(i).setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        circleStateView.get(i).setInnerTextColor(ResourceUtils.getColor("csv_inner_text_lock"));
        circleStateView.get(i).setText(ResourceUtils.getString("csv_lock"));
        circleStateView.get(i).setProgress(0);


        circleStateView.get(i).setFillProgress(0,-1);
        circleStateView.get(i).refresh();

    }

    /**
     * Normal look for tile i. Progress is set only when getStudyTimes() is non-zero; otherwise the
     * ring keeps whatever progress it had. The glyph comes from strings[i] and its color from the
     * resource named by colors[i], so i must be 0 to 7.
     */
    private void initNormalViews (int i, LessonEntity q){
        if (q.getStudyTimes() != 0){
            // getTotalChildNum() must be non-zero here, or the integer division throws
            // ArithmeticException. The result rounds down: 3 learned out of 8 gives 300 / 8 = 37.
            int percent = q.getLearnedNum()*100/q.getTotalChildNum();
            if(percent==100){
                circleStateView.get(i).setInnerWaterColor(ResourceUtils.getColor("csv_stroke_undone") );
            }else{
                circleStateView.get(i).setInnerWaterColor(ResourceUtils.getColor("csv_stroke_undone") );
            }
            circleStateView.get(i).setInnerWaterColor(ResourceUtils.getColor("csv_stroke_undone"));
            circleStateView.get(i).setProgress(percent);
        }
        circleStateView.get(i).setTypeface(DigitizeApplication.getInstance().getIconTypeface());
        circleStateView.get(i).setText(strings[i]);
        circleStateView.get(i).setInnerTextColor(ResourceUtils.getColor(colors[i]));
        circleStateView.get(i).setStrokeColor(ResourceUtils.getColor("csv_stroke_undone"));
        circleStateView.get(i).setForegroundColor(ResourceUtils.getColor("csv_stroke_lock"));
        circleStateView.get(i).setInnerBackgroundColor(ResourceUtils.getColor("csv_inner_background_download"));
        circleStateView.get(i).setFillProgress(0,-1);
        circleStateView.get(i).refresh();


    }

    /**
     * Handles a click on tile pos using child pos of questionEntity. A pronunciation child opens
     * QuestionActivity with key kc, answer_html_type 5 and a fixed title, before any name or lock
     * check. A child with an empty name is ignored, an unlocked one goes to jumpNext, and a locked
     * one shows the purchase dialog with the current login state and 11.
     */
    private void onviewOnclick(LessonEntity q,int pos){

        LessonEntity tempLesson = questionEntity.getChildren().get(pos);

        if(tempLesson.isPronunciation()){
            Intent ccIntent = new Intent(context, QuestionActivity.class);
            ccIntent.putExtra(MainV5Fragment.QUESTION_KEY_KEY,"kc");
            ccIntent.putExtra("answer_html_type",5);
            ccIntent.putExtra(MainV5Fragment.QUESTION_NAME_KEY,"发音学习");
            context.startActivity(ccIntent);
            return;
        }
        if(StringUtils2.isEmpty(tempLesson.getName())){
            return;
        }

        if(tempLesson.isUnlocked()){
            jumpNext(tempLesson);
        }else{
            boolean tempuser =  WelderexAppAccountApi.Companion.isLogin();
            isLogin = tempuser;
            // The cast needs context to be a BaseActivity, or it throws ClassCastException.
            PurchaseDialogs.show((BaseActivity) context, tempuser,11);
        }
    }


    /**
     * Prepares the child flags that the tiles and clicks read, then keeps listData in
     * questionEntity. Every lookup uses uwId, the last parameter. Pronunciation children are
     * skipped and keep their flags. When StringUtils2.isEmptyList reports the child list empty,
     * the panel is only shown and listData is stored.
     */
    @Override
    public LessonEntity updataData(String uwid,LessonEntity listData,Boolean canStudy,String uwId) {
        index_layout.setVisibility(View.VISIBLE);
        List<LessonEntity> child = listData.getChildren();

        if (!StringUtils2.isEmptyList(child)){

            boolean isSort = AppConfig.isSortByStudyCount(); //是否要根据学习次数排序

            int freeBit = AppConfig.getFreeBit();

            for (LessonEntity c : child){

                if(c.isPronunciation()){
                    continue;
                }
                // Unlocked when the caller allows study or QuestionTool counts the child as free;
                // for example, canStudy false with a free child still gives true.
                c.setUnlocked(canStudy||QuestionTool.isFreeStudy(c));
                // With sorting by study count on, learnedNum holds the study count from
                // LessonCountDao. Otherwise it holds progress from LessonProgressDao, alternate or
                // normal as AppConfig chooses.
                if(isSort){
                    c.setLearnedNum(LessonCountDao.getStudyCount(uwId, c.getKey()));
                }else {
                    if (AppConfig.useAlternateProgress()) {
                        c.setLearnedNum(LessonProgressDao.getAlternateProgress(uwId, c.getKey()));
                    } else {
                        c.setLearnedNum(LessonProgressDao.getProgress(uwId, c.getKey()));
                    }
                }
                // Purchase is flagged only when the free bit is 0 and the child is not free; any
                // other free bit clears it.
                if(freeBit==0&&!QuestionTool.isFreeStudy(c)){
                    c.setNeedPurchase(true);
                }else{
                    c.setNeedPurchase(false);
                }
                if(c.isDownloaded()){
                    boolean hasRecord = QuestionTool.hasOfflineStudy(c);
                    c.setHasOfflineStudy(hasRecord);
                }
                // Integer.parseInt throws NumberFormatException for stored text that is not a
                // decimal integer; a stored 0 keeps the child's current total.
                int cc = Integer.parseInt(LessonCountDao.getValue(uwId, c.getKey()+"_total_childnum"));
                if (cc!=0){
                    c.setTotalChildNum(cc);
                }
            }

        }

        // Stored after the loop so click handling reads the same children whose flags were just
        // set.
        questionEntity = listData;
        return listData;
    }

}
