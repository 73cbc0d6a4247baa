/*
 * Shows the signed-in user's profile screen. On each resume it fetches the profile, fills in the
 * nickname, a circular avatar and a real-name status label, and may prompt for certification; it
 * then switches back to the first tab and reloads its list. Two tabs switch between a grid of
 * owned items and a grid of resale listings, paged ten at a time. The shared page counter and the
 * type field pick which request and adapter are used. Each EasyHttp request first rewrites global
 * headers with an MD5 signature of its query string and the stored bearer token, and an
 * "Unauthenticated." error clears the stored token and phone and sends the user to login. The
 * invite icon asks for storage permission, shows a wait dialog, fetches a QR image address over
 * OkHttp and passes it to the inner DonwloadSaveImg, which downloads the picture, saves it to the
 * gallery and closes the dialog through its handler.
 */
package com.priviro.cn.ui.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.layout.WrapRecyclerView;
import com.priviro.cn.R;
import com.priviro.cn.aop.SingleClick;
import com.priviro.cn.app.TitleBarFragment;
import com.priviro.cn.http.api.AssetsApi;
import com.priviro.cn.http.api.ProfileApi;
import com.priviro.cn.http.api.ResalesApi;
import com.priviro.cn.http.glide.GlideApp;
import com.priviro.cn.http.model.ImageModel;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.other.PermissionCallback;
import com.priviro.cn.ui.activity.BrowserActivity;
import com.priviro.cn.ui.activity.CertificationActivity;
import com.priviro.cn.ui.activity.DeriveActivity;
import com.priviro.cn.ui.activity.DetailActivity;
import com.priviro.cn.ui.activity.FollowActivity;
import com.priviro.cn.ui.activity.HomeActivity;
import com.priviro.cn.ui.activity.LoginActivity;
import com.priviro.cn.ui.activity.MsgActivity;
import com.priviro.cn.ui.activity.MyDetailActivity;
import com.priviro.cn.ui.activity.OrderActivity;
import com.priviro.cn.ui.activity.PersonalDataActivity;
import com.priviro.cn.ui.activity.SettingActivity;
import com.priviro.cn.ui.adapter.MineAdapter;
import com.priviro.cn.ui.adapter.ResalesAdapter;
import com.priviro.cn.ui.adapter.ShopAdapter;
import com.priviro.cn.ui.adapter.ShopTabAdapter;
import com.priviro.cn.ui.dialog.ManagerDialog;
import com.priviro.cn.ui.dialog.MessageDialog;
import com.priviro.cn.widget.DisplayUtil;
import com.priviro.cn.widget.GridSpacingItemDecoration;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description : 我的页面
 */
public final class MineFragment extends TitleBarFragment<HomeActivity> implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener, ShopTabAdapter.OnTabListener {

    /**
     * Creates the fragment with no arguments; all view setup happens later in initView and
     * initData.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    private SmartRefreshLayout mRefreshLayout;
    /**
     * mRecyclerView holds owned items (tab 0) and zs_RecyclerView holds resale listings (tab 1);
     * only the one matching type is visible.
     */
    private WrapRecyclerView mRecyclerView,zs_RecyclerView;
    /**
     * gz_tv's text doubles as the real-name state: onClick reads it back to decide whether to open
     * certification, and passes it on to the personal data screen.
     */
    private TextView name_tv,gz_tv;
    private MineAdapter mAdapter;
    /**
     * Page number of the visible list; refresh resets it to 1 and onLoadMore increments it before
     * requesting, so the first load-more asks for page 2.
     */
    private int page=1;
    /**
     * ls and resales_ls hold only the latest page received; the adapters keep the accumulated
     * rows.
     */
    private List<AssetsApi.Bean.DataBean.ListBean> ls;
    private List<ResalesApi.Bean.DataBean.ListBean> resales_ls;
    private ShopAdapter shopAdapter;
    private ImageView iv_person_data_avatar;
    /**
     * Last loaded profile; it stays null until getInfo succeeds, which is why the name click
     * checks it before reading.
     */
    private ProfileApi.DataBean bean;
    /**
     * Most recent real-name prompt, kept so that a repeat resume does not stack a second dialog
     * while one is still showing.
     */
    private MessageDialog.Builder builder;

    private ShopTabAdapter mTabAdapter;
    private RecyclerView mTabView;
    private ResalesAdapter resalesAdapter;
    /**
     * Selected tab: 0 for owned items, 1 for resales. It chooses the request in refresh and
     * onLoadMore and the adapter read in onItemClick.
     */
    private int type=0;

    /**
     * One saver reused for every invite download; its fields are overwritten on each call.
     */
    private DonwloadSaveImg saveImg=new DonwloadSaveImg();


    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    protected void initView() {

        mRefreshLayout = findViewById(R.id.rl_status_refresh);
        mRecyclerView = findViewById(R.id.rv_status_list);
        // Both grids use two columns with 12 dp spacing between cells.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(),2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dip2px(getActivity(), 12), false));
        mAdapter=new MineAdapter(getAttachActivity());
        // The fragment is the click listener for both grids, so onItemClick relies on type to know
        // which adapter a position belongs to.
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // One refresh layout serves both grids; pull-to-refresh and load-more go through onRefresh
        // and onLoadMore, which branch on type.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        zs_RecyclerView = findViewById(R.id.rv_zs_list);
        zs_RecyclerView.setLayoutManager(new GridLayoutManager(getAttachActivity(),2));
        zs_RecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dip2px(getActivity(), 12), false));
        resalesAdapter = new ResalesAdapter(getAttachActivity());
        resalesAdapter.setOnItemClickListener(this);
        zs_RecyclerView.setAdapter(resalesAdapter);
        shopAdapter = new ShopAdapter(getAttachActivity());
        name_tv=findViewById(R.id.name_tv);
        gz_tv=findViewById(R.id.gz_tv);
        iv_person_data_avatar=findViewById(R.id.iv_person_data_avatar);
        mTabView = findViewById(R.id.rv_home_tab);
        mTabAdapter = new ShopTabAdapter(getAttachActivity());
        mTabView.setAdapter(mTabAdapter);
        // Insertion order fixes the tab positions: 0 is owned items and 1 is resales, matching the
        // type values used elsewhere.
        mTabAdapter.addItem("我的藏品");
        mTabAdapter.addItem("我的寄售");

        setOnClickListener(R.id.name_tv,R.id.iv_invent,R.id.gz_tv,R.id.shop_tv,R.id.iv_setting,R.id.sign_tv,R.id.balance_icon,R.id.manager_tv,R.id.iv_msg,R.id.follow_tv);

    }

    @Override
    protected void initData() {
        // Tab callbacks are wired here, after initView has created the tab adapter.
        mTabAdapter.setOnTabListener(this);
    }

    /**
     * Loads the profile and then, on success or error alike, switches back to the owned-items tab
     * and reloads it, so each resume lands on tab 0 with fresh data.
     */
    private void getInfo() {

        // The profile request has no query string, so only the constant suffix is hashed for its
        // signature.
        String md5_str = MD5Util.encrypt("_YOUR_SIGNATURE_SECRET");

        // The headers live on the shared EasyConfig, so each request rewrites them just before
        // sending; the token is read fresh from preferences every time.
        EasyConfig.getInstance()
                // 添加全局请求头
                .addHeader("Signature",md5_str)
                .addHeader("Content-Type","application/json")
                .addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(getAttachActivity(),"token",""));
        EasyHttp.get(this)
                .api(new ProfileApi())
                .request(new HttpCallback<ProfileApi>(this) {
                    @Override
                    public void onSucceed(ProfileApi data) {

                        // Any code other than "ok" is an error, and its message is checked for an
                        // expired session below.
                        if (data.getCode().equals("ok")){

                            bean=data.getData();
                            // An empty or null nickname falls back to a fixed display name.
                            if(TextUtils.isEmpty(data.getData().getNickname())){
                                name_tv.setText("示例用户");
                            }else {
                                name_tv.setText(data.getData().getNickname());
                            }


                            // With no avatar address a fixed default image is loaded instead.
                            // Either way the picture is center-cropped, then circle-cropped, with
                            // default_head shown while loading or on failure.
                            if(TextUtils.isEmpty(data.getData().getAvatar_url())){
                                GlideApp.with(getActivity())
                                        .load("https://cdn.example/images/logo.png")
                                        .placeholder(R.mipmap.default_head)
                                        .error(R.mipmap.default_head)
                                        .transform(new MultiTransformation(new CenterCrop(),new CircleCrop()))
                                        .into(iv_person_data_avatar);
                            }else {
                                GlideApp.with(getActivity())
                                        .load(data.getData().getAvatar_url())
                                        .placeholder(R.mipmap.default_head)
                                        .error(R.mipmap.default_head)
                                        .transform(new MultiTransformation(new CenterCrop(),new CircleCrop()))
                                        .into(iv_person_data_avatar);
                            }

                            // No real-name record means the user is not yet certified: the label
                            // is set, and a prompt offers to open the certification screen.
                            if(bean.getReal_name()==null){
                                gz_tv.setText("未实名");
                                // A new prompt is built only if none exists yet or the previous
                                // one is no longer showing.
                                if(builder==null||!builder.isShowing()){

                                    builder = new MessageDialog.Builder(getActivity());
                                    builder.setTitle("温馨提示");
                                    builder.setMessage("实名认证后方可下单\n是否去认证？");
                                    builder.setConfirm(getString(R.string.common_confirm));
                                    builder.setCancel(getString(R.string.common_cancel));
                                    builder.setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            // Confirm opens certification, and both buttons
                                            // dismiss the dialog.
                                            startActivity(CertificationActivity.class);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder. show();

                                }

                            }else {
                                // Maps the audit status to the label. Pass, waiting and reject
                                // each get their own text, and any other status leaves the label
                                // as it was.
                                String auditStatus=data.getData().getReal_name().getAudit_status();
                                if(auditStatus.equals("pass")){
                                    gz_tv.setText("已实名");
                                }else if (auditStatus.equals("waiting")){
                                    gz_tv.setText("等待审核");
                                }else if(auditStatus.equals("reject")){
                                    gz_tv.setText("审核拒绝");
                                    // A rejected audit shows the same certification prompt as the
                                    // no-record case, under the same guard against duplicates.
                                    if(builder==null||!builder.isShowing()){

                                        builder = new MessageDialog.Builder(getActivity());
                                        builder.setTitle("温馨提示");
                                        builder.setMessage("实名认证后方可下单\n是否去认证？");
                                        builder.setConfirm(getString(R.string.common_confirm));
                                        builder.setCancel(getString(R.string.common_cancel));
                                        builder.setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                startActivity(CertificationActivity.class);
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder. show();

                                    }
                                }
                            }

                        }else {
                            // An expired session clears the stored token and phone, opens login
                            // and finishes every other activity.
                            if (data.getMsg().equals("Unauthenticated.")){
                                SharedPreferencesHelper.put(getAttachActivity(), "token", "");
                                SharedPreferencesHelper.put(getAttachActivity(), "phone", "");
                                startActivity(LoginActivity.class);
                                ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                            }else {
                                toast(data.getMsg());
                            }
                        }
                        // Runs after both success and error. Tab, type and the visible grid are
                        // reset together so that onItemClick and refresh stay in step with what is
                        // shown.
                        type = 0;
                        mTabAdapter.setSelectedPosition(0);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        zs_RecyclerView.setVisibility(View.GONE);
                        refresh();
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile and the first tab's list are reloaded each time the fragment returns to the
        // foreground.
        getInfo();
    }

    /**
     * Looks up the invite QR image address for the stored phone and passes it to saveImg. The wait
     * dialog opened by the caller is closed by saveImg's handler once a save is attempted, or here
     * when the lookup fails.
     */
    private void getImage() {
        new Thread() {
            @Override
            public void run() {

                // The stored phone is the only query parameter. This request uses its own
                // OkHttpClient and none of the EasyConfig headers.
                String url="https://api.example/appapi/User/getQrcode?phone="+SharedPreferencesHelper.get(getAttachActivity(),"phone","");


                //步骤一：创建OkHttpClient对象
                OkHttpClient okHttpClient = new OkHttpClient();
                //步骤二：创建Request对象
                Request request = new Request.Builder().url(url).get().build();

                //步骤三：创建Call对象
                Call call = okHttpClient.newCall(request);

                //步骤四：调用enqueue方法
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Pairs with showDialog in the iv_invent click, like the failure branch below.
                        hideDialog();
                        toast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read in full and parsed by Gson into ImageModel; its result
                        // field decides the branch.
                        String json = response.body().string();
                        Gson gson=new Gson();
                        ImageModel model=gson.fromJson(json,ImageModel.class);
                        if (model.getResult().equals("SUCCESS")){

                            // The dialog stays open through the download and the save; the saver's
                            // handler closes it.
                            saveImg.donwloadImg(getAttachActivity(),model.getData().getUrl());

                        }else {
                            hideDialog();

                            if(model.getMessage().equals("Unauthenticated.")){
                                SharedPreferencesHelper.put(getAttachActivity(), "token", "");
                                SharedPreferencesHelper.put(getAttachActivity(), "phone", "");
                                startActivity(LoginActivity.class);
                                ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                            }else {
                                toast(model.getMessage());
                            }


                        }


                    }
                });
            }
        }.start();

    }

    /**
     * Downloads a picture from a URL on a worker thread, saves it to the gallery and reports the
     * outcome through a handler. donwloadImg stores its arguments in fields that the runnable
     * reads, so they are set before the thread starts.
     */
    public class DonwloadSaveImg {

        /**
         * Supplies the content resolver and the scan broadcast.
         */
        private Context context;
        //目标地址
        private String filePath;
        private Bitmap mBitmap;
        /**
         * Outcome text written by the worker and read by the handler; the success dialog appears
         * only on an exact match with the success text.
         */
        private String mSaveMessage="失败";

        public void donwloadImg(Context contexts,String filePaths) {
            context=contexts;
            filePath=filePaths;
            // A new thread is started on each call, so the download and save run off the calling
            // thread.
            new Thread(saveFileRunnable).start();
        }

        /**
         * Writes bm as a full-quality PNG. The file name is the last path segment of the URL in
         * lower case, so a URL ending in /qr/AB12.PNG gives ab12.png.
         */
        public void saveFile(Bitmap bm, String url) throws IOException {

            // From API 30 the image goes through MediaStore into DCIM/station_image; older
            // versions write a file directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android 11 及以上通过 MediaStore 保存
                String mImageFileName = url.substring(url.lastIndexOf("/")+1).toLowerCase();
                //Add MediaEntry to let media scanner know, where we want to save the image
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "station_image");   //系统相册目录
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, mImageFileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                // IS_PENDING set to 1 keeps the new entry hidden from other apps until its bytes
                // are written; it is cleared after the stream closes.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                //Add MediaStore to mediastore database and grab writable file
                ContentResolver resolver = context.getContentResolver();
                //得到Uri的全路径
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                try {
                    //用于读取或写入已选定文件的内容
                    //得到一个字节输出流
                    try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                        //将位图压缩位 PNG
                        if (!bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                            throw new IOException("Failed to compress");
                        }
                    }
                    // Second pass: pending is cleared and the expiry date removed, so the entry
                    // becomes visible and is kept.
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                    resolver.update(uri, values, null, null);

                } catch (IOException e) {
                    toast("图片保存失败");
                    // The half-written entry is removed, and the caller reports the failure.
                    resolver.delete(uri, null, null);
                    throw e;
                }
            } else { //安卓11以下的版本
                //外部存储下的 Pictures 目录
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/";
                File file;
                BufferedOutputStream bos;
                //Environment.getExternalStorageState() 获取外部存储状态
                String state = Environment.getExternalStorageState();
                //Environment.MEDIA_MOUNTED  ----->  "mounted"  (常量) 判断 SD 卡是否存在
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    //创建一个文件夹对象，赋值为外部存储器的目录
                    File destDir = new File(path);
                    //判断文件夹是否存在
                    if (!destDir.exists()) {
                        //不存在则创建
                        destDir.mkdirs();
                    }
                    // Same naming rule as the MediaStore branch: last path segment, lower-cased.
                    String filename = url.substring(url.lastIndexOf("/") + 1, url.length()).toLowerCase();
                    file = new File(path + filename);
                    //文件字节输出流，文件不存在时会自动创建
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    //Bitmap类提供的一个压缩方法,把图片压缩成PNG格式输出到目标位置
                    bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    // Flushed and closed before the broadcast so the scanner reads the complete
                    // file.
                    bos.flush();
                    bos.close();
                    //保存图片后发送广播通知更新数据库
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+file));
                    // The scan broadcast makes the new file show up in the gallery.
                    context.sendBroadcast(intent);

                } else {
                    // When external storage is not mounted, the user is told and nothing is
                    // written.
                    toast("没有SD卡！");
                }

            }


        }

        /**
         * Runs on the worker. It downloads and decodes the bitmap, saves it and records the
         * outcome, then posts exactly one message so the handler can close the wait dialog.
         */
        private Runnable saveFileRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(filePath)) {
                        //加载图片
                        URL url = new URL(filePath);
                        //打开输入流,将网络文件输出到输入流
                        InputStream inputStream = url.openStream();
                        //对网上资源进行下载转换位图图片
                        mBitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    }
                    saveFile(mBitmap,filePath);
                    // Set only after saveFile returns without throwing; any exception sets the
                    // failure text.
                    mSaveMessage = "图片保存成功！";
                } catch (IOException e) {
                    mSaveMessage = "图片保存失败！";
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any other failure, such as a bad address or a null bitmap reaching compress,
                    // is reported the same way as an I/O error.
                    mSaveMessage = "图片保存失败！";
                    e.printStackTrace();
                }
                // The message carries no data; the handler reads mSaveMessage instead.
                messageHandler.sendMessage(messageHandler.obtainMessage());
            }
        };




        /**
         * Built with the no-argument Handler constructor, so it runs on the looper of the thread
         * that creates saveImg, the same one that constructs the fragment; the dialog work is done
         * there.
         */
        private Handler messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // The wait dialog is closed whatever the outcome; only a success adds the
                // confirmation dialog, which has a single button.
                hideDialog();

                if (mSaveMessage.equals("图片保存成功！")){


                    new MessageDialog.Builder(getActivity())
                            .setTitle("温馨提示")
                            // 消息内容
                            .setMessage("邀请码图片已保存至系统相册\n您可随时分享")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            // 设置 null 表示不显示取消按钮
                            .setCancel(null)
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();



                }

            }
        };


    }

    /**
     * Loads the first page of owned items and replaces the adapter's rows. The signature hashes
     * the query string plus a constant suffix, e.g. page 1 hashes limit=10&page=1 followed by the
     * suffix, so it has to match the limit and page actually sent.
     */
    private void getList(int page) {
        String md5_str = MD5Util.encrypt("limit=10&page="+page+"_YOUR_SIGNATURE_SECRET");

        EasyConfig.getInstance()
                // 添加全局请求头
                .addHeader("Signature",md5_str)
                .addHeader("Content-Type","application/json")
                .addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(getAttachActivity(),"token",""));
        EasyHttp.get(this)
                .api(new AssetsApi().setLimit(10).setPage(page))

                .request(new HttpCallback<AssetsApi.Bean>(this) {
                    @Override
                    public void onSucceed(AssetsApi.Bean data) {

                        if (data.getCode().equals("ok")){

                            // Replacing instead of appending lets a refresh drop rows loaded from
                            // earlier pages.
                            ls=data.getData().getList();
                            mAdapter.setData(ls);


                        }else if (data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(getAttachActivity(), "token", "");
                            SharedPreferencesHelper.put(getAttachActivity(), "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else {
                            toast(data.getMsg());
                        }

                    }
                });

    }

    /**
     * Same flow as getList, but for resale listings, feeding resalesAdapter.
     */
    private void getResalesList(int page) {
        String md5_str = MD5Util.encrypt("limit=10&page="+page+"_YOUR_SIGNATURE_SECRET");

        EasyConfig.getInstance()
                // 添加全局请求头
                .addHeader("Signature",md5_str)
                .addHeader("Content-Type","application/json")
                .addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(getAttachActivity(),"token",""));
        EasyHttp.get(this)
                .api(new ResalesApi().setLimit(10).setPage(page))

                .request(new HttpCallback<ResalesApi.Bean>(this) {
                    @Override
                    public void onSucceed(ResalesApi.Bean data) {
                        if (data.getCode().equals("ok")){
                            resales_ls=data.getData().getList();
                            resalesAdapter.setData(resales_ls);
                        }else if (data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(getAttachActivity(), "token", "");
                            SharedPreferencesHelper.put(getAttachActivity(), "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else {
                            toast(data.getMsg());
                        }
                    }
                });

    }

    /**
     * Appends a page of owned items. An empty page marks the last page and turns load-more off
     * until the next refresh turns it back on.
     */
    private void getMoreList(int page) {

        // For page 3 the signature hashes limit=10&page=3 plus the suffix, matching the request
        // parameters below.
        String md5_str = MD5Util.encrypt("limit=10&page="+page+"_YOUR_SIGNATURE_SECRET");

        EasyConfig.getInstance()
                // 添加全局请求头
                .addHeader("Signature",md5_str)
                .addHeader("Content-Type","application/json")
                .addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(getAttachActivity(),"token",""));
        EasyHttp.get(this)
                .api(new AssetsApi().setLimit(10).setPage(page))

                .request(new HttpCallback<AssetsApi.Bean>(this) {
                    @Override
                    public void onSucceed(AssetsApi.Bean data) {
                        if (data.getCode().equals("ok")){
                            if (data.getData().getList().size()>0){
                                ls=data.getData().getList();
                                mAdapter.addData(ls);
                                mAdapter.setLastPage(false);
                                // A non-empty page clears any no-more-data state so load-more
                                // keeps working.
                                mRefreshLayout.setNoMoreData(false);
                            }else {
                                mAdapter.setLastPage(true);
                                mRefreshLayout.setEnableLoadMore(false);

                            }

                        }else if (data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(getAttachActivity(), "token", "");
                            SharedPreferencesHelper.put(getAttachActivity(), "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else {
                            toast(data.getMsg());
                        }
                    }
                });

    }

    /**
     * Appends a page of resale listings. An empty page marks resalesAdapter's last page and turns
     * load-more off until the next refresh turns it back on.
     */
    private void getMoreResalesList(int page) {
        String md5_str = MD5Util.encrypt("limit=10&page="+page+"_YOUR_SIGNATURE_SECRET");

        EasyConfig.getInstance()
                // 添加全局请求头
                .addHeader("Signature",md5_str)
                .addHeader("Content-Type","application/json")
                .addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(getAttachActivity(),"token",""));
        EasyHttp.get(this)
                .api(new ResalesApi().setLimit(10).setPage(page))

                .request(new HttpCallback<ResalesApi.Bean>(this) {
                    @Override
                    public void onSucceed(ResalesApi.Bean data) {
                        if (data.getCode().equals("ok")){
                            if (data.getData().getList().size()>0){
                                resales_ls=data.getData().getList();
                                resalesAdapter.addData(resales_ls);
                                resalesAdapter.setLastPage(false);
                                mRefreshLayout.setNoMoreData(false);
                            }else {
                                resalesAdapter.setLastPage(true);
                                mRefreshLayout.setEnableLoadMore(false);

                            }

                        }else if (data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(getAttachActivity(), "token", "");
                            SharedPreferencesHelper.put(getAttachActivity(), "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else {
                            toast(data.getMsg());
                        }
                    }
                });

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.name_tv:
                // Nickname and avatar are sent only once a profile has loaded; the status label
                // text always goes along as cer.
                Intent intent = new Intent(getAttachActivity(), PersonalDataActivity.class);
                if(null != bean) {
                    intent.putExtra("nickname", bean.getNickname());
                    intent.putExtra("avatar_url", bean.getAvatar_url());
                }
                intent.putExtra("cer", gz_tv.getText().toString());
                startActivity(intent);
                break;
            case R.id.shop_tv:

                // The invite page opens in the in-app browser with the stored phone as its only
                // parameter.
                String phone=(String) SharedPreferencesHelper.get(getAttachActivity(), "phone", "");

                Intent intent1 = new Intent(getAttachActivity(), BrowserActivity.class);
                intent1.putExtra("url", "https://api.example/appapi/Register/inviteURL?phone="+phone);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.iv_msg:
                startActivity(MsgActivity.class);
                break;
            case R.id.iv_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.sign_tv:
                toast("敬请期待！");
                break;
            case R.id.iv_invent:


                // Camera and both storage permissions are requested together in one prompt.
                XXPermissions.with(getAttachActivity())
                        // 申请多个权限
                        .permission(Permission.CAMERA)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Proceeds once the storage permissions are granted; the camera is
                                // not needed for saving.
                                if (permissions.contains(Permission.READ_EXTERNAL_STORAGE)
                                        && permissions.contains(Permission.WRITE_EXTERNAL_STORAGE)) {
                                    // The wait dialog opened here stays up until getImage or
                                    // saveImg closes it.
                                    showDialog();
                                    getImage();
                                }

                            }

                        });



                break;
            case R.id.follow_tv:
                startActivity(FollowActivity.class);
                break;

            case R.id.manager_tv:
                new ManagerDialog.Builder(getAttachActivity())
                        .setListener(new ManagerDialog.Builder.OnManagerClickListener() {
                            @Override
                            public void onClick(int position) {
                                // Only the first option has an action; other positions are
                                // ignored.
                                if (position==0){
                                    startActivity(DeriveActivity.class);
                                }
                            }
                        })
                        .show();
                break;
            case R.id.balance_icon:
                startActivity(OrderActivity.class);
                break;
            case R.id.gz_tv:
                // The label text is the only check: certification opens only when it reads
                // not-certified or rejected, so a waiting or passed status does nothing.
                if(gz_tv.getText().toString().equals("未实名") ||gz_tv.getText().toString().equals("审核拒绝")) {
                    startActivity( CertificationActivity.class);
                }


                break;
        }
    }

    /**
     * Returns the opposite of the base class setting.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // type tells which grid was tapped. Owned items open MyDetailActivity with the product id
        // and contract address; resales open DetailActivity with the listing id.
        Intent intent=new Intent();
        if (type==0){
            intent.setClass(getAttachActivity(), MyDetailActivity.class);
            intent.putExtra("type","our");
            intent.putExtra("id",mAdapter.getItem(position).getProduct_id());
            intent.putExtra("contract_address",mAdapter.getItem(position).getContract_address());
        }else {
            intent.setClass(getAttachActivity(), DetailActivity.class);
            intent.putExtra("type","resales");
            intent.putExtra("id",resalesAdapter.getItem(position).getId());
        }
        startActivity(intent);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, so starting from page 1 the first load-more asks for
        // page 2 and the next for page 3.
        page=page+1;
        if (type==0){
            getMoreList(page);
        }else {
            getMoreResalesList(page);
        }

        // The loading indicator ends right after the request is sent, not when its reply arrives.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();

    }

    /**
     * Starts the current tab over at page 1 and re-enables load-more, which an empty page in
     * getMoreList or getMoreResalesList turns off.
     */
    private void refresh() {
        page = 1;
        mRefreshLayout.setEnableLoadMore(true);
        if (type==0){
            getList(1);
        }else {
            getResalesList(1);
        }
        // As with load-more, the indicator ends as soon as the request is sent.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // The tab position doubles as type, so the positions added in initView map straight to 0
        // and 1.
        type = position;
        if (position == 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            zs_RecyclerView.setVisibility(View.GONE);
        } else if (position == 1) {
            mRecyclerView.setVisibility(View.GONE);
            zs_RecyclerView.setVisibility(View.VISIBLE);
        }
        // Each tab switch reloads that tab from page 1, discarding the page count reached on the
        // other tab.
        refresh();
        return true;
    }
}
