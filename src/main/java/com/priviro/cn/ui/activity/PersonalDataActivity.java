/*
 * Shows and edits the signed-in user's profile. Each resume fetches the profile with the saved
 * bearer token and fills in nickname, avatar and real-name status, while the phone number comes
 * straight from shared preferences. Rows open other screens, edit the nickname through a dialog,
 * or log out by clearing the saved token and phone. An avatar change runs a chain of steps: a
 * permission request, image selection, re-encoding the file in place, a multipart upload through a
 * separate OkHttpClient, and an EasyHttp profile update with the URL the upload returns. Every
 * EasyHttp call first writes Signature, Content-Type and Authorization into the shared EasyConfig,
 * and any reply whose message is "Unauthenticated." clears the login and returns to LoginActivity.
 */
package com.priviro.cn.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.SettingBar;
import com.priviro.cn.R;
import com.priviro.cn.aop.SingleClick;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.ProfileApi;
import com.priviro.cn.http.api.UpdateUserApi;
import com.priviro.cn.http.glide.GlideApp;
import com.priviro.cn.http.model.LoginModel;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.other.PermissionCallback;
import com.priviro.cn.ui.dialog.InputDialog;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 *    desc   : 个人资料
 */
public final class PersonalDataActivity extends AppActivity {

    private ViewGroup mAvatarLayout;
    private ImageView mAvatarView;
    private SettingBar mNameView;
    private SettingBar sb_person_phone;
    private SettingBar sb_person_reset;
    /**
     * Its right text is set from the audit status in getInfo, and onClick reads that text to
     * decide whether certification may be opened.
     */
    private SettingBar sb_person_cer;
    private SettingBar sb_person_address;
    private SettingBar sb_person_second;
    private SettingBar sb_person_about;
    private TextView sb_setting_exit;
    private Uri mAvatarUrl;
    /**
     * Profile data from the last successful getInfo; null until the first such reply.
     */
    private ProfileApi.DataBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_data_activity;
    }

    @Override
    protected void initView() {
        mAvatarLayout = findViewById(R.id.fl_person_data_avatar);
        mAvatarView = findViewById(R.id.iv_person_data_avatar);
        mNameView = findViewById(R.id.sb_person_data_name);
        sb_setting_exit = findViewById(R.id.sb_setting_exit);
        sb_person_about = findViewById(R.id.sb_person_about);
        sb_person_address = findViewById(R.id.sb_person_address);
        sb_person_second = findViewById(R.id.sb_person_second);
        sb_person_phone = findViewById(R.id.sb_person_phone);
        sb_person_reset = findViewById(R.id.sb_person_reset);
        sb_person_cer = findViewById(R.id.sb_person_cer);
        // All rows report to onClick, which tells them apart by reference.
        setOnClickListener(mAvatarLayout, mAvatarView, sb_person_cer, mNameView, sb_person_reset, sb_setting_exit, sb_person_about,sb_person_address,sb_person_second);
    }

    @Override
    protected void initData() {
        String phone = (String) SharedPreferencesHelper.get(PersonalDataActivity.this, "phone", "");
        // The phone row shows the saved value and is not updated from the profile reply.
        sb_person_phone.setRightText(phone);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the rows after returning from screens opened here,
        // such as certification.
        getInfo();
    }

    private void getInfo() {
        // A parameterless GET is signed with the MD5 of the salt alone.
        String md5 = MD5Util.encrypt("_YOUR_SIGN_SALT");
        EasyConfig.getInstance().addHeader("Signature", md5);
        EasyConfig.getInstance().addHeader("Content-Type", "application/json");
        // The token is read from preferences on each call; after logout it is empty, and the
        // header then holds only "Bearer ".
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + (SharedPreferencesHelper.get(getActivity(), "token", "")));

        EasyHttp.get(this)
                .api(new ProfileApi())
                .request(new HttpCallback<ProfileApi>(this) {
                    @Override
                    public void onSucceed(ProfileApi data) {


                        if (data.getCode().equals("ok")) {

                         // Kept so the real-name check below can read it.
                         bean =    data.getData();


                            // A null or empty nickname shows a fixed placeholder name.
                            if (TextUtils.isEmpty(data.getData().getNickname())) {
                                mNameView.setRightText("示例用户");
                            } else {
                                mNameView.setRightText(data.getData().getNickname());
                            }

                            // 加载头像
                            if (TextUtils.isEmpty(data.getData().getAvatar_url())) {
                                // With no avatar URL, a fixed logo is loaded instead. Both
                                // branches show default_head while loading and on error, and apply
                                // center crop then circle crop, so the image fills a square before
                                // it is cut to a circle.
                                GlideApp.with(getActivity())
                                        .load("https://cdn.app.example/images/logo.png")
                                        .placeholder(R.mipmap.default_head)
                                        .error(R.mipmap.default_head)
                                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                        .into(mAvatarView);
                            } else {
                                GlideApp.with(getActivity())
                                        .load(data.getData().getAvatar_url())
                                        .placeholder(R.mipmap.default_head)
                                        .error(R.mipmap.default_head)
                                        .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                        .into(mAvatarView);
                            }

                            // 实名认证
                            if (bean.getReal_name()==null) {
                                // A missing real-name record counts as not verified.
                                sb_person_cer.setRightText("未实名");
                            } else {
                                // Maps pass, waiting and reject to labels; any other status leaves
                                // the row's previous text unchanged.
                                String auditStatus = data.getData().getReal_name().getAudit_status();
                                if (auditStatus.equals("pass")) {
                                    sb_person_cer.setRightText("已实名");

                                } else if (auditStatus.equals("waiting")) {
                                    sb_person_cer.setRightText("等待审核");

                                } else if (auditStatus.equals("reject")) {
                                    sb_person_cer.setRightText("审核拒绝");

                                }
                            }


                        } else if (data.getMsg().equals("Unauthenticated.")) {
                            SharedPreferencesHelper.put(PersonalDataActivity.this, "token", "");
                            SharedPreferencesHelper.put(PersonalDataActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);

                        } else {
                            toast(data.getMsg());
                        }
                    }
                });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mAvatarLayout) {
            // Camera plus storage read and write are requested together; the picker opens only
            // when all of them are granted, so a partial grant does nothing.
            XXPermissions.with(this)   //拍照 / 读写内存卡权限
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // The picker returns a list of selected file paths, and update
                                // handles only the first one.
                                ImageSelectActivity.start(PersonalDataActivity.this, data -> {

                                    update(data);
                                });
                            }
                        }
                    });
        } else if (view == mAvatarView) {
            // Taps on the avatar image reuse the layout's permission and selection flow.
            onClick(mAvatarLayout);
        } else if (view == sb_person_about) {
            startActivity(AboutActivity.class);
        }else if(view==sb_person_cer){
             // Certification opens only for the "not verified" or "rejected" labels; in the
             // verified and waiting states, the row does nothing.
             if(sb_person_cer.getRightText().equals("未实名")||sb_person_cer.getRightText().equals("审核拒绝")){
                 startActivity(CertificationActivity.class);
             }
        }else if(view==sb_person_reset){
            startActivity(PasswordResetActivity.class);
        }else if(view==sb_person_address){
         toast("敬请期待");
        }else if(view==sb_person_second){
            toast("敬请期待");
        }else if (view == sb_setting_exit) {
            // Logout is the same clearing of token and phone that the "Unauthenticated." replies
            // perform, followed by a return to login.
            SharedPreferencesHelper.put(PersonalDataActivity.this, "token", "");
            SharedPreferencesHelper.put(PersonalDataActivity.this, "phone", "");
            startActivity(LoginActivity.class);
            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
        } else if (view == mNameView) {

            new InputDialog.Builder(this)
                    .setTitle(getString(R.string.personal_data_name_hint))
                    .setContent(mNameView.getRightText())
                    .setListener((dialog, content) -> {
                        // Only a changed name is sent; confirming the same text makes no request.
                        if (!mNameView.getRightText().equals(content)) {
                            uploadName(content);
                        }
                    })
                    .show();
        }
    }

    private void uploadName(String content) {
        // The signed string is nickname=<value> followed by the salt; for example, Tom signs
        // "nickname=Tom" plus the salt. The body below carries the same text.
        String mdstr = "nickname=" + content + "_YOUR_SIGN_SALT";
        String md5 = MD5Util.encrypt(mdstr);
        EasyConfig.getInstance().addHeader("Signature", md5);
        EasyConfig.getInstance().addHeader("Content-Type", "application/json");
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + (SharedPreferencesHelper.get(PersonalDataActivity.this, "token", "")));


        Gson gson = new Gson();

        String json = gson.toJson(new UpdateUserApi()
                .setNickname(content));

        EasyHttp.post(this)
                .api(new UpdateUserApi())
                .json(json)
                .request(new HttpCallback<LoginModel>(this) {

                    @Override
                    public void onSucceed(LoginModel data) {
                        if (data.getCode().equals("ok")) {
                            // The row is updated only after the server answers "ok", using the
                            // text from the dialog.
                            mNameView.setRightText(content);
                            toast("昵称修改成功！");

                        } else if (data.getMsg().equals("Unauthenticated.")) {
                            SharedPreferencesHelper.put(PersonalDataActivity.this, "token", "");
                            SharedPreferencesHelper.put(PersonalDataActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);


                        } else {
                            toast(data.getMsg());
                        }
                    }
                });


    }

    private void uploadHead(String head) {

        // The avatar update signs avatar_url=<url> followed by the salt, matching the JSON body
        // below.
        String mdstr = "avatar_url=" + head + "_YOUR_SIGN_SALT";
        String md5 = MD5Util.encrypt(mdstr);
        EasyConfig.getInstance().addHeader("Signature", md5);
        EasyConfig.getInstance().addHeader("Content-Type", "application/json");
        EasyConfig.getInstance().addHeader("Authorization", "Bearer " + (SharedPreferencesHelper.get(PersonalDataActivity.this, "token", "")));


        Gson gson = new Gson();

        String json = gson.toJson(new UpdateUserApi()
                .setAvatar_url(head));

        EasyHttp.post(this)
                .api(new UpdateUserApi())
                .json(json)
                .request(new HttpCallback<LoginModel>(this) {

                    @Override
                    public void onSucceed(LoginModel data) {


                        if (data.getCode().equals("ok")) {

                            // Only a toast here; the new image was already loaded into mAvatarView
                            // when the upload finished.
                            toast("头像修改成功！");

                        } else if (data.getMsg().equals("Unauthenticated.")) {
                            SharedPreferencesHelper.put(PersonalDataActivity.this, "token", "");
                            SharedPreferencesHelper.put(PersonalDataActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);


                        } else {
                            toast(data.getMsg());
                        }
                    }
                });


    }


    /**
     * Takes the paths returned by the image picker; only the first is used, and null input does
     * nothing.
     */
    private void update(List<String> data) {
        //step 1：创建 OkHttpClient 对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //step 2：创建 MultipartBody.Builder 对象（RequestBody 抽象类的实现类）
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //step 3：这里根据实际购需要添加相应的参数
        if (data != null) {
            File f = new File(data.get(0));
            try {
                // 以 RGB_565 解码后按 JPEG 质量 90 压缩回原文件
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel, against 4 for the default ARGB_8888, which
                // halves the memory of the decoded bitmap.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

                // Writes the JPEG over the selected file itself, so the upload below sends the
                // re-encoded bytes and the file's earlier content is replaced.
                try (FileOutputStream out = new FileOutputStream(f)) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // Frees the bitmap's pixel memory once the JPEG has been written.
                bm.recycle();
            } catch (IOException e) {
                // On an I/O error the upload still goes ahead with the file as it stands.
                e.printStackTrace();
            }
            /**
             * step 4：创建 RequestBody 对象，参数：1.MediaType，理解成 header 头 2.File 对象
             */
            builder.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("image/jpeg"), f));
            //step 5: 为 builder 添加请求体数据，并创建 RequsetBody
            MultipartBody requestBody = builder.build();
            //step 6: 创建请求对象
            Request request = new Request.Builder()
                    .url("https://api.app.example/func/File/upload")
                    .post(requestBody)
                    .build();
            //step 7: 使用 OkHttpClient 对象创建请求任务 Call 对象
            Call call = okHttpClient.newCall(request);
            //step 8: 发送请求
            call.enqueue(new Callback() {

                // OkHttp calls these methods on its own worker thread, not on the UI thread.
                @Override
                public void onFailure(Call call, IOException e) {
                    toast(e.getMessage() + "");

                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {

                    // A non-2xx status ends the flow with a toast that includes the HTTP code, and
                    // no profile update is made.
                    if (!response.isSuccessful()) {
                        // 上传失败时回复里没有头像地址
                        response.close();
                        toast("头像上传失败（" + response.code() + "）");
                        return;
                    }
                    // The whole response body is used, unchanged, as the avatar URL; a body can be
                    // read only once.
                    String avatar_url = response.body().string();
                    // Sends the new URL to the profile API, while the line below shows the image
                    // at once without waiting for that reply.
                    uploadHead(avatar_url);
                    // View changes must run on the main thread, so loading the image moves off
                    // OkHttp's callback thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            GlideApp.with(getActivity())
                                    .load(avatar_url)
                                    .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                                    .into(mAvatarView);

                        }
                    });


                }
            });
        }

    }
}
