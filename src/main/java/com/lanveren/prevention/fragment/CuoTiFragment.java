/*
 * Shows one CuoTiJiBean question with up to seven answer options, in a fragment whose layout
 * supplies a question text view and seven option rows, each holding an answer text view. updateUI
 * fills these views for a given item and list index. It writes to the bound fields directly, so it
 * must run only after the views are bound. The lifecycle hooks shown do no work.
 */
package com.lanveren.prevention.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.CuoTiJiBean;

import io.galvafen.library.ui.extend.BaseFragment;

public class CuoTiFragment extends BaseFragment {
    //问题
    @BindView(R.id.question)
    TextView question;
    //选项1
    @BindView(R.id.answer1)
    TextView answer1;
    //选项2
    @BindView(R.id.answer2)
    TextView answer2;
    //选项3
    @BindView(R.id.answer3)
    TextView answer3;
    //选项4
    @BindView(R.id.answer4)
    TextView answer4;
    //选项5
    @BindView(R.id.answer5)
    TextView answer5;
    //选项6
    @BindView(R.id.answer6)
    TextView answer6;
    //选项7
    @BindView(R.id.answer7)
    TextView answer7;

//选项1
@BindView(R.id.option1)
LinearLayout option1;
    //选项2
    @BindView(R.id.option2)
    LinearLayout option2;
    //选项3
    @BindView(R.id.option3)
    LinearLayout option3;
    //选项4
    @BindView(R.id.option4)
    LinearLayout option4;
    //选项5
    @BindView(R.id.option5)
    LinearLayout option5;
    //选项6
    @BindView(R.id.option6)
    LinearLayout option6;
    //选项7
    @BindView(R.id.option7)
    LinearLayout option7;
    /**
     * Not assigned by updateUI, whose parameter of the same name shadows it; it stays null unless
     * a caller sets it.
     */
    public CuoTiJiBean cuoTiJiBean;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_cuoti;
    }

    @Override
    protected void initView() {

    }

    /**
     * position is zero-based; the number shown is position + 1.
     */
    public void  updateUI(CuoTiJiBean cuoTiJiBean,int position){
        // When the item has a parent question with a non-empty title, that title comes first and
        // the item's own title follows on a new line. Example: position 2 gives "3．", then the
        // parent title, a newline and the item title.
        if (cuoTiJiBean.questions != null && !TextUtils.isEmpty(cuoTiJiBean.questions.title)) {
            question.setText((1 + position) + "．" + cuoTiJiBean.questions.title+"\n"+cuoTiJiBean.title);
        }else {
            question.setText((1 + position) + "．" + cuoTiJiBean.title);
        }
        // Each option row is visible only when its text is non-empty. Otherwise the row is set to
        // GONE, and its answer view keeps any earlier text, which stays hidden. The same rule
        // repeats for options 2 to 7.
        if (cuoTiJiBean.option1 != null && !TextUtils.isEmpty(cuoTiJiBean.option1)) {
            option1.setVisibility(View.VISIBLE);
            answer1.setText( cuoTiJiBean.option1);
        } else {
            option1.setVisibility(View.GONE);
        }
        if (cuoTiJiBean.option2 != null && !TextUtils.isEmpty(cuoTiJiBean.option2)) {
            option2.setVisibility(View.VISIBLE);
            answer2.setText( cuoTiJiBean.option2);
        } else {
            option2.setVisibility(View.GONE);
        }
        if (cuoTiJiBean.option3 != null && !TextUtils.isEmpty(cuoTiJiBean.option3)) {
            option3.setVisibility(View.VISIBLE);
            answer3.setText( cuoTiJiBean.option3);
        } else {
            option3.setVisibility(View.GONE);
        }
        if (cuoTiJiBean.option4 != null && !TextUtils.isEmpty(cuoTiJiBean.option4)) {
            option4.setVisibility(View.VISIBLE);
            answer4.setText( cuoTiJiBean.option4);
        } else {
            option4.setVisibility(View.GONE);
        }
        if (cuoTiJiBean.option5 != null && !TextUtils.isEmpty(cuoTiJiBean.option5)) {
            option5.setVisibility(View.VISIBLE);
            answer5.setText( cuoTiJiBean.option5);
        } else {
            option5.setVisibility(View.GONE);
        }
        if (cuoTiJiBean.option6 != null && !TextUtils.isEmpty(cuoTiJiBean.option6)) {
            option6.setVisibility(View.VISIBLE);
            answer6.setText( cuoTiJiBean.option6);
        } else {
            option6.setVisibility(View.GONE);
        }
        if (cuoTiJiBean.option7 != null && !TextUtils.isEmpty(cuoTiJiBean.option7)) {
            option7.setVisibility(View.VISIBLE);
            answer7.setText( cuoTiJiBean.option7);
        } else {
            option7.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({})
    public void onClick(View v) {
    }
}
