/*
 * Shows the message list for one message type by hosting a NotificationListFragment, and adds an
 * edit mode with clear-all and read-all actions. The type id and name come from intent extras and
 * are passed to the fragment as arguments. The isEditing flag controls the menu bar's visibility
 * and the right button's label, and each change is posted on EventBus as "1" or "0" so subscribers
 * can follow it. Clear-all and read-all each open a confirmation dialog and then call
 * MessageBusiness. On success they post a refresh event and flip edit mode.
 */
package com.cynonex.kmanager.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.base.AppEvent;
import com.cynonex.kmanager.base.AppNavgationActivity;
import com.cynonex.kmanager.business.MessageBusiness;
import com.cynonex.kmanager.fragment.NotificationListFragment;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.lanverix.commonlib.http.EvBaseResponse;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 非验货报告的消息列表详情
 */
public class OtherMessageActivity extends AppNavgationActivity implements View.OnClickListener {
    private LayoutInflater inflate;
    private TextView tvClearAll;
    private TextView tvReadAll;

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private NotificationListFragment messageFragment;

    private View vMenu;
    /**
     * 编辑状态(删除)
     */
    private boolean isEditing = false;

    /**
     * 类型ID
     */
    private String typeID;
    private String typeName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so typeID and typeName are already set for
        // any setup the base class starts from inside it. If there are no extras, both stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            typeID = bundle.getString("type");
            typeName = bundle.getString("name");
        }
        super.onCreate(savedInstanceState);
        inflate = LayoutInflater.from(this);
    }

    @Override
    public void findViews() {
        super.findViews();
        setCustomerContentLayout(R.layout.activity_message_report);
        vMenu = getView(R.id.message_menu_container);
        tvClearAll = getView(R.id.message_btn_clear);
        tvReadAll = getView(R.id.message_btn_read);

        fragmentManager = getSupportFragmentManager();
        // 界面重建时系统已恢复了列表Fragment
        messageFragment = (NotificationListFragment) fragmentManager.findFragmentById(R.id.message_fragment);
        // A new fragment is built only when none was restored. A restored fragment keeps its own
        // arguments, and adding another would put two lists in the same container.
        if (messageFragment == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle1 = new Bundle();// Fragment传值
            bundle1.putString("type_id", typeID);
            bundle1.putString("type_name", typeName);
            messageFragment = new NotificationListFragment();
            messageFragment.setArguments(bundle1);
            // The fragment is added directly rather than inside a pager, so it is marked visible
            // here.
            messageFragment.setUserVisibleHint(true);
            fragmentTransaction.add(R.id.message_fragment, messageFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void initData() {
        super.initData();

        // The title is set only when the name extra was present. Otherwise the base class title
        // stays.
        if (typeName != null) {
            setNavgationTitle(typeName);
        }
        setDefaultBack();
        tvClearAll.setOnClickListener(this);
        tvReadAll.setOnClickListener(this);
        initEditButtonMenu();
    }

    /**
     * Applies isEditing to the UI. While editing, the menu is visible and the right button reads
     * "完成". Otherwise the menu is GONE and the button reads "编辑". The right button is set up again
     * on every call. The status is then posted, and because initData also calls this method, "0"
     * is broadcast once at startup.
     */
    private void initEditButtonMenu() {
        String txtRight = "编辑";
        if (isEditing) {
            vMenu.setVisibility(View.VISIBLE);
            txtRight = "完成";
        } else {
            vMenu.setVisibility(View.GONE);
        }

        setupRightButton(txtRight, Color.WHITE, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEditButton(view);
            }
        });
        AppEvent event = new AppEvent();
        event.eventType = AppEvent.EVENT_MESSAGE_EDITING_STATUS_CHANGED;
        event.data = isEditing ? "1" : "0";
        EventBus.getDefault().post(event);
    }

    /**
     * Flips the mode and reapplies it. The view argument is never read, which is why the success
     * callbacks pass null.
     */
    private void onClickEditButton(View view) {
        isEditing = !isEditing;
        initEditButtonMenu();
    }

    /**
     * 一键清空对话框
     */
    private void showClearMessageDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .iconRes(R.mipmap.ic_launcher)
                .content("确认清空所有消息吗?")
                .canceledOnTouchOutside(true)
                .positiveText(R.string.sure)
                .negativeText(R.string.close)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Every button dismisses the dialog. Only the positive button goes on to
                        // send the request.
                        if (which == DialogAction.POSITIVE){
                            EvLog.i(TAG, "~清空所有消息");
                            dialog.dismiss();
                            deleteAllMessage();
                        } else if (which == DialogAction.NEGATIVE){
                            dialog.dismiss();
                        }else {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * 一键已读对话框
     */
    private void showReadAllMessageDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .iconRes(R.mipmap.ic_launcher)
                .content("确认全部置为已读吗?")
                .canceledOnTouchOutside(true)
                .positiveText(R.string.sure)
                .negativeText(R.string.close)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // As with clear-all, only the positive button triggers the request, and
                        // every branch dismisses the dialog.
                        if (which == DialogAction.POSITIVE){
                            EvLog.i(TAG, "~已读所有消息");
                            dialog.dismiss();
                            readAllMessage();
                        } else if (which == DialogAction.NEGATIVE){
                            dialog.dismiss();
                        }else {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }


    /**
     * 执行删除所有消息
     */
    private void deleteAllMessage() {
        // The progress dialog is hidden only in onCompleted, so it closes only when the listener
        // calls onCompleted.
        showProgressDialog("请稍后...");
        // Integer.parseInt requires typeID to hold a decimal integer string, such as "3".
        MessageBusiness.clearUserMessageList(Integer.parseInt(typeID), new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object response) {
                EvBaseResponse resp = (EvBaseResponse) response;
                EvToastUtil.showLong(OtherMessageActivity.this, "删除成功");

                AppEvent event = new AppEvent();
                event.eventType = AppEvent.EVENT_CLEAR_NOTIFICATION;
                EventBus.getDefault().post(event);
                // This flips edit mode. Coming from the editing state, it hides the menu, restores
                // "编辑" and broadcasts "0".
                onClickEditButton(null);
            }

            @Override
            public void onFailure(String message) {
                EvToastUtil.showLong(OtherMessageActivity.this, message);
            }

            @Override
            public void onCompleted() {
                hideProgressDialog();
            }
        });
        // The analytics event is logged when the request is sent, whether or not it later
        // succeeds.
        EvAnalysisUtil.event(this, "event_clear_message", null);
    }

    /**
     * 执行已读所有消息
     */
    private void readAllMessage() {
        showProgressDialog("请稍后...");
        MessageBusiness.readAllMessageList(Integer.parseInt(typeID), new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object response) {
                EvBaseResponse resp = (EvBaseResponse) response;
                // Unlike clear-all, which shows fixed text, this toast shows the message returned
                // in the response.
                EvToastUtil.showLong(OtherMessageActivity.this, resp.getMessage());

                AppEvent event = new AppEvent();
                event.eventType = AppEvent.EVENT_READALL_NOTIFICATION;
                EventBus.getDefault().post(event);

                onClickEditButton(null);
            }

            @Override
            public void onFailure(String message) {
                EvToastUtil.showLong(OtherMessageActivity.this, message);
            }

            @Override
            public void onCompleted() {
                hideProgressDialog();
            }
        });
        EvAnalysisUtil.event(this, "event_readall_message", null);
    }

    @Override
    public void setListeners() {
        super.setListeners();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing view identity with the two buttons registered in
        // initData.
        if (v == tvClearAll) {
            showClearMessageDialog();
        } else if (v == tvReadAll) {
            showReadAllMessageDialog();
        }
    }
}
