/*
 * Shows a quiz result screen with a grid of per-question results, counts of right and wrong
 * answers, and a reset button. Callers build it through newInstance, so that onCreate can read the
 * result list, question id and html type back from the arguments before onCreateView binds the
 * views. User actions leave this fragment only as app-wide broadcasts. Tapping a grid cell asks to
 * jump to that answer, and reset clears the stored progress for the question and asks to return to
 * the first answer.
 */
package cn.telleto.android.digitize.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.telleto.android.digitize.app.DigitizeApplication;
import cn.telleto.android.digitize.hdlg_ryfyrm_12008.R;
import cn.telleto.android.digitize.view.MyGridView;

import com.welderex.log.api.WelderexLogApi;

import welderex.hub.LessonCountDao;
import welderex.hub.Logger;
import welderex.hub.ResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = QuestionResultFragment.class.getSimpleName();

    @BindView(R.id.btn_reset_answer)
    Button btn_reset_answer;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(com.mobile.auth.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_right_num)
    TextView tv_right_num;
    @BindView(R.id.tv_wrong_num)
    TextView tv_wrong_num;
    /**
     * One string per question, where "0" marks a wrong answer and any other value counts as right.
     * It must be non-null, because initViews iterates it.
     */
    private List<String> resultList;
    private String questionId;
    private ResultAdapter resultAdapter;
    private int answerHtmlType = 0;

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        resultAdapter = new ResultAdapter();
        resultAdapter.setItems(resultList);
        // A failure to attach the adapter is logged and swallowed, so the right and wrong counts
        // below are still filled in.
        try {
            gridView.setAdapter(resultAdapter);
        } catch (Exception e) {
            WelderexLogApi.INSTANCE.exception(TAG, e);
        }
        gridView.setOnItemClickListener(this);
        scrollView.smoothScrollTo(0, 0);

        int right = 0;
        int wrong = 0;
        // Example: ["1","0","1"] gives right 2 and wrong 1. The comparison calls equals on each
        // element, so a null element would throw.
        for (int i = 0; i < resultList.size(); i++) {
            if (resultList.get(i).equals("0")) {
                wrong++;
            } else {
                right++;
            }
        }
        tv_right_num.setText(String.valueOf(right));
        tv_wrong_num.setText(String.valueOf(wrong));
        //重置答案
        btn_reset_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is kept under keys made from the question id plus a suffix: the index
                // and commit state are written back to "0" before LessonCountDao.clear runs for
                // the bare question id.
                LessonCountDao.put(getActivity(), questionId + "_index", "0");
                LessonCountDao.put(getActivity(), questionId + "_commit_state", "0");
                LessonCountDao.clear(getActivity(), questionId);

                Intent intent = new Intent();
                intent.setAction("cn.dict.android.reset_answer");
                // Position 0 points the receiver at the first answer. The extra key
                // "answer_postion" must match the spelling the receiver reads.
                intent.putExtra("answer_postion", 0);
                DigitizeApplication.getInstance().sendBroadcast(intent);
                Logger.log(TAG, "重置答案");
            }
        });
    }

    public static QuestionResultFragment newInstance(String mQuestionId, ArrayList<String> mResultBoolean, int mAnswerHtmlType) {
        QuestionResultFragment whiteBoardFragment = new QuestionResultFragment();
        Bundle bundle = new Bundle();
        // The result list goes into the bundle under the same key that onCreate reads, and the id
        // goes under MainV5Fragment.QUESTION_KEY_KEY.
        bundle.putStringArrayList("extra_question_result", mResultBoolean);
        bundle.putString(MainV5Fragment.QUESTION_KEY_KEY, mQuestionId);
        bundle.putInt("answer_html_type", mAnswerHtmlType);
        whiteBoardFragment.setArguments(bundle);
        return whiteBoardFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() is null for an instance built without newInstance, and then onCreate
        // throws here.
        resultList = getArguments().getStringArrayList("extra_question_result");
        questionId = getArguments().getString(MainV5Fragment.QUESTION_KEY_KEY);
        answerHtmlType = getArguments().getInt("answer_html_type");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_question_result, null);
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setAction("cn.dict.android.wrong_answer");
        // The grid position equals the index in resultList, so the receiver gets the index of the
        // tapped question's result.
        intent.putExtra("answer_postion", position);
        DigitizeApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    String getFragmentName() {
        return QuestionResultFragment.class.getName();
    }
}
