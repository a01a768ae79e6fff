/*
 * Login screen. Fields and the click handler are bound by annotation injection, and onCreate reads
 * the login_again extra into type. A login click validates the phone and password and posts them.
 * On status "1" the callback stores the login in MyApp, registers a push alias in the background
 * and finishes, opening ReciveOrderActivity only when type is 0. The back key opens BlankActivity
 * with type 2 instead of closing the screen.
 */
package com.renlavex.lvxingyongche_enterprise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.renlavex.lvxingyongche.umeng.login.UMengLogin;
import com.renlavex.lvxingyongche_enterprise.common.MyApp;
import com.renlavex.lvxingyongche_enterprise.common.ValidateHelper;
import com.renlavex.lvxingyongche_enterprise.handler.RemoteDataHandler;
import com.renlavex.lvxingyongche_enterprise.modle.ResponseData;
import com.renlavex.lvxingyongche_enterprise.widget.DeletableEditText;
import com.renlavex.lvxingyongche_enterprise.widget.MyProcessDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.message.PushAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

    @ViewInject(R.id.login_etxtMobile)
    DeletableEditText etxtMobile;

    @ViewInject(R.id.login_etxtPass)
    DeletableEditText etxtPass;

    @ViewInject(R.id.Login_btn)
    Button Login_btn;

    private MyProcessDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_login);
        // Injection must follow setContentView so the annotated fields and the annotated onClick
        // can find their views.
        ViewUtils.inject(this);
        dialog= new MyProcessDialog(this);
        ((MyApp) getApplication()).getUserTicket();
        mPushAgent = PushAgent.getInstance(this);
        PushAgent.getInstance(MainActivity.this).onAppStart();

        Intent intent = getIntent();
        // The extra defaults to 0 when absent; any other value makes a successful login just
        // finish and return to the screen that started this one.
        type= intent.getIntExtra("login_again", 0);
    }

    @OnClick({R.id.Login_btn })
    public void onClick(View v) {
        String login_mobile = etxtMobile.getText().toString().trim();
        String login_pwd = etxtPass.getText().toString().trim();
        switch (v.getId()) {
            case R.id.Login_btn:
                login(login_mobile, login_pwd);
                break;
        }
    }

    private PushAgent mPushAgent;
    private int type;
    private void login(final String login_name, final String login_pwd) {

        // The format check runs before the empty checks, so input the helper rejects gets the
        // wrong-number message first.
        if (!ValidateHelper.isPhoneNumberValid(login_name)) {
            Toast.makeText(MainActivity.this, "手机号错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (null == login_name || "".equals(login_name) || "null".equals(login_name)) {
            Toast.makeText(MainActivity.this, "手机号不能为空，请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The literal text "null" is rejected just like an empty password.
        if (null == login_pwd || "".equals(login_pwd) || "null".equals(login_pwd)) {
            Toast.makeText(MainActivity.this, "密码不能为空，请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled and the dialog open until the callback, which undoes both on
        // every path.
        Login_btn.setClickable(false);
        dialog.show();
        String url = "http://api.example:8080/lvxingyongche/company/login.json";

        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNum", login_name);
        params.put("password", login_pwd);
        // appType "1" is the value FragmentReciveOrder displays as Android.
        params.put("appType", "1");

        RemoteDataHandler.asyncLoginPost(url, params, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                String userid;
                String token;
                String json = data.getJson();
                if (json == null || json.equals("")) {
                    Toast.makeText(MainActivity.this, "服务器或网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(json);
                        // Status is compared as a string: "1" logs in, "0" means wrong
                        // credentials, and any other value shows no message.
                        String status = obj.getString("status");
                        if (status.equals("1")) {
                            JSONObject jso_data = obj.getJSONObject("data");
                            // optString yields an empty string for a missing key, so the values
                            // stored and the alias still get built.
                            userid = jso_data.optString("uid");
                            token = jso_data.optString("token");

                            ((MyApp) getApplication()).setUserLogin(login_name, login_pwd, token, userid);
                            Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            // The alias is "lxyc" plus the uid, for example uid 42 gives "lxyc42",
                            // under the alias type "lxyc_type".
                            new AddaliasTask("lxyc" + userid, "lxyc_type").execute();
                            UMengLogin.login(MainActivity.this, login_name, userid);
                            if(type==0){
                                startActivity(new Intent(MainActivity.this, ReciveOrderActivity.class));
                            }
                            finish();
                        } else if (status.equals("0")) {
                            Toast.makeText(MainActivity.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "服务器或网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every path, including empty responses and parse failures.
                Login_btn.setClickable(true);
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling does not finish this
            // activity.
            startActivity(new Intent(this, BlankActivity.class).putExtra("type", 2));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls addAlias on a background thread; any exception is swallowed and reported as false, and
     * onPostExecute does nothing with the result.
     */
    class AddaliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        String alias_type;

        public AddaliasTask(String alias, String alias_type) {
            this.alias = alias;
            this.alias_type = alias_type;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSuccess = false;
            try {
                // Uses the push agent that onCreate fetched; the task must not run before
                // onCreate.
                isSuccess = mPushAgent.addAlias(alias, alias_type);
            } catch (JSONException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }
}
