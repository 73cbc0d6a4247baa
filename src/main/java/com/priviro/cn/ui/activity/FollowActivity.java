/*
 * Shows the signed-in user's favorites as a two-column grid. Each resume clears the grid and posts
 * the stored phone number to the favorites-list endpoint through OkHttp. On success the returned
 * ids are fetched one after another through EasyHttp, each request signed with an MD5 of its id,
 * and the gathered details go to the adapter once the last id is done. The fields start, details
 * and favorites are shared by this chain. onResume clears details and favorites, and each new
 * non-empty list resets start.
 */
package com.priviro.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.DetailApi;
import com.priviro.cn.http.api.FavoritListModel;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.ui.adapter.FollowAdapter;
import com.priviro.cn.widget.DisplayUtil;
import com.priviro.cn.widget.GridSpacingItemDecoration;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;

import java.io.IOException;
import java.util.ArrayList;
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

public final class FollowActivity extends AppActivity implements BaseAdapter.OnItemClickListener {
    private WrapRecyclerView mRecyclerView;
    private FollowAdapter mAdapter;
    /**
     * Details gathered so far by the running chain, kept in the order of the favorite ids and
     * handed to the adapter only when the chain ends.
     */
    private List<DetailApi.Bean> details=new ArrayList<>();
    /**
     * Index of the next favorite id to fetch; it is set to 0 when a non-empty list arrives and
     * advanced after each ok or not-found answer.
     */
    private int start=0;
    /** The list whose details are being loaded; answers of an older chain are dropped. */
    private volatile FavoritListModel.DataBean favorites;

    @Override
    protected int getLayoutId() {
        return R.layout.follow_activity;
    }
    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_status_list);
        // Two columns, matching the 2 given to the spacing decoration; the 12dp gap is converted
        // to pixels.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dip2px(getActivity(), 12f),false));
        mAdapter = new FollowAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid and gathered details are emptied first, so each return to this screen rebuilds
        // from a fresh list instead of appending.
        mAdapter.clearData();
        details.clear();
        // A chain still running from the last resume stops at its next answer.
        favorites=null;
        getFavoriteList((String) SharedPreferencesHelper.get(this,"phone",""));
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Intent intent=new Intent(this,DetailActivity.class);
        intent.putExtra("type","home");
        // DetailActivity receives the type "home" and the tapped favorite's id, taken from the
        // adapter item.
        intent.putExtra("id",mAdapter.getItem(position).getData().getId());
        startActivity(intent);
    }
    private void getFavoriteList(String phone) {
        new Thread() {
            public void run() {
                String url = "https://service.example/appapi/Favorite/list";
                OkHttpClient okHttpClient = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("phone",phone );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(JSON, String.valueOf(json));
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                Call call = okHttpClient.newCall(request);
                // OkHttp's enqueue delivers these callbacks on its own worker thread, not the main
                // thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String stringEntity=response.body().string();
                        Gson gson=new Gson();
                        FavoritListModel model=gson.fromJson(stringEntity,FavoritListModel.class);
                        // There are three outcomes: SUCCESS starts the detail chain, the message
                        // Unauthenticated. logs the user out, and anything else is toasted. An
                        // empty list starts no chain, so the grid stays as onResume cleared it.
                        if (model.getResult().equals("SUCCESS")){
                            if (model.getData().getData().size()>0){
                                start=0;
                                // favorites is set to this list before the first getDetail, so
                                // this chain's callbacks pass the identity check while those of
                                // any older chain fail it.
                                favorites=model.getData();
                                getDetail(model.getData(),model.getData().getData().size());
                            }
                        }else if (model.getMessage().equals("Unauthenticated.")){
                            // The stored token and phone are blanked, then LoginActivity is opened
                            // and ActivityManager is asked to finish activities, given
                            // LoginActivity.class.
                            SharedPreferencesHelper.put(FollowActivity.this,"token","");
                            SharedPreferencesHelper.put(FollowActivity.this,"phone","");
                            startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                        }else {
                            toast(model.getMessage());
                        }
                    }
                });
            }
        }.start();
    }
    // Loads the favorites' details one after another, then shows them all at once.
    private void getDetail(FavoritListModel.DataBean model,int size){
        // The signature is the MD5 of "id=" followed by the current id and a fixed suffix, so it
        // differs for each id and is recomputed before every request.
        String string="id="+model.getData().get(start)+"_YOUR_SIGNATURE_SECRET";
        String md5=MD5Util.encrypt(string);
        // These headers go into the global EasyConfig rather than onto this single request, so
        // they are set before the request below is built.
        EasyConfig.getInstance().addHeader("Signature", md5);
        EasyConfig.getInstance().addHeader("Content-Type", "application/json");
        EasyConfig.getInstance().addHeader("Authorization", "Bearer "+SharedPreferencesHelper.get(this,"token",""));
        EasyHttp.get(this)
                .api(new DetailApi().setId(model.getData().get(start)))
                .request(new HttpCallback<DetailApi.Bean>(this) {
                    @Override
                    public void onSucceed(DetailApi.Bean data) {
                        // This is an identity comparison. Once onResume nulls favorites or a newer
                        // list replaces it, this chain's answers stop matching, and the chain ends
                        // without touching details or start.
                        if (model!=favorites){
                            return;
                        }
                        if (data.getCode().equals("ok")){
                            details.add(data);
                            start++;
                            // Tracing 3 ids: the answers at start 0, 1 and 2 raise it to 1, 2 and
                            // 3. At 3, start equals size, so the gathered details are set on the
                            // adapter on the UI thread.
                            if (start<size){
                                getDetail(model,size);
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAdapter.setData(details);
                                    }
                                });
                            }
                        }else if (data.getMsg().equals("商品未找到")){
                            // A favorite whose product is gone is skipped; the chain goes on.
                            start++;
                            if (start<size){
                                getDetail(model,size);
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.setData(details);
                                }
                            });
                        }else {
                            // Any other answer shows its message and ends the chain here, so the
                            // details collected so far are never set on the grid.
                            toast(data.getMsg());
                        }
                    }
                });
    }
}
