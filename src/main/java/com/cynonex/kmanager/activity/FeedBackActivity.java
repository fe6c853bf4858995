/*
 * Collects a feedback message and optional photos, uploads each photo, then submits the text with
 * the returned file ids. The photo list holds any path passed in as the "snap" extra, plus an
 * empty-string placeholder at the end. Submitting starts one upload per non-blank path. Each
 * upload's onCompleted bumps a shared counter, and when the counter reaches the real photo count
 * it posts message 9999 to mHandler, which calls submitFeedBack. submitFeedBack sends nothing
 * unless every upload produced an id, and it closes the page only after a successful response. The
 * quick-menu buttons open help pages in a web activity.
 */
package com.cynonex.kmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.adapter.FeedBackPhotoAdapter;
import com.cynonex.kmanager.base.AppNavgationActivity;
import com.cynonex.kmanager.business.OtherBusiness;
import com.cynonex.kmanager.util.AppShareDataManager;
import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.cynonex.kmanager.view.GridSpacingItemDecoration;
import com.lanverix.commonlib.http.EvBaseResponse;
import com.lanverix.commonlib.http.EvHttpResponseListener;
import com.lanverix.commonlib.http.UploadFileResponse;
import com.lanverix.commonlib.util.EvCommonUtil;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvStringUtil;
import com.lanverix.commonlib.util.EvToastUtil;
import com.lanverix.commonlib.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.byteam.superadapter.OnItemClickListener;

/**
 * 介绍：意见反馈页面
 */
public class FeedBackActivity extends AppNavgationActivity {

    private EditText edtContent;
    private TextView tvContentLength;
    private Button btnSubmit;
    private RecyclerView cvSelected;


    private FeedBackPhotoAdapter adapter;

    /**
     * Maps a quick-menu button's tag string to the page URL it opens; filled in initData and
     * looked up in onClickMenu.
     */
    private Map<String, String> quickMenu = new HashMap<>();
    /**
     * Path from the "snap" extra; stays null when the launching Intent has no extras or no such
     * key.
     */
    private String shotSnapFile = null;
    /**
     * findViews appends an empty string after any real path, so the real photo count is size() -
     * 1, which both the upload counter and the check in submitFeedBack rely on.
     */
    private ArrayList<String> lstPhoto = new ArrayList<>();
    /**
     * File ids from successful uploads, added in the order the uploads finish rather than list
     * order, then joined with commas for submission.
     */
    private ArrayList<String> lstUploadResult = new ArrayList<>();

    /**
     * Uploads finished so far, successful or not; compared against lstPhoto.size() - 1 to detect
     * that all have ended.
     */
    private int finishedUploadCount = 0;

    /**
     * Upload callbacks post message 9999 here instead of calling submitFeedBack directly, so
     * submission runs on the thread that created the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9999) {
                //提交反馈
                submitFeedBack();

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // A missing key leaves shotSnapFile null, so no photo is pre-attached.
            String snap = extras.getString("snap");
            if (snap != null) {
                shotSnapFile = snap;
            }
        }


        super.onCreate(savedInstanceState);
        EvAnalysisUtil.event(this, "event_mine_feedback", null);
    }

    @Override
    public void findViews() {
        super.findViews();
        setCustomerContentLayout(R.layout.activity_feedback);
        edtContent = getView(R.id.feedback_edt_content);
        tvContentLength = getView(R.id.feedback_tv_length);
        btnSubmit = getView(R.id.feedback_btn_submit);
        cvSelected = getView(R.id.cv_photo);


        // An empty path counts as no snapshot, so only a non-empty path becomes a photo cell.
        if (shotSnapFile != null && shotSnapFile.length() > 0) {
            lstPhoto.add(shotSnapFile);
        }
        // The trailing empty string is the placeholder cell; with one snapshot the list is [path,
        // ""], size 2, meaning one real photo.
        lstPhoto.add("");
        adapter = new FeedBackPhotoAdapter(this, lstPhoto, R.layout.cell_feedback_photo_item);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, final int position) {
                if (position == lstPhoto.size() - 1) {
                    ArrayList<String> lstTmp = new ArrayList();
                    lstTmp.addAll(lstPhoto);
                    lstTmp.remove("");
                } else {
                    ArrayList<String> lstTmp = new ArrayList();
                    lstTmp.addAll(lstPhoto);
                    lstTmp.remove("");
                }
            }
        });

        adapter.setOnDeleteListener(new FeedBackPhotoAdapter.OnDeleteListener() {
            @Override
            public void onDeleteButtonClick(int pos) {
                EvLog.w("FeedBackPhotoAdapter", "点击:" + pos);
                // Removes the path at the clicked index and redraws the grid so the remaining
                // cells shift into place.
                lstPhoto.remove(pos);
                adapter.notifyDataSetChanged();
            }
        });


        //给RecyclerView设置一个布局管理器
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        cvSelected.setLayoutManager(manager);
        //给rv设置分割线
        int px = ScreenUtils.dip2px(this, 5);
        // The spacing decoration gets the same column count, 4, as the layout manager; the gap is
        // 5 dp converted to pixels for this screen's density.
        cvSelected.addItemDecoration(new GridSpacingItemDecoration(4, px, false));
        cvSelected.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        setNavgationTitle(getString(R.string.feed_back));
        setDefaultBack();


        // Clearing first drops entries left from an earlier call; the keys must equal the String
        // tags set on the menu buttons.
        quickMenu.clear();
        quickMenu.put("101", "http://open-doc.example/read/%E5%95%86%E6%88%B7%E9%80%9A/wenti");
        quickMenu.put("102", "http://open-doc.example/read/%E5%95%86%E6%88%B7%E9%80%9A/two");
        quickMenu.put("103", "http://open-doc.example/read/%E5%95%86%E6%88%B7%E9%80%9A/wenti77");

        quickMenu.put("201", "http://open-doc.example/read/%E5%95%86%E6%88%B7%E9%80%9A/sansong");
        quickMenu.put("202", "http://open-doc.example/read/%E5%95%86%E6%88%B7%E9%80%9A/zhufu");
        quickMenu.put("203", "http://open-doc.example/read/%E5%95%86%E6%88%B7%E9%80%9A/zhanghaokaitong");

    }

    @Override
    public void setListeners() {
        super.setListeners();

        edtContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//当前文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
                //剩余可输入字数，最大长度100
                int remainNum = 100 - temp.toString().length();
                tvContentLength.setText(remainNum + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = edtContent.getSelectionStart();
                editEnd = edtContent.getSelectionEnd();
            }
        });

        //提交反馈
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                String strContent = edtContent.getText().toString();
                // Only non-empty text, as judged by EvCommonUtil, goes on to submission; otherwise
                // a toast asks for input and nothing is sent.
                if (!EvCommonUtil.isNotNullOrZeroLenght(strContent)) {
                    EvToastUtil.showLong(FeedBackActivity.this, "请填写您的意见");
                    return;
                }
                //提交反馈
                submitFeedBackAction();
            }
        });
    }

    @OnClick({R.id.fb_btn_q0, R.id.fb_btn_t0, R.id.fb_btn_q1, R.id.fb_btn_q2, R.id.fb_btn_q3, R.id.fb_btn_t1, R.id.fb_btn_t2, R.id.fb_btn_t3})
    public void onClickMenu(View v) {
        EvLog.e(TAG, "点击快捷菜单");
        // The q0 and t0 buttons are bound but return at once; only the other six can open a page.
        if (v.getId() == R.id.fb_btn_t0 || v.getId() == R.id.fb_btn_q0) {
            return;
        }


        // The tag must be a String; a null tag, or a tag with no URL in quickMenu such as one
        // outside 101–103 and 201–203, returns without opening anything.
        String btnTag = (String) v.getTag();
        if (btnTag != null) {
            String strUrl = quickMenu.get(btnTag);
            if (EvStringUtil.isEmpty(strUrl)) {
                return;
            }

            // The clicked view is cast to TextView so its label can serve as the web page title.
            String strTitle = ((TextView) v).getText().toString();

            Bundle mBundle = new Bundle();
            mBundle.putString("title", strTitle);
            mBundle.putString("url", strUrl);
            //其他参数
            mBundle.putString("pagetag", "QuickMenuPage");
            startActivity(EvTbsWebActivity.class, mBundle);
        }
    }

    private void submitFeedBackAction() {
        // The dialog stays up until submitFeedBack hides it, either on the upload-failure path or
        // in the submit callback's onCompleted.
        showProgressDialog("正在提交...");
        //上传图片
        if (lstPhoto.size() > 1) {
            // Resetting the counter and the results lets a second submit start fresh instead of
            // adding to the first attempt's counts.
            finishedUploadCount = 0;
            lstUploadResult.clear();
            for (String strFile : lstPhoto) {
                // Blank entries such as the placeholder are skipped; e.g. [a, b, ""] starts two
                // uploads and expects the counter to reach 2.
                if (strFile != null && strFile.trim().length() != 0) {
                    File file = new File(strFile);
                    OtherBusiness.uploadFile(this.getApplication(), file, "feedback/" + System.currentTimeMillis() + "_" + file.getName(), new EvHttpResponseListener() {

                        @Override
                        public void onSuccessful(Object response) {
                            UploadFileResponse res = (UploadFileResponse) response;
                            String strUrl = res.fileid;
                            EvLog.e(TAG, "文件上传成功:" + strUrl);
                            lstUploadResult.add(strUrl);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            EvLog.e(TAG, "文件上传失败:" + errorMessage);
                        }

                        @Override
                        public void onCompleted() {
                            EvLog.e(TAG, "文件上传结束");
                            // The counter rises here, not in onSuccessful, and submitFeedBack
                            // checks lstUploadResult separately, so a finished but failed upload
                            // leads to the error toast rather than a partial submission.
                            finishedUploadCount++;
                            if (finishedUploadCount == lstPhoto.size() - 1) {
                                //全部上传结束后提交反馈
                                mHandler.sendEmptyMessage(9999);
                            }

                        }
                    });
                }
            }
        } else {
            //无图片，直接提交反馈
            mHandler.sendEmptyMessage(9999);
        }
    }


    private void submitFeedBack() {
        // With photos, every upload must have returned an id; e.g. 3 photos but 2 ids shows the
        // failure toast, hides the dialog and keeps the page open.
        if (lstPhoto.size() > 1 && lstUploadResult.size() != (lstPhoto.size() - 1)) {
            EvToastUtil.showLong(this, "图片上传失败,请稍后再试~");
            hideProgressDialog();
            return;
        }

        String accessToken = AppShareDataManager.getInstance().mAccessToken;
        // Concatenating with "" turns the user id into a String.
        String userId = "" + AppShareDataManager.getInstance().mCurrentUser.getId();
        String strUserAdvice = edtContent.getText().toString();

        // The ids are joined with ","; with no photos the list is empty.
        String imgs = EvStringUtil.listToStringSlipStr(lstUploadResult, ",");


        EvLog.e(TAG, "上传的图片:" + imgs);
        OtherBusiness.submitFeedBack(accessToken, userId, strUserAdvice, imgs, new EvHttpResponseListener() {
            @Override
            public void onSuccessful(Object response) {
                EvBaseResponse res = (EvBaseResponse) response;
                EvToastUtil.showLong(FeedBackActivity.this, "感谢您的反馈!");
                // The page closes only on success; on failure the typed text stays for another
                // try.
                FeedBackActivity.this.finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                EvToastUtil.showLong(FeedBackActivity.this, errorMessage);
            }

            @Override
            public void onCompleted() {
                // Runs whatever the outcome, so the progress dialog never stays up after the
                // response.
                hideProgressDialog();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EvLog.i(TAG, "!!!!!!!onActivityResult结果:" + requestCode + "-" + resultCode);
    }
}
