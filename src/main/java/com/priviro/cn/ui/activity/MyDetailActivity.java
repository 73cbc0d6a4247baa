/*
 * Shows the detail screen for one owned collectible. initData reads the item id, contract address
 * and type from the launching Intent, then fetches the product detail, an optional video and, for
 * type "our", evidence that supplies the issue count. A four-tab strip switches one content area
 * between intro text, HTML detail, evidence fields and a certificate list, which is built by a
 * chain of sequential requests. The buy button starts a resale flow: list the contract's assets,
 * pick the first one not on resale, load its pricing, show a dialog that can request an SMS code,
 * then post the resale. Each EasyHttp request is signed with an MD5 over its parameter string, and
 * an "Unauthenticated." reply clears the stored login and returns to LoginActivity.
 */
package com.priviro.cn.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.CountdownView;
import com.priviro.cn.R;
import com.priviro.cn.aop.SingleClick;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.Asset_TokenApi;
import com.priviro.cn.http.api.DetailApi;
import com.priviro.cn.http.api.EvidenceApi;
import com.priviro.cn.http.api.GetCodeApi;
import com.priviro.cn.http.api.OrderApi;
import com.priviro.cn.http.api.PrepareApi;
import com.priviro.cn.http.api.SendApi;
import com.priviro.cn.http.api.TransApi;
import com.priviro.cn.http.glide.GlideApp;
import com.priviro.cn.http.model.HttpData;
import com.priviro.cn.http.model.VideoModel;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.ui.adapter.CardAdapter;
import com.priviro.cn.ui.adapter.MyTabAdapter;
import com.priviro.cn.ui.dialog.RelseDialog;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class MyDetailActivity extends AppActivity implements MyTabAdapter.OnTabListener{
    /**
     * Filled by the detail and evidence responses. detail_tv is shared by tabs 0 and 1, which
     * write different content into it.
     */
    private TextView title_tv,detail_tv,nums_tv,bh_tv,cz_tv,rq_tv;
    private ImageView img;
    private ImageView icon;
    /**
     * pz_layout holds the evidence fields shown on tab 2. send_layout is made visible only when
     * the "our" evidence request succeeds.
     */
    private LinearLayout pz_layout,send_layout;
    /**
     * Item id from the Intent, 0 when the extra is absent. It is reused later by the tab 2
     * evidence request.
     */
    private int id;
    /**
     * Certificate serials gathered one per successful getTrans_evidence response. Cleared when tab
     * 3 is selected and handed to cardAdapter only after the whole chain finishes.
     */
    private List<String> cert_sns = new ArrayList<>();
    private CardAdapter cardAdapter;
    private RecyclerView card_recycle;
    /**
     * type decides whether the issue-count request runs. contract_address keys both the
     * certificate list and the resale lookup.
     */
    private String type,contract_address;

    /**
     * Detail payload. It stays null until getDetail succeeds, so the tab handlers check it before
     * reading.
     */
    private DetailApi.Bean.DataBean bean;
    @Override
    protected int getLayoutId() {
        return R.layout.my_detail_activity;
    }
    private VideoView  mPlayer;
    private MyTabAdapter mTabAdapter;
    private RecyclerView mTabView;

    @Override
    protected void initView() {
        title_tv=findViewById(R.id.title_tv);
        nums_tv=findViewById(R.id.nums_tv);
        img=findViewById(R.id.img);
        detail_tv=findViewById(R.id.detail_tv);
        icon=findViewById(R.id.icon);
        pz_layout=findViewById(R.id.pz_layout);
        mPlayer = findViewById(R.id.player);
        bh_tv=findViewById(R.id.bh_tv);
        cz_tv=findViewById(R.id.cz_tv);
        rq_tv=findViewById(R.id.rq_tv);

        card_recycle=findViewById(R.id.card_recycle);
        // Certificate serials are listed vertically, one card per entry of cert_sns.
        card_recycle.setLayoutManager(new LinearLayoutManager(this));
        // init CardAdapter
        cardAdapter = new CardAdapter(this);

        // bind recyclerView and cardAdapter
        card_recycle.setAdapter(cardAdapter);



        mTabView = findViewById(R.id.rv_home_tab);

        send_layout=findViewById(R.id.send_layout);

        // Tab positions follow the order of these addItem calls. onTabSelected branches on
        // positions 0 to 3, so reordering these lines changes which content each tab shows.
        mTabAdapter = new MyTabAdapter(this);
        mTabView.setAdapter(mTabAdapter);
        mTabAdapter.addItem("藏品介绍");
        mTabAdapter.addItem("藏品详情");
        mTabAdapter.addItem("存证信息");
        mTabAdapter.addItem("藏品证书");


    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        id=intent.getIntExtra("id",0);
        contract_address=intent.getStringExtra("contract_address");
        type=intent.getStringExtra("type");
        // The request here only sets the issue count and reveals send_layout, so other types leave
        // send_layout as the layout declares it.
        if (type.equals("our")){
            getHomeEvidence(id+"");
        }
        // The detail and video requests run concurrently and touch different views, so their
        // callbacks may arrive in either order.
        getDetail(id);
        getVideo(id+"");
        mTabAdapter.setOnTabListener(this);
        // Only buy_tv is registered, which is why onClick has a single case.
        setOnClickListener(R.id.buy_tv);

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buy_tv:
                buy_AssetToken(contract_address);
                break;
        }

    }

    //获取存证信息
    private void getHomeEvidence(String id){
        // The signed string holds the same id sent as the query parameter, written as "id=<id>"
        // with a fixed suffix and hashed by MD5Util.
        String s="id="+ id +"_YOUR_SIGN_SECRET";
        String encrypt = MD5Util.encrypt(s);
        // The headers go on the global EasyConfig instance rather than on this request. Each
        // method therefore re-sets them just before its own request, so that its Signature matches
        // its own parameters.
        EasyConfig.getInstance()
                .addHeader("Signature", encrypt)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ SharedPreferencesHelper.get(this,  "token",""));
        EasyHttp.get(this).api(new EvidenceApi().setId(id)).request(new HttpCallback<EvidenceApi.Bean>(this) {

            @Override
            public void onSucceed(EvidenceApi.Bean data) {
                // On "ok" the count is shown with a unit suffix, for example 100 becomes "100份".
                // Any other message is shown as a toast.
                if (data.getCode().equals("ok")){
                    send_layout.setVisibility(View.VISIBLE);
                    nums_tv.setText(data.getData().getIssue_count()+"份");
                } else if (data.getMsg().equals("Unauthenticated.")) {
                    SharedPreferencesHelper.put(getContext(), "token", "");
                    SharedPreferencesHelper.put(getContext(), "phone", "");
                    startActivity(LoginActivity.class);
                    ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                }else {
                    toast(data.getMsg());
                }
            }
        });
    }


    //获取藏品详情
    private void getDetail(int id){
        String s="id="+ id +"_YOUR_SIGN_SECRET";
        String encrypt = MD5Util.encrypt(s);
        EasyConfig.getInstance()
                .addHeader("Signature", encrypt)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ SharedPreferencesHelper.get(this,  "token",""));
        EasyHttp.get(this).api(new DetailApi().setId(id+""))
                .request(new HttpCallback<DetailApi.Bean>(this) {

                    @Override
                    public void onSucceed(DetailApi.Bean data) {
                        if (data.getCode().equals("ok")){
                            // Kept so tabs 0 and 1 can re-render without another request. The
                            // intro is written right away, matching tab 0's content.
                            bean=data.getData();
                            title_tv.setText(data.getData().getProduct_name());
                            detail_tv.setText(bean.getProduct_intro());
                            // The logo is fit-centered and then rounded with a dp_32 radius. The
                            // default icon shows while loading and on error.
                            GlideApp.with(MyDetailActivity.this)
                                    .load(data.getData().getLogo_url())
                                    .placeholder(R.mipmap.icon_default)
                                    .error(R.mipmap.icon_default)
                                    .transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners((int)getResources().getDimension(R.dimen.dp_32))))
                                    .into(icon);
                        }else if (data.getMsg().equals("Unauthenticated.")) {
                            SharedPreferencesHelper.put(getContext(), "token", "");
                            SharedPreferencesHelper.put(getContext(), "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else {
                            toast(data.getMsg());
                        }
                    }
                });
    }

    //获取视频
    private void getVideo(String productId){
        // Uses plain OkHttp on a raw thread instead of EasyHttp, so none of the global signing
        // headers apply. execute() blocks, which is why this runs off the main thread.
        new Thread() {
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("https://api.collect-app.example/appapi/Products/getVideo?id="+productId)
                        .get()
                        .build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    // The body is read on the worker thread. Parsing and all view changes happen
                    // inside the runOnUiThread block below.
                    String string = response.body().string();
                    //刷新主界面的控件（将数据装载到控件）
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson=new Gson();
                            VideoModel model;
                            try {
                                // Malformed JSON becomes null so that it takes the same silent
                                // return as an empty reply.
                                model = gson.fromJson(string, VideoModel.class);
                            } catch (JsonSyntaxException e) {
                                model = null;
                            }
                            if (model == null || model.getResult() == null) {
                                // 错误页、空回复：不显示视频
                                return;
                            }
                            // "SUCCESS" with data shows the player, sets the URL, attaches a
                            // titled controller and the IJK player factory, and starts playback
                            // only if autoplay is set. "SUCCESS" without data hides the player.
                            // Any other result shows the server message as a toast.
                            if (model.getResult().equals("SUCCESS")) {
                                if (model.getData()!=null){
                                    mPlayer.setVisibility(View.VISIBLE);
                                    mPlayer.setUrl(model.getData().getVideo());
                                    StandardVideoController controller = new StandardVideoController(getActivity());
                                    controller.addDefaultControlComponent("视频", false);
                                    mPlayer.setVideoController(controller);
                                    mPlayer.setPlayerFactory(IjkPlayerFactory.create());
                                    if (model.getData().isAutoplay())  {
                                        //自动播放
                                        mPlayer.start();
                                    }
                                }else {
                                    mPlayer.setVisibility(View.GONE);
                                }
                            } else {
                                toast(model.getMessage());
                            }

                        }
                    });

                } catch (IOException e) {
                    // A network failure is only logged. No view is touched, so the player keeps
                    // its layout visibility.
                    e.printStackTrace();
                }
            }
        }.start();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback follows the activity lifecycle: it pauses when the screen is left and resumes
        // when it returns.
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            // Release runs after the superclass teardown and frees the player's resources once the
            // screen is gone.
            mPlayer.release();
        }
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Each branch sets all three content views so that exactly one of detail_tv, card_recycle
        // and pz_layout is visible. Positions outside 0 to 3 change nothing, and the method always
        // returns true.
        if (position == 0) {
            detail_tv.setVisibility(View.VISIBLE);
            card_recycle.setVisibility(View.GONE);
            pz_layout.setVisibility(View.GONE);
            if (bean != null) {
                detail_tv.setText(bean.getProduct_intro());
            }
        }else
        if (position == 1) {
            detail_tv.setVisibility(View.VISIBLE);
            card_recycle.setVisibility(View.GONE);
            pz_layout.setVisibility(View.GONE);
            // Before the detail arrives there is no HTML to parse, so the tab only switches views.
            if (bean == null) {
                // 详情还没有返回，没有可解析的内容
                return true;
            }
            // Html.fromHtml calls imageGetter for each image, and that getter downloads
            // synchronously. Parsing therefore runs on a worker thread, and only the final setText
            // is posted to the main looper.
            new Thread() {
                public void run() {
                    //必须在另起的子线程执行解析任务
                    final Spanned spanned = Html.fromHtml(bean.getProduct_detail(), imageGetter, null);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            //要在UI线程设置给TextView
                            detail_tv.setText(spanned);
                        }
                    });
                }
            }.start();
        }else
            if (position == 2) {
                detail_tv.setVisibility(View.GONE);
                card_recycle.setVisibility(View.GONE);
                pz_layout.setVisibility(View.VISIBLE);
                // Evidence is requested again on every selection of this tab.
                getEvidence(id+"");
        }else if (position == 3) {
                // Resets the shared chain state before a new run. Setting certs to null makes any
                // chain still in flight from an earlier selection see list != certs and stop.
                cert_sns.clear();
                start=0;
                certs=null;
                card_recycle.setVisibility(View.VISIBLE);
                detail_tv.setVisibility(View.GONE);
                pz_layout.setVisibility(View.GONE);
                getAssetToken(contract_address);
        }
        return true;
    }
    //获取存证信息
    private void getEvidence(String id){
        String s="id="+ id +"_YOUR_SIGN_SECRET";
        String encrypt = MD5Util.encrypt(s);
        EasyConfig.getInstance()
                .addHeader("Signature", encrypt)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ SharedPreferencesHelper.get(this,  "token",""));
        EasyHttp.get(this).api(new EvidenceApi().setId(id)).request(new HttpCallback<EvidenceApi.Bean>(this) {

            @Override
            public void onSucceed(EvidenceApi.Bean data) {
                // Fills the certificate number, hash and creation time. The image uses dp_8
                // corners, smaller than the dp_32 used for the header icon.
                if (data.getCode().equals("ok")){
                    bh_tv.setText(data.getData().getCert_sn());
                    cz_tv.setText(data.getData().getHash());
                    rq_tv.setText(data.getData().getCreate_time());
                    GlideApp.with(MyDetailActivity.this)
                            .load(data.getData().getLogo_url())
                            .placeholder(R.mipmap.icon_default)
                            .error(R.mipmap.icon_default)
                            .transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners((int)getResources().getDimension(R.dimen.dp_8))))
                            .into(img);
                } else if (data.getMsg().equals("Unauthenticated.")) {
                    SharedPreferencesHelper.put(getContext(), "token", "");
                    SharedPreferencesHelper.put(getContext(), "phone", "");
                    startActivity(LoginActivity.class);
                    ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                }else {
                    toast(data.getMsg());
                }
            }
        });
    }
    //获取证书
    private void getAssetToken(String contract_address){
        // The signed string lists the same fixed limit=20 and page=1 passed to the API, so at most
        // the first 20 certificates are requested.
        String s="contract_address="+ contract_address +"&limit=20&page=1_YOUR_SIGN_SECRET";
        String encrypt = MD5Util.encrypt(s);
        EasyConfig.getInstance()
                .addHeader("Signature", encrypt)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ SharedPreferencesHelper.get(this,  "token",""));
        EasyHttp.get(this).api(new Asset_TokenApi().setContract_address(contract_address).setLimit(20).setPage(1)).request(new HttpCallback<Asset_TokenApi.Bean>(this) {

            @Override
            public void onSucceed(Asset_TokenApi.Bean data) {
                if (data.getCode().equals("ok")){
                    List<Asset_TokenApi.Bean.DataBean.ListBean> lists = data.getData().getList();
                    // An empty list starts no chain, so the card list stays empty because cert_sns
                    // was cleared on tab selection.
                    if (lists.size()>0){
                        // start and certs are set before the first request, and later callbacks
                        // compare against certs by identity.
                        start=0;
                        certs=lists;
                        getTrans_evidence(lists,lists.get(start).getOrder_asset_id()+"",lists.get(start).getToken_id());
                        
                    }

                }else if (data.getMsg().equals("Unauthenticated.")) {
                    SharedPreferencesHelper.put(getContext(), "token", "");
                    SharedPreferencesHelper.put(getContext(), "phone", "");
                    startActivity(LoginActivity.class);
                    ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                }else {
                    toast(data.getMsg());
                }
            }
        });
    }

    //查找第一件未寄售的藏品并发起寄售
    private void buy_AssetToken(String contract_address){
        String s="contract_address="+ contract_address +"&limit=20&page=1_YOUR_SIGN_SECRET";
        String encrypt = MD5Util.encrypt(s);
        EasyConfig.getInstance()
                .addHeader("Signature", encrypt)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ SharedPreferencesHelper.get(this,  "token",""));
        EasyHttp.get(this).api(new Asset_TokenApi().setContract_address(contract_address).setLimit(20).setPage(1)).request(new HttpCallback<Asset_TokenApi.Bean>(this) {

            @Override
            public void onSucceed(Asset_TokenApi.Bean data) {
                if (data.getCode().equals("ok")){
                    List<Asset_TokenApi.Bean.DataBean.ListBean> lists = data.getData().getList();
                    // An empty list gives no toast and no request, because the isAll check sits
                    // inside this branch.
                    if (lists.size()>0){
                        isAll=true;
                        for (Asset_TokenApi.Bean.DataBean.ListBean bean:lists){
                            if (!bean.isOn_resale()){
                                getPrepare(bean.getOrder_asset_id()+"");
                                isAll=false;
                                break;
                            }
                        }
                        // Reached only when every listed asset is already on resale.
                        if(isAll){
                            toast("已无可寄售藏品，请您确认后再试");
                        }


                    }

                }else if (data.getMsg().equals("Unauthenticated.")) {
                    SharedPreferencesHelper.put(getContext(), "token", "");
                    SharedPreferencesHelper.put(getContext(), "phone", "");
                    startActivity(LoginActivity.class);
                    ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                }else {
                    toast(data.getMsg());
                }
            }
        });
    }
    //寄售
    private void getPrepare(String order_asset_id) {
        String s="order_asset_id="+ order_asset_id +"_YOUR_SIGN_SECRET";
        String encrypt = MD5Util.encrypt(s);
        EasyConfig.getInstance()
                .addHeader("Signature", encrypt)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + SharedPreferencesHelper.get(this, "token", ""));
        EasyHttp.get(this).api(new PrepareApi().setOrder_asset_id(order_asset_id)).request(new HttpCallback<PrepareApi.Bean>(this) {
            @Override
            public void onSucceed(PrepareApi.Bean data) {
                if (data.getCode().equals("ok")){
                    // The dialog shows the maximum resale price, the service fee percentage, and
                    // the bank name, card number and mobile returned for this asset.
                    RelseDialog customDialog = new RelseDialog(MyDetailActivity.this);
                    customDialog.setZs_price(data.getData().getMax_resale_price() + "")
                            .setPtsxf_price(data.getData().getService_fee_percentage())
                            .setSkyh_price(data.getData().getBank_name())
                            .setSkzh_price(data.getData().getBank_card_no())
                            .setPhone(data.getData().getBank_card_mobile())
                            .setCode(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The code button's tag carries the mobile number. This
                                    // request adds only Signature and Content-Type, so an
                                    // Authorization header set earlier on the global config stays
                                    // in place.
                                    String s1= (String) v.getTag();
                                    String s="mobile="+s1+"_YOUR_SIGN_SECRET";
                                    String encrypt = MD5Util.encrypt(s);
                                    EasyConfig.getInstance().addHeader("Signature",encrypt).addHeader("Content-Type", "application/json");
                                    Gson gson = new Gson();
                                    String toJson = gson.toJson(new GetCodeApi().setMobile(s1));
                                    EasyHttp.post(MyDetailActivity.this).api(new GetCodeApi()).json(toJson).request(new HttpCallback<HttpData<Void>>(MyDetailActivity.this) {
                                        @Override
                                        public void onSucceed(HttpData<Void> data) {
                                            // The countdown starts on both success and failure, so
                                            // the code button is throttled either way.
                                            toast(R.string.common_code_send_hint);

                                            // 验证码倒计时
                                            ((CountdownView) v).start();
                                        }

                                        @Override
                                        public void onFail(Exception e) {
                                            super.onFail(e);
                                            ((CountdownView) v).start();
                                        }
                                    });
                                }
                            })
                            .setsCancel(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customDialog.dismiss();

                                }
                            }).setsConfirm(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                            // The confirm button's tag is "price,code". For example,
                            // "99.00,123456" splits into price "99.00" and code "123456". The
                            // dialog is dismissed before send runs.
                            String s= (String) view.getTag();//0-- 寄售价格 1--验证码
                            send(order_asset_id,s.split(",")[0],s.split(",")[1]);

                        }
                    }).show();
                } else if (data.getMsg().equals("Unauthenticated.")) {
                    SharedPreferencesHelper.put(getContext(), "token", "");
                    SharedPreferencesHelper.put(getContext(), "phone", "");
                    startActivity(LoginActivity.class);
                    ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                }else {
                    toast(data.getMsg());
                }
            }
        });
    }
    /**
     * Signs order_asset_id, resale_price and verify_code in that order. It posts the same values
     * as JSON, and on "ok" it shows a toast and closes this screen.
     */
    private void send(String id,String price,String code){
        String s="order_asset_id="+ id +"&resale_price="+price+"&verify_code="+code+"_YOUR_SIGN_SECRET";
        String encrypt = MD5Util.encrypt(s);
        EasyConfig.getInstance()
                .addHeader("Signature", encrypt)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ SharedPreferencesHelper.get(this,  "token",""));
        Gson gson = new Gson();
        String toJson = gson.toJson(new SendApi().setOrder_asset_id(id).setResale_price(price).setVerify_code(code));

        // The reply is parsed as OrderApi.Bean; only its code and msg are read.
        EasyHttp.post(this).api(new SendApi()).json(toJson).request(new HttpCallback<OrderApi.Bean>(this) {
            @Override
            public void onSucceed(OrderApi.Bean data) {
                if (data.getCode().equals("ok")){
                    toast("寄售成功！");
                    finish();
                } else if (data.getMsg().equals("Unauthenticated.")) {
                    SharedPreferencesHelper.put(getContext(), "token", "");
                    SharedPreferencesHelper.put(getContext(), "phone", "");
                    startActivity(LoginActivity.class);
                    ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                }else {
                    toast(data.getMsg());
                }
            }
        });

    }
    /**
     * Called by Html.fromHtml once per image source on the parsing thread. Any failure to open or
     * decode returns null, and the image is skipped.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Log.i("RG" , "source---?>>>" + source);
            URL url;
            Drawable drawable = null;
            try{
                url = new URL(source);
                Log.i("RG" , "url---?>>>" + url);
                // try-with-resources closes the stream whether or not decoding succeeds.
                try (InputStream in = url.openStream()) {
                    drawable = Drawable.createFromStream(in, "");
                }
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
            // 图片无法解码时不显示
            if (drawable == null) {
                return null;
            }
            // Every image is given fixed 500x500 pixel bounds, whatever its real size.
            drawable.setBounds(0,0,500,500);
            Log.i("RG" , "url---?>>>" + url);
            return drawable;
        }
    };
    /**
     * start is the index in certs of the next certificate to request. isAll is used only by
     * buy_AssetToken. certs identifies the chain that is currently current.
     */
    private int start=0;
    private boolean isAll=true;
    private List<Asset_TokenApi.Bean.DataBean.ListBean> certs;
    /**
     * Fetches one certificate serial per asset, strictly in sequence, each call issued from the
     * previous call's callback. For a list of 3, request 0 adds a serial and sets start to 1,
     * request 1 sets it to 2, request 2 sets it to 3, and since 3 equals the size, cardAdapter
     * receives all 3 serials. A failed response ends the chain without showing the partial list.
     */
    private void getTrans_evidence(List<Asset_TokenApi.Bean.DataBean.ListBean> list,String order_asset_id,String token_id){
        String s="order_asset_id="+ order_asset_id +"&token_id="+ token_id +"_YOUR_SIGN_SECRET";
        String encrypt = MD5Util.encrypt(s);
        EasyConfig.getInstance()
                .addHeader("Signature", encrypt)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer "+ SharedPreferencesHelper.get(this,  "token",""));
        EasyHttp.get(this).api(new TransApi(order_asset_id).setToken_id(token_id)).request(new HttpCallback<TransApi.Bean>(this) {

            @Override
            public void onSucceed(TransApi.Bean data) {
                // A reference comparison: once tab 3 is reselected, certs is null or a new list,
                // so this older chain drops its result and stops.
                if (list!=certs){
                    // 证书页已重新打开，这条链的结果作废
                    return;
                }
                if (data.getCode().equals("ok")){
                    cert_sns.add(data.getData().getCert_sn());
                    start++;

                    // Only the final response hands cert_sns to the adapter, so the cards appear
                    // all at once.
                    if (start<list.size()){

                         getTrans_evidence(list,list.get(start).getOrder_asset_id()+"",list.get(start).getToken_id());

                    }else {

                        cardAdapter.setData(cert_sns);
                        //显示藏品
                    }

                }else if (data.getMsg().equals("Unauthenticated.")) {
                    SharedPreferencesHelper.put(getContext(), "token", "");
                    SharedPreferencesHelper.put(getContext(), "phone", "");
                    startActivity(LoginActivity.class);
                    ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                }else {
                    toast(data.getMsg());
                }
            }
        });
    }
}
