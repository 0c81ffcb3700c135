/*
 * Builds the "mine" tab: a header with avatar, nickname, masked phone number, message icon and app
 * version, plus a six-entry menu list that opens user pages. Views are bound after the activity is
 * created; each resume then asks MinePresenter for fresh user info and the latest message id, and
 * the presenter answers through the MineView callbacks. A local broadcast receiver lives from
 * onCreate to onDestroy and updates the name when a login succeeds. Most entries, and the message
 * icon, check UserManager's login state first and send logged-out users to login instead.
 */
package com.evnedex.app.zhugebaika.activity.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnedex.app.R;
import com.evnedex.app.common.base.NestedListView;
import com.evnedex.app.common.utils.AppUtils;
import com.evnedex.app.common.widget.CustomDialog;
import com.evnedex.app.zhugebaika.MyApplication;
import com.evnedex.app.zhugebaika.activity.SettingActivity;
import com.evnedex.app.zhugebaika.activity.certification.AllCertListActivity;
import com.evnedex.app.zhugebaika.activity.home.presenter.MinePresenter;
import com.evnedex.app.zhugebaika.activity.home.view.MineView;
import com.evnedex.app.zhugebaika.activity.loan.RecycleRecordActivity;
import com.evnedex.app.zhugebaika.activity.user.FeedbackActivity;
import com.evnedex.app.zhugebaika.activity.user.HelpCenterActivity;
import com.evnedex.app.zhugebaika.activity.user.LoginActivity;
import com.evnedex.app.zhugebaika.activity.user.MyMessageActivity;
import com.evnedex.app.zhugebaika.activity.user.UserInfoActivity;
import com.evnedex.app.zhugebaika.bean.UserInfo;
import com.evnedex.app.zhugebaika.config.Global;
import com.evnedex.app.zhugebaika.config.UserManager;

/**
 * description:我的fragment
 */

public class MineFragment extends Fragment implements AdapterView.OnItemClickListener, MineView {

    /**
     * Action that LocalBroadcastManager senders must use for LoginSucceedReceiver to fire.
     */
    public static final String ACTION_LOGIN_SUCCEED = "login_succeed";
    @BindView(R.id.tv_version)
    TextView mTvAppVersion;             //显示软件版本
    @BindView(R.id.tv_username)
    TextView mTvUserName;               //用户名
    @BindView(R.id.lv_operate)
    NestedListView mLvOperate;          //操作列表
    @BindView(R.id.iv_mine_avatar)
    ImageView mIvAvatar;                //用户头像

    @BindView(R.id.tv_userphone)
    TextView mTvUserPhone;              //用户手机号

    @BindView(R.id.iv_msg)
    ImageView mIvMsg;                   //消息中心

    @BindView(R.id.iv_msg_point)
    View mVMsgPoint;                    //是否有新消息

    /**
     * Position in this array is the menu position: the icons array and the switch in onItemClick
     * use the same indexes, so reordering one means reordering all three.
     */
    private String[] mMenuTitles = {
            "我的资料","回收记录", "信用认证", "帮助中心", "意见反馈", "系统设置"
    };

    /**
     * Must have the same length as mMenuTitles (six), because getView indexes both with the same
     * position.
     */
    private int[] mMenuIcons = {
            R.mipmap.m1, R.mipmap.m2, R.mipmap.m3, R.mipmap.m4, R.mipmap.m5,
            R.mipmap.m6
    };

    private LoginSucceedReceiver mReceiver;
    /**
     * Assigned in initData, which runs from onActivityCreated before onResume, so
     * updateUserInfoFromServer and doLogin see a non-null value.
     */
    private UserManager mUserManager;
    /**
     * Created on the first logged-in resume and reused afterwards.
     */
    MinePresenter mMinePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lasts the fragment's
        // whole life, even while its views are gone.
        registerSucceedReceiver();
    }

    private void registerSucceedReceiver() {
        mReceiver = new LoginSucceedReceiver();
        IntentFilter filter=new IntentFilter(ACTION_LOGIN_SUCCEED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver,filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until here because getView() is only non-null after onCreateView has
        // returned.
        ButterKnife.bind(this, getView());
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mLvOperate.setAdapter(new OperateMenuAdapter());
        mLvOperate.setOnItemClickListener(this);
        mIvMsg.setOnClickListener(
                v -> {
                    // Logged-out users get a login prompt dialog instead of the message list.
                    if (!UserManager.getInstance().isLogin()) {
                        Global.showLoginTipsDialog(getActivity());
                    } else {
                        startActivity(new Intent(getActivity(), MyMessageActivity.class));
                    }
                }
        );

        mUserManager = UserManager.getInstance();

        if (mUserManager.isLogin()) {
            mTvUserName.setText(mUserManager.getNickName());
            mTvUserPhone.setVisibility(View.VISIBLE);
            // Masks the middle of the phone number: for an 11-character number, characters 0–2 are
            // kept, 3–6 become four asterisks and 7–10 are kept; this relies on the number having
            // at least seven characters.
            mTvUserPhone.setText(mUserManager.getPhone().substring(0,3)+"****"+mUserManager.getPhone().substring(7,mUserManager.getPhone().length()));

            Log.e("zz", "initData: "+mTvUserPhone.getVisibility()    );
            Log.e("zz", "initData: "+mUserManager.getPhone()    );

        } else {
            mTvUserPhone.setVisibility(View.GONE);
            mTvUserName.setText("点击登录");
        }

        //更新版本号
        mTvAppVersion.setText("- 软件版本:" + AppUtils.getVersionName(getActivity()) + " -");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from login or user-info pages shows current
        // data.
        updateUserInfoFromServer();

    }

    private void updateUserInfoFromServer() {
        if (mUserManager.isLogin()) {
            // attach(this) registers the fragment as the MineView that receives the presenter's
            // results.
            if (mMinePresenter == null) {
                mMinePresenter = new MinePresenter();
                mMinePresenter.attach(this);
            }
            // Both requests use the stored token; results arrive through onGetUserInfoSucceed or
            // onGetUserInfoFailed, and onCheckedTheLatestMessage.
            mMinePresenter.getUserInfo(UserManager.getInstance().getToken());
            mMinePresenter.checkTheLatestMessage(UserManager.getInstance().getToken());
        } else {
            // Restores the logged-out header, for example after clearLogin elsewhere.
            mTvUserName.setText("点击登录");
            mTvUserPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Avatar and name are both tap targets, but they open login only when the user is logged out;
     * when logged in the tap does nothing.
     */
    @OnClick({R.id.iv_mine_avatar, R.id.tv_username})
    public void doLogin() {
        if (!mUserManager.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onGetUserInfoSucceed(UserInfo userInfo) {
        mTvUserName.setText(userInfo.getNickName());
        // Saving the nickname lets initData show it straight away the next time the view is built.
        mUserManager.saveNickName(userInfo.getNickName());
        // The default avatar shows while loading and replaces a head image that fails to load.
        Glide.with(this)
                .load(userInfo.getHeadImg())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.avatar)
                        .error(R.mipmap.avatar))
                .into(mIvAvatar);
    }

    @Override
    public void onGetUserInfoFailed(String msg) {
        // A failed user-info request is handled like an ended session: login is cleared and the
        // login page opens with the server message.
        UserManager.getInstance().clearLogin();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loading and network-failure callbacks are required by MineView but do nothing on this
     * screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onNetworkConnectFailed() {

    }

    /**
     * 判断是否有新的消息需要显示
     */
    @Override
    public void onCheckedTheLatestMessage(int id) {
        int msgRecordId = UserManager.getInstance().getLatestMsgId();
        // The dot shows whenever the server's latest id differs from the stored one, e.g. stored 5
        // and server 7 gives VISIBLE, 7 and 7 gives GONE; the stored id is not updated here.
        if (msgRecordId != id) {
            mVMsgPoint.setVisibility(View.VISIBLE);
        } else {
            mVMsgPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 操作列表
     */
    private class OperateMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The list length comes from the title array, so adding a title without an icon would
            // overflow mMenuIcons.
            return mMenuTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A recycled row already carries its Holder in its tag, so findViewById only runs for
            // newly inflated rows.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_my_operate, null);
                holder = new Holder();
                holder.mTitle = convertView.findViewById(R.id.tv_title);
                holder.mIcon=convertView.findViewById(R.id.iv_icon);
                holder.mLine=convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.mTitle.setText(mMenuTitles[position]);
            holder.mIcon.setImageResource(mMenuIcons[position]);
            return convertView;
        }

        private class Holder {
            TextView mTitle;
            View mLine;
            ImageView mIcon;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 除帮助中心外，其余入口都需要先登录
        if (position != 3 && !UserManager.getInstance().isLogin()) {
            // The dialog's confirm button opens login and its cancel button only dismisses; both
            // close the dialog first.
            new CustomDialog.Builder(getActivity())
                    .setTitle("需要登录")
                    .setContent("您尚未登录，现在是否立即登录？")
                    .setListener(new CustomDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).build().show();
        } else {
            // Positions follow mMenuTitles: 0 profile, 1 recycle record, 2 credit certification, 3
            // help center, 4 feedback, 5 settings.
            switch (position) {
                case 0:
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), RecycleRecordActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), AllCertListActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
            }
        }
    }


    /**
     * 在fragment销毁时,需要将本地广播注销
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    /**
     * 登录成功后更新用户名显示
     */
    private class LoginSucceedReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The name view shows the stored uid, not the nickname; onResume later replaces it
            // with the server nickname.
            mTvUserName.setText(UserManager.getInstance().getUid());
        }
    }
}
