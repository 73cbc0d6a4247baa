/*
 * Shows the detail screen for one product. It reads a product id and a mode string from the
 * launching intent, and the mode decides which bottom action appears and whether the issue count
 * and favorite state are loaded. Most server calls go through EasyHttp. Before each of those
 * calls, the code MD5-signs the request's parameter string plus a fixed suffix and puts the
 * Signature, Content-Type and Authorization headers on the shared EasyConfig. Video and favorite
 * calls use plain OkHttp on background threads. Buying chains order creation, then the payment
 * link, then an in-app browser. The field bean is filled by getDetail and read by tab switching,
 * and faverite is written by the favorite calls and read by the title bar tap.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.priviro.cn.R;
import com.priviro.cn.aop.SingleClick;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.AllOrderApi;
import com.priviro.cn.http.api.CancleApi;
import com.priviro.cn.http.api.CannelApi;
import com.priviro.cn.http.api.DetailApi;
import com.priviro.cn.http.api.EvidenceApi;
import com.priviro.cn.http.api.OrderApi;
import com.priviro.cn.http.api.PaymentApi;
import com.priviro.cn.http.glide.GlideApp;
import com.priviro.cn.http.model.FaveriteModel;
import com.priviro.cn.http.model.IsFaveriteModel;
import com.priviro.cn.http.model.VideoModel;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.ui.adapter.TabAdapter;
import com.priviro.cn.ui.dialog.MessageDialog;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TabAdapter.OnTabListener so the three tabs added in initView report taps to
 * onTabSelected; the listener is registered in initData after the first requests are started.
 */
public final class DetailActivity extends AppActivity implements TabAdapter.OnTabListener{
    private RecyclerView mTabView;
    private TabAdapter mTabAdapter;
    private TextView detail_tv;
    private VideoView mPlayer;
    private ImageView icon;
    private LinearLayout pz_layout;
    private View view1;
    private TextView buy_tv;
    private LinearLayout sendLayout;
    private TitleBar bar;
    private ImageView img;
    /**
     * Product id from the intent extra "id", 0 when the extra is absent; it is passed as an int to
     * getDetail and the order request and as a decimal string everywhere else.
     */
    private int id;
    /**
     * Mode string from the intent: "our", "shop", "resales", or any other value for the full
     * purchase view; onClick also reads it to choose between cancelling a listing and placing an
     * order.
     */
    private String type;
    private TextView title_tv;
    private TextView bh_tv;
    private TextView cz_tv;
    private TextView rq_tv;
    private TextView nums_tv;
    /**
     * Holds the id returned by order creation, converted to a string just before it is passed to
     * getPay.
     */
    private String order_id;

    /**
     * Resolves each image source found by Html.fromHtml in the details tab. It opens a blocking
     * network stream, and its one caller is the worker thread started in onTabSelected, not the
     * main thread.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Log.i("RG","source---?>>>"+source);
            try {
                URL		 url= new URL(source);
                Log.i("RG","url---?>>>"+url);
                Drawable drawable;
                // try-with-resources closes the stream even when decoding throws, so a failed
                // image does not leave a connection open.
                try (InputStream in = url.openStream()) {
                    drawable = Drawable.createFromStream(in, "");
                }
                // undecodable images yield null; skip them instead of crashing
                if (drawable == null) {
                    return null;
                }
                // Every decoded image gets a fixed 500 by 500 pixel box whatever its real size, so
                // a wide banner and a small icon render at the same size in the text.
                drawable.setBounds(0, 0, 500, 500);
                Log.i("RG","url---?>>>"+url);
                return drawable;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    };
    /**
     * Detail payload kept from getDetail's reply. It stays null until that reply arrives, which is
     * why tabs 0 and 1 check it before use.
     */
    private DetailApi.Bean.DataBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.detail_activity;
    }

    @Override
    protected void initView() {
        bar=findViewById(R.id.bar);
        title_tv=findViewById(R.id.title_tv);
        nums_tv=findViewById(R.id.nums_tv);
        img=findViewById(R.id.img);
        detail_tv=findViewById(R.id.detail_tv);
        icon=findViewById(R.id.icon);
        pz_layout=findViewById(R.id.pz_layout);
        view1=findViewById(R.id.view1);
        buy_tv=findViewById(R.id.buy_tv);
        mPlayer=findViewById(R.id.player);
        bh_tv=findViewById(R.id.bh_tv);
        cz_tv=findViewById(R.id.cz_tv);
        sendLayout=findViewById(R.id.send_layout);
        rq_tv=findViewById(R.id.rq_tv);
        mTabView = findViewById(R.id.rv_home_tab);
        mTabAdapter = new TabAdapter( this);
        mTabView.setAdapter(mTabAdapter);
        mTabAdapter.addItem("藏品介绍");
        mTabAdapter.addItem("藏品详情");
        mTabAdapter.addItem("存证信息");
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        id=intent.getIntExtra("id",0);
        type=intent.getStringExtra("type");
        if(type.equals("our")){
            view1.setVisibility(View.GONE);
            buy_tv.setVisibility(View.GONE);
        }else if(type.equals("shop")){
            view1.setVisibility(View.GONE);
            buy_tv.setVisibility(View.VISIBLE);
            buy_tv.setText("立即抢购");
            setOnClickListener(R.id.buy_tv);
        }else if(type.equals("resales")){
            view1.setVisibility(View.VISIBLE);
            buy_tv.setVisibility(View.VISIBLE);
            buy_tv.setText("取消寄售");
            setOnClickListener(R.id.buy_tv);
        }else{
            sendLayout.setVisibility(View.VISIBLE);
            // The issue count is only requested in the fallback mode; in other modes nums_tv keeps
            // whatever the layout gives it.
            getHomeEvidence(""+id);
            view1.setVisibility(View.VISIBLE);
            buy_tv.setVisibility(View.VISIBLE);
            buy_tv.setText("立即抢购");
            // The phone number stored at login identifies the user for the favorite endpoints; it
            // defaults to an empty string when nothing is stored.
            getFavorite((String) SharedPreferencesHelper.get(DetailActivity.this, "phone", ""),""+id);
            setOnClickListener(R.id.buy_tv);
        }
        // Detail and video are requested in every mode. Both are asynchronous, so their replies
        // can arrive in either order and each touches only its own views.
        getDetail(id);
        getVideo(""+id);
        mTabAdapter.setOnTabListener(this);
        bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Toggles on the local faverite flag. That flag reflects the server only after
                // getFavorite replies, and getFavorite runs only in the fallback mode; until then
                // it is false, so a tap adds.
                if(faverite){
                    delFavorite((String) SharedPreferencesHelper.get(DetailActivity.this, "phone", ""),""+id);
                }else{
                    addFavorite((String) SharedPreferencesHelper.get(DetailActivity.this, "phone", ""),""+id);
                }

            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.buy_tv){
            if(type.equals("resales")){
                cancel(""+id);
            }else{
                getOrder();
            }
        }
    }

    /**
     * Withdraws this product's resale listing. On success the activity finishes, because the
     * detail view no longer matches the user's listing.
     */
    private void cancel(String id){
        // The signed string repeats the request's own parameters. For id 7 the MD5 input is "id=7"
        // followed by the fixed suffix.
        String str="id="+id;
        String sign=str+"_SIGN_SECRET_PLACEHOLDER";
        String md5=MD5Util.encrypt(sign);
        // Headers live on the global EasyConfig, not on this request, which is why every method
        // sets all three again right before sending.
        EasyConfig.getInstance().addHeader("Signature",md5);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+SharedPreferencesHelper.get(DetailActivity.this, "token", ""));
        Gson gson=new Gson();
        // The JSON body is built from a CancleApi with its id set, while the request's api object
        // is a separate CancleApi built from the same id.
        String json=gson.toJson(new CancleApi(id).setId(id));
        EasyHttp.post(this)
                .api(new CancleApi(id))
                .json(json)
               .request(new HttpCallback<CancleApi.Bean>(this) {
                   @Override
                   public void onSucceed(CancleApi.Bean data) {
                       // Every EasyHttp reply is handled in the same order: code "ok" is success,
                       // message "Unauthenticated." clears the stored token and phone, opens login
                       // and finishes all other activities, and any other message is shown as a
                       // toast.
                       if (data.getCode().equals("ok")) {
                           toast("取消成功！");
                           finish();
                       }else if(data.getMsg().equals("Unauthenticated.")){
                           SharedPreferencesHelper.put(DetailActivity.this, "token", "");
                           SharedPreferencesHelper.put(DetailActivity.this, "phone", "");
                           startActivity(LoginActivity.class);
                           ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                       } else{
                           toast(data.getMsg());
                       }
                   }
               });

    }

    /**
     * Loads the product record, shows its name, intro text and logo, and stores it in bean for the
     * tabs.
     */
    private void getDetail(int id){
        String str="id="+id;
        String sign=str+"_SIGN_SECRET_PLACEHOLDER";
        String md5=MD5Util.encrypt(sign);
        EasyConfig.getInstance().addHeader("Signature",md5);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+SharedPreferencesHelper.get(DetailActivity.this, "token", ""));
        EasyHttp.get(this)
                .api(new DetailApi().setId(id+""))
               .request(new HttpCallback<DetailApi.Bean>(this) {
                   @Override
                   public void onSucceed(DetailApi.Bean data) {
                       if (data.getCode().equals("ok")) {
                           // bean is set before the views are filled, so a tab tap that arrives
                           // after this point can read it.
                           bean=data.getData();
                           title_tv.setText(data.getData().getProduct_name());
                           detail_tv.setText(bean.getProduct_intro());
                           // The logo uses the default icon both while loading and on failure,
                           // then is fitted and rounded with a dp_32 corner radius.
                           GlideApp.with(DetailActivity.this).load(data.getData().getLogo_url()).placeholder(R.mipmap.icon_default)
                                   .error(R.mipmap.icon_default)
                                   .transform(new MultiTransformation(new FitCenter(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_32))))
                                   .into(icon);
                       } else if(data.getMsg().equals("Unauthenticated.")){
                           SharedPreferencesHelper.put(DetailActivity.this, "token", "");
                           SharedPreferencesHelper.put(DetailActivity.this, "phone", "");
                           startActivity(LoginActivity.class);
                           ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                       } else{
                           toast(data.getMsg());
                       }

                   }
               });

    }

    /**
     * Places an order for one unit of this product. For id 12 the signed string is
     * "product_id=12&quantity=1", which matches the product_id and quantity set on the JSON body.
     */
    private void getOrder(){
        String str="product_id="+id+"&quantity=1";
        String sign=str+"_SIGN_SECRET_PLACEHOLDER";
        String md5=MD5Util.encrypt(sign);
        EasyConfig.getInstance().addHeader("Signature",md5);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+SharedPreferencesHelper.get(DetailActivity.this, "token", ""));
        Gson gson=new Gson();
        String json=gson.toJson(new OrderApi().setProduct_id(id).setQuantity(1));
        EasyHttp.post(this)
                .api(new OrderApi())
                .json(json) //传入json字符串
                .request(new HttpCallback<OrderApi.Bean>(this) {
                    @Override
                    public void onSucceed(OrderApi.Bean data) {
                        if (data.getCode().equals("ok")) {
                            // Success moves straight on to payment, so a tap on buy leads to the
                            // payment page with no step in between.
                            order_id=""+data.getData().getOrder_id();
                            getPay(order_id);
                        }else if(data.getMsg().equals("用户未实名") || data.getMsg().equals("用户实名审核未通过")){
                            new MessageDialog.Builder(getActivity())
                                    .setTitle("温馨提示")
                                    .setMessage("实名认证后方可下单\n是否去认证？")
                                    // 确定按钮文本
                                    .setConfirm(getString(R.string.common_confirm))
                                    .setCancel(getString(R.string.common_cancel))
                                    .setListener(new MessageDialog.OnListener() {

                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            startActivity(CertificationActivity.class);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }else if(data.getMsg().equals("您有未支付的订单，请完成支付或取消后再下单")){
                            new MessageDialog.Builder(getActivity())
                                    .setTitle("温馨提示")
                                    .setMessage("您有未支付的订单，是否取消后再下单？")
                                    // 确定按钮文本
                                    .setConfirm(getString(R.string.common_confirm))
                                    .setCancel(getString(R.string.common_cancel))
                                    .setListener(new MessageDialog.OnListener() {

                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            allOrder();
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(DetailActivity.this, "token", "");
                            SharedPreferencesHelper.put(DetailActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        } else{
                            toast(data.getMsg());
                        }

                    }
                });

    }

    /**
     * Cancels an order by id with a CannelApi request. Success only shows a toast; nothing on this
     * screen changes.
     */
    private void cancelOrder(String id){
        String str="id="+id;
        String sign=str+"_SIGN_SECRET_PLACEHOLDER";
        String md5=MD5Util.encrypt(sign);
        EasyConfig.getInstance().addHeader("Signature",md5);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+SharedPreferencesHelper.get(DetailActivity.this, "token", ""));
        Gson gson=new Gson();
        // The body carries the id set on a CannelApi, and the signed string "id=" plus that id
        // matches it.
        String json=gson.toJson(new CannelApi(id).setId(id));
        EasyHttp.post(this)
                .api(new CannelApi(id))
                .json(json)
                .request(new HttpCallback<CannelApi.Bean>(this) {
                    @Override
                    public void onSucceed(CannelApi.Bean data) {
                        if (data.getCode().equals("ok")) {
                            toast("取消成功！");
                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(DetailActivity.this, "token", "");
                            SharedPreferencesHelper.put(DetailActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        } else{
                            toast(data.getMsg());
                        }
                    }
                });

    }

    /**
     * Finds the user's unpaid order and cancels it. It is called only from the unpaid-order dialog
     * in getOrder.
     */
    private void allOrder(){
        // The signed string is "limit=10&page=1", the same values set on AllOrderApi below.
        String str="limit="+10+"&page="+1;
        String sign=str+"_SIGN_SECRET_PLACEHOLDER";
        String md5=MD5Util.encrypt(sign);
        EasyConfig.getInstance().addHeader("Signature",md5);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+SharedPreferencesHelper.get(DetailActivity.this, "token", ""));
        EasyHttp.get(this)
                .api(new AllOrderApi().setLimit(10).setPage(1))
                .request(new HttpCallback<AllOrderApi.Bean>(this) {
                    @Override
                    public void onSucceed(AllOrderApi.Bean data) {
                        if (data.getCode().equals("ok")) {
                            List<AllOrderApi.Bean.DataBean.ListBean> list=data.getData().getList();
                            // Only the first page of ten orders is scanned. The break stops after
                            // the first order with status not_pay, so at most one cancel is sent.
                            // When none of the ten match, nothing is sent and no message is shown.
                            for(AllOrderApi.Bean.DataBean.ListBean listBean:list){
                                if(listBean.getStatus().equals("not_pay")){
                                    cancelOrder(""+listBean.getId());
                                    break;
                                }
                            }
                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(DetailActivity.this, "token", "");
                            SharedPreferencesHelper.put(DetailActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        } else{
                            toast(data.getMsg());
                        }

                    }
                });
    }

    /**
     * Asks for a payment link for the order, with union_pay as the payment method.
     */
    private void getPay(String orderId){
        // The signed string lists id, pay_way and redirect_url in this order, with the same values
        // passed to PaymentApi.
        String str="id="+orderId+"&pay_way=union_pay&redirect_url=https://api.shop.example/appapi/Order/successAndroid";
        String sign=str+"_SIGN_SECRET_PLACEHOLDER";
        String md5=MD5Util.encrypt(sign);
        EasyConfig.getInstance().addHeader("Signature",md5);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+SharedPreferencesHelper.get(DetailActivity.this, "token", ""));
        EasyHttp.get(this)
                .api(new PaymentApi().setId(orderId).setPay_way("union_pay").setRedirect_url("https://api.shop.example/appapi/Order/successAndroid"))
                .request(new HttpCallback<PaymentApi.Bean>(this) {
                    @Override
                    public void onSucceed(PaymentApi.Bean data) {
                        if (data.getCode().equals("ok")) {
                            // The link is passed to BrowserActivity under the key "url".
                            // FLAG_ACTIVITY_NEW_TASK adds the new-task flag to the launch.
                            Intent intent = new Intent(DetailActivity.this, BrowserActivity.class);
                            intent.putExtra("url",data.getData().getPay_link());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(DetailActivity.this, "token", "");
                            SharedPreferencesHelper.put(DetailActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        } else{
                            toast(data.getMsg());
                        }

                    }
                });
    }

    /**
     * Loads the product video outside EasyHttp. A new thread makes a blocking OkHttp call with no
     * signature or auth headers, then moves parsing and view changes to the UI thread.
     */
    private void getVideo(String productId){
        new Thread() {
            public void run() {
                //创建OKhttpClient对象
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("https://api.shop.example/appapi/Products/getVideo?id="+productId)
                        .get()
                        .build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    // The body is read on the worker thread because string() blocks; only the
                    // finished text is handed to the UI runnable.
                    String string = response.body().string();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            VideoModel model;
                            try {
                                model = gson.fromJson(string, VideoModel.class);
                            } catch (JsonSyntaxException e) {
                                model = null;
                            }
                            // Broken JSON or a reply without a result field leaves the player as
                            // the layout defines it and shows no message.
                            if (model == null || model.getResult() == null) {
                                // 错误页、空回复：不显示视频
                                return;
                            }
                            // On SUCCESS with data, the player is shown and given its URL, a
                            // standard controller and the Ijk player factory. Playback starts by
                            // itself only when the data's autoplay flag is true; otherwise the
                            // user presses play.
                            if (model.getResult().equals("SUCCESS")) {
                                if(model.getData()!=null){
                                    mPlayer.setVisibility(View.VISIBLE);
                                    mPlayer.setUrl(model.getData().getVideo());
                                    StandardVideoController controller = new StandardVideoController(getActivity());
                                    controller.addDefaultControlComponent("视频", false);
                                    mPlayer.setVideoController(controller);
                                    mPlayer.setPlayerFactory(IjkPlayerFactory.create());
                                    if(model.getData().isAutoplay()){
                                        mPlayer.start();
                                    }

                                }else{
                                    // A SUCCESS reply without data hides the player, so no empty
                                    // video area is left on screen.
                                    mPlayer.setVisibility(View.GONE);
                                }

                            }else{
                                // Any result other than SUCCESS shows the server's message.
                                toast(model.getMessage());
                            }
                        }
                    });
                } catch (IOException e) {
                    // Network errors are only logged, so the screen shows no video and no message.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Whether this product is in the user's favorites. Written from OkHttp callback threads and
     * read on the UI thread for the icon and the title bar tap.
     */
    private boolean faverite=false;
    /**
     * Checks favorite state by posting phone and pid as JSON. enqueue is asynchronous, so the
     * outer thread only builds and queues the request.
     */
    private void getFavorite(String phone, String productId){
        new Thread() {
            public void run() {
                //创建OKhttpClient对象
                String url="https://api.shop.example/appapi/Favorite/check";
                //json格式将要提交的数据拼接成字符串格式
                OkHttpClient okHttpClient = new OkHttpClient();
                MediaType JSON = MediaType.parse( "application/json; charset=utf-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("phone", phone);
                    json.put("pid", productId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The body is the JSON object's text, for example {"phone":"...","pid":"12"} for
                // product 12.
                RequestBody requestBody = RequestBody.create(JSON, String.valueOf(json));
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                final Call call = okHttpClient.newCall(request);
                // Both callbacks run on OkHttp's own thread, which is why the icon change is
                // posted through runOnUiThread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        IsFaveriteModel model = gson.fromJson(string, IsFaveriteModel.class);
                        if (model.getResult().equals("SUCCESS")) {
                            // The flag is set before the icon update, so a title bar tap after
                            // this point toggles in the right direction.
                            faverite=model.getData().isIf_favorite();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // fave_click marks a favorited product and fave_normal an
                                    // unmarked one; the add and delete paths use the same pair.
                                    if(faverite){
                                        bar.setRightIcon(R.mipmap.fave_click);
                                    }else{
                                        bar.setRightIcon(R.mipmap.fave_normal);
                                    }
                                }
                            });
                        }else{
                            toast(model.getMessage());
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Adds the product to favorites with the same phone and pid body as the check. On SUCCESS it
     * sets faverite to true and switches to the filled icon.
     */
    private void addFavorite(String phone, String productId){
        new Thread() {
            public void run() {
                //创建OKhttpClient对象
                String url="https://api.shop.example/appapi/Favorite/add";
                //json格式将要提交的数据拼接成字符串格式
                OkHttpClient okHttpClient = new OkHttpClient();
                MediaType JSON = MediaType.parse( "application/json; charset=utf-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("phone", phone);
                    json.put("pid", productId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(JSON, String.valueOf(json));
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        FaveriteModel model = gson.fromJson(string, FaveriteModel.class);
                        // On any result other than SUCCESS, faverite and the icon stay as they
                        // were, so the next tap tries to add again.
                        if (model.getResult().equals("SUCCESS")) {
                            faverite=true;
                            toast("关注成功");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bar.setRightIcon(R.mipmap.fave_click);
                                }
                            });
                        }else{
                            toast(model.getMessage());
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Removes the product from favorites, mirroring addFavorite. On SUCCESS, faverite becomes
     * false and the normal icon returns.
     */
    private void delFavorite(String phone, String productId){
        new Thread() {
            public void run() {
                //创建OKhttpClient对象
                String url="https://api.shop.example/appapi/Favorite/del";
                //json格式将要提交的数据拼接成字符串格式
                OkHttpClient okHttpClient = new OkHttpClient();
                MediaType JSON = MediaType.parse( "application/json; charset=utf-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("phone", phone);
                    json.put("pid", productId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(JSON, String.valueOf(json));
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        FaveriteModel model = gson.fromJson(string, FaveriteModel.class);
                        // The flag is cleared only on SUCCESS, so a failed removal leaves the
                        // product shown as a favorite.
                        if (model.getResult().equals("SUCCESS")) {
                            faverite=false;
                            toast("取消成功");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bar.setRightIcon(R.mipmap.fave_normal);
                                }
                            });
                        }else{
                            toast(model.getMessage());
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onPause() {
        super.onPause();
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
            mPlayer.release();
        }
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        if(position==0){
            detail_tv.setVisibility(View.VISIBLE);
            pz_layout.setVisibility(View.GONE);
            if(bean!=null){
                // Re-setting the intro replaces any parsed HTML left from tab 1, since both tabs
                // share detail_tv.
                detail_tv.setText(bean.getProduct_intro());
            }
        }else if(position==1){
            detail_tv.setVisibility(View.VISIBLE);
            pz_layout.setVisibility(View.GONE);
            if(bean==null){
                // 详情还没有返回，没有可解析的内容
                return true;
            }
            // Each tap on tab 1 starts a new thread and downloads all images again; nothing from
            // an earlier parse is kept.
            new Thread(){
                @Override
                public void run() {
                    // The null tag handler passed to Html.fromHtml leaves unknown HTML tags
                    // without special handling; each img tag goes through imageGetter.
                    final Spanned spanned=Html.fromHtml(bean.getProduct_detail(), imageGetter,null);
                    //使用主线程的Handler显示图片
                    Handler handler=new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            detail_tv.setText(spanned);
                        }
                    });
                }
            }.start();
        }else if(position==2){
            detail_tv.setVisibility(View.GONE);
            pz_layout.setVisibility(View.VISIBLE);
            // The certificate request runs on every tap of tab 2, so its fields always show the
            // latest server reply.
            getEvidence(""+id);
        }
        return true;
    }

    /**
     * Fills the certificate panel with its serial number, hash and creation time, and loads a logo
     * into img rounded with a dp_8 radius.
     */
    private void getEvidence(String id){
        String str="id="+id;
        String sign=str+"_SIGN_SECRET_PLACEHOLDER";
        String md5=MD5Util.encrypt(sign);
        EasyConfig.getInstance().addHeader("Signature",md5);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+SharedPreferencesHelper.get(DetailActivity.this, "token", ""));
        EasyHttp.get(this)
                .api(new EvidenceApi().setId(id))
                .request(new HttpCallback<EvidenceApi.Bean>(this) {
                    @Override
                    public void onSucceed(EvidenceApi.Bean data) {
                        if (data.getCode().equals("ok")) {
                            bh_tv.setText(data.getData().getCert_sn());
                            cz_tv.setText(data.getData().getHash());
                            rq_tv.setText(data.getData().getCreate_time());
                            GlideApp.with(DetailActivity.this).load(data.getData().getLogo_url()).placeholder(R.mipmap.icon_default)
                                    .error(R.mipmap.icon_default)
                                    .transform(new MultiTransformation(new FitCenter(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_8))))
                                    .into(img);
                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(DetailActivity.this, "token", "");
                            SharedPreferencesHelper.put(DetailActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        } else{
                            toast(data.getMsg());
                        }

                    }
                });
    }

    /**
     * Uses the same EvidenceApi reply as getEvidence but reads only the issue count, adding the
     * unit suffix; a count of 100 shows as "100份".
     */
    private void getHomeEvidence(String id){
        String str="id="+id;
        String sign=str+"_SIGN_SECRET_PLACEHOLDER";
        String md5=MD5Util.encrypt(sign);
        EasyConfig.getInstance().addHeader("Signature",md5);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+SharedPreferencesHelper.get(DetailActivity.this, "token", ""));
        EasyHttp.get(this)
                .api(new EvidenceApi().setId(id))
                .request(new HttpCallback<EvidenceApi.Bean>(this) {
                    @Override
                    public void onSucceed(EvidenceApi.Bean data) {
                        if (data.getCode().equals("ok")) {
                            nums_tv.setText(data.getData().getIssue_count()+"份");

                        }else if(data.getMsg().equals("Unauthenticated.")){
                            SharedPreferencesHelper.put(DetailActivity.this, "token", "");
                            SharedPreferencesHelper.put(DetailActivity.this, "phone", "");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        } else{
                            toast(data.getMsg());
                        }

                    }
                });
    }
}
