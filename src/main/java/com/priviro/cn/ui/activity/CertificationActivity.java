/*
 * Collects real-name verification details (name, ID number, both ID card photos, a province, city
 * and district chosen from server lists, address, bank card, bank and phone) and submits them with
 * an SMS code. Every click goes through onClick. Region and bank fields open pickers filled by GET
 * requests, and the chosen codes are kept in fields. The countdown view asks for an SMS code, the
 * card labels pick a photo that is re-encoded and uploaded, and the submit button checks each
 * input before postTest sends signed JSON. The picker and SMS requests put their headers into the
 * global EasyConfig, while the two OkHttp uploads build their own requests.
 */
package com.priviro.cn.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.CountdownView;
import com.priviro.cn.R;
import com.priviro.cn.aop.SingleClick;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.AreaApi;
import com.priviro.cn.http.api.BankApi;
import com.priviro.cn.http.api.GetCodeApi;
import com.priviro.cn.http.api.RealApi;
import com.priviro.cn.http.api.UpdateImageApi;
import com.priviro.cn.http.model.CardModel;
import com.priviro.cn.http.model.CodeBean;
import com.priviro.cn.http.model.HttpData;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.other.PermissionCallback;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;
import com.priviro.cn.widget.SingleOptionsPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class CertificationActivity extends AppActivity {
    private EditText phone_ed,et_register_code,real_name,address_ed,card_ed,bank_code_ed;
    /**
     * Server codes picked from the lists; the matching TextViews show only the names. These codes,
     * not the names, are what postTest sends. Each is set only inside a picker's selection
     * callback.
     */
    private String areaCode,cityCode,proCode,bankCode;
    private TextView pro_tv,city_tv,area_tv,bank_tv,font_tv,back_tv;
    private CountdownView mCountdownView;
    /**
     * front_str is the image URL returned by a successful front-side upload. back_str is the whole
     * raw response body of the back-side upload.
     */
    private String front_str,back_str;
    /**
     * Says which card side the current photo is for. It is set on click before the image picker
     * opens, then read in doPostPicture both to choose the upload URL and to decide how to handle
     * the response.
     */
    private boolean isFront = false;
    @Override
    protected int getLayoutId() {
        return R.layout.certification_activity;
    }

    @Override
    protected void initView() {
       pro_tv = findViewById(R.id.pro_tv);
       city_tv = findViewById(R.id.city_tv);
       area_tv = findViewById(R.id.area_tv);
       bank_tv = findViewById(R.id.bank_tv);
       mCountdownView = findViewById(R.id.cv_register_countdown);
       font_tv = findViewById(R.id.font_tv);
       et_register_code = findViewById(R.id.et_register_code);
       real_name = findViewById(R.id.real_name);
       address_ed = findViewById(R.id.address_ed);
       card_ed = findViewById(R.id.card_ed);
       bank_code_ed = findViewById(R.id.bank_code_ed);
       back_tv = findViewById(R.id.back_tv);
       phone_ed = findViewById(R.id.phone_ed);

       // The submit button sb_setting_exit has no field, but it is registered here so its clicks
       // reach onClick.
       setOnClickListener(R.id.pro_tv, R.id.city_tv,R.id.cv_register_countdown,R.id.area_tv,R.id.bank_tv,R.id.sb_setting_exit,R.id.font_tv,R.id.back_tv);
    }

    @Override
    protected void initData() {


    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.pro_tv) {
            getProvinceCode();
        } else if (view.getId() == R.id.city_tv) {
            // A city list can only be asked for by province code, and proCode gets a value only
            // after a province is picked from getProvinceCode's picker.
            if(TextUtils.isEmpty(proCode)){
                toast("请选择省份");
            } else {
                getCityCode(proCode);
            }
        } else if (view.getId() == R.id.area_tv) {
            // The district lookup needs the city code, so both earlier steps are checked in order
            // and the first one missing is reported.
            if(TextUtils.isEmpty(proCode)){
                toast("请选择省份");
            }else if(TextUtils.isEmpty(cityCode)){
                toast("请选择市");
            }else  {
                getAreaCode(cityCode);
            }

        } else if (view.getId() == R.id.bank_tv) {
            getBankCode();
        } else if (view.getId() == R.id.cv_register_countdown) {
            // The number must be exactly 11 characters long. An entry of 10 characters shakes the
            // field, shows an error toast and sends nothing.
            if (phone_ed.getText().toString().length() != 11) {
                phone_ed.startAnimation(AnimationUtils.loadAnimation
                        (getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            hideKeyboard(getCurrentFocus());
            // Signature is the MD5 of "name=value" pairs joined by & in alphabetical key order,
            // followed by a fixed suffix. Here the only pair is the mobile number. The other
            // requests in this class follow the same form.
            String encrypt =  MD5Util.encrypt("mobile="+ phone_ed.getText().toString()+"_YOUR_SIGN_KEY");
            EasyConfig.getInstance().addHeader("Content-Type","application/json");
            EasyConfig.getInstance().addHeader("AppId","YOUR_APP_ID");
            EasyConfig.getInstance().addHeader("Signature",encrypt);
            EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
            Gson gson = new Gson();
            // The body is this JSON string holding the mobile number. The GetCodeApi passed to
            // api() below only names the endpoint.
            String json = gson.toJson(new GetCodeApi().setMobile(phone_ed.getText().toString()));
            EasyHttp.post(this).api(new GetCodeApi()).json(json).request(new HttpCallback<HttpData<Void>>(this) {
                @Override
                public void onSucceed(HttpData<Void> data) {
                    toast(R.string.common_code_send_hint);
                    // 开启发送验证码倒计时
                    mCountdownView.start();
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    // The countdown also starts on failure, after the default failure handling, so
                    // the send button times out either way.
                    mCountdownView.start();
                }
            });
        } else if (view.getId() == R.id.sb_setting_exit) {
            // Fields are checked top to bottom, and the first empty one stops submission with its
            // own toast. The photo and region checks look at the displayed label text, while the
            // values actually sent are the stored codes and front_str/back_str.
            if(TextUtils.isEmpty(real_name.getText().toString())){
                toast("请填写真是姓名");
                return;
            }
            if(TextUtils.isEmpty(card_ed.getText().toString())){
                toast("请填身份证号");
                return;
            }
            if(TextUtils.isEmpty(font_tv.getText().toString())){
                toast("请上传身份证正面");
                return;
            }
            if(TextUtils.isEmpty(back_tv.getText().toString())){
                toast("请上传身份证反面");
                return;
            }
            if(TextUtils.isEmpty(pro_tv.getText().toString())){
                toast("请选择省");
                return;
            }
            if(TextUtils.isEmpty(city_tv.getText().toString())){
                toast("请选择市");
                return;
            }
            if(TextUtils.isEmpty(area_tv.getText().toString())){
                toast("请选择区");
                return;
            }
            if(TextUtils.isEmpty(address_ed.getText().toString())){
                toast("请填写详细信息");
                return;
            }
            if(TextUtils.isEmpty(bank_code_ed.getText().toString())){
                toast("请填写银行卡号");
                return;
            }
            if(TextUtils.isEmpty(bank_tv.getText().toString())){
                toast("请选择开户行");
                return;
            }
            if(TextUtils.isEmpty(phone_ed.getText().toString())){
                toast("请填写手机号");
                return;
            }
            if(TextUtils.isEmpty(et_register_code.getText().toString())){
                toast("请填写验证码");
                return;
            }
            // Province, city, district and bank are passed as the picked codes, and the two images
            // as the upload results, not as anything shown on screen.
            postTest(
                    real_name.getText().toString(),
                    card_ed.getText().toString(),
                    front_str,
                    back_str,
                    proCode,
                    cityCode,
                    areaCode,
                    address_ed.getText().toString(),
                    bank_code_ed.getText().toString(),
                    bankCode,
                    phone_ed.getText().toString(),
                    et_register_code.getText().toString());
        } else if (view.getId() == R.id.font_tv) {
            // isFront must be set before the picker opens, because doPostPicture is reached later
            // from the picker callback and reads it.
            isFront = true;
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // The picker opens only when all three permissions were granted; a
                            // partial grant does nothing in this callback. Only the first selected
                            // path is uploaded.
                            if (all) {
                                ImageSelectActivity.start(CertificationActivity.this,data ->
                                        doPostPicture(data.get(0)));
                            }
                        }
                    });
        } else if (view.getId() == R.id.back_tv) {
            // Same flow as the front side, with isFront false so the upload goes to the plain
            // upload endpoint and the raw response is kept as back_str.
            isFront = false;
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                ImageSelectActivity.start(CertificationActivity.this,data ->
                                        doPostPicture(data.get(0)));
                            }
                        }
                    });
        }
    }

    /**
     * 获取省
     */
    private void getProvinceCode(){
        // There are no parameters to sign here, so the signature is the MD5 of the suffix alone.
        String encrypt =   MD5Util.encrypt("_YOUR_SIGN_KEY");
        EasyConfig.getInstance().addHeader("Signature",encrypt);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
        EasyHttp.get(this).api(new AreaApi()).request(new HttpCallback<AreaApi.Bean>(this) {
            @Override
            public void onSucceed(AreaApi.Bean data) {
               // Only a code of "ok" counts as success. Names are copied into s in the same order
               // as beans, so the picker's index options1 selects both the shown name and its
               // code.
               if (data.getCode().equals("ok")){
                   List<AreaApi.Bean.DataBean>  beans  = data.getData();
                   ArrayList<String> s = new ArrayList<>();
                   for (AreaApi.Bean.DataBean bean : beans) {
                       s.add(bean.getName());
                   }
                   SingleOptionsPicker<String> picker = new SingleOptionsPicker(getActivity(),"请选择省","",s, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                       @Override
                       public void onOptionsSelect(int options1, int options2, int options3, View v) {
                           pro_tv.setText(s.get(options1));
                           proCode = beans.get(options1).getCode();
                       }
                   });
                   picker.show();
               } else {
                   // The message "Unauthenticated." clears the stored token and phone, opens the
                   // login screen, and finishes every activity except LoginActivity. Any other
                   // message is just shown as a toast.
                   if(data.getMsg().equals("Unauthenticated.")){
                      SharedPreferencesHelper.put(CertificationActivity.this,"token","");
                      SharedPreferencesHelper.put(CertificationActivity.this,"phone","");
                      startActivity(LoginActivity.class);
                       // 跳转到登录页
                       ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                   } else {
                       toast(data.getMsg());
                   }
               }
            }

        });
    }

    /**
     * 获取市
     */
    private void getCityCode(String province_code){
        // Signs the single pair "province_code=<code>", and the same code is sent as the query
        // parameter below.
        String encrypt =   MD5Util.encrypt("province_code="+province_code+"_YOUR_SIGN_KEY");
        EasyConfig.getInstance().addHeader("Signature",encrypt);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
        EasyHttp.get(this).api(new AreaApi().setProvince_code(province_code)).request(new HttpCallback<AreaApi.Bean>(this) {
            @Override
            public void onSucceed(AreaApi.Bean data) {
                if (data.getCode().equals("ok")){
                    List<AreaApi.Bean.DataBean>  beans  = data.getData();
                    ArrayList<String> s = new ArrayList<>();
                    for (AreaApi.Bean.DataBean bean : beans) {
                        s.add(bean.getName());
                    }
                    SingleOptionsPicker<String> picker = new SingleOptionsPicker(getActivity(),"请选择市","",s, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            city_tv.setText(s.get(options1));
                            // A new province pick does not touch cityCode here; the city code
                            // changes only when a city is picked from this list.
                            cityCode = beans.get(options1).getCode();
                        }
                    });
                    picker.show();
                } else {
                    if(data.getMsg().equals("Unauthenticated.")){
                        SharedPreferencesHelper.put(CertificationActivity.this,"token","");
                        SharedPreferencesHelper.put(CertificationActivity.this,"phone","");
                        startActivity(LoginActivity.class);
                        // 跳转到登录页
                        ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                    }else {
                        toast(data.getMsg());
                    }
                }
            }

        });
    }
    /**
     * 获取区
     */
    private void getAreaCode(String city_code){
        // Signs the single pair "city_code=<code>" for the district lookup of the chosen city.
        String encrypt =   MD5Util.encrypt("city_code="+city_code+"_YOUR_SIGN_KEY");
        EasyConfig.getInstance().addHeader("Signature",encrypt);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
        EasyHttp.get(this).api(new AreaApi().setCity_code(city_code)).request(new HttpCallback<AreaApi.Bean>(this) {
            @Override
            public void onSucceed(AreaApi.Bean data) {
                if (data.getCode().equals("ok")){
                    List<AreaApi.Bean.DataBean>  beans  = data.getData();
                    ArrayList<String> s = new ArrayList<>();
                    for (AreaApi.Bean.DataBean bean : beans) {
                        s.add(bean.getName());
                    }
                    SingleOptionsPicker<String> picker = new SingleOptionsPicker(getActivity(),"请选择区","",s, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            area_tv.setText(s.get(options1));
                            // areaCode is later sent as the district argument of postTest.
                            areaCode = beans.get(options1).getCode();
                        }
                    });
                    picker.show();
                } else {
                    if(data.getMsg().equals("Unauthenticated.")){
                        SharedPreferencesHelper.put(CertificationActivity.this,"token","");
                        SharedPreferencesHelper.put(CertificationActivity.this,"phone","");
                        startActivity(LoginActivity.class);
                        // 跳转到登录页
                        ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                    }else {
                        toast(data.getMsg());
                    }
                }
            }

        });
    }
    /**
     * 获取开户行
     */
    private void getBankCode(){
        // Like the province list, the bank list has no parameters, so only the suffix is hashed.
        String encrypt =   MD5Util.encrypt("_YOUR_SIGN_KEY");
        EasyConfig.getInstance().addHeader("Signature",encrypt);
        EasyConfig.getInstance().addHeader("Content-Type","application/json");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
        EasyHttp.get(this).api(new BankApi()).request(new HttpCallback<BankApi.Bean>(this) {
            @Override
            public void onSucceed(BankApi.Bean data) {
                if (data.getCode().equals("ok")){
                    List<BankApi.Bean.DataBean>  beans  = data.getData();
                    ArrayList<String> s = new ArrayList<>();
                    for (BankApi.Bean.DataBean bean : beans) {
                        s.add(bean.getName());
                    }
                    SingleOptionsPicker<String> picker = new SingleOptionsPicker(getActivity(),"请选择开户行","",s, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            bank_tv.setText(s.get(options1));
                            // bankCode is sent as bank_code; bank_tv only shows the bank's name.
                            bankCode = beans.get(options1).getCode();
                        }
                    });
                    picker.show();
                } else {
                    if(data.getMsg().equals("Unauthenticated.")){
                        SharedPreferencesHelper.put(CertificationActivity.this,"token","");
                        SharedPreferencesHelper.put(CertificationActivity.this,"phone","");
                        startActivity(LoginActivity.class);
                        // 跳转到登录页
                        ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                    }else {
                        toast(data.getMsg());
                    }
                }
            }

        });
    }


    /**
     * 身份证照片
     */
    private void updateCropImage(File file){
        // The pairs are "file=" followed by the File's string form (its path) and
        // "image_type=id_card", in key order, then the suffix.
        String encrypt =   MD5Util.encrypt("file="+file+"&"+
                "image_type=id_card"+"_YOUR_SIGN_KEY");
        EasyConfig.getInstance().addHeader("Signature",encrypt);
        // Sets the content type as a global EasyConfig header, so it stays in place for later
        // EasyHttp requests until another call replaces it.
        EasyConfig.getInstance().addHeader("Content-Type","multipart/form-data");
        EasyConfig.getInstance().addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""));
        Gson gson = new Gson();
        // The body is the JSON of an UpdateImageApi carrying the file and the fixed type
        // "id_card". The success callback does nothing with the reply.
        String json = gson.toJson(new UpdateImageApi().setFile(file).setImage_type("id_card"));

        EasyHttp.post(this).api(new UpdateImageApi()).json(json).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {

            }
        });
    }

    /**
     * 提交实名测试
     */

    public void postTest(String real_name,String id_card,String id_card_front_image,String id_card_back_image
    ,String province,String city,String district,String address,String bank_card_no,String bank_code
    ,String bank_card_mobile,String verify_code) {
      // The progress dialog shown here is hidden in both OkHttp callbacks, whether the request
      // fails or a response arrives.
      showDialog();
      // This call goes through a plain OkHttpClient rather than EasyHttp, so every header is set
      // on the request itself and the global EasyConfig headers are not used.
      OkHttpClient client = new OkHttpClient();
      Gson gson = new Gson();
      String json = gson.toJson(new RealApi().setAddress(address)
              .setBank_code(bank_code)
              .setBank_card_mobile(bank_card_mobile)
              .setBank_card_no(bank_card_no)
              .setCity(city)
              .setDistrict(district)
              .setId_card(id_card)
              .setId_card_back_image(id_card_back_image)
              .setId_card_front_image(id_card_front_image)
              .setProvince(province)
              .setReal_name(real_name)
              .setVerify_code(verify_code));
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    // The twelve fields are signed in alphabetical key order, from address to verify_code, using
    // the same values placed in the JSON body. For example, an empty district still adds
    // "district=" between the city and id_card pairs.
    String encrypt =   MD5Util.encrypt("address="+address+"&"+
            "bank_card_mobile="+bank_card_mobile+"&"+
            "bank_card_no="+bank_card_no+"&"+
            "bank_code="+bank_code+"&"+
            "city="+city+"&"+
            "district="+district+"&"+
            "id_card="+id_card+"&"+
            "id_card_back_image="+id_card_back_image+"&"+
            "id_card_front_image="+id_card_front_image+"&"+
            "province="+province+"&"+
            "real_name="+real_name+"&"+
            "verify_code="+verify_code
            +"_YOUR_SIGN_KEY");
    // 创建一个Request
    final Request request = new Request.Builder()
            .url("https://port.realname.example/api/user/real_name")
            .addHeader("Signature",encrypt)
            .addHeader("AppId","YOUR_APP_ID")
            .addHeader("Content-Type","application/json")
            .addHeader("Authorization","Bearer "+ SharedPreferencesHelper.get(this,"token",""))
            .post(requestBody)
            .build();
        // new call
    Call call = client.newCall(request);
        // 请求加入调度
    call.enqueue(new Callback() {
        // OkHttp calls enqueue callbacks on a background thread, not the main thread.
        @Override
        public void onFailure(Call call, IOException e) {
            toast(e.getMessage());
            hideDialog();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            hideDialog();
            // Only 2xx statuses have their body parsed. A 500, for example, closes the response
            // and shows the failure text ending in "（500）".
            if(response.code()>=200 &&response.code()<300) {
                String result = response.body().string();
                Gson gson = new Gson();
                CodeBean bean = gson.fromJson(result,CodeBean.class);
                // The server's code "ok" means success: a toast is shown and the activity
                // finishes. Otherwise the server's message is shown.
                if(bean.getCode().equals("ok")){
                    toast("实名成功！");
                    finish();
                }else {
                    toast(bean.getMsg());
                }
            } else {
                response.close();
                toast("实名提交失败（" + response.code() + "）");
            }
        }
    });
}
    /**
     * Re-encodes the chosen photo in place, uploads it as a multipart form, and routes the reply
     * by isFront. A front upload fills the form from the server's recognition data; a back upload
     * stores the reply as back_str.
     */
    private void doPostPicture (String path) {
        showDialog();

        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File f=new File(path);
        try {
            // RGB_565 decodes at 2 bytes per pixel instead of ARGB_8888's 4, halving the bitmap's
            // memory, for example about 24 MB instead of 48 MB for a 4000×3000 photo.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置图片的颜色质量
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            // Writes the JPEG at quality 90 back over the picked file itself, so the upload below
            // reads the re-encoded bytes. The try-with-resources closes the stream before the
            // bitmap is recycled.
            try (FileOutputStream out = new FileOutputStream(f)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            bm.recycle();//一定要释放
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A single form part named "file", carrying the file's own name and the image/jpeg type.
        builder.addFormDataPart("file",f.getName(),RequestBody.create(MediaType.parse("image/jpeg"),f));
        MultipartBody requestBody = builder.build();
        String url ;
        // The front side goes to the uploadID endpoint, whose reply is parsed as a CardModel
        // below; the back side goes to the plain upload endpoint.
        if(isFront){
            url = "https://api.upload.example/func/File/uploadID";
        } else {
            url = "https://api.upload.example/func/File/upload";
        }
        //构建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast(""+e.getMessage()
                );
                hideDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideDialog();
                // The body is read here on OkHttp's background thread. Only the view updates are
                // posted to the main thread through runOnUiThread.
                String str = response.body().string();
                if(isFront) {
                    Gson gson = new Gson();
                    CardModel cm = gson.fromJson(str, CardModel.class);
                    // Only a result of "SUCCESS" fills the form. The recognized name, ID number
                    // and address overwrite whatever the user typed, and the image URL becomes
                    // front_str for postTest.
                    if(cm.getResult().equals("SUCCESS")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stuff that updates the UI
                                font_tv.setText("已上传");
                                real_name.setText(cm.getData().getName());
                                // Appending "" turns the returned ID number into a String before
                                // it goes into the EditText.
                                card_ed.setText(cm.getData().getIdNumber()+"");
                                address_ed.setText(cm.getData().getAddress());
                                front_str = cm.getData().getUrl();

                            }
                        });
                    } else {
                    // The toast asks the user to try again; front_str and font_tv are left as they
                    // were.
                    toast("身份证未识别，请重新再试");
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stuff that updates the UI
                            back_tv.setText("已上传");
                            // The back side stores the whole response string unparsed, and
                            // postTest sends it as id_card_back_image.
                            back_str = str;
                        }
                    });
                }
            }
        });
    }
}
