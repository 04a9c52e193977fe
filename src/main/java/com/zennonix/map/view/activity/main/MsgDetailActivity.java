/*
 * Shows a single message. initData reads the message id from the intent and asks MsgPresent for
 * its details, and getMsgDetail fills in the title, release time and content from the reply.
 * Leaving through the back icon or the back key sets result 200, which MainActivity reads to
 * refresh its message tab.
 */
package com.zennonix.map.view.activity.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.zennonix.map.R;
import com.zennonix.map.model.MsgDetailModel;
import com.zennonix.map.model.MsgModel;
import com.zennonix.map.present.MsgPresent;
import com.zennonix.map.view.view.MsgView;

public class MsgDetailActivity extends XActivity<MsgPresent> implements MsgView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    private int id;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to 0 when the intent has no "id" extra, and that 0 is still sent to the
        // presenter.
        id=getIntent().getIntExtra("id",0);
        getP().getMsgDetail(this,id);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives it.
                setResult(200);
                finish();
            }
        });
    }

    @Override
    public MsgPresent newP() {
        return new MsgPresent();
    }

    @Override
    public void getMsgList(MsgModel msgModel) {

    }

    @Override
    public void getMsgDetail(MsgDetailModel msgDetailModel) {
        // A null reply gives a generic toast, and a status other than 10000 shows the server's
        // message; in both cases the text views keep their layout contents.
        if(msgDetailModel==null){
            getvDelegate().toastShort("获取消息详情出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if(msgDetailModel.getStatus()!= 10000){
            getvDelegate().toastShort(msgDetailModel.getMessage());
        }else{
            tv_title.setText(msgDetailModel.getData().getTitle());
            tv_time.setText(msgDetailModel.getData().getRelease_time());
            tv_desc.setText(msgDetailModel.getData().getContent());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the result and finishes. The method returns false for every key and
        // never calls super.onKeyDown.
        if( keyCode== KeyEvent.KEYCODE_BACK){
            setResult(200);
            finish();
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msgdetail;
    }
}
